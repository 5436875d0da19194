/*
 * Lets a user set a new password for the phone and code passed in the launching Intent, then
 * carries the session through to the main chart screen. The complete button validates both fields
 * and, when online, calls presenter.register. The presenter answers through the View2 callbacks.
 * onUserInfoLoaded stores the token, secret, member id and role, starts the background services
 * and requests an auth code. onUserInfoFailure stores the returned key and loads the sea chart
 * through MapManager, after which setupSystemBars opens NaviActivity in a fresh task.
 * loadingDialog4 is shared across these steps: it is created in onUserInfoLoaded, reused during
 * chart loading, and dismissed and cleared on success, failure or destroy.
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

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.di.component.NewPasswordComponent;
import com.android.jietian.seaeasily.di.network.AuthServiceModule;
import com.android.jietian.seaeasily.presenter.contract.UserInfoContract;
import com.android.jietian.seaeasily.presenter.AuthPresenter;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;

import mellerio.skia.YimaLib;

public class NewPasswordActivity extends BaseActivity<AuthPresenter> implements UserInfoContract.View2
{
    /**
     * Assigned in initData; the presenter callbacks write through it, so they rely on initData
     * having run first.
     */
    private ConfigPreferences spHelper;

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.v_login_progress)
    View vLoginProgress;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_img)
    ImageView rightImg;

    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.confirm_password_et)
    EditText confirmPasswordEt;
    @BindView(R.id.complete_tv)
    TextView completeTv;
    @BindView(R.id.pb_login)
    ProgressBar pbLogin;
    /**
     * Read from the "phone" and "code" Intent extras and null when the extra is absent; phone is
     * sent to register and later saved as user_phone.
     */
    private String phone;
    private String code;

    /**
     * Chart-loading dialog, separate from the base class loading dialog used by the state hooks
     * below.
     */
    private LoadingDialog loadingDialog4;

    @Override
    protected String getPageKey() {
        return "modify_password";
    }


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isTokenReceiverEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_password;
    }

    @Override
    protected void initViews() {
        // Builds the injection component with a new AuthServiceModule and injects this activity's
        // dependencies.
        NewPasswordComponent.builder()
                .authServiceModule(new AuthServiceModule())
                .build()
                .inject(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!isFullScreen()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BarUtils.setupStatusBar(NewPasswordActivity.this);
                }
            }
        }
        spHelper = ConfigPreferences.getInstance(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        // The back arrow simply closes this screen without sending anything.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordNew = passwordEt.getText().toString();
                String confirmPasswordNew = confirmPasswordEt.getText().toString();

                // Checks run in order: empty password, then empty confirmation, then mismatch. The
                // first failing check shows a toast and stops. For example, "abc" and "abd" pass
                // both emptiness checks and stop at the mismatch. Input is not trimmed, so " abc"
                // and "abc" count as different, and a spaces-only password passes.
                if (TextUtils.isEmpty(passwordNew)) {
                    ToastUtil.showShortToast(NewPasswordActivity.this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmPasswordNew)) {
                    ToastUtil.showShortToast(NewPasswordActivity.this, "请输入确认密码");
                    return;
                }
                if (!passwordNew.equals(confirmPasswordNew)) {
                    ToastUtil.showShortToast(NewPasswordActivity.this, "请确认两次密码填写一致");
                    return;
                }

                // Registration is attempted only with a live connection; otherwise the user only
                // sees a toast.
                if (NetworkUtils.isNetworkConnected(NewPasswordActivity.this)) {
                    presenter.register(phone,passwordNew,code);
                } else {
                    ToastUtil.showShortToast(NewPasswordActivity.this, "网络未连接");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity window; nulling it lets the
        // chart callbacks see that it is gone.
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
            loadingDialog4 = null;
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // A response counts as usable only when it is non-null and carries a non-empty token;
        // anything else shows the server-empty toast.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            spHelper.saveString("token", userInfo.getToken());
            spHelper.saveString("secret", userInfo.getSecret());
            // Member data is optional; the id is turned into text by string concatenation, so an
            // id of 42 is saved as "42".
            if (userInfo.getMember() != null) {
                spHelper.saveString("member_id", userInfo.getMember().getId() + "");
                spHelper.saveString("user_role", userInfo.getMember().getRole());
            }
            startService(new Intent(this, BaseFunctionConfigService.class));

            // Push binding starts only when a device token has already been stored.
            if (!TextUtils.isEmpty(ConfigPreferences.getInstance(this).getString2("device_token"))) {
                startService(new Intent(this, PushBindService.class));
            }
            // Kept in the field so setupFullScreen and the chart callbacks reuse this same dialog.
            loadingDialog4 = showLoadingDialogWithText("海图加载中，请稍后");
            // The auth code request combines the fresh token with the device id from MapEngine.
            presenter.requestAuthCode(userInfo.getToken(), MapEngine.getInstance().getDeviceId());
        } else {
            ToastUtil.showShortToast(this, "服务器返回用户信息为空");
        }
    }

    @Override
    public void onItemClick2(String msg) {
        ToastUtil.showShortToast(this, msg);

    }

    @Override
    public void onUserInfoFailure(String key) {
        // The key is persisted before chart loading starts.
        ConfigPreferences.getInstance(this).saveString("license_key", key);
        setupFullScreen();
    }

    private void setupFullScreen() {
        // Avoids showing a dialog or starting chart loading on an activity that is already
        // closing.
        if (isFinishing()) {
            return;
        }
        // Uses the dialog created in onUserInfoLoaded, so this path expects that callback to have
        // run first.
        loadingDialog4.setTip("加载海图中..");
        loadingDialog4.show();

        // Each listener callback hops to the UI thread before touching the dialog or starting
        // activities.
        MapManager.getInstance().initMap(new MapManager.OnSeaMapListener() {
            @Override
            public void onLoadSeaMapSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may already have been cleared by onDestroy, hence the null
                        // check.
                        if (loadingDialog4 != null) {
                            loadingDialog4.dismiss();
                            loadingDialog4 = null;
                        }
                        setupSystemBars();

                    }
                });

            }

            @Override
            public void onFailed(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog4 != null) {
                            loadingDialog4.dismiss();
                            loadingDialog4 = null;
                        }
                        // When the error text is empty or missing, a generic load-failure message
                        // is shown instead.
                        ToastUtil.showShortToast(StringUtils.isEmpty(error) ? "加载海图失败" : error);
                    }
                });

            }

            @Override
            public void onProgress(final int total, final int current, String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog4 != null) {
                            // Progress is written only while the dialog is visible; for total 12
                            // and current 5 the tip ends in "5/12".
                            if (loadingDialog4.isShowing()) {
                                loadingDialog4.setTip("加载海图:" + current + "/" + total);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onUserInfoOtherError(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    private void setupSystemBars() {
        // The phone number is saved only once the chart has loaded, just before leaving this
        // screen.
        ConfigPreferences.getInstance(this).saveString("user_phone", phone);
        // A failure to read the user id is only logged; navigation to NaviActivity still happens.
        try {
            OfflineManager.getInstance().initUserKey(YimaLib.GetUsrID() + "");
        } catch (Exception e) {
            FileLogger.debug("sMap", "获取用户id错误:" + e.getMessage());
        }

        Intent intent = new Intent(this, NaviActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from NaviActivity
        // cannot return to the password screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onUserInfoStart() {
        // The phone is not registered: the user is sent to RegisterSimpleActivity, and SINGLE_TOP
        // reuses that activity if it is already on top.
        ToastUtil.showShortToast(this,"该手机号未注册，请注册");
        Intent intent = new Intent(this, RegisterSimpleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.finish();
    }

    //-----------MVP-----------//
    @Override
    protected void onStateLoaded() {
        super.onStateLoaded();
        // The presenter state hooks drive the base class loading dialog: loaded and error hide it,
        // while empty shows it.
        dismissLoadingDialog();
    }

    @Override
    protected void showStateError(String message) {
        super.showStateError(message);
        dismissLoadingDialog();
    }

    @Override
    protected void onStateEmpty() {
        super.onStateEmpty();
        showLoadingDialog();
    }
}
