/*
 * Lists user roles. initData binds the ListView to a RoleAdapter over the activity's own roles
 * list, then asks the injected UserRolePresenter to load. onUserRolesLoaded replaces the list
 * contents and notifies the adapter, and onItemClick2 shows any error text as a toast.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.RoleAdapter;
import com.android.jietian.seaeasily.bean.UserRole;
import com.android.jietian.seaeasily.di.component.UserRoleComponent;
import com.android.jietian.seaeasily.di.network.RoleListServiceModule;
import com.android.jietian.seaeasily.presenter.UserRolePresenter;
import com.android.jietian.seaeasily.presenter.contract.UserRoleContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The roles the server offers a user.
 */
public class UserRoleActivity extends BaseActivity<UserRolePresenter> implements UserRoleContract.View2 {

    private ListView lvUserRole;

    /**
     * One list instance lasts for the activity's life and is passed to the adapter, so it is
     * changed in place and never reassigned.
     */
    private final List<UserRole> roles = new ArrayList<>();
    private RoleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_role;
    }

    @Override
    protected void initViews() {
        UserRoleComponent.builder().roleListServiceModule(new RoleListServiceModule()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        lvUserRole = (ListView) findViewById(R.id.lv_user_role);

        adapter = new RoleAdapter(this, roles);
        lvUserRole.setAdapter(adapter);
        presenter.loadUserRoles();
    }

    @Override
    public void onUserRolesLoaded(List<UserRole> userRoles) {
        // Clearing before addAll makes a repeated load replace the old roles instead of appending
        // duplicates. A null userRoles would throw in addAll.
        roles.clear();
        roles.addAll(userRoles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick2(String errorMessage) {
        ToastUtil.showShortToast(this, errorMessage);
    }
}
