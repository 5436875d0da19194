/*
 * Shows the name of one role. initData reads the role id from the intent extra role_id and asks
 * the injected UserRoleInfoPresenter for that role's info. onUserRoleInfoLoaded puts the role text
 * into the TextView, and onItemClick2 shows errors as a toast.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.UserRoleInfo;
import com.android.jietian.seaeasily.di.component.UserRoleSelectComponent;
import com.android.jietian.seaeasily.di.network.RoleSelectServiceModule;
import com.android.jietian.seaeasily.presenter.UserRoleInfoPresenter;
import com.android.jietian.seaeasily.presenter.contract.UserRoleInfoContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ToastUtil;

/**
 * The role picked for the user ("role_id"), as the server records it.
 */
public class UserRoleSelectActivity extends BaseActivity<UserRoleInfoPresenter> implements UserRoleInfoContract.View2 {

    private TextView tvUserRole;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_role_select;
    }

    @Override
    protected void initViews() {
        UserRoleSelectComponent.builder().roleSelectServiceModule(new RoleSelectServiceModule()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvUserRole = (TextView) findViewById(R.id.tv_user_role);

        // When the starting intent has no role_id extra, getIntExtra falls back to 0, and role 0
        // is requested.
        presenter.loadUserRoleInfo(getIntent().getIntExtra("role_id", 0));
    }

    @Override
    public void onUserRoleInfoLoaded(UserRoleInfo userRoleInfo) {
        // tvUserRole is found in initData before the load starts, so the view is bound by the time
        // this callback runs.
        tvUserRole.setText(userRoleInfo.getRole());
    }

    @Override
    public void onItemClick2(String errorMessage) {
        ToastUtil.showShortToast(this, errorMessage);
    }
}
