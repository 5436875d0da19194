/*
 * Lets the user drill down from provinces and cities to a port and hands the chosen port back.
 * setCities swaps the shown list. A tap on an entry with a non-empty sub-list calls setCities with
 * that sub-list; a tap on any other entry closes the dialog and calls the listener with it. The
 * cities field and the adapter's names stay in the same order, so one list position indexes both.
 */
package com.android.jietian.seaeasily.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.PortCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 港口城市选择框：列表为空时显示加载提示，点中省市时列出其港口，点中港口后回调并关闭
 */
public class PortCityDialog extends Dialog {

    public interface OnPortCitySelectedListener {
        void onCitySelected(PortCity city);
    }

    private ListView lvCities;
    private TextView tvEmpty;
    /**
     * Replaced, not copied, by setCities, so the click handler reads the caller's own list.
     */
    private List<PortCity> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnPortCitySelectedListener listener;

    public PortCityDialog(Activity activity) {
        super(activity, R.style.alerm_dialog_style);
        setContentView(R.layout.dialog_port_city);
        lvCities = (ListView) findViewById(R.id.lv_port_city);
        tvEmpty = (TextView) findViewById(R.id.tv_port_city_empty);
        // Backed by a list of name strings rather than the PortCity objects; the row layout shows
        // each name in tv_port_city_name.
        adapter = new ArrayAdapter<>(activity, R.layout.item_port_city, R.id.tv_port_city_name, new ArrayList<String>());
        lvCities.setAdapter(adapter);
        lvCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province or city opens its own list; a port is handed back.
                PortCity city = cities.get(position);
                // A null entry falls through to the leaf branch below, so the listener may receive
                // null.
                if (city != null && city.getList() != null && !city.getList().isEmpty()) {
                    setCities(city.getList());
                    return;
                }
                // Closes before the callback, as BottomMenuDialog does.
                dismiss();
                if (listener != null) {
                    listener.onCitySelected(cities.get(position));
                }
            }
        });
    }

    public void setCities(List<PortCity> list) {
        // Null becomes an empty list, so the loop and the isEmpty check below cannot throw.
        cities = list == null ? new ArrayList<PortCity>() : list;
        List<String> names = new ArrayList<>();
        for (PortCity city : cities) {
            // A null entry or name shows as an empty row, so names keeps one row per city and
            // positions stay aligned with cities.
            names.add(city == null || city.getName() == null ? "" : city.getName());
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        // The empty hint shows only while there are no cities, for example before the first load
        // arrives.
        tvEmpty.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setOnCitySelectedListener(OnPortCitySelectedListener listener) {
        this.listener = listener;
    }
}
