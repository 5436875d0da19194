/*
 * Shows a form for one fleet ship and sends it to the presenter on save. initData binds the views,
 * reads the intent extras and, for an existing ship, fills the fields from it. Tapping the group
 * opens FleetSelectActivity with request code 150, and its result replaces fleetGroupIds and the
 * shown names. save checks the MMSI, then passes the id, the group ids and the trimmed fields to
 * saveFleetShip; the reply arrives through onItemClick2 or onPasswordFailure.
 */
package com.android.jietian.seaeasily.ui.activity.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.di.component.DaggerShipDocComponent;
import com.android.jietian.seaeasily.di.network.ServiceModuleH;
import com.android.jietian.seaeasily.presenter.SaveFleetShipPresenter;
import com.android.jietian.seaeasily.presenter.contract.PasswordContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

/**
 * A fleet ship's record: a new ship ("is_new") goes into the fleet group it was opened from; an
 * existing one ("fleet_ship") is edited in place.
 */
public class ShipDocActivity extends BaseActivity<SaveFleetShipPresenter> implements PasswordContract.View2 {

    private TextView tvShipDocBack;
    private TextView tvShipDocGroup;
    private EditText etShipDocMmsi;
    private EditText etShipDocName;
    private EditText etShipDocCnName;
    private EditText etShipDocCallsign;
    private EditText etShipDocCaptain;
    private EditText etShipDocPhone;
    private TextView tvShipDocSave;

    /**
     * Null when the screen opens for a new ship; it decides between prefilled and empty fields and
     * between a real and an empty id in save.
     */
    private JFleetShip fleetShip;
    /**
     * The group the screen was opened from, -1 when the extra is missing; it stays fixed while
     * fleetGroupIds may change.
     */
    private int fleetGroupId;
    /** The fleet groups the ship goes into, comma-joined; FleetSelectActivity changes them. */
    private String fleetGroupIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_doc;
    }

    @Override
    protected void initViews() {
        // Builds the component with a new ServiceModuleH and injects this activity's members.
        DaggerShipDocComponent.builder().serviceModuleH(new ServiceModuleH()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvShipDocBack = (TextView) findViewById(R.id.tv_ship_doc_back);
        tvShipDocGroup = (TextView) findViewById(R.id.tv_ship_doc_group);
        etShipDocMmsi = (EditText) findViewById(R.id.et_ship_doc_mmsi);
        etShipDocName = (EditText) findViewById(R.id.et_ship_doc_name);
        etShipDocCnName = (EditText) findViewById(R.id.et_ship_doc_cn_name);
        etShipDocCallsign = (EditText) findViewById(R.id.et_ship_doc_callsign);
        etShipDocCaptain = (EditText) findViewById(R.id.et_ship_doc_captain);
        etShipDocPhone = (EditText) findViewById(R.id.et_ship_doc_phone);
        tvShipDocSave = (TextView) findViewById(R.id.tv_ship_doc_save);

        fleetShip = getIntent().getParcelableExtra("fleet_ship");
        fleetGroupId = getIntent().getIntExtra("fleet_group_default_id", -1);
        // Starts as the single default group: id 7 gives "7", and a missing extra gives "-1".
        fleetGroupIds = "" + fleetGroupId;
        tvShipDocGroup.setText(getIntent().getStringExtra("fleet_group_default_name"));
        tvShipDocGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShipDocActivity.this, FleetSelectActivity.class);
                // Passes the original default id, not the current fleetGroupIds.
                intent.putExtra("fleet_group_default_id", fleetGroupId);
                if (fleetShip != null) {
                    // Sent only for an existing ship; a new ship has no MMSI yet.
                    intent.putExtra("fleet_mmsi", fleetShip.getMmsi());
                }
                startActivityForResult(intent, 150);
            }
        });
        if (fleetShip != null) {
            // The concatenation turns the MMSI into text for setText.
            etShipDocMmsi.setText("" + fleetShip.getMmsi());
            etShipDocName.setText(fleetShip.getName());
            etShipDocCnName.setText(fleetShip.getCnName());
            etShipDocCallsign.setText(fleetShip.getCallsign());
            etShipDocCaptain.setText(fleetShip.getCaptain());
            etShipDocPhone.setText(fleetShip.getPhone());
        }
        tvShipDocBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvShipDocSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String mmsi = etShipDocMmsi.getText().toString().trim();
        // A whitespace-only MMSI trims to empty and is rejected here; the other fields are not
        // checked and may be sent empty.
        if (StringUtils.isEmpty(mmsi)) {
            ToastUtil.showShortToast(this, getString(R.string.ship_doc_mmsi_empty));
            return;
        }
        // A ship with id 12 sends "12"; a new ship sends an empty id.
        String id = fleetShip == null ? "" : "" + fleetShip.getId();
        presenter.saveFleetShip(id, fleetGroupIds, mmsi,
                etShipDocName.getText().toString().trim(),
                etShipDocCnName.getText().toString().trim(),
                etShipDocCallsign.getText().toString().trim(),
                etShipDocCaptain.getText().toString().trim(),
                etShipDocPhone.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with result code 150 and non-null data changes the groups; a cancelled
        // pick keeps the previous ids and label.
        if (resultCode == 150 && data != null) {
            fleetGroupIds = data.getStringExtra("fleet_group_ids");
            tvShipDocGroup.setText(data.getStringExtra("fleet_group_names"));
        }
    }

    @Override
    public void onItemClick2(String message) {
        ToastUtil.showShortToast(this, message);
        // Apart from the back button, this reply is the only path that closes the screen.
        finish();
    }

    @Override
    public void onPasswordFailure(String errorMessage) {
        // The screen stays open, so the user can correct the form and save again.
        ToastUtil.showShortToast(this, errorMessage);
    }
}
