/*
 * Lets the user pick which fleets a ship belongs to and returns that choice to the caller.
 * initData reads a default fleet id and an MMSI from the launching intent and asks the presenter
 * for the fleet list. It passes the MMSI as text, or null when it is -1 or below.
 * onFleetListLoaded pre-marks the default fleet and stores each fleet's membership flag in
 * checkedStates, and taps on the list then flip those flags on the JFleet objects themselves.
 * Leaving by the back button or the back key calls putSelectionResult, which returns comma-joined
 * ids and names plus whether anything differs from the load-time snapshot.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.FleetSelectAdapter;
import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.di.component.FleetSelectComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleJ;
import com.android.jietian.seaeasily.presenter.FleetPresenter;
import com.android.jietian.seaeasily.presenter.contract.FleetListContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择船队列表
 */
public class FleetSelectActivity extends BaseActivity<FleetPresenter> implements FleetListContract.View2 {

    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.lv_fleet)
    ListView lvFleet;

    /**
     * Created on the first list load and reused afterwards; the item click handler skips toggling
     * while it is still null.
     */
    private FleetSelectAdapter fleetAdapter;
    /**
     * Fleets as last delivered by the presenter; the membership flag on each element is the live
     * selection that putSelectionResult reads.
     */
    private List<JFleet> fleets;
    /**
     * Membership of each fleet right after loading, index-aligned with fleets, so
     * isFleetGroupChanged can tell whether the user altered anything.
     */
    private boolean[] checkedStates;
    /**
     * MMSI from the intent; -1 or below means none, and the load is then requested with null.
     */
    private int fleetMmsi = -1;
    /**
     * Fleet id to pre-select on load; -1 when the intent carries none.
     */
    private int defaultFleetId = -1;

    @Override
    protected String getPageKey() {
        return "ship_manager";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fleet_select;
    }

    @Override
    protected void initViews() {
        FleetSelectComponent.builder()
                .serviceModuleJ(new ServiceModuleJ())
                .build()
                .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result has to be set before finish so the caller receives it.
                putSelectionResult();
                finish();
            }
        });

        lvFleet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Ignores taps that arrive before the list is loaded or fall outside its range.
                if (fleets == null || fleets.isEmpty() || position < 0 || position >= fleets.size()) {
                    return;
                }
                JFleet fleet = fleets.get(position);
                if (fleet == null || fleetAdapter == null) {
                    return;
                }
                // Membership is flipped directly on the model object, so no separate selection
                // list is kept; the adapter is then redrawn from the same list.
                fleet.setInFleetGroup(!fleet.isInFleetGroup());
                fleetAdapter.setItems(fleets);
                fleetAdapter.notifyDataSetChanged();
            }
        });

        defaultFleetId = getIntent().getIntExtra("fleet_group_default_id", -1);
        fleetMmsi = getIntent().getIntExtra("fleet_mmsi", -1);
        if (fleetMmsi <= -1) {
            presenter.loadFleet((String) null);
        } else {
            presenter.loadFleet(fleetMmsi + "");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stores the result before super handles the key, so it is already set if the default
            // handling closes the activity.
            putSelectionResult();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Joins the ids and names of every fleet marked in-group, in list order, separated by commas;
     * e.g. fleets with id 3 (in), 7 (out) and 9 (in) give ids "3,9". With no list both strings are
     * empty. The extras go onto the launching intent and are returned with result code 150.
     */
    private void putSelectionResult() {
        String fleetIds;
        String fleetNames;
        if (fleets == null || fleets.isEmpty()) {
            fleetIds = "";
            fleetNames = "";
        } else {
            StringBuilder fleetIdBuilder = new StringBuilder();
            StringBuilder fleetNameBuilder = new StringBuilder();
            int count = 0;
            for (JFleet fleet : fleets) {
                if (fleet != null && fleet.isInFleetGroup()) {
                    if (count > 0) {
                        fleetIdBuilder.append(",");
                        fleetNameBuilder.append(",");
                    }
                    fleetIdBuilder.append(fleet.getId());
                    fleetNameBuilder.append(fleet.getName());
                    count++;
                }
            }
            fleetIds = fleetIdBuilder.toString();
            fleetNames = fleetNameBuilder.toString();
        }
        Intent intent = getIntent();
        intent.putExtra("fleet_group_ids", fleetIds);
        intent.putExtra("fleet_group_names", fleetNames);
        intent.putExtra("fleet_group_changed", isFleetGroupChanged());
        FileLogger.debug("sFleet", "加入船队:" + fleetIds + "," + fleetNames + "," + isFleetGroupChanged());
        setResult(150, intent);
    }


    @Override
    public void onFleetListLoaded(List<JFleet> fleetList) {
        // Drops a result that arrives while the activity is closing.
        if (isFinishing()) {
            return;
        }
        if (fleetList == null) {
            // With a null list, checkedStates is left as it was.
            fleets = new ArrayList<>();
        } else {
            fleets = fleetList;
            checkedStates = new boolean[fleetList.size()];
            for (int i = 0; i < fleetList.size(); i++) {
                // The default fleet is marked before the snapshot is taken, so pre-selecting it
                // does not count as a change; e.g. default 5 with ids [2,5] flagged [true,false]
                // gives both flags and snapshot [true,true].
                if (fleetList.get(i) != null && fleetList.get(i).getId() == defaultFleetId) {
                    fleetList.get(i).setInFleetGroup(true);
                }
                if (fleetList.get(i) != null && fleetList.get(i).isInFleetGroup()) {
                    checkedStates[i] = true;
                } else {
                    checkedStates[i] = false;
                }
            }
        }
        showFleets();
    }

    @Override
    public void onItemClick2(String message) {
        if (isFinishing()) {
            return;
        }
        // Falls back to a generic fleet-list failure text when the message is empty.
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "获取船队列表失败" : message);
    }


    /**
     * Creates and attaches the adapter once; later loads reuse it with the new list.
     */
    private void showFleets() {
        if (fleetAdapter == null) {
            fleetAdapter = new FleetSelectAdapter(this, fleets);
            lvFleet.setAdapter(fleetAdapter);
        } else {
            fleetAdapter.setItems(fleets);
            fleetAdapter.notifyDataSetChanged();
        }
    }

    /** Whether the selection differs from the state at load time. */
    private boolean isFleetGroupChanged() {
        // A missing, empty or size-mismatched snapshot reports no change instead of indexing past
        // either list.
        if (checkedStates == null || fleets == null || checkedStates.length == 0 || fleets.size() == 0 || checkedStates.length != fleets.size()) {
            return false;
        }
        boolean changed = false;
        for (int i = 0; i < checkedStates.length; i++) {
            // Null entries are skipped, so they never count as a change.
            if (fleets.get(i) == null) continue;
            if (fleets.get(i).isInFleetGroup() != checkedStates[i]) {
                changed = true;
                break;
            }
        }
        return changed;
    }
}
