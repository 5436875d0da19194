/*
 * Binds a phone number to a third-party login, then loads chart data and opens the main navigation
 * screen. The user types a phone number and requests an image code, which appears in the llHolder
 * overlay. Submitting that image code asks for an SMS code, and the next button sends phone, SMS
 * code, openId and loginType through the presenter's bindPhone. Presenter callbacks then run in
 * order: onThirdUserLoaded saves the token and requests an authorization code, onRegisterError
 * stores the key and starts chart loading, and a successful load calls unregisterPushReceiver,
 * which saves user data and launches NaviActivity. One Timer, countDownSeconds and the
 * VerifyPhoneCacheManager send record keep the SMS resend countdown in step with the typed number.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.di.component.DaggerBindPhoneComponent;
import com.android.jietian.seaeasily.di.network.DefaultServiceModule;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.presenter.LoginPresenter;
import com.android.jietian.seaeasily.presenter.contract.ThirdLoginContract;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.ImageUtils;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.VerifyPhoneCacheManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mellerio.skia.YimaLib;

/**
 * Implements the View2 callbacks that LoginPresenter calls back into. The presenter field used by
 * the click handlers is filled by the Dagger injection in initViews.
 */
public class BindPhoneActivity extends BaseActivity<LoginPresenter>
        implements ThirdLoginContract.View2 {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.pb_code)
    ProgressBar pbCode;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;
    @BindView(R.id.pb_register_loading)
    ProgressBar pbRegisterLoading;
    @BindView(R.id.tv_code_cancel)
    TextView tvCodeCancel;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code_code)
    TextView tvCodeCode;
    @BindView(R.id.ll_holder)
    LinearLayout llHolder;
    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    @BindView(R.id.ll_login_protocol)
    LinearLayout llLoginProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    /**
     * Set by tapping the protocol row or by a positive result from ProtocolActivity. While it is
     * false, the next button refuses to bind.
     */
    private boolean protocolAgreed = false;

    //-----------------保存注册信息--------------------
    private String phone;
    /**
     * code holds the image code typed in the overlay. registerCode holds the SMS code from the
     * main form, which is passed to bindPhone.
     */
    private String code;
    private String registerCode;
    /**
     * Created in onThirdUserLoaded and reused by registerPushReceiver for chart loading progress.
     * It is set to null once loading succeeds or fails.
     */
    private LoadingDialog loadingDialog2;
    //-----------------------------------------------
    private ThirdUser thirdUser;
    private String licenseKey;

    //----------------绑定手机参数--------------------------
    private String openId;
    /**
     * Read from the launching intent in initData. loginType defaults to 1 when the extra is
     * absent.
     */
    private int loginType;

    /**
     * 验证码倒计时
     */
    private Timer countDownTimer;
    /**
     * Shared by CountDownTask, showWifiUpdateDialog and unregisterTokenReceiver. It returns to 60
     * whenever a countdown ends or a running timer is cancelled there.
     */
    private int countDownSeconds = 60;

    @Override
    protected String getPageKey() {
        return "bind";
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
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        // Builds the Dagger component and injects this activity, which supplies the presenter that
        // the click handlers call.
        DaggerBindPhoneComponent.builder()
                .defaultServiceModule(new DefaultServiceModule())
                .build()
                .inject(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // isFullScreen returns true, so this condition is false and the white status bar tint is
        // never applied.
        if (!isFullScreen() && Build.VERSION.SDK_INT >= 19) {
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= 21) {
                BarUtils.setTransparentStatusBar(this);
            }
        }

        openId = getIntent().getStringExtra("open_id");
        loginType = getIntent().getIntExtra("type", 1);

        tvRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is not trimmed here, unlike in the code button handler. A
                // trailing space, as in "13800000000 ", therefore fails the 11-digit match.
                phone = etRegisterPhone.getText().toString();
                registerCode = etRegisterCode.getText().toString();
                // The phone format and a non-empty SMS code are checked before protocol agreement,
                // so only one toast shows per tap.
                if (phone == null || !phone.matches("^\\d{11}$")
                        || registerCode == null || registerCode.equals("")) {
                    ToastUtil.showShortToast(BindPhoneActivity.this, "手机号或验证码不能为空");
                } else if (!protocolAgreed) {
                    ToastUtil.showShortToast(BindPhoneActivity.this, "请阅读并同意服务协议");
                } else {

                    // Swaps the next button for the progress bar. onThirdUserLoaded and
                    // onBindError swap them back through setupSystemBars.
                    setupFullScreen();

                    //绑定手机
                    presenter.bindPhone(loginType, openId, phone, registerCode);
                }
            }
        });

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before closing, the back arrow clears the QQ and WEIXIN authorizations through
                // isWifiConnected.
                isWifiConnected();
                finish();
            }
        });

        tvRegisterCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number stored here is what requestVerifyCode, the send-time record
                // and the cache removal use later.
                phone = etRegisterPhone.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.showShortToast(BindPhoneActivity.this, "手机号不能为空");
                } else {
                    if (phone.matches("^\\d{11}$")) {
                        if (NetworkUtils.isNetworkConnected(BindPhoneActivity.this)) {
                            // The image code request and the overlay start together. pbCode stays
                            // visible in the overlay until onGraphCodeLoaded swaps in the image.
                            presenter.requestGraphCode(phone);
                            //弹出图形验证码输入框
                            showPermissionDialog();
                        } else {
                            ToastUtil.showShortToast(BindPhoneActivity.this, "网络未连接");
                        }
                    } else {
                        ToastUtil.showShortToast(BindPhoneActivity.this, "手机号码不正确");
                    }
                }
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the close row and the cancel text hide the overlay and clear the typed
                // image code.
                openAppSettings();
            }
        });

        tvCodeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
            }
        });

        tvCodeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = etCode.getText().toString().trim();
                if (code.equals("")) {
                    ToastUtil.showShortToast(BindPhoneActivity.this, "验证码不能为空");
                } else if (NetworkUtils.isNetworkConnected(BindPhoneActivity.this)) {
                    // The overlay is hidden and its input cleared before the SMS request goes out.
                    // The request uses the phone stored at the last code-button tap, not the
                    // field's current text.
                    openAppSettings();
                    presenter.requestVerifyCode(phone, code);
                } else {
                    ToastUtil.showShortToast(BindPhoneActivity.this, "网络未连接");
                }
            }
        });

        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit to the phone field re-evaluates the countdown for the new number.
                // Switching to a number sent to within the last minute resumes that number's
                // remaining seconds.
                unregisterTokenReceiver();
            }
        });

        llLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips agreement and switches the checkbox image to match.
                if (protocolAgreed) {
                    protocolAgreed = false;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_null);
                } else {
                    protocolAgreed = true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
            }
        });

        //隐私保护服务协议
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindPhoneActivity.this, ProtocolActivity.class);
                // The request code 10010 is matched in onActivityResult.
                startActivityForResult(intent, 10010);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an explicit true protocol_result sets agreement. A false result, or a return with
        // no data, leaves the current state unchanged, so this path never unticks the box.
        if (requestCode == 10010 && data != null) {
            boolean isAgreed = data.getBooleanExtra("protocol_result", false);
            if (isAgreed) {
                protocolAgreed = true;
                ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
            }
        }
    }

    /**
     * 显示加载状态
     */
    private void setupFullScreen() {
        // Visibility is only changed when needed, so repeated calls have no further effect.
        if (pbRegisterLoading.getVisibility() == View.GONE) {
            pbRegisterLoading.setVisibility(View.VISIBLE);
        }
        if (tvRegisterNext.getVisibility() == View.VISIBLE) {
            tvRegisterNext.setVisibility(View.GONE);
        }
    }

    /**
     * 恢复正常状态
     */
    private void setupSystemBars() {
        if (pbRegisterLoading.getVisibility() == View.VISIBLE) {
            pbRegisterLoading.setVisibility(View.GONE);
        }
        if (tvRegisterNext.getVisibility() == View.GONE) {
            tvRegisterNext.setVisibility(View.VISIBLE);
        }
    }

    private void showPermissionDialog() {
        // Shows the image-code overlay if it is hidden.
        if (llHolder.getVisibility() == View.GONE) {
            llHolder.setVisibility(View.VISIBLE);
        }
    }

    private void openAppSettings() {
        // Hides the overlay and always clears the image code input, even if the overlay was
        // already hidden.
        if (llHolder.getVisibility() == View.VISIBLE) {
            llHolder.setVisibility(View.GONE);
        }
        etCode.setText("");
    }

    /**
     * 发送验证码结果
     */
    @Override
    public void onLoginStart() {
        // Runs when the SMS code was sent. It starts the countdown and records the send time under
        // the phone number, which is what unregisterTokenReceiver reads to restore the countdown
        // later.
        showWifiUpdateDialog();
        ToastUtil.showShortToast(this, "验证码已发送");
        Calendar calendar = Calendar.getInstance();
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone, calendar.getTimeInMillis());
    }

    @Override
    public void onItemClick2(String hintMsg) {
        // Handles a failed SMS send. The timer is cancelled but left non-null, so the next
        // showWifiUpdateDialog call still resets countDownSeconds to 60.
        ToastUtil.showShortToast(this, hintMsg);

        //取消倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Restores the clickable text and blue colour 1200 ms after the toast.
        tvRegisterCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置可获取状态
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
            }
        }, 1200);

        //删除发送记录，可以重新获取验证码
        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }

    @Override
    public void onVerifyError(String message) {
        ToastUtil.showShortToast(this, message);
        // A failed SMS verification also hides the overlay and clears its input.
        openAppSettings();
    }

    @Override
    public void onGraphCodeLoaded(GraphCode graphCode) {
        FileLogger.debug("sMap", "获取图形验证码成功:" + graphCode.getImgData());
        // With no image data, pbCode keeps showing and the image stays hidden. Otherwise the
        // Base64 data is decoded into a drawable sized 120 by 60 dp.
        if (graphCode.getImgData() != null) {
            // Generate the validation code image
            pbCode.setVisibility(View.GONE);
            Drawable drawable = ImageUtils.createDrawable(ImageUtils.decodeBase64(graphCode.getImgData()),
                    DensityUtil.dp2px(120.0, this), DensityUtil.dp2px(60.0, this));
            ivCode.setImageDrawable(drawable);
            ivCode.setVisibility(View.VISIBLE);
            FileLogger.debug("sMap", "显示图形验证码");
        }
    }

    @Override
    public void onThirdUserLoaded(ThirdUser thirdUser) {
        setupSystemBars();
        // A non-empty token is required. Token and secret are saved at once and again in
        // registerTokenReceiver after the chart loads.
        if (thirdUser != null && !TextUtils.isEmpty(thirdUser.getToken())) {
            this.thirdUser = thirdUser;
            //保存登录返回信息
            ConfigPreferences.getInstance(this).saveString("token", thirdUser.getToken());
            ConfigPreferences.getInstance(this).saveString("secret", thirdUser.getSecret());
            //启动配置基础信息服务
            startService(new Intent(this, BaseFunctionConfigService.class));

            // Get the user map authorized information
            FileLogger.debug("sMap", "获取用户地图授权信息");

            // The dialog created here must exist before registerPushReceiver runs, because that
            // method shows it.
            loadingDialog2 = showLoadingDialogWithText("海图加载中，请稍后");
            // Sends the token with the MapEngine device id. The result returns through
            // onRegisterError on success or onOtherError on failure.
            presenter.requestAuthorizationCode(thirdUser.getToken(), MapEngine.getInstance().getDeviceId());
        } else {
            // A null user or empty token leaves the bind button restored and only dismisses a
            // dialog left from an earlier attempt.
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
            ToastUtil.showShortToast(this, "服务器返回用户信息为空");
        }
    }

    @Override
    public void onBindError(String message) {
        // Restores the next button. A null or empty message falls back to the default text.
        setupSystemBars();
        if (TextUtils.isEmpty(message)) {
            message = "绑定手机号失败";
        }

        ToastUtil.showShortToast(this, message);
    }

    @Override
    public void onRegisterError(String key) {
        FileLogger.debug("sMap", "初始化海图信息");
        // Receives the key from the authorization request. A non-null key is saved as license_key,
        // and chart loading starts whether or not it was null.
        licenseKey = key;
        if (licenseKey != null) {
            ConfigPreferences.getInstance(this).saveString("license_key", licenseKey);
        }
        //加载海图
        registerPushReceiver();
    }

    @Override
    public void onOtherError(String message) {
        // Dismisses the loading dialog; the next button was already restored in onThirdUserLoaded,
        // so the user can retry.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        if (StringUtils.isEmpty(message)) {
            message = "获取海图授权码失败";
        }

        ToastUtil.showShortToast(this, message);
    }

    /**
     * 加载海图
     */
    private void registerPushReceiver() {
        // Does nothing if the activity is finishing. Otherwise it reuses loadingDialog2 from
        // onThirdUserLoaded for the progress text.
        if (!isFinishing()) {
            loadingDialog2.setTip("加载海图中..");
            loadingDialog2.show();

            //初始化海图数据
            MapManager.getInstance().initMap(new MapManager.OnSeaMapListener() {
                @Override
                public void onLoadSeaMapSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog2 != null) {
                                loadingDialog2.dismiss();
                                loadingDialog2 = null;
                            }
                            unregisterPushReceiver();
                        }
                    });
                }

                @Override
                public void onProgress(int i, final int current, final String fileName) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                                // Shows current over i. For example, current 3 and i 10 display
                                // 加载海图:3/10.
                                loadingDialog2.setTip("加载海图:" + current + "/" + i);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog2 != null) {
                                loadingDialog2.dismiss();
                                loadingDialog2 = null;
                            }
                            // An empty error message falls back to the default failure text, and
                            // the user stays on this screen.
                            ToastUtil.showShortToast(StringUtils.isEmpty(errorMessage) ? "加载海图失败" : errorMessage);
                        }
                    });
                }
            });
        }
    }

    /**
     * 海图加载完成后保存用户信息并进入主界面
     */
    private void unregisterPushReceiver() {
        System.currentTimeMillis();

        // User data is persisted before the services start and before NaviActivity opens.
        registerTokenReceiver();

        startService(new Intent(this, StoreDownloadService.class));

        String deivceToken = ConfigPreferences.getInstance(this)
                .getString2("device_token");
        // PushBindService only starts once a device_token has been stored.
        if (!TextUtils.isEmpty(deivceToken)) {
            //当推送已设置时才去获取绑定信息
            startService(new Intent(this, PushBindService.class));
        }

        try {
            // The YimaLib user id is turned into a string for OfflineManager. Any exception is
            // only logged, and navigation still goes ahead.
            OfflineManager.getInstance().initUserKey("" + YimaLib.GetUsrID());
        } catch (Exception e) {
            FileLogger.debug("sMap", "获取用户id错误:" + e.getMessage());
        }

        Intent intent = new Intent(this, NaviActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so Back from NaviActivity does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Writes token, secret, member id and role when present, then the phone entered on this
     * screen.
     */
    private void registerTokenReceiver() {
        //保存登录返回信息
        if (thirdUser != null && !TextUtils.isEmpty(thirdUser.getToken())) {
            ConfigPreferences.getInstance(this).saveString("token", thirdUser.getToken());
            ConfigPreferences.getInstance(this).saveString("secret", thirdUser.getSecret());
            //保存会员信息
            if (thirdUser.getMember() != null) {
                //会员ID
                ConfigPreferences.getInstance(this).saveString("member_id",
                        thirdUser.getMember().getId() + "");
                //登录角色
                ConfigPreferences.getInstance(this).saveString("user_role",
                        thirdUser.getMember().getRole());
            }
        }

        // phone holds the value from the most recent code or next button tap.
        if (phone != null) {
            //保存用户手机
            ConfigPreferences.getInstance(this).saveString("user_phone", phone);
        }
    }

    /**
     * 根据发送记录恢复验证码倒计时
     */
    private void unregisterTokenReceiver() {
        //取消倒计时
        if (countDownTimer != null) {
            //释放Timer资源
            countDownTimer.cancel();
            // Restarts from 60 seconds so that the state worked out below starts fresh.
            countDownSeconds = 60;
            countDownTimer = null;
        }

        String phoneNum = etRegisterPhone.getText().toString();
        // A number that is not 11 digits always gets the plain button. For a valid number, any
        // send inside the interval resumes the countdown. Example: sent 20500 ms ago gives 60 -
        // 20500/1000 = 40 seconds, and the first tick one second later shows 39.
        if (!phoneNum.matches("\\d{11}")) {
            tvRegisterCode.setText("获取验证码");
            tvRegisterCode.setTextColor(0xFF00B9FF);
        } else {
            if (VerifyPhoneCacheManager.getInstance().isWithinSendInterval(phoneNum)) {
                long time = VerifyPhoneCacheManager.getInstance().getSendTime2(phoneNum);
                // A time of -1, or 60 seconds or more elapsed, leaves the button text as it was.
                if (time != -1) {
                    long timeInMillis = Calendar.getInstance().getTimeInMillis();
                    long delTime = timeInMillis - time;
                    if (delTime < 60 * 1000) {
                        countDownSeconds = (int) (60 - delTime / 1000);
                        countDownTimer = new Timer();
                        countDownTimer.schedule(new CountDownTask(), 1000, 1000);
                        FileLogger.debug("sMap", "注册界面当前验证码剩余时间:" + countDownSeconds);
                        tvRegisterCode.setTextColor(0xFFB3B3B3);
                        //显示倒计时
                        tvRegisterCode.setText(String.format(getResources()
                                .getString(R.string.verify_count_down_hint), countDownSeconds));
                    }
                }
            } else {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
            }
        }
    }

    /**
     * 开始验证码倒计时
     */
    private void showWifiUpdateDialog() {
        // A running timer is cancelled and the count reset to 60. Otherwise the current value is
        // used, which is 60 after any finished run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownSeconds = 60;
        }
        countDownTimer = new Timer();
        // Ticks every 1000 ms, starting one second after scheduling.
        countDownTimer.schedule(new CountDownTask(), 1000, 1000);
        tvRegisterCode.setTextColor(0xFFB3B3B3);
        //显示倒计时
        tvRegisterCode.setText(String.format(getResources()
                .getString(R.string.verify_count_down_hint), countDownSeconds));
    }

    /**
     * 按键时清除第三方授权
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only Back, clears the third-party authorizations.
        isWifiConnected();
        return super.onKeyDown(keyCode, event);
    }

    private void isWifiConnected() {
        // Both deleteOauth listeners are empty, so the results of the calls are ignored.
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

    /**
     * Runs on the Timer thread and posts each tick to the UI thread, so countDownSeconds and the
     * button only change on the main thread.
     */
    private class CountDownTask extends TimerTask {
        @Override
        public void run() {
            //运行在UI线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countDownSeconds -= 1;
                    tvRegisterCode.setText(String.format(getResources()
                            .getString(R.string.verify_count_down_hint), countDownSeconds));

                    // From 60, the sixtieth tick reaches exactly 0. The button is then restored,
                    // the timer is cancelled and nulled, and the count goes back to 60.
                    if (countDownSeconds == 0) {
                        tvRegisterCode.setTextColor(0xFF00B9FF);
                        //设置可获取状态
                        tvRegisterCode.setText("获取验证码");

                        if (countDownTimer != null) {
                            //释放任务资源
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        //等待完成后重置等待时间
                        countDownSeconds = 60;
                    }
                }
            });
        }
    }

}
