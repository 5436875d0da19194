/*
 * Lets a user who signed in through a third-party account bind a mobile number, then stores the
 * returned credentials, loads the map data and opens the main navigation screen. Click handlers
 * call presenter methods, and the View2 callbacks below drive two flows. Sending a code goes
 * sendVerCode, then a signed request built in onBeforeVerCodeLoaded, then onBindStart, which
 * starts a 60-second countdown. Binding goes bindPhone, onThirdUserLoaded and
 * fetchAuthorizationCode, then onRegisterError, loadSeaMap and enterMain. The fields phone,
 * codeSending, timer, countdown and loadingDialog are shared between these callbacks and the
 * handlers.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.di.component.DaggerBindPhoneSimpleComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleB;
import com.android.jietian.seaeasily.presenter.LoginPresenter3;
import com.android.jietian.seaeasily.presenter.contract.ThirdBindContract;
import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AesEncryptor;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.ConfigPreferences;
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
import java.util.Timer;
import java.util.TimerTask;

import mellerio.skia.YimaLib;

/**
 * 第三方登录后绑定手机号的页面
 */
public class BindPhoneSimpleActivity extends BaseActivity<LoginPresenter3> implements ThirdBindContract.View2 {
    /* 左上角图标 */
    @BindView(R.id.left_img)
    ImageView leftImg;
    /* 验证码下一步按钮 */
    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;
    /* 验证码下一步按钮Loading图标 */
    @BindView(R.id.pb_register_loading)
    ProgressBar pbRegisterLoading;
    /* 获取验证码按钮 */
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    /* 手机号输入框 */
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    /* 验证码输入框 */
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    /* 用户协议勾选框 */
    @BindView(R.id.ll_login_protocol)
    LinearLayout llLoginProtocol;
    /* 勾选框上的图片 */
    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    /* 用户协议内容显示 */
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    /* 用户协议是否被同意 */
    private boolean protocolAgreed = false;
    /**
     * Last number read from the phone input. Both the get-code and next clicks set it, it keys the
     * send-time cache, and saveUserInfo persists it.
     */
    private String phone;
    private String verifyCode;
    /**
     * Read from the launching intent. loginType defaults to 1 when the "type" extra is absent, and
     * both values are passed unchanged to bindPhone.
     */
    private String openId;
    private int loginType;
    /**
     * True while a code request is in flight, so repeated taps on the get-code button are refused.
     * The send success, failure and signing-error paths all reset it.
     */
    private boolean codeSending = false;
    /**
     * Schedules the once-per-second countdown ticks and is null when no countdown runs. It is
     * always canceled before a replacement is made, so two tasks never decrement countdown
     * together.
     */
    private Timer timer;
    /* 记录获取验证码的剩余时间 */
    private int countdown = 60;

    /**
     * Kept from onThirdUserLoaded so enterMain can persist member data once the map finishes
     * loading.
     */
    private ThirdUser thirdUser;
    private String licenseKey;
    /**
     * Created in onThirdUserLoaded and reused by loadSeaMap. Both outcomes of the map load set it
     * back to null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Whole payload from the last signing response; the key, the secret and the signed parameter
     * are all cut from it.
     */
    private String loginPayload;

    @Override
    protected String getPageName() {
        return "bind";
    }

