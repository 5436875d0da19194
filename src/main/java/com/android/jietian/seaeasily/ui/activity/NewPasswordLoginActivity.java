/*
 * Shows a login screen with two modes, phone plus password and phone plus SMS code, and offers
 * WeChat and QQ sign-in through the Umeng social SDK. Clicks go through onClick, which checks the
 * input and calls the injected presenter; the presenter answers through the RegisterContract.View2
 * callbacks. A user or third-party reply saves the token and secret and then requests an
 * authorization code. The string handed to onVerifyError is stored as the license key and the
 * offline sea map is loaded. Only when the map loads are user details saved, background services
 * started and NaviActivity opened in a cleared task. Every step shares one loading dialog field,
 * and the SMS path runs a 60-second countdown on the send button.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.di.network.ContactServiceModule;
import com.android.jietian.seaeasily.di.component.NewPasswordLoginActivityComponent;
import com.android.jietian.seaeasily.presenter.LoginPresenter2;
import com.android.jietian.seaeasily.presenter.contract.RegisterContract;
import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.AesEncryptor;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.VerifyPhoneCacheManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import mellerio.skia.YimaLib;

/**
 * The activity is its own View.OnClickListener, so every clickable view wired in
 * showPermissionDialog is handled by the single switch in onClick.
 */
public class NewPasswordLoginActivity extends BaseActivity<LoginPresenter2> implements View.OnClickListener,RegisterContract.View2{

    /**
     * True only while both fields of the visible mode hold text; it changes only through
     * setLoginEnabled and is checked first when tv_login is tapped.
     */
    private boolean loginReady = false;
    /**
     * False for password mode, true for SMS mode; it decides which field pair tv_login reads and
     * whether the too-many-wrong-passwords dialog may appear.
     */
    private boolean smsMode = false;
    /**
     * Each mode has its own agreement checkbox: agreeProtocol gates password login and
     * agreeProtocolSms gates SMS login; both start unchecked and flip when their image is tapped.
     */
    private boolean agreeProtocol = false;
    private boolean agreeProtocolSms = false;
    /**
     * One loading dialog is shared by the code, login and map-loading steps. Callbacks either
     * dismiss it and set it to null, so the next step builds a fresh one, or reuse it by changing
     * its tip.
     */
    private LoadingDialog loadingDialog5;
    /**
     * Created in showPermissionDialog and started in onRegisterStart, so that setup must run
     * before a code can be sent.
     */
    private NewPasswordLoginActivity.SmsCountDownTimer smsTimer;
    private String licenseKey;
    /**
     * Assigned in setupSystemBars; the callbacks that save token and secret rely on it already
     * being set.
     */
    private ConfigPreferences prefs;
    /**
     * While true, tv_login only shows a please-wait toast instead of sending another request; the
     * login error callbacks reset it to false.
     */
    private boolean loggingIn = false;
    /**
     * Counts only failures whose message is exactly the wrong-credentials text; only the buttons
     * of the dialog it triggers reset it.
     */
    private int wrongPasswordCount;
    /**
     * While true, the send-code button only shows a toast; onCodeError and onRegisterStart set it
     * back to false.
     */
    private boolean sendingSms = false;
    /**
     * Trimmed phone number captured when a code is requested or a login is sent. It goes into the
     * encrypted code request and the send-time cache, and is saved as user_phone after the map
     * loads.
     */
    private String phone;
    /**
     * open_id from the last WeChat or QQ authorization, forwarded to the bind-phone screen; it
     * stays empty until an authorization completes.
     */
    private String openId = "";
    /**
     * Set only in onUserInfoLoaded; registerTokenReceiver reads it to save member id and role.
     */
    private UserInfo userInfo;


    @Override
    protected boolean isTokenReceiverEnabled() {
        return false;
    }

