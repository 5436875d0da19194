/*
 * Lists the ships of one fleet, whose id and name come from the launching intent, and reloads them
 * from the presenter on every resume. The edit button switches the adapter into a selection mode
 * where taps toggle each ship's checked flag. From there the user can delete the checked ships or
 * make exactly one of them the fleet leader. Both requests hide the bottom bar, show a progress
 * bar and set the deleting flag; the presenter callbacks restore the bar and clear the flag, and
 * two of them reload the list. Each row also offers actions that open the ship's record or dial
 * its phone after checking the call permission.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.FleetShipAdapter;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.di.component.FleetShipComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleK;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.FleetShipPresenter;
import com.android.jietian.seaeasily.presenter.contract.FleetShipContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 船队 - 船队中的船只列表
 */
public class FleetShipActivity extends BaseActivity<FleetShipPresenter> implements FleetShipContract.View2 {
    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.tv_fleet_edit)
    TextView tvFleetEdit;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.lv_fleet)
    ListView lvFleet;
    @BindView(R.id.iv_fleet_add)
    ImageView ivFleetAdd;
    @BindView(R.id.fl_ship_delete)
    FrameLayout flShipDelete;
    @BindView(R.id.ll_fleet_ship_bottom)
    LinearLayout llFleetShipBottom;
    @BindView(R.id.ll_fleet_delete)
    LinearLayout llFleetDelete;
    @BindView(R.id.ll_fleet_leader)
    LinearLayout llFleetLeader;
    @BindView(R.id.pb_ship_loading)
    ProgressBar pbShipLoading;

    /**
     * Created by the first showShips call and reused; later loads only swap its items.
     */
    private FleetShipAdapter adapter;
    /**
     * Current ships; the checked flag on each element is the selection that the delete and leader
     * actions read.
     */
    private List<JFleetShip> ships;
    /**
     * Indexes of the ships checked when delete was pressed, kept until the delete callback removes
     * those rows locally.
     */
    private List<Integer> checkedPositions = new ArrayList<>();
    private int editMode = 0; // 0普通，1编辑
    /**
     * Busy flag for a pending delete or leader request; while it is set, edit mode cannot be left.
     */
    private boolean deleting = false;
    /**
     * Stays -1 when the intent carries a negative id, and onResume then requests nothing.
     */
    private int fleetId = -1;
    /**
     * Used for the title and passed on to ShipDocActivity as the default fleet name.
     */
    private String fleetName;

    @Override
    protected String getPageKey() {
        return "ship_manager";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fleet_ship;
    }

    @Override
    protected void initViews() {
        FleetShipComponent.builder()
                .serviceModuleK(new ServiceModuleK())
                .build()
                .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvFleetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode needs at least one ship; the adapter is created first if no
                // load has shown it yet, because setSelectMode is called on it next.
                if (editMode == 0) {
                    if (ships == null || ships.isEmpty()) {
                        ToastUtil.showShortToast(FleetShipActivity.this, "无船只信息");
                        return;
                    }
                    if (adapter == null) {
                        showShips();
                    }
                    adapter.setSelectMode(1);
                    adapter.notifyDataSetChanged();
                    editMode = 1;
                    tvFleetEdit.setText("完成");
                    ivFleetAdd.setVisibility(View.GONE);
                    flShipDelete.setVisibility(View.VISIBLE);
                } else {
                    // Leaving edit mode is refused while a request is pending.
                    if (deleting) {
                        ToastUtil.showShortToast(FleetShipActivity.this, "删除中，请稍后");
                        return;
                    }
                    // 清除所有的check
                    if (ships != null && ships.size() > 0) {
                        for (JFleetShip ship : ships) {
                            if (ship != null) {
                                ship.setChecked(false);
                            }
                        }
                    }
                    // The adapter is non-null here because edit mode is only entered after it has
                    // been made.
                    adapter.setSelectMode(0);
                    adapter.notifyDataSetChanged();
                    editMode = 0;
                    tvFleetEdit.setText("编辑");
                    ivFleetAdd.setVisibility(View.VISIBLE);
                    flShipDelete.setVisibility(View.GONE);
                }
            }
        });
        lvFleet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps only toggle selection in edit mode; in normal mode this handler does
                // nothing.
                if (editMode == 1) {
                    // 选择
                    ships.get(position).setChecked(!ships.get(position).isChecked());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ivFleetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ShipDocActivity for a new ship; the default id extra is the same one
                // FleetSelectActivity reads to pre-select a fleet.
                Intent intent = new Intent(FleetShipActivity.this, ShipDocActivity.class);
                intent.putExtra("is_new", true);
                intent.putExtra("fleet_group_default_name", fleetName);
                intent.putExtra("fleet_group_default_id", fleetId);
                startActivity(intent);
            }
        });
        llFleetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ships == null || ships.isEmpty()) {
                    ToastUtil.showShortToast(FleetShipActivity.this, "无船只");
                    return;
                }
                // Positions from an earlier attempt are dropped before collecting; e.g. ships 11,
                // 12, 13 with 11 and 13 checked give ids "11,13" and positions [0, 2].
                checkedPositions.clear();
                StringBuilder shipIds = new StringBuilder();
                for (JFleetShip ship : ships) {
                    if (ship != null && ship.isChecked()) {
                        if (shipIds.length() > 0) {
                            shipIds.append(",");
                        }
                        shipIds.append(ship.getId());
                        // indexOf gives the row position that the delete callback later removes
                        // from the local list.
                        int idx = ships.indexOf(ship);
                        checkedPositions.add(idx);
                    }
                }
                if (shipIds.length() <= 0) {
                    ToastUtil.showShortToast(FleetShipActivity.this, "请选择要删除的船只");
                    return;
                }
                // Only the confirm button acts; the cancel callback does nothing.
                showCommonDialog("确定要删除选择船只?",
                        "取消",
                        "确定",
                        new RetryCallback() {
                            @Override
                            public void retry() {

                            }
                        },
                        new VoidCallback() {
                            @Override
                            public void run() {
                                deleteShips(shipIds.toString());
                            }
                        });
            }
        });
        llFleetLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ships == null || ships.isEmpty()) {
                    ToastUtil.showShortToast(FleetShipActivity.this, "无船只");
                    return;
                }
                int shipId = -1;
                int sCount = 0;
                // Counts checked ships and keeps the last one's id; e.g. two checked ships give
                // sCount 2, and the request is refused.
                for (JFleetShip ship : ships) {
                    if (ship != null && ship.isChecked()) {
                        sCount++;
                        shipId = ship.getId();
                    }
                }
                if (sCount != 1 || shipId <= -1) {
                    ToastUtil.showShortToast(FleetShipActivity.this, "旗船只能选择一个");
                    return;
                }
                presenter.setFleetShipLeader(fleetId + "", shipId + "", true);
                // The shared busy flag also covers the leader request, so edit mode cannot be left
                // until a callback clears it.
                deleting = true;
                llFleetShipBottom.setVisibility(View.GONE);
                pbShipLoading.setVisibility(View.VISIBLE);
            }
        });

        // A missing name leaves the title blank; a negative id only shows a toast and keeps
        // fleetId at -1.
        fleetName = getIntent().getStringExtra("fleet_name");
        int idResult = getIntent().getIntExtra("fleet_id", -1);
        if (StringUtils.isEmpty(fleetName)) {
            titleTv.setText("");
        } else {
            titleTv.setText(fleetName);
        }
        if (idResult < 0) {
            ToastUtil.showShortToast(this, "船队id错误");
        } else {
            fleetId = idResult;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means ships added or changed in a started ShipDocActivity
        // appear when the user returns.
        if (fleetId > 0) {
            presenter.loadFleetShips(fleetId);
        }
    }

    /**
     * Shows the progress state and sets the busy flag before sending the fleet id and the
     * comma-separated ship ids.
     */
    private void deleteShips(String shipIds) {
        llFleetShipBottom.setVisibility(View.GONE);
        pbShipLoading.setVisibility(View.VISIBLE);
        deleting = true;
        presenter.deleteFleetShip(fleetId + "", shipIds);
    }


    @Override
    public void onFleetShipsLoaded(List<JFleetShip> shipList) {
        // A null or empty result becomes an empty list, so later checks on ships see a non-null
        // value.
        if (shipList == null || shipList.isEmpty()) {
            ships = new ArrayList<>();
        } else {
            ships = shipList;
        }
        showShips();
    }

    @Override
    public void onItemClick2(String message) {
        // Load errors fall back to a generic ship-list failure text.
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "获取船只列表失败" : message);
    }

    /**
     * Leader request callback: restores the bottom bar, clears the busy flag and reloads the list;
     * an empty message falls back to a fixed leader text.
     */
    @Override
    public void onFleetShipFailure(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "设置旗船成功" : message);
        llFleetShipBottom.setVisibility(View.VISIBLE);
        pbShipLoading.setVisibility(View.GONE);
        deleting = false;
        // 刷新
        presenter.loadFleetShips(fleetId);
    }

    /**
     * Leader request callback that only restores the bar and the busy flag without reloading, so
     * the checked ships stay selected.
     */
    @Override
    public void onFleetShipAddError(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "设置旗船失败" : message);
        llFleetShipBottom.setVisibility(View.VISIBLE);
        pbShipLoading.setVisibility(View.GONE);
        deleting = false;
    }

    /**
     * Delete request callback: removes the recorded positions from the local list right away, then
     * reloads from the presenter.
     */
    @Override
    public void onFleetShipEditError(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "删除船只成功" : message);
        llFleetShipBottom.setVisibility(View.VISIBLE);
        pbShipLoading.setVisibility(View.GONE);
        if (checkedPositions.size() > 0) {
            // Sorting and then removing from the highest index down keeps earlier removals from
            // shifting later ones; positions [2, 0] become [0, 2], so row 2 goes before row 0. The
            // (int) cast makes remove take an index rather than an Integer object.
            Collections.sort(checkedPositions);
            for (int i = checkedPositions.size() - 1; i >= 0; i--) {
                ships.remove((int) checkedPositions.get(i));
            }
            adapter.setItems(ships);
        }
        adapter.notifyDataSetChanged();
        deleting = false;
        // 刷新
        presenter.loadFleetShips(fleetId);
    }

    /**
     * Restores only the bar and the busy flag; the list and its checks are left in place for
     * another try.
     */
    @Override
    public void onFleetShipDeleteError(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "删除船只失败" : message);
        llFleetShipBottom.setVisibility(View.VISIBLE);
        pbShipLoading.setVisibility(View.GONE);
        deleting = false;
    }

    private void showShips() {
        // The listener is attached only when the adapter is first created; it reads the ships
        // field at click time, so it sees lists swapped in by later loads.
        if (adapter == null) {
            adapter = new FleetShipAdapter(this, ships);
            lvFleet.setAdapter(adapter);
            adapter.setListener(new FleetShipAdapter.FleetShipActionListener() {
                @Override
                public void onPhoneClick(int position) {
                    // A position outside the current list, a null ship and an empty phone all end
                    // in the same no-phone toast.
                    if (position < 0 || ships == null || ships.isEmpty() || ships.size() <= position) {
                        ToastUtil.showShortToast(FleetShipActivity.this, "无电话号码");
                        return;
                    }

                    JFleetShip ship = ships.get(position);
                    if (ship == null) {
                        ToastUtil.showShortToast(FleetShipActivity.this, "无电话号码");
                    } else {
                        String phone = ship.getPhone();
                        if (StringUtils.isEmpty(phone)) {
                            ToastUtil.showShortToast(FleetShipActivity.this, "无电话号码");
                        } else {
                            callPhone(phone);
                        }
                    }
                }

                @Override
                public void onDocClick(int position) {
                    if (position < 0 || ships == null || ships.isEmpty() || ships.size() <= position) {
                        ToastUtil.showShortToast(FleetShipActivity.this, "无档案");
                        return;
                    }

                    JFleetShip ship = ships.get(position);
                    if (ship == null) {
                        ToastUtil.showShortToast(FleetShipActivity.this, "无档案");
                    } else {
                        // Passes the ship itself plus this fleet as the default group.
                        Intent intent = new Intent(FleetShipActivity.this, ShipDocActivity.class);
                        intent.putExtra("fleet_ship", ship);
                        intent.putExtra("fleet_group_default_name", fleetName);
                        intent.putExtra("fleet_group_default_id", fleetId);
                        startActivity(intent);
                    }
                }
            });
        } else {
            adapter.setItems(ships);
            adapter.notifyDataSetChanged();
        }
    }

    private void callPhone(String phone) {
        // With the permission already held, the call is placed at once; ACTION_CALL dials without
        // showing the dialer first.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Otherwise PermissionsUtil asks for CALL_PHONE with a tip dialog, and the grant
            // callback checks again before dialing; a denial only shows a toast.
            String[] perms = {Manifest.permission.CALL_PHONE};
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (PermissionChecker.checkSelfPermission(FleetShipActivity.this, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {
                        //有权限了
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtil.showShortToast(FleetShipActivity.this, "缺少权限无法使用");
                }
            }, perms, false, new PermissionsUtil.TipInfo("电话权限",
                    "需要请求电话权限",
                    "取消",
                    "确认")
            );
        }
    }
}
