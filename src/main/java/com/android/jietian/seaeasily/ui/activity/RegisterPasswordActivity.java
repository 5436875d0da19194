/*
 * Second registration step: it collects a password and its confirmation, checks them locally, then
 * passes them to the presenter's register call together with the phone number and SMS code
 * received as intent extras. The presenter reports back through the View2 callbacks.
 * onUserInfoLoaded stores the session values in ConfigPreferences, starts the config and
 * push-binding services and opens the password login screen. onLoadStart and onItemClick2 handle
 * the other outcomes. The base-class state hooks show or hide the loading dialog.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.di.component.RegisterPasswordActivityComponent;
import com.android.jietian.seaeasily.di.network.ContactAltServiceModule;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.presenter.RegisterPresenter;
import com.android.jietian.seaeasily.presenter.contract.UserInfoLoadContract;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

public class RegisterPasswordActivity extends BaseActivity<RegisterPresenter> implements UserInfoLoadContract.View2 {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.confirm_password_et)
    EditText confirmPasswordEt;
    @BindView(R.id.complete_tv)
    TextView completeTv;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.v_login_progress)
    View vLoginProgress;
    @BindView(R.id.pb_login)
    ProgressBar pbLogin;
    /**
     * Assigned in initData. onUserInfoLoaded writes token, secret, member id and role through it.
     */
    private ConfigPreferences prefs;
    /**
     * Read from the "phone" and "code" extras and passed unchanged to register. Either is null if
     * the caller left the extra out.
     */
    private String phone;
    private String code;
    /**
     * Nothing in this class assigns it, so the null check in onUserInfoLoaded is what keeps that
     * dismissal from failing.
     */
    private LoadingDialog loadingDialog7;

    @Override
    protected String getPageKey() {
        // The same key as RegisterSimpleActivity, so both registration screens report under one
        // page name.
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
        return R.layout.activity_register_password;
    }

    @Override
    protected void initViews() {
        // Builds the Dagger component with a new ContactAltServiceModule and injects this
        // activity's dependencies.
        RegisterPasswordActivityComponent
                .builder()
                .contactAltServiceModule(new ContactAltServiceModule())
                .build()
                .inject(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // isFullScreen() returns true here, so this block never runs. Otherwise it would make the
        // status bar white and, from Lollipop on, switch it to dark icons.
        if (!isFullScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                BarUtils.setLightStatusBar(this);
            }
        }
        prefs = ConfigPreferences.getInstance(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checks run in order: empty password, empty confirmation, mismatch, then network. The
        // first failure shows a toast and stops. Passwords are compared exactly with no trimming,
        // so "abc " and "abc" count as different.
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEt.getText().toString();
                String confirmPassword = confirmPasswordEt.getText().toString();
                if(TextUtils.isEmpty(password)){
                    ToastUtil.showShortToast(RegisterPasswordActivity.this,"请输入密码");
                    return;
                }
                if(TextUtils.isEmpty(confirmPassword)){
                    ToastUtil.showShortToast(RegisterPasswordActivity.this,"请输入确认密码");
                    return;
                }
                if(!password.equals(confirmPassword)){
                    ToastUtil.showShortToast(RegisterPasswordActivity.this,"请确认两次密码填写一致");
                    return;
                }
                if(!NetworkUtils.isNetworkConnected(RegisterPasswordActivity.this)){
                    ToastUtil.showShortToast(RegisterPasswordActivity.this,"网络未连接");
                } else {
                    // This is reached only after every check passes. The outcome arrives later
                    // through onUserInfoLoaded, onLoadStart or onItemClick2.
                    presenter.register(phone,password,code);
                }


            }
        });
    }

    /**
     * A null result or an empty token counts as a failure. The dialog is dismissed and nothing is
     * stored.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        /* 注册成功之后保存用户的token等信息*/
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            if (loadingDialog7 != null && loadingDialog7.isShowing()) {
                loadingDialog7.dismiss();
            }
            ToastUtil.showShortToast(RegisterPasswordActivity.this, "服务器返回用户信息为空");
            return;
        }

        //存储token和secret
        prefs.saveString("token", userInfo.getToken());
        prefs.saveString("secret", userInfo.getSecret());//用户自己的secret字符串
        // When member is null, only token and secret are written, and any earlier member_id and
        // user_role stay as they were.
        if (userInfo.getMember() != null) {
            // The string concatenation stores the id as text, for example 42 becomes "42".
            prefs.saveString("member_id", "" + userInfo.getMember().getId());//用户的id
            prefs.saveString("user_role", userInfo.getMember().getRole());//用户的角色
        }


        //更新config信息
        startService(new Intent(this, BaseFunctionConfigService.class));
        // Push binding starts only when a device token has already been stored under
        // "device_token".
        String token = ConfigPreferences.getInstance(this).getString2("device_token");
        if (!TextUtils.isEmpty(token)) {//token 不为空则绑定推送
            startService(new Intent(this, PushBindService.class));
        }
        //显示进度条
        showLoadingDialog();
        ToastUtil.showShortToast(RegisterPasswordActivity.this,"注册成功");
        Intent intent = new Intent(RegisterPasswordActivity.this,NewPasswordLoginActivity.class);
        // SINGLE_TOP reuses the login activity if it is already on top, instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes the password form, so Back does not return to it after registration.
        RegisterPasswordActivity.this.finish();
    }

    @Override
    public void onItemClick2(String e){
        ToastUtil.showShortToast(RegisterPasswordActivity.this, e);
    }

    /**
     * This callback is treated as "number already registered": it shows a toast and goes to the
     * login screen, leaving this screen.
     */
    @Override
    public void onLoadStart() {
        ToastUtil.showShortToast(RegisterPasswordActivity.this,"该手机号码已经注册，请登录");
        Intent intent = new Intent(RegisterPasswordActivity.this,NewPasswordLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        RegisterPasswordActivity.this.finish();
    }

    @Override
    protected void onStateLoaded() {
        super.onStateLoaded();
        // The loaded and error states hide the dialog. The empty state below shows it.
        dismissLoadingDialog();
    }

    @Override
    protected void showStateError(String msg) {
        super.showStateError(msg);
        dismissLoadingDialog();
    }

    @Override
    protected void onStateEmpty() {
        super.onStateEmpty();
        showLoadingDialog();
    }
}
