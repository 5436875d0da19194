/*
 * Shows the user's fleets in a list and supports five actions: pick a fleet to return to the
 * caller, add a fleet by name, delete selected fleets, call a fleet's leader, or open a fleet's
 * ship page. Each onResume asks the presenter for the list, and onFleetsLoaded passes it to the
 * adapter built by setupFullScreen. Edit mode (editMode 1, adapter select mode 1) turns item taps
 * into selection toggles through each fleet's inFleetGroup flag. The delete button reads those
 * flags to build a comma-separated id string. Add and delete requests go to the presenter, and the
 * View2 callbacks restore buttons and spinners, clear the deleting flag and reload the list.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.FleetAdapter;
import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.di.component.DaggerFleetManageComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleI;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.presenter.FleetListPresenter;
import com.android.jietian.seaeasily.presenter.contract.FleetContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FleetManageActivity extends BaseActivity<FleetListPresenter> implements FleetContract.View2 {

    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.tv_fleet_edit)
    TextView tvFleetEdit;
    @BindView(R.id.lv_fleet)
    ListView lvFleet;
    @BindView(R.id.iv_fleet_add)
    ImageView ivFleetAdd;
    @BindView(R.id.fl_fleet_delete)
    FrameLayout flFleetDelete;
    @BindView(R.id.ll_fleet_del)
    LinearLayout llFleetDel;
    @BindView(R.id.pb_fleet_del)
    ProgressBar pbFleetDel;
    @BindView(R.id.rl_fleet_add_holder)
    RelativeLayout rlFleetAddHolder;
    @BindView(R.id.v_fleet_add)
    View vFleetAdd;
    @BindView(R.id.et_fleet_name)
    EditText etFleetName;
    @BindView(R.id.tv_fleet_add_confirm)
    TextView tvFleetAddConfirm;
    @BindView(R.id.pb_fleet_add)
    ProgressBar pbFleetAdd;

    /**
     * List the adapter shows. It is null until the first load and never null afterwards, because
     * onFleetsLoaded replaces a null or empty result with a new empty list.
     */
    private List<JFleet> fleets;
    private FleetAdapter fleetAdapter;
    /**
     * Indexes into fleets of the fleets sent in the last delete request. The delete button fills
     * it and onFleetFailure uses it to remove those rows locally.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private int editMode = 0;//0常规，1编辑
    /**
     * True from deleteFleets until a delete callback returns. While it is set, the edit button
     * refuses to leave edit mode.
     */
    private boolean deleting = false;

    @Override
    protected String getPageKey() {
        return "ship_manager";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fleet_manage;
    }

    @Override
    protected void initViews() {
        // Builds the Dagger component with a new ServiceModuleI and injects this activity, which
        // supplies the presenter every handler below calls.
        DaggerFleetManageComponent
                .builder()
                .serviceModuleI(new ServiceModuleI())
                .build()
                .inject(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFleetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode needs at least one fleet other than a lone default fleet. A
                // single default fleet is refused because taps in edit mode never select default
                // fleets.
                if (editMode == 0) {
                    if (fleets == null || fleets.isEmpty()) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "没有船队");
                    } else if (fleets.size() == 1 && fleets.get(0).isDefault()) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "默认船队不可编辑");
                    } else {
                        if (fleets == null || fleets.isEmpty()) {
                            ToastUtil.showShortToast(FleetManageActivity.this, "无船队信息");
                        } else {
                            // The list may not have arrived through onFleetsLoaded yet, so the
                            // adapter is built here before its select mode is set.
                            if (fleetAdapter == null) {
                                setupFullScreen();
                            }
                            fleetAdapter.setSelectMode(1);
                            fleetAdapter.notifyDataSetChanged();
                            editMode = 1;
                            tvFleetEdit.setText("完成");
                            ivFleetAdd.setVisibility(View.GONE);
                            flFleetDelete.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (deleting) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "删除中，请稍后");
                    } else {
                        // Leaving edit mode clears every selection flag, so the next edit session
                        // starts with nothing checked.
                        if (fleets != null && fleets.size() > 0) {
                            for (JFleet fleet : fleets) {
                                if (fleet != null) {
                                    fleet.setInFleetGroup(false);
                                }
                            }
                        }
                        fleetAdapter.setSelectMode(0);
                        fleetAdapter.notifyDataSetChanged();
                        editMode = 0;
                        tvFleetEdit.setText("编辑");
                        ivFleetAdd.setVisibility(View.VISIBLE);
                        flFleetDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
        lvFleet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode == 1) {
                    // Default fleets ignore taps in edit mode, so they never get into a delete
                    // request.
                    if (!fleets.get(position).isDefault()) {
                        fleets.get(position).setInFleetGroup(!fleets.get(position).isInFleetGroup());
                        fleetAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside edit mode, a tap on a fleet with at least one ship finishes with
                    // result code 10031. The fleet id goes back as extra fleet_id on this
                    // activity's own launch intent.
                    JFleet fleet = fleets.get(position);
                    if (fleet != null && fleet.getShipCount() > 0) {
                        Intent intent = FleetManageActivity.this.getIntent();
                        intent.putExtra("fleet_id", fleet.getId());
                        setResult(10031, intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(FleetManageActivity.this, "当前船队无船只");
                    }
                }
            }
        });
        ivFleetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFleetAddHolder.setVisibility(View.VISIBLE);
            }
        });
        llFleetDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fleets == null || fleets.isEmpty()) {
                    ToastUtil.showShortToast(FleetManageActivity.this, "无船队");
                } else {
                    // Collects ids of flagged fleets in list order. For example, fleets with ids
                    // 3, 5 and 7, where 3 and 7 are flagged, give "3,7" and positions [0, 2].
                    // Positions come from indexOf, so the first equal entry's index is stored.
                    selectedPositions.clear();
                    StringBuilder ids = new StringBuilder();
                    for (JFleet fleet : fleets) {
                        if (fleet != null && fleet.isInFleetGroup()) {
                            if (ids.length() > 0) {
                                ids.append(",");
                            }
                            ids.append(fleet.getId());
                            selectedPositions.add(fleets.indexOf(fleet));
                        }
                    }
                    if (ids.length() <= 0) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "请选择要删除的船队");
                    } else {
                        // Cancel does nothing, and confirm starts the delete with the collected
                        // ids.
                        showCommonDialog("确定要删除选择船队?", "取消", "确定", new RetryCallback() {
                            @Override
                            public void retry() {

                            }
                        }, new VoidCallback() {
                            @Override
                            public void run() {
                                deleteFleets(ids.toString());
                            }
                        });
                    }
                }
            }
        });
        tvFleetAddConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fleetName = etFleetName.getText().toString().trim();
                if (StringUtils.isEmpty(fleetName)) {
                    ToastUtil.showShortToast(FleetManageActivity.this, "船队名称不能为空");
                } else {
                    // Rejects a name that equals an existing fleet's name once both are trimmed,
                    // before any request is sent.
                    if (fleets != null && fleets.size() > 0) {
                        for (JFleet fleet : fleets) {
                            if (fleet != null && fleet.getName().trim().equals(fleetName)) {
                                ToastUtil.showShortToast(FleetManageActivity.this, "船队名称已存在");
                                return;
                            }
                        }
                    }
                    // The confirm button is swapped for a spinner until onFleetEditError or
                    // onFleetDeleteError restores it.
                    tvFleetAddConfirm.setVisibility(View.GONE);
                    pbFleetAdd.setVisibility(View.VISIBLE);
                    presenter.searchFleetByName(fleetName);
                }
            }
        });
        // Tapping the backdrop closes the add panel and resets its input, spinner and button to
        // their starting state.
        vFleetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFleetAddHolder.setVisibility(View.GONE);
                pbFleetAdd.setVisibility(View.GONE);
                tvFleetAddConfirm.setVisibility(View.VISIBLE);
                etFleetName.setText("");
                hideKeyboard();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from any screen
        // started here.
        presenter.getFleetList();
    }

    /**
     * Hides the delete button behind a spinner and sets deleting, which the delete callbacks clear
     * again.
     */
    private void deleteFleets(String ids) {
        llFleetDel.setVisibility(View.GONE);
        pbFleetDel.setVisibility(View.VISIBLE);
        deleting = true;
        presenter.getFleetByGroupIds(ids);
    }

    @Override
    public void onFleetsLoaded(List<JFleet> fleets) {
        // A null or empty result becomes a fresh empty list, so the handlers and the adapter never
        // get null from here.
        if (fleets == null || fleets.isEmpty()) {
            this.fleets = new ArrayList<>();
        } else {
            this.fleets = fleets;
        }
        setupFullScreen();
    }

    @Override
    public void onItemClick2(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "获取船队列表失败" : message);
    }

    /**
     * Handles a finished delete by toasting the message, or a default delete-success text when it
     * is empty. It then drops the sent rows locally and asks the presenter for the list again.
     */
    @Override
    public void onFleetFailure(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "删除船队成功" : message);
        llFleetDel.setVisibility(View.VISIBLE);
        pbFleetDel.setVisibility(View.GONE);
        if (selectedPositions.size() > 0) {
            //这里需要搞个排序，方便直接循环辣
            Collections.sort(selectedPositions);
            //删除不能从第一个开始，然后就会挂！
            for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                // The cast selects List.remove(int index); without it the Integer would call
                // remove(Object) and compare against the elements instead of indexing. Descending
                // order matters: with positions [0, 2], removing index 0 first would shift the
                // third fleet to index 1, and remove(2) would then hit the wrong fleet or go out
                // of range.
                fleets.remove((int) selectedPositions.get(i));
            }
            fleetAdapter.setItems(fleets);
        }
        fleetAdapter.notifyDataSetChanged();
        deleting = false;

        presenter.getFleetList();
    }

    /**
     * Handles a delete that did not go through by showing the message, or a default delete-failure
     * text. It restores the delete button and leaves the list and selections untouched.
     */
    @Override
    public void onFleetAddError(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "删除船队失败" : message);
        llFleetDel.setVisibility(View.VISIBLE);
        pbFleetDel.setVisibility(View.GONE);
        deleting = false;
    }

    /**
     * Handles a finished add by showing the message, or a default add-success text. It reloads the
     * list, then closes and resets the add panel.
     */
    @Override
    public void onFleetEditError(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "添加船队成功" : message);
        presenter.getFleetList();
        rlFleetAddHolder.setVisibility(View.GONE);
        pbFleetAdd.setVisibility(View.GONE);
        tvFleetAddConfirm.setVisibility(View.VISIBLE);
        etFleetName.setText("");
        hideKeyboard();
    }

    /**
     * Handles a failed add by keeping the panel open with the typed name and putting the confirm
     * button back.
     */
    @Override
    public void onFleetDeleteError(String message) {
        ToastUtil.showShortToast(this, StringUtils.isEmpty(message) ? "添加船队失败" : message);
        pbFleetAdd.setVisibility(View.GONE);
        tvFleetAddConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter and its action listener on the first call only; later calls just hand
     * the current list to the adapter and redraw. The listener reads the fleets field on every
     * click, so it sees lists replaced by onFleetsLoaded.
     */
    private void setupFullScreen() {
        if (fleetAdapter == null) {
            fleetAdapter = new FleetAdapter(FleetManageActivity.this, fleets);
            lvFleet.setAdapter(fleetAdapter);
            fleetAdapter.setListener(new FleetAdapter.FleetActionListener() {
                @Override
                public void onPhoneClick(int position) {
                    // A position outside the current list, a missing fleet or leader ship, or an
                    // empty phone all give the same no-number toast.
                    if (fleets == null || fleets.isEmpty() || position < 0 || position >= fleets.size()) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "无电话号码");
                        return;
                    }
                    JFleet fleet = fleets.get(position);
                    if (fleet == null || fleet.getLeaderShip() == null) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "无电话号码");
                        return;
                    } else {
                        String phone = fleet.getLeaderShip().getPhone();
                        if (StringUtils.isEmpty(phone)) {
                            ToastUtil.showShortToast(FleetManageActivity.this, "无电话号码");
                        } else {
                            callPhone(phone);
                        }
                    }
                }

                @Override
                public void onManageClick(int position) {
                    if (fleets == null || fleets.isEmpty() || position < 0 || position >= fleets.size()) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "船队信息错误");
                        return;
                    }
                    String name = fleets.get(position).getName();
                    int id = fleets.get(position).getId();
                    // A negative id or an empty name counts as bad fleet data. Otherwise
                    // FleetShipActivity opens with extras fleet_name and fleet_id.
                    if (id < 0 || StringUtils.isEmpty(name)) {
                        ToastUtil.showShortToast(FleetManageActivity.this, "船队信息错误");
                    } else {
                        Intent intent = new Intent(FleetManageActivity.this, FleetShipActivity.class);
                        intent.putExtra("fleet_name", name);
                        intent.putExtra("fleet_id", id);
                        startActivity(intent);
                    }
                }
            });
        } else {
            fleetAdapter.setItems(fleets);
            fleetAdapter.notifyDataSetChanged();
        }
    }

    private void callPhone(final String phone) {
        // ACTION_CALL dials immediately and needs CALL_PHONE, so the call is placed only once that
        // permission is granted.
        if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);

            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            final String[] permissions = new String[]{android.Manifest.permission.CALL_PHONE};
            // Without the permission, asks through PermissionsUtil with a tip dialog carrying the
            // given title, text and button labels. On grant the permission is checked again before
            // dialing with the same tel: intent, and on denial a toast reports the missing
            // permission.
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (PermissionChecker.checkSelfPermission(FleetManageActivity.this, android.Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL);

                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtil.showShortToast(FleetManageActivity.this, "缺少权限无法使用");
                }
            }, permissions, false,
                    new PermissionsUtil.TipInfo("电话权限", "需要请求电话权限", "取消", "确认"));
        }

    }
}