    @Override
    protected boolean requiresLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_simple;
    }

    @Override
    protected boolean isCustomStatusBar() {
        return true;
    }

    @Override
    protected void initInject() {
        // Supplies presenter through the generated component. The handlers below call presenter
        // without any null check.
        DaggerBindPhoneSimpleComponent.builder().apiModuleB(new ApiModuleB()).build().inject(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏颜色、状态栏字体颜色
        if (!isCustomStatusBar() && Build.VERSION.SDK_INT >= 19) {
            // Runs only when the page does not draw its own status bar. isCustomStatusBar returns
            // true here, so this branch is skipped.
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= 21) {
                BarUtils.setStatusBarLightMode(this);
            }
        }
        openId = getIntent().getStringExtra("open_id");
        loginType = getIntent().getIntExtra("type", 1);
        tvRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etRegisterPhone.getText().toString();
                verifyCode = etRegisterCode.getText().toString();
                // The number must be exactly 11 digits and the code non-empty before the protocol
                // check is reached. For example, a 10-digit entry falls to the empty-input toast
                // even though neither field is empty.
                if (phone != null && phone.matches("^\\d{11}$") && verifyCode != null && !verifyCode.equals("")) {
                    if (!protocolAgreed) {
                        ToastUtil.showShortToast(BindPhoneSimpleActivity.this, "请阅读并同意服务协议");
                        return;
                    }
                    // The next button is swapped for the spinner until onThirdUserLoaded,
                    // onBindFailure or onItemClick2 calls hideLoading.
                    showLoading();
                    presenter.bindPhone(loginType, openId, phone, verifyCode);
                } else {
                    ToastUtil.showShortToast(BindPhoneSimpleActivity.this, "手机号或验证码不能为空");
                }
            }
        });
        //左上角关闭图标点击
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Revokes the third-party grants before closing, so the next sign-in does not
                // reuse the unbound authorization.
                clearThirdAuth();
                finish();
            }
        });
        //获取验证码按钮点击
        tvRegisterCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codeSending) {
                    ToastUtil.showShortToast("发送中，请稍后");
                    return;
                }
                // The number is trimmed here, unlike in the next-button click, so surrounding
                // spaces do not fail the 11-digit check.
                phone = etRegisterPhone.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.showShortToast(BindPhoneSimpleActivity.this, "手机号不能为空");
                    return;
                }
                if (phone.matches("^\\d{11}$")) {
                    if (NetworkUtils.isConnected(BindPhoneSimpleActivity.this)) {
                        // Set before the request goes out, so a second tap while waiting is
                        // rejected by the check above.
                        codeSending = true;
                        presenter.sendVerCode(phone);//请求发送验证码
                    } else {
                        ToastUtil.showShortToast(BindPhoneSimpleActivity.this, "网络未连接");
                    }
                } else {
                    ToastUtil.showShortToast(BindPhoneSimpleActivity.this, "手机号码不正确");
                }

            }
        });
        //监听手机号输入框文字变化
        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the countdown for the number now typed. Typing a number
                // that was sent a code within the last minute resumes its remaining seconds.
                refreshCodeCountdown();
            }
        });
        //用户协议勾选框点击
        llLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles agreement and swaps the checkbox image to match.
                if (protocolAgreed) {
                    protocolAgreed = false;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_null);
                } else {
                    protocolAgreed = true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
            }
        });
        //用户协议内容显示点击
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindPhoneSimpleActivity.this, ProtocolActivity.class);
                // Request code 10010 is matched in onActivityResult to read whether the protocol
                // screen returned acceptance.
                startActivityForResult(intent, 10010);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010) {//如果是10010，跳转过去应该是查看服务协议的界面
            if (data != null) {//如果intent不为空
                boolean result = data.getBooleanExtra("protocol_result", false);//获取返回结果
                // Only an explicit true ticks the box. A false result or missing data leaves the
                // earlier choice unchanged, so this path can never untick it.
                if (result) {//如果返回true，表示已阅读并同意协议
                    protocolAgreed = true;//同意
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);//显示已同意的勾选图标
                }
            }
        }
    }

    //隐藏下一步按钮，显示圆圈
    private void showLoading() {
        // The visibility checks make both helpers idempotent, so calling either one twice has no
        // further effect.
        if (pbRegisterLoading.getVisibility() == View.GONE) {
            pbRegisterLoading.setVisibility(View.VISIBLE);
        }
        if (tvRegisterNext.getVisibility() == View.VISIBLE) {
            tvRegisterNext.setVisibility(View.GONE);
        }
    }

    //隐藏圆圈 显示下一步按钮
    private void hideLoading() {
        if (pbRegisterLoading.getVisibility() == View.VISIBLE) {
            pbRegisterLoading.setVisibility(View.GONE);
        }
        if (tvRegisterNext.getVisibility() == View.GONE) {
            tvRegisterNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取发送验证码前的签名参数返回
     *
     * @param beforeVerCode 前16位为appKey，后16位为appSecret，中间为param
     */
    @Override
    public void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode) {
        // Payloads of 16 characters or fewer are rejected, since the key and secret slices below
        // each take 16 characters. This failure path also clears codeSending so the button works
        // again.
        if (beforeVerCode == null || StringUtils.isEmpty(beforeVerCode.getCode()) || beforeVerCode.getCode().length() <= 16) {
            hideLoading();
            codeSending = false;
            ToastUtil.showShortToast("获取验证码失败");
            return;
        }

        loginPayload = beforeVerCode.getCode();
        // The first 16 characters form the key and the last 16 the secret, and param is what
        // remains after both are deleted. For example, a 40-character payload yields a
        // 16-character key, a 16-character secret and its 8 middle characters as param.
        String appKey = loginPayload.substring(0, 16);
        String appSecret = loginPayload.substring(loginPayload.length() - 16);
        String param = loginPayload.replace(appKey, "").replace(appSecret, "");
        FileLogger.debug("sLogin", "param:" + param);

        Map<String, String> params = new HashMap<>();
        // The fixed app number, the phone and param are signed with the key and secret. The
        // signature goes out together with the current time in milliseconds.
        params.put("appNum", "2");
        params.put("phone", phone);
        params.put("param", param);
        String sign = AesEncryptor.encryptMap(params, appKey, appSecret);
        long timestamp = System.currentTimeMillis();
        presenter.sendVerCodeWithSign(phone, sign, timestamp);
    }

    //清除QQ、微信的第三方授权
    private void clearThirdAuth() {
        // Revokes the grants for QQ and WEIXIN. Every listener method is empty, so closing the
        // page does not wait for either result.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, revokes the grants before the normal key handling runs.
        clearThirdAuth();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick2(String msg) {
        // General failure path: it re-enables the get-code button, shows the message if there is
        // one and restores the next button.
        codeSending = false;
        if (!StringUtils.isEmpty(msg)) {
            ToastUtil.showShortToast(msg);
        }
        hideLoading();
    }

    /**
     * 发送验证码
     */
    @Override
    public void onBindStart() {
        // Marks a successful send. The countdown starts from countdown's current value, normally
        // 60. The send time is cached per phone so refreshCodeCountdown can resume it when that
        // number is typed again.
        startCountdown();
        codeSending = false;
        ToastUtil.showShortToast(this, "验证码已发送");
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.showShortToast(BindPhoneSimpleActivity.this, msg);
        // Stops the ticking. The 1200 ms delay keeps the error toast visible before the button
        // reads "get code" again and accepts taps.
        if (timer != null) {
            timer.cancel();
        }
        tvRegisterCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
                codeSending = false;
            }
        }, 1200);
        // Forgets this number's send time, so editing the input will not resume a countdown for
        // it.
        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }

    /**
     * 登录（绑定手机）
     */
    @Override
    public void onThirdUserLoaded(ThirdUser user) {
        hideLoading();///显示绑定手机按钮
        // A missing user or an empty token counts as failure, and any open dialog is closed.
        if (user == null || TextUtils.isEmpty(user.getToken())) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.showShortToast(BindPhoneSimpleActivity.this, "服务器返回用户信息为空");
            return;
        }

        // Only type 0 continues to save the token and secret and request map authorization. Any
        // other type shows the returned message, or a default, and stops here.
        if (user.getType() == 0) {
            thirdUser = user;
            ConfigPreferences.getInstance(this).saveString("token", user.getToken());
            ConfigPreferences.getInstance(this).saveString("secret", user.getSecret());
            startService(new Intent(this, BaseFunctionConfigService.class));
            FileLogger.debug("sMap", "获取用户地图授权信息");
            loadingDialog = showLoadingDialogWithText("海图加载中，请稍后");
            // Sends the new token with the map engine's device id. onRegisterError takes the
            // returned key and continues to map loading.
            presenter.fetchAuthorizationCode(user.getToken(), MapEngine.getInstance().getDeviceId());
        } else {
            String msg = user.getMsg();
            ToastUtil.showShortToast(StringUtils.isEmpty(msg) ? "绑定失败" : msg);
        }
    }

    @Override
    public void onBindFailure(String msg) {
        hideLoading();
        ToastUtil.showShortToast(BindPhoneSimpleActivity.this, TextUtils.isEmpty(msg) ? "绑定手机号失败" : msg);
    }

    @Override
    public void onRegisterError(String key) {
        FileLogger.debug("sMap", "初始化海图信息");
        // Stores the key and persists it only when it is non-null. Map loading proceeds in either
        // case.
        this.licenseKey = key;
        if (licenseKey != null) {
            ConfigPreferences.getInstance(this).saveString("license_key", licenseKey);
        }
        loadSeaMap();
    }

    @Override
    public void onOtherError(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtil.showShortToast(BindPhoneSimpleActivity.this, StringUtils.isEmpty(msg) ? "获取海图授权码失败" : msg);
    }

    private void loadSeaMap() {
        // Skips the load when the page is closing. Otherwise it relies on loadingDialog having
        // been created in onThirdUserLoaded.
        if (isFinishing()) {
            return;
        }
        loadingDialog.setTip("加载海图中..");
        loadingDialog.show();
        // Each listener callback is posted through runOnUiThread before it touches the dialog or
        // views.
        MapManager.getInstance().initMap(new MapManager.OnSeaMapListener() {
            @Override
            public void onLoadSeaMapSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        enterMain();
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        ToastUtil.showShortToast(StringUtils.isEmpty(msg) ? "加载海图失败" : msg);
                    }
                });
            }

            @Override
            public void onProgress(final int size, final int total, String name) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            // The tip is updated only while the dialog is still showing, so late
                            // progress after success or failure is ignored.
                            loadingDialog.setTip("加载海图:" + total + "/" + size);
                        }
                    }
                });
            }
        });
    }

    private void enterMain() {
        long t = System.currentTimeMillis();
        // Persists credentials, member fields and phone before starting the download service and
        // the optional push service, then leaves for the main screen.
        saveUserInfo();
        startService(new Intent(this, StoreDownloadService.class));
        String deviceToken = ConfigPreferences.getInstance(this).getString2("device_token");
        // Push binding starts only when a device token has already been stored.
        if (!TextUtils.isEmpty(deviceToken)) {
            startService(new Intent(this, PushBindService.class));
        }
        try {
            // The user id from YimaLib is passed on as a string. A failure is only logged, so
            // entering the main screen still proceeds.
            OfflineManager.getInstance().initUserKey(YimaLib.GetUsrID() + "");
        } catch (Exception e) {
            FileLogger.debug("sMap", "获取用户id错误:" + e.getMessage());
        }
        Intent intent = new Intent(this, NaviActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from the main screen
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void saveUserInfo() {
        // Token and secret are written again even though onThirdUserLoaded saved them. The member
        // id and role are added only when a member is present.
        if (thirdUser != null && !TextUtils.isEmpty(thirdUser.getToken())) {
            ConfigPreferences.getInstance(this).saveString("token", thirdUser.getToken());
            ConfigPreferences.getInstance(this).saveString("secret", thirdUser.getSecret());
            if (thirdUser.getMember() != null) {
                ConfigPreferences.getInstance(this).saveString("member_id", thirdUser.getMember().getId() + "");
                ConfigPreferences.getInstance(this).saveString("user_role", thirdUser.getMember().getRole());
            }
        }
        if (phone != null) {
            ConfigPreferences.getInstance(this).saveString("user_phone", phone);
            FileLogger.debug("sMap", "保存当前用户手机号码信息:" + phone);
        }
    }

    private void refreshCodeCountdown() {
        // Any running countdown is dropped and reset to 60 before deciding whether this number
        // should resume one.
        if (timer != null) {
            timer.cancel();
            countdown = 60;
            timer = null;
        }
        String phone = etRegisterPhone.getText().toString();
        //如果当前输入框内手机号码已经输入正确，就去比较当前手机号码计时时间
        if (phone.matches("\\d{11}")) {
            if (VerifyPhoneCacheManager.getInstance().isWithinSendInterval(phone)) {
                long l = VerifyPhoneCacheManager.getInstance().getSendTime2(phone);
                // A value of -1 means no send time is recorded for this number, and the label is
                // then left as it is.
                if (l != -1) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    //距上次发送不足60秒，则继续倒计时显示
                    if (currentTime - l < 60000L) {
                        // A code sent 15 s ago gives 15000 ms elapsed, so countdown = 60 - 15 =
                        // 45. The label shows 45 now, and the first tick a second later shows 44.
                        countdown = 60 - (int) ((currentTime - l) / 1000);
                        timer = new Timer();
                        timer.schedule(new BindPhoneSimpleActivity.CountdownTask(), 1000, 1000);
                        FileLogger.debug("sMap", "注册界面当前验证码剩余时间:" + countdown);
                        tvRegisterCode.setTextColor(0xffb3b3b3);//设置倒计时的时候颜色成灰色
                        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countdown));//设置倒计时字样
                    }
                }
            } else {
                // Outside the cached send interval the button is reset to its ready text and
                // colour.
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
            }
        } else {//如果输入的当前手机号码不合法，就显示获取验证码字样，此时颜色变成蓝色
            tvRegisterCode.setText("获取验证码");
            tvRegisterCode.setTextColor(0xFF00B9FF);
        }
    }

    //开始倒计时、显示倒计时字样
    private void startCountdown() {
        // Cancels the previous timer so that only one task decrements countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after 1 s and then one follows every second, while the label shows
        // the current value at once.
        timer.schedule(new BindPhoneSimpleActivity.CountdownTask(), 1000, 1000);
        tvRegisterCode.setTextColor(0xffb3b3b3);//显示灰色
        tvRegisterCode.setText(String.format(BindPhoneSimpleActivity.this.getResources().getString(R.string.verify_count_down_hint), countdown));
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            //主线程中运行，通过runOnUiThread
            BindPhoneSimpleActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread, so countdown and the label change without locking.
                    // Starting from 60, the label reaches 0 after 60 ticks. At 0 the timer stops,
                    // the label resets and countdown returns to 60 for the next send.
                    countdown--;
                    tvRegisterCode.setText(String.format(BindPhoneSimpleActivity.this.getResources().getString(R.string.verify_count_down_hint), countdown));
                    if (countdown == 0) {
                        tvRegisterCode.setTextColor(0xFF00B9FF);
                        tvRegisterCode.setText("获取验证码");
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        countdown = 60;
                    }
                }
            });
        }
    }
}
