/*
 * Drives a screen where an SMS code is requested for an 11-digit phone number taken from the
 * launching intent, checked through the presenter, and then handed with the phone to
 * NewPasswordActivity. The send button calls the presenter, and the view-contract callbacks do one
 * of three things: build an encrypted request from a code string supplied by the server, start a
 * 60-second resend countdown on a Timer, or restore the buttons and show a message. A send time
 * stored in VerifyPhoneCacheManager lets edits in the code field resume a countdown that is still
 * running. The click handlers, the callbacks and the Timer task all share isSending, countDown and
 * countDownTimer.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.di.component.DaggerFindCodeSimpleComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleE;
import com.android.jietian.seaeasily.presenter.VerCodePresenter;
import com.android.jietian.seaeasily.presenter.contract.BeforeVerCodeSmsContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AesEncryptor;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.VerifyPhoneCacheManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FindCodeSimpleActivity extends BaseActivity<VerCodePresenter> implements BeforeVerCodeSmsContract.View2 {


    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;
    @BindView(R.id.pb_register_loading)
    ProgressBar pbRegisterLoading;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;

    /**
     * Read once from the "phone" intent extra; it is null if the extra is missing, which the
     * next-button check guards against.
     */
    private String phone;

    /**
     * The code typed by the user, captured on each next-button click and forwarded to
     * NewPasswordActivity by hideLoading.
     */
    private String verifyCode;

    private Timer countDownTimer;
    /**
     * Set just before a send request and cleared by the failure, message, start and error
     * callbacks, so repeated taps cannot start a second request while one is pending.
     */
    private boolean isSending = false;
    /**
     * Seconds left before another code may be requested; the timer task decrements it and puts it
     * back to 60 when it reaches zero.
     */
    private int countDown = 60;

    /**
     * The raw code string from the last onBeforeVerCodeLoaded call that passed the length check.
     */
    private String serverPayload;

    @Override
    protected String getPageName() {
        return "modify_password";
    }

    @Override
    protected boolean hasCustomStatusBar() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_code_simple;
    }

    @Override
    protected void initInject() {
        DaggerFindCodeSimpleComponent.builder().apiModuleE(new ApiModuleE()).build().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // hasCustomStatusBar returns true in this class, so this status-bar setup is skipped here.
        if (!hasCustomStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHelper.setStatusBarColor(this.getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BarUtils.setTranslucentStatusBar(this);
                }

            }
        }
        phone = getIntent().getStringExtra("phone");
        tvRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = etRegisterCode.getText().toString();
                // The regex needs exactly eleven digits, so a ten-digit number such as 1380013800
                // fails and shows the empty-input toast instead.
                if (phone != null && phone.matches("^\\d{11}$") && verifyCode != null && !verifyCode.equals("")) {
                    // Replaces the next button with the progress bar while the check runs, so it
                    // cannot be submitted twice; setupSystemBars swaps them back.
                    setupFullScreen();

                    presenter.checkVerCode(phone, verifyCode);

                } else {
                    ToastUtil.showShortToast(FindCodeSimpleActivity.this, "手机号和验证码不能为空");
                }
            }
        });
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRegisterCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: pending request, then empty phone, then format, then
                // connectivity; isSending is raised only when all of them pass.
                if (isSending) {
                    ToastUtil.showShortToast("发送中，请稍后");
                    return;
                }
                if (phone.equals("")) {
                    ToastUtil.showShortToast(FindCodeSimpleActivity.this, "手机号不能为空");
                    return;
                }
                if (phone.matches("^\\d{11}$")) {
                    if (NetworkUtils.isNetworkAvailable(FindCodeSimpleActivity.this)) {
                        isSending = true;

                        presenter.sendBeforeCode(phone);

                    } else {
                        ToastUtil.showShortToast(FindCodeSimpleActivity.this, "网络未连接");
                    }
                } else {
                    ToastUtil.showShortToast(FindCodeSimpleActivity.this, "手机号码不正确");
                }
            }
        });

        etRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit in the code field re-evaluates the countdown from the cached send
                // time, discarding and possibly recreating the Timer.
                showPermissionDialog();
            }
        });

    }

    /**
     * The visibility checks make repeated calls leave the same state.
     */
    private void setupFullScreen() {
        if (pbRegisterLoading.getVisibility() == View.GONE) {
            pbRegisterLoading.setVisibility(View.VISIBLE);
        }
        if (tvRegisterNext.getVisibility() == View.VISIBLE) {
            tvRegisterNext.setVisibility(View.GONE);
        }
    }

    private void setupSystemBars() {
        if (pbRegisterLoading.getVisibility() == View.VISIBLE) {
            pbRegisterLoading.setVisibility(View.GONE);
        }
        if (tvRegisterNext.getVisibility() == View.GONE) {
            tvRegisterNext.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode) {
        // A code of 16 characters or fewer counts as a failure, because the next steps cut a
        // 16-character key from the front and a 16-character IV from the end.
        if (beforeVerCode != null && !StringUtils.isEmpty(beforeVerCode.getCode()) && beforeVerCode.getCode().length() > 16) {
            serverPayload = beforeVerCode.getCode();
            //解析得到key的位置

            String sKey = serverPayload.substring(0, 16);
            // For a 40-character code, sKey is characters 0–15, sIv is characters 24–39, and
            // removing both leaves the middle 8 characters as payload.
            String sIv = serverPayload.substring(serverPayload.length() - 16);

            String payload = serverPayload.replace(sKey, "").replace(sIv, "");
            FileLogger.debug("sLogin", "param:" + payload);
            Map<String, String> jsonMap = new HashMap<>();
            jsonMap.put("appNum", "2");
            jsonMap.put("phone", phone);
            jsonMap.put("param", payload);
            // The map of app number, phone and payload is encrypted with the key and IV cut from
            // the server code, and the result is sent with the current time in milliseconds as the
            // third argument.
            String json = AesEncryptor.encryptMap(jsonMap, sKey, sIv);

            long randomNumber = System.currentTimeMillis();
            presenter.sendVerCode(phone, json, randomNumber);
        } else {
            // When the code is missing or too short, restores the next button and allows another
            // send attempt.
            setupSystemBars();
            isSending = false;
            ToastUtil.showShortToast("获取验证码失败");
        }

    }

    @Override
    public void onItemClick2(String msg) {
        isSending = false;
        if (!StringUtils.isEmpty(msg)) {
            ToastUtil.showShortToast(msg);
        }
        setupSystemBars();
    }

    @Override
    public void onSmsStart() {
        // openAppSettings starts the visible countdown, and the send time recorded here is what
        // showPermissionDialog later reads to resume it.
        openAppSettings();
        isSending = false;
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.showShortToast(this, msg);
        // Stops further ticks; the label reset and the release of isSending happen 1200 ms later
        // on the UI thread through postDelayed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvRegisterCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
                isSending = false;
            }
        }, 1200);
        // With the cached send time removed, later edits in the code field will not resume a
        // countdown for this phone.
        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }

    @Override
    public void hideLoading() {
        // Restores the next button, then opens NewPasswordActivity with the phone and the code
        // captured at the last next-button click.
        setupSystemBars();

        Intent intent = new Intent(FindCodeSimpleActivity.this, NewPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", verifyCode);
        startActivity(intent);
    }

    @Override
    public void onSmsFailure(String msg) {
        setupSystemBars();
        ToastUtil.showShortToast(this, TextUtils.isEmpty(msg) ? "短信验证码错误" : msg);
    }

    /**
     * Runs once a second on the Timer's background thread and posts all its work to the UI thread,
     * so this task changes the views, countDown and countDownTimer only there.
     */
    private class CountDownTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stops and drops the Timer once the activity is finishing, so no later tick
                    // touches its views.
                    if (isFinishing()) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        return;
                    }
                    countDown--;
                    tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countDown));
                    // Starting from 60, the label shows 59 after one second; on the sixtieth tick
                    // it returns to the request text, the Timer is dropped, and countDown goes
                    // back to 60.
                    if (countDown == 0) {
                        tvRegisterCode.setTextColor(0xFF00B9FF);
                        tvRegisterCode.setText("获取验证码");
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDown = 60;
                    }
                }
            });
        }
    }

    /**
     * Resumes the resend countdown if a code was sent to this phone less than a minute ago.
     */
    private void showPermissionDialog() {
        // Any running countdown is discarded first, so each call starts from 60 before deciding
        // whether to resume.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDown = 60;
            countDownTimer = null;
        }
        if (phone.matches("\\d{11}")) {
            if (VerifyPhoneCacheManager.getInstance().isWithinSendInterval(phone)) {
                long sendTime = VerifyPhoneCacheManager.getInstance().getSendTime2(phone);
                // -1 from the cache means no send time is stored, and the label is then left as it
                // is.
                if (sendTime != -1) {
                    long now = Calendar.getInstance().getTimeInMillis();
                    /*
                      之前发过短信,判断是否有效
                     */
                    if (now - sendTime < 60 * 1000) {
                        // Integer division drops fractions: a code sent 15.8 seconds ago gives 60
                        // - 15 = 45 shown now, and 44 after the first tick one second later.
                        countDown = 60 - (int) ((now - sendTime) / 1000);
                        countDownTimer = new Timer();
                        countDownTimer.schedule(new CountDownTask(), 1000, 1000);
                        FileLogger.debug("sMap", "注册界面当前验证码剩余时间:" + countDown);
                        tvRegisterCode.setTextColor(0xFFB3B3B3);
                        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countDown));
                    }
                }
            } else {
                // Outside the send interval, or when the phone is not eleven digits, the label
                // goes back to the request text in the ready colour.
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
            }
        } else {
            tvRegisterCode.setText("获取验证码");
            tvRegisterCode.setTextColor(0xFF00B9FF);
        }
    }

    private void openAppSettings() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A new Timer ticks every second after a one-second delay and counts down from the current
        // countDown value.
        countDownTimer = new Timer();
        countDownTimer.schedule(new CountDownTask(), 1000, 1000);
        tvRegisterCode.setTextColor(0xFFB3B3B3);
        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countDown));
    }

}
