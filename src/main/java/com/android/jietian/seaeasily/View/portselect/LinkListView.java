/*
 * Shows a three-column picker over a tree of PortCity nodes. Each province's getList() holds its
 * cities, and each city's getList() holds its ports. setPorts loads the top column and clears the
 * other two. A province click fills the city column, and a city click fills the port column and
 * notifies the change listener. The three selected indices are the path into the tree, and every
 * refresh resets the indices below it to -1.
 */
package com.android.jietian.seaeasily.View.portselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.PortCity;

import java.util.ArrayList;
import java.util.List;

public class LinkListView extends BaseLinearLayout {
    /**
     * Fired only from a city click. The first argument receives the clicked city's position and
     * the second receives that city node.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int level, PortCity city);
    }

    private ListView provinceListView;
    private ListView cityListView;
    private ListView portListView;

    private PortListAdapter provinceAdapter;
    private PortListAdapter cityAdapter;
    private PortListAdapter portAdapter;

    private List<PortCity> ports;

    /**
     * -1 means no row is picked in that column. These initializers run after the base
     * constructor's hooks, which do not read them.
     */
    private int selectedProvince = -1;
    private int selectedCity = -1;
    private int selectedPort = -1;

    private OnSelectionChangedListener changedListener;

    public LinkListView(Context context) {
        super(context);
    }

    public LinkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        this.provinceListView = findView(R.id.lv_province);
        this.cityListView = findView(R.id.lv_city);
        this.portListView = findView(R.id.lv_port);
    }

    @Override
    protected void initEvents() {
        this.provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int p, long id) {
                // Clicking the already selected province returns early, so the city and port
                // columns keep their current contents.
                if (selectedProvince == p) {
                    return;
                }

                selectedProvince = p;
                provinceAdapter.setSelectedPosition(selectedProvince);
                provinceAdapter.notifyDataSetChanged();
                // refreshCities reads selectedProvince to find the cities, so the index must be
                // stored first.
                refreshCities();
            }
        });

        this.cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int p, long id) {
                // Clicking the same city again does nothing, which also suppresses a repeat
                // notification.
                if (selectedCity == p) {
                    return;
                }

                selectedCity = p;
                cityAdapter.setSelectedPosition(selectedCity);
                cityAdapter.notifyDataSetChanged();
                refreshPorts();
                // The listener runs after the port column has been refilled, so it sees the new
                // ports already in place.
                notifySelectionChanged(p, cityAdapter.getItem(selectedCity));
            }
        });

        this.portListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int p, long id) {
                // Ports are shown only after a city is picked, so both upper indices are set when
                // a port row can be clicked. There is no same-row check: a repeat click toasts the
                // name again.
                selectedPort = p;
                PortCity c = ports.get(selectedProvince).getList().get(selectedCity).getList().get(selectedPort);
                Toast.makeText(context, c.getName(), Toast.LENGTH_SHORT).show();

                selectedPort = p;
                portAdapter.setSelectedPosition(selectedPort);
                portAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_list_linkage;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Passing null is accepted and shows an empty province column. Any new list drops all three
     * selections.
     */
    public void setPorts(List<PortCity> ports) {
        this.ports = ports;
        this.refreshProvinces();
    }

    public void setOnChangedListener(OnSelectionChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    private void notifySelectionChanged(int level, PortCity city) {
        if (this.changedListener != null) {
            this.changedListener.onSelectionChanged(level, city);
        }
    }

    /**
     * The province adapter is created on the first call and reused afterwards. The city and port
     * adapters stay null until the first province and city clicks create them, hence the null
     * checks below.
     */
    private void refreshProvinces() {
        List<PortCity> items;
        if (this.ports == null) {
            items = new ArrayList<>();
        } else {
            items = this.ports;
        }

        selectedProvince = -1;
        if (provinceAdapter == null) {
            provinceAdapter = new PortListAdapter(this.context, items, 0);
            provinceListView.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.setItems(items);
            provinceAdapter.setSelectedPosition(-1);
            provinceAdapter.notifyDataSetChanged();
        }

        selectedPort = -1;
        selectedCity = -1;
        if (cityAdapter != null) {
            cityAdapter.setItems(new ArrayList<PortCity>());
            cityAdapter.notifyDataSetChanged();
        }

        if (portAdapter != null) {
            portAdapter.setItems(new ArrayList<PortCity>());
            portAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCities() {
        final List<PortCity> items;
        // Reached only after a province click, so selectedProvince is a valid index into ports. A
        // null or empty city list becomes a fresh empty list shown in the column.
        if (this.ports == null || this.ports.get(this.selectedProvince) == null ||
                this.ports.get(this.selectedProvince).getList() == null || this.ports.get(this.selectedProvince).getList().isEmpty()) {
            items = new ArrayList<>();
        } else {
            items = this.ports.get(this.selectedProvince).getList();
        }

        selectedCity = -1;
        if (cityAdapter == null) {
            cityAdapter = new PortListAdapter(this.context, items, 1);
            cityListView.setAdapter(cityAdapter);
        } else {
            cityAdapter.setItems(items);
            cityAdapter.setSelectedPosition(-1);
            cityAdapter.notifyDataSetChanged();
        }

        // A province change also empties the port column, because its ports belonged to the
        // previous province's city.
        selectedPort = -1;
        if (portAdapter != null) {
            portAdapter.setItems(new ArrayList<PortCity>());
            portAdapter.notifyDataSetChanged();
        }
    }

    private void refreshPorts() {
        List<PortCity> items;
        // Unlike the city case there is no empty check before get(selectedCity). The index comes
        // from a click on that very list, so it is within range.
        if (this.ports == null || this.ports.get(this.selectedProvince) == null ||
                this.ports.get(this.selectedProvince).getList() == null || this.ports.get(this.selectedProvince).getList().get(this.selectedCity) == null ||
                this.ports.get(this.selectedProvince).getList().get(this.selectedCity).getList() == null) {
            items = new ArrayList<>();
        } else {
            items = this.ports.get(this.selectedProvince).getList().get(this.selectedCity).getList();
        }

        selectedPort = -1;
        if (portAdapter == null) {
            portAdapter = new PortListAdapter(this.context, items, 2);
            portListView.setAdapter(portAdapter);
        } else {
            portAdapter.setItems(items);
            portAdapter.setSelectedPosition(-1);
            portAdapter.notifyDataSetChanged();
        }
    }
}