    /**
     * Receives a user record from the presenter. A null record or empty token closes the dialog,
     * shows a toast and frees loggingIn. Otherwise the token and secret are saved at once, the
     * config service starts, and the dialog stays up while the presenter requests an authorization
     * code for this token and the map engine's device id.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        if (userInfo==null || TextUtils.isEmpty(userInfo.getToken())){
            if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                loadingDialog5.dismiss();
            }
            ToastUtil.showShortToast(NewPasswordLoginActivity.this,"服务器返回用户信息为空");
            loggingIn = false;
            return;
        }
        this.userInfo = userInfo;
        prefs.saveString("token", this.userInfo.getToken());
        prefs.saveString("secret", this.userInfo.getSecret());
        startService(new Intent(this, BaseFunctionConfigService.class));
        FileLogger.debug("sMap", "获取用户地图授权信息");
        // Reuses the dialog left from the login step, changing only its tip.
        if (loadingDialog5 == null) {
            loadingDialog5 = showLoadingDialogWithText("海图加载中，请稍后");
        }else{
            loadingDialog5.setTip("海图加载中，请稍后");
        }
        presenter.getAuthorizationCode(userInfo.getToken(), MapEngine.getInstance().getDeviceId());
    }

    /**
     * Handles a login failure: closes the dialog, frees loggingIn and shows the server message, or
     * a default text when it is empty. For example, three wrong-credential replies in password
     * mode bring up the forgot-password dialog, and any later failure shows it again until one of
     * its buttons resets the count.
     */
    @Override
    public void onItemClick2(String msg) {
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
            loadingDialog5 = null;
        }
        if(StringUtils.isEmpty(msg)){
            msg="登录失败";
        }
        loggingIn = false;
        ToastUtil.showShortToast(NewPasswordLoginActivity.this,msg);
        if (msg.equals("用户名或密码不正确")) {
            wrongPasswordCount++;
        }
        // The forgot-password offer is made only in password mode.
        if(wrongPasswordCount>=3 && !smsMode){
            //密码错误达到3次时询问是否忘记密码
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_common, null);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.cancel_tv);
            TextView tvConfirm = (TextView) contentView.findViewById(R.id.confirm_tv);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.title_tv);
            tvTitle.setText("密码错误次数过多，是否忘记密码?");
            LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_holder);
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) llHolder.getLayoutParams();
            // Stretches the dialog content to the screen width minus 20 dp.
            llParams.width = DensityUtil.getScreenWidth(this) - DensityUtil.dpToPx(20.0, this);
            llHolder.setLayoutParams(llParams);
            final Dialog resetDialog = new Dialog(this, R.style.exit_style);
            resetDialog.setContentView(contentView);
            // Cancelling with back closes the dialog without running either listener, so the count
            // is not reset.
            resetDialog.setCancelable(true);
            resetDialog.show();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrongPasswordCount = 0;
                    resetDialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrongPasswordCount = 0;
                    resetDialog.dismiss();
                    // Confirm leads to CheckUserActivity, the same screen the forgot-password link
                    // opens.
                    Intent i = new Intent(NewPasswordLoginActivity.this, CheckUserActivity.class);
                    startActivity(i);
                }
            });
        }

    }

    /**
     * Takes the string it receives as the license key, saves it under license_key when it is not
     * null, and then loads the sea map.
     */
    @Override
    public void onVerifyError(String s) {
        FileLogger.debug("sMap", "初始化海图信息:" + s);
        licenseKey = s;
        if (licenseKey != null) {
            prefs.saveString("license_key", licenseKey);
        }
        setupFullScreen();
    }

    /**
     * Loads the sea map behind the loading dialog. It returns early when the activity is
     * finishing, so no dialog is shown over a window that is going away. Each MapManager callback
     * posts to the UI thread before touching the dialog. Success leads to unregisterPushReceiver,
     * which completes the login; failure only closes the dialog and shows a toast.
     */
    private void setupFullScreen() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog5 != null) {
            loadingDialog5.setTip("加载海图中..");
            loadingDialog5.show();
        } else {
            loadingDialog5 = showLoadingDialogWithText("加载海图中..");
        }
        MapManager.getInstance().initMap(new MapManager.OnSeaMapListener() {
            @Override
            public void onLoadSeaMapSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog5 != null) {
                            loadingDialog5.dismiss();
                            loadingDialog5 = null;
                        }
                        // On success this saves user data, starts services and replaces this
                        // screen with NaviActivity.
                        NewPasswordLoginActivity.this.unregisterPushReceiver();
                    }
                });
            }

            @Override
            public void onProgress(final int all, final int current, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                            // For example, all = 10 and current = 3 give the tip 加载海图:3/10.
                            loadingDialog5.setTip("加载海图:" + current + "/" + all);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String failmsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog5 != null) {
                            loadingDialog5.dismiss();
                            loadingDialog5 = null;
                        }
                        String msg = failmsg;
                        if(StringUtils.isEmpty(msg)){
                            msg = "加载海图失败";
                        }
                        ToastUtil.showShortToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Ends the login chain on failure: closes the dialog, frees loggingIn and shows the message,
     * or a default key-failure text when it is empty.
     */
    @Override
    public void onBindError(String s) {
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
            loadingDialog5 = null;
        }
        if(StringUtils.isEmpty(s)){
            s = "获取海图Key失败";
        }
        loggingIn = false;
        ToastUtil.showShortToast(this,s);
    }

    /**
     * Third-party counterpart of onUserInfoLoaded: it saves the ThirdUser's token and secret,
     * takes the phone from its member, and makes the same authorization request. userInfo is not
     * set here, so registerTokenReceiver later writes only the phone for this path unless userInfo
     * was filled earlier.
     */
    @Override
    public void onThirdUserLoaded(ThirdUser thirdUser) {
        if (thirdUser==null || TextUtils.isEmpty(thirdUser.getToken())){
            ToastUtil.showShortToast(NewPasswordLoginActivity.this,"服务器返回用户信息为空");
            loggingIn = false;
            return;
        }
        phone = thirdUser.getMember().getPhone();
        prefs.saveString("token", thirdUser.getToken());
        prefs.saveString("secret", thirdUser.getSecret());
        startService(new Intent(this, BaseFunctionConfigService.class));
        if (loadingDialog5 == null) {
            loadingDialog5 = showLoadingDialogWithText("海图加载中，请稍后");
        }else{
            loadingDialog5.setTip("海图加载中，请稍后");
        }
        presenter.getAuthorizationCode(thirdUser.getToken(), MapEngine.getInstance().getDeviceId());
    }

    /**
     * Shows the message as a long toast without touching the dialog or any flags.
     */
    @Override
    public void onPhoneError(String s) {
        ToastUtil.showLongToast(s);
    }

    /**
     * Shows the base class loading dialog, then opens BindPhoneSimpleActivity with the openId from
     * the last social authorization and the given integer as type.
     */
    @Override
    public void onCountdownTick(int docode) {
        showLoadingDialog();
        Intent i = new Intent(this, BindPhoneSimpleActivity.class);
        i.putExtra("open_id",openId);
        i.putExtra("type",docode);
        startActivity(i);
    }

    /**
     * Builds the encrypted SMS request from a server string longer than 16 characters; an empty or
     * shorter string ends with a failure toast. The first and last 16 characters are split off and
     * passed to AesEncryptor.encryptMap with a map of appNum, phone and the remaining middle. The
     * result goes, with the phone, to presenter.getVerifyCode.
     */
    @Override
    public void onBeforeVerCodeLoaded(BeforeVerCode code) {
        if (code==null || TextUtils.isEmpty(code.getCode()) || code.getCode().length()<=16){
            ToastUtil.showShortToast("获取验证码失败");
            return;
        }
        try {
            //截取验证码前16位
            String h = code.getCode();
            // For a 40-character code, head is characters 0–15 and le is characters 24–39, leaving
            // the 8 in between as data when neither piece recurs elsewhere in the string.
            String head = h.substring(0,16);
            //截取验证码后16位
            String le = h.substring(h.length()-16);
            //去掉首尾各16位后剩下的部分，就是需要加密的data
            String data = h.replace(head, "").replace(le,"");
            Map<String,String> detail = new HashMap<>();
            detail.put("appNum","2");
            detail.put("phone",phone);
            detail.put("param",data);
            String finalPhone = AesEncryptor.encryptMap(detail,head,le);
            presenter.getVerifyCode(phone,finalPhone);
        }catch (Exception e){
            FileLogger.debug("sMap","数据错误:"+e.getMessage());
        }
    }

    /**
     * Handles an error while requesting a code: closes the dialog and clears sendingSms so the
     * button works again; an empty message is not shown.
     */
    @Override
    public void onCodeError(String s) {
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
            loadingDialog5 = null;
        }
        sendingSms = false;
        if(!StringUtils.isEmpty(s)) {
            ToastUtil.showShortToast(s);
        }
    }

    /**
     * Confirms the code was sent: starts the 60-second countdown on the send button, clears
     * sendingSms and shows a toast.
     */
    @Override
    public void onRegisterStart() {
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
            loadingDialog5 = null;
        }
        smsTimer.start();
        sendingSms = false;
        ToastUtil.showShortToast(this, "验证码已发送");
        //记录获取验证码时间
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone,Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Unlike onCodeError, this always shows the message and leaves sendingSms unchanged.
     */
    @Override
    public void onOtherError(String msg) {
        Log.i("获取验证",msg);
        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
            loadingDialog5.dismiss();
            loadingDialog5 = null;
        }
        ToastUtil.showShortToast(this,msg);
        //获取验证码失败 需要把缓存的时间给清除掉
        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }

    @Override
    protected String getPageKey() {
        return "login";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.password_login_layout;
    }

    /**
     * Builds the dependency component with a new ContactServiceModule and injects this activity's
     * dependencies.
     */
    @Override
    protected void initViews() {
        NewPasswordLoginActivityComponent.builder()
                .contactServiceModule(new ContactServiceModule())
                .build()
                .inject(this);
    }


    /**
     * Styles the bars and loads preferences first, then wires the listeners, the countdown and the
     * text watchers.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupSystemBars();
        showPermissionDialog();
    }

    /**
     * Adjusts the status bar unless the activity is full screen, then loads prefs and sets the
     * password-mode start state with every delete icon hidden. tvTitle shows the other mode's name
     * because tapping it switches modes.
     */
    private void setupSystemBars() {
        if(!isFullScreen())
        {
            //4.4以上版本设置状态栏颜色
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //5.0以上版本使statusbar透明化
                    BarUtils.setTransparentStatusBar(this);
                }
            }
        }
        prefs = ConfigPreferences.getInstance(this);
        tvTitle.setText("验证码登录");
        tvLoginTitle.setText("密码登录");
        ivPhoneDelete.setVisibility(View.GONE);
        ivPasswordDelete.setVisibility(View.GONE);
        ivPasswordDeleteSms.setVisibility(View.GONE);
    }

    /**
     * Shows no dialog. It routes the clickable views to onClick, creates the countdown, and adds
     * watchers that keep loginReady in step with the inputs.
     */
    private void showPermissionDialog(){
        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llQq.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetSMScode.setOnClickListener(this);
        ivPhoneDelete.setOnClickListener(this);
        ivPasswordDelete.setOnClickListener(this);
        ivPasswordDeleteSms.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvVerifycodeLogin.setOnClickListener(this);
        tvPasswordLogin.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvAgreementSms.setOnClickListener(this);
        ivLoginProtocol.setOnClickListener(this);
        ivLoginProtocolSms.setOnClickListener(this);

        // 60 000 ms in total with 1 000 ms ticks, so the button counts down from about 60 seconds.
        smsTimer = new NewPasswordLoginActivity.SmsCountDownTimer(1000 * 60, 1000);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Password-mode phone field: when empty it hides its delete icon and disables login;
            // otherwise login is enabled only if the password field also has text.
            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText().toString() == null || TextUtils.isEmpty(etPhone.getText().toString())) {
                    setLoginEnabled(false);
                    ivPhoneDelete.setVisibility(View.GONE);
                } else {
                    ivPhoneDelete.setVisibility(View.VISIBLE);
                    if (etPassword.getText().toString() == null || TextUtils.isEmpty(etPassword.getText().toString())) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                }
            }
        });
        etPhoneSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // SMS phone field: login is enabled only when both SMS fields have text; this watcher
            // does not toggle a delete icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (etPhoneSms.getText().toString() == null || TextUtils.isEmpty(etPhoneSms.getText().toString())) {
                    setLoginEnabled(false);
                } else {
                    if (etPasswordSms.getText().toString() == null || TextUtils.isEmpty(etPasswordSms.getText().toString())) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mirror of the phone watcher for the password field and its delete icon.
            @Override
            public void afterTextChanged(Editable s) {
                if (etPassword.getText().toString() == null || TextUtils.isEmpty(etPassword.getText().toString())) {
                    setLoginEnabled(false);
                    ivPasswordDelete.setVisibility(View.GONE);
                } else {
                    ivPasswordDelete.setVisibility(View.VISIBLE);
                    if (etPhone.getText().toString() == null || TextUtils.isEmpty(etPhone.getText().toString())) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                }
            }
        });
        etPasswordSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule for the SMS code field, toggling ivPasswordDeleteSms.
            @Override
            public void afterTextChanged(Editable s) {
                if (etPasswordSms.getText().toString() == null || TextUtils.isEmpty(etPasswordSms.getText().toString())) {
                    setLoginEnabled(false);
                    ivPasswordDeleteSms.setVisibility(View.GONE);
                } else {
                    ivPasswordDeleteSms.setVisibility(View.VISIBLE);
                    if (etPhoneSms.getText().toString() == null || TextUtils.isEmpty(etPhoneSms.getText().toString())) {
                        setLoginEnabled(false);
                    } else {
                        setLoginEnabled(true);
                    }
                }
            }
        });

    }

    /**
     * Dispatches each click by view id. tv_title and the two mode links flip smsMode and swap
     * layouts. tv_getSMScode and tv_login run their checks in order and stop at the first that
     * fails, each with its own toast. Both agreement links open ProtocolActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_protocol_sms:
                if (agreeProtocolSms) {
                    agreeProtocolSms = false;
                    ivLoginProtocolSms.setImageResource(R.drawable.checkbox_null);
                }else {
                    agreeProtocolSms = true;
                    ivLoginProtocolSms.setImageResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.iv_login_protocol:
                if (agreeProtocol) {
                    agreeProtocol = false;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_null);
                }else {
                    agreeProtocol = true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
                break;
            // tvTitle toggles between modes; either way the new mode's inputs are cleared and
            // login is disabled.
            case R.id.tv_title:
                if (!smsMode) {
                    smsMode = true;
                    setLoginEnabled(false);
                    switchToSmsLogin();
                }else{
                    smsMode = false;
                    setLoginEnabled(false);
                    switchToPasswordLogin();
                }
                break;
            case R.id.ll_wechat:
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_qq:
                thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_phone_delete:
                etPhone.setText("");
                break;
            // Checks the SMS phone first; the number kept in phone is the same trimmed text sent
            // to presenter.sendSmsCode.
            case R.id.tv_getSMScode:
                if(registerPushReceiver()){
                    if(sendingSms){
                        ToastUtil.showShortToast("发送中，请稍后");
                    }else{
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            Toast.makeText(this, "请连接网络", Toast.LENGTH_LONG).show();
                            return;
                        }
                        loadingDialog5 = showLoadingDialogWithText("获取验证码");
                        phone = etPhoneSms.getText().toString().trim();
                        presenter.sendSmsCode(etPhoneSms.getText().toString().trim());
                    }
                }
                break;
            case R.id.iv_password_delete:
                etPassword.setText("");
                break;
            case R.id.iv_password_delete_sms:
                etPasswordSms.setText("");
                break;
            case R.id.tv_verifycode_login:
                smsMode = true;
                switchToSmsLogin();
                setLoginEnabled(false);
                break;
            case R.id.tv_password_login:
                smsMode = false;
                switchToPasswordLogin();
                setLoginEnabled(false);
                break;
            case R.id.tv_login:
                // When loginReady is false the tap does nothing and shows no toast.
                if (loginReady) {
                    // SMS mode checks agreement, network and loggingIn; password mode first checks
                    // the number format with isValidPhone, then the same three.
                    if(smsMode){
                        if (!agreeProtocolSms) {
                            Toast.makeText(this, "请勾选同意服务条款", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            Toast.makeText(this, "请连接网络进行登录", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // break only leaves the switch, which has the same effect as return here
                        // because nothing follows it.
                        if (loggingIn) {
                            ToastUtil.showShortToast(this, "登录中，请稍后");
                            break;
                        }
                        loadingDialog5 = showLoadingDialogWithText("登录中");
                        phone = etPhoneSms.getText().toString().trim();
                        presenter.smsLogin(etPhoneSms.getText().toString().trim(),etPasswordSms.getText().toString().trim());
                    }else{
                        //登录
                        if (!isValidPhone(etPhone.getText().toString().trim())) {
                            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!agreeProtocol) {
                            Toast.makeText(this, "请勾选同意服务条款", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!NetworkUtils.isNetworkAvailable(this)) {
                            Toast.makeText(this, "请连接网络进行登录", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (loggingIn) {
                            ToastUtil.showShortToast(this, "登录中，请稍后");
                            break;
                        }
                        loadingDialog5 = showLoadingDialogWithText("登录中");
                        phone = etPhone.getText().toString().trim();
                        presenter.login(etPhone.getText().toString().trim(),etPassword.getText().toString().trim());
                    }
                }
                break;
            case R.id.tv_agreement:
                openAppSettings();
                break;
            case R.id.tv_forget_password:
                //忘记密码
                Intent i = new Intent(this,CheckUserActivity.class);
                startActivity(i);
                break;
            case R.id.tv_agreement_sms:
                openAppSettings();
                break;
        }
    }

    /**
     * Shows the SMS field pair, the password-login link and the SMS agreement row, and hides their
     * password-mode counterparts. Clearing both SMS fields fires their watchers, which leave
     * loginReady false.
     */
    public void switchToSmsLogin() {
        tvTitle.setText("密码登录");
        tvLoginTitle.setText("验证码登录");
        rlPhoneType1.setVisibility(View.GONE);
        rlPasswordType1.setVisibility(View.GONE);
        rlPhoneType2.setVisibility(View.VISIBLE);
        rlPasswordType2.setVisibility(View.VISIBLE);
        llVertifyLogin.setVisibility(View.GONE);
        llPasswordLogin.setVisibility(View.VISIBLE);
        rlAgreement.setVisibility(View.GONE);
        rlAgreementSms.setVisibility(View.VISIBLE);
        etPasswordSms.setText("");
        etPhoneSms.setText("");
    }

    /**
     * Reverse of switchToSmsLogin; clearing etPassword and etPhone also hides their delete icons
     * through the watchers.
     */
    public void switchToPasswordLogin() {
        tvTitle.setText("验证码登录");
        tvLoginTitle.setText("密码登录");
        rlPhoneType1.setVisibility(View.VISIBLE);
        rlPasswordType1.setVisibility(View.VISIBLE);
        rlPhoneType2.setVisibility(View.GONE);
        rlPasswordType2.setVisibility(View.GONE);
        llVertifyLogin.setVisibility(View.VISIBLE);
        llPasswordLogin.setVisibility(View.GONE);
        rlAgreement.setVisibility(View.VISIBLE);
        rlAgreementSms.setVisibility(View.GONE);
        etPassword.setText("");
        etPhone.setText("");
    }

    /**
     * Asks the Umeng SDK for the user's profile on WeChat or QQ. onComplete hands openId on to the
     * presenter; error and cancel only dismiss the dialog and show a toast.
     */
    private void thirdPartyLogin(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                dismissLoadingDialog();
                FileLogger.debug("sLogin", "onComplete 授权完成");
                String uid = map.get("uid");
                openId = map.get("openid");
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                long times = System.currentTimeMillis();
                String platform = share_media.toString();
                // Sends the platform's name, the openid, the fixed values "2", "1" and "1", the
                // current time in milliseconds and three nulls.
                presenter.thirdPartyLogin(platform,openId,"2","1", "1", times, null, null, null);
                FileLogger.debug("sLogin", "name=" + name + ",gender=" + gender);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissLoadingDialog();
                Toast.makeText(NewPasswordLoginActivity.this, "授权失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissLoadingDialog();
                Toast.makeText(NewPasswordLoginActivity.this, "授权取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens ProtocolActivity; both agreement links call this.
     */
    private void openAppSettings() {
        Intent w = new Intent(this, ProtocolActivity.class);
        startActivity(w);
    }

    /**
     * Accepts exactly 11 digits starting with 1: 13812345678 passes, while 1381234567 (ten digits)
     * and 23812345678 fail. The pattern is compiled again on each call.
     */
    public static boolean isValidPhone(String phone) {
        String pattern = "^(1[0-9][0-9])\\d{8}$";
        return Pattern.compile(pattern).matcher(phone).matches();
    }

    /**
     * Validates the SMS phone field, showing a toast and returning false when it is empty, blank
     * or not an 11-digit number starting with 1; tv_getSMScode sends nothing unless this returns
     * true. The untrimmed text is checked, so leading or trailing spaces fail the pattern.
     */
    private boolean registerPushReceiver() {
        String phone = etPhoneSms.getText().toString();
        if (phone == null || phone.trim().equals("") || !isValidPhone(phone)) {
            Toast.makeText(getApplicationContext(), "手机号码有误", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Last step after the map loads: saves the session data and starts StoreDownloadService.
     * PushBindService starts only if a device_token is stored. The YimaLib user id goes to
     * OfflineManager, and then NaviActivity opens as the root of a new task while this screen
     * finishes. A failure getting the id is logged and navigation still happens.
     */
    private void unregisterPushReceiver() {
        long end = System.currentTimeMillis();

        //登录操作
        registerTokenReceiver();
        startService(new Intent(this, StoreDownloadService.class));

        if (!TextUtils.isEmpty(ConfigPreferences.getInstance(this).getString2("device_token"))) {
            startService(new Intent(this, PushBindService.class));
        }
        try {
            OfflineManager.getInstance().initUserKey("" + YimaLib.GetUsrID());
        } catch (Exception e) {
            FileLogger.debug("sMap", "获取用户id错误:" + e.getMessage());
        }
        Intent s = new Intent(this, NaviActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this login screen and everything below it from
        // the back stack.
        s.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(s);
        this.finish();
    }

    /**
     * Writes token and secret from userInfo, plus member_id and role when a member is present,
     * then the phone as user_phone. Nothing from userInfo is written when it is null or its token
     * is empty, and the phone is skipped when null.
     */
    private void registerTokenReceiver() {
        if (userInfo!=null && !TextUtils.isEmpty(userInfo.getToken())){
            prefs.saveString("token", userInfo.getToken());
            prefs.saveString("secret", userInfo.getSecret());
            if (userInfo.getMember() != null) {
                prefs.saveString("member_id", "" + userInfo.getMember().getId());
                prefs.saveString("user_role", userInfo.getMember().getRole());
            }
        }

        if (phone != null) {
            ConfigPreferences.getInstance(this).saveString("user_phone", phone);
        }
    }


    /**
     * Forwards results to UMShareAPI so the social SDK can finish the authorization started in
     * thirdPartyLogin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Inner class so it can update tvGetSMScode. While it runs, the button cannot be clicked and
     * shows the remaining seconds; onFinish restores the styled, clickable button with the resend
     * text.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvGetSMScode.setText("重新验证");
            tvGetSMScode.setClickable(true);
            tvGetSMScode.setBackgroundResource(R.drawable.bg_getsms_code);
            tvGetSMScode.setTextColor(Color.parseColor("#FFFFFF"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetSMScode.setClickable(false);
            tvGetSMScode.setBackgroundResource(R.color.transparent);
            tvGetSMScode.setTextColor(Color.parseColor("#000000"));
            // Integer division: 59 400 ms remaining shows 59秒.
            tvGetSMScode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * The only place loginReady changes; the button background follows it.
     */
    public void setLoginEnabled(boolean enabled) {
        loginReady = enabled;
        if (enabled) {
            tvLogin.setBackgroundResource(R.drawable.bg_login_login);
        } else {
            tvLogin.setBackgroundResource(R.drawable.bg_login_notready);
        }
    }

    /**
     * Views filled by ButterKnife.bind in onCreate; the *_type1 rows belong to password mode and
     * the *_type2 rows to SMS mode.
     */
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_phone_delete)
    ImageView ivPhoneDelete;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_delete)
    ImageView ivPasswordDelete;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone_sms)
    EditText etPhoneSms;
    @BindView(R.id.et_password_sms)
    EditText etPasswordSms;
    @BindView(R.id.tv_getSMScode)
    TextView tvGetSMScode;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_agree_sms)
    TextView tvAgreeSms;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_password_delete_sms)
    ImageView ivPasswordDeleteSms;
    @BindView(R.id.rl_login_text)
    RelativeLayout rlLoginText;
    @BindView(R.id.rl_password_type2)
    RelativeLayout rlPasswordType2;
    @BindView(R.id.rl_password_type1)
    RelativeLayout rlPasswordType1;
    @BindView(R.id.rl_phone_type2)
    RelativeLayout rlPhoneType2;
    @BindView(R.id.rl_phone_type1)
    RelativeLayout rlPhoneType1;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_verifycode_login)
    TextView tvVerifycodeLogin;
    @BindView(R.id.tv_password_login)
    TextView tvPasswordLogin;
    @BindView(R.id.ll_vertify_login)
    LinearLayout llVertifyLogin;
    @BindView(R.id.ll_password_login)
    LinearLayout llPasswordLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_agreement_sms)
    TextView tvAgreementSms;
    @BindView(R.id.rl_agreement_sms)
    RelativeLayout rlAgreementSms;
    @BindView(R.id.iv_phone_sms)
    ImageView ivPhoneSms;
    @BindView(R.id.iv_password_sms)
    ImageView ivPasswordSms;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_login_protocol_sms)
    ImageView ivLoginProtocolSms;
    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    @BindView(R.id.ll_third_login)
    LinearLayout llThirdLogin;
}
