/*
 * Entry screen for users who are not logged in, shown full screen. Its two buttons open
 * NewPasswordLoginActivity or RegisterSimpleActivity, and it does not finish itself when either is
 * opened.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;

import cn.zallavia.android.ehh.fishery.R;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_lr_login)
    TextView tvLrLogin;
    @BindView(R.id.tv_lr_register)
    TextView tvLrRegister;

    @Override
    protected String getPageKey() {
        return "register";
    }

    @Override
    protected boolean isTokenReceiverEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both bound buttons route their clicks to onClick, which tells them apart by view id.
        tvLrLogin.setOnClickListener(this);
        tvLrRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lr_login:
                openActivity(NewPasswordLoginActivity.class);
                break;
            case R.id.tv_lr_register:
                openActivity(RegisterSimpleActivity.class);
                break;
        }
    }

    /**
     * Starts the target with no extras or flags and leaves this activity on the stack.
     */
    private void openActivity(Class<? extends BaseActivity> target) {
        Intent intent = new Intent(LoginRegisterActivity.this, target);
        startActivity(intent);
    }
}
