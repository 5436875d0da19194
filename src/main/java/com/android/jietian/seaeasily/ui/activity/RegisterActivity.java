/*
 * Drives phone-number registration: the user types an 11-digit number, asks for an SMS code
 * through a picture-code dialog, ticks the service agreement, then has the presenter check the SMS
 * code before moving on to password setup. Click handlers read the fields and call presenter
 * methods. The View2 callbacks below report the outcomes: a picture code to show, an SMS code sent
 * or refused, or the result of the code check. The fields phone, registerCode, timer and
 * countdownSeconds are shared between the handlers, the callbacks and the countdown task. Send
 * times are cached per number in VerifyPhoneCacheManager, so a countdown is restored whenever the
 * phone field changes.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.di.component.RegisterActivityComponent;
import com.android.jietian.seaeasily.di.network.SyncServiceModule;
import com.android.jietian.seaeasily.presenter.CaptchaPresenter;
import com.android.jietian.seaeasily.presenter.contract.GraphCodeContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.ImageUtils;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.android.jietian.seaeasily.util.VerifyPhoneCacheManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity<CaptchaPresenter> implements GraphCodeContract.View2 {
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;

    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;
    /**
     * Last number read from the phone field, set by the next and get-code clicks; it is the key
     * for the send-time cache and the extra passed to password setup.
     */
    private String phone;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    /**
     * Non-null only while a countdown runs; each new countdown cancels and replaces it, and the
     * countdown task nulls it on reaching zero.
     */
    private Timer timer;
    /**
     * SMS code captured on the next click and forwarded with phone to RegisterPasswordActivity
     * once the check passes.
     */
    private String registerCode;
    @BindView(R.id.v_login_progress)
    View vLoginProgress;
    @BindView(R.id.pb_register_loading)
    ProgressBar pbRegisterLoading;
    @BindView(R.id.ll_holder)
    LinearLayout llHolder;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_code_cancel)
    TextView tvCodeCancel;
    @BindView(R.id.tv_code_code)
    TextView tvCodeCode;
    @BindView(R.id.pb_code)
    ProgressBar pbCode;
    @BindView(R.id.ll_login_protocol)
    LinearLayout llLoginProtocol;
    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    //    图形验证码
    private String inputCode;

    /**
     * Agreement checkbox state; it starts false and the next click refuses to proceed while it is
     * false.
     */
    private boolean protocolChecked = false;

    /*
 * activity的本地标识
 * */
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
        // Because this returns true, the status-bar branch in initData is skipped.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        RegisterActivityComponent.builder().syncServiceModule(new SyncServiceModule()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Colours the status bar white, and makes it transparent on Lollipop or later, but only
        // for a non-full-screen page on KitKat or later.
        if (!isFullScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BarUtils.setTransparentStatusBar(this);
            }
        }


        tvRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etRegisterPhone.getText().toString();
                registerCode = etRegisterCode.getText().toString();
                // Requires exactly 11 digits and a non-empty SMS code; e.g. "1380013800" (10
                // digits) fails the regex. Unlike the get-code click, the text is not trimmed, so
                // a trailing space also fails the match.
                if (phone == null || !phone.matches("^\\d{11}$") || registerCode == null || registerCode.equals("")) {
                    ToastUtil.showShortToast(RegisterActivity.this, "手机号或验证码不能为空");
                    return;
                }
                if (!protocolChecked) {
                    ToastUtil.showShortToast(RegisterActivity.this, "请阅读并同意服务协议");
                    return;
                }

                // Swaps the button for a spinner so it can't be pressed twice while checkCode
                // runs; hideLoading and onFailure3 swap it back.
                showRegisterLoading();
                presenter.checkCode(phone, registerCode);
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
                // Trimmed, and an empty number gets its own message before the 11-digit check.
                phone = etRegisterPhone.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.showShortToast(RegisterActivity.this, "手机号不能为空");
                    return;
                }

                if (phone.matches("^\\d{11}$")) {
                    if (NetworkUtils.isConnected(RegisterActivity.this)) {
                        // Requests a picture code for this number and opens the dialog at once;
                        // onGraphCodeLoaded later fills in the image.
                        presenter.requestGraphCode(phone);
                        showWelcomeHolder();
                    } else {
                        ToastUtil.showShortToast(RegisterActivity.this, "网络未连接");
                    }


                } else {
                    ToastUtil.showShortToast(RegisterActivity.this, "手机号码不正确");
                }
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHolder();
            }
        });
        tvCodeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHolder();
            }
        });
        tvCodeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed and cleared before requestVerCode, so another try needs a
                // new get-code tap.
                inputCode = etCode.getText().toString().trim();
                if (inputCode.equals("")) {
                    ToastUtil.showShortToast(RegisterActivity.this, "验证码不能为空");


                } else {
                    if (NetworkUtils.isConnected(RegisterActivity.this)) {
                        hideHolder();
                        // Uses phone from the last get-code click, not the current field text.
                        presenter.requestVerCode(phone, inputCode);
                    } else {
                        ToastUtil.showShortToast(RegisterActivity.this, "网络未连接");
                    }
                }
            }
        });
//        检验手机号码
        etRegisterPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit cancels any running countdown and rebuilds the button from the send
                // time cached for the number now typed.
                refreshCountdownState();

            }
        });
        llLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and swaps the checkbox image to match.
                if (protocolChecked) {
                    protocolChecked = false;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_null);
                } else {
                    protocolChecked = true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, ProtocolActivity.class);
                // Request code 10010 is matched in onActivityResult.
                startActivityForResult(intent, 10010);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010) {
            if (data != null) {
                // Only a true result ticks the box; null data, a missing extra or false keeps the
                // current state, so coming back never unticks it.
                if (data.getBooleanExtra("protocol_result", false)) {
                    protocolChecked = true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
            }
        }
    }

    private void showRegisterLoading() {
        // Each visibility is changed only when it is in the opposite state; showRegisterButton
        // reverses this.
        if (pbRegisterLoading.getVisibility() == View.GONE) {
            pbRegisterLoading.setVisibility(View.VISIBLE);
        }

        if (tvRegisterNext.getVisibility() == View.VISIBLE) {
            tvRegisterNext.setVisibility(View.GONE);
        }
    }

    private void showRegisterButton() {
        if (pbRegisterLoading.getVisibility() == View.VISIBLE) {
            pbRegisterLoading.setVisibility(View.GONE);
        }

        if (tvRegisterNext.getVisibility() == View.GONE) {
            tvRegisterNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹窗
     */
    private void showWelcomeHolder() {
        if (llHolder.getVisibility() == View.GONE) {
            llHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭弹窗
     */
    private void hideHolder() {
        if (llHolder.getVisibility() == View.VISIBLE) {
            llHolder.setVisibility(View.GONE);
        }
        // Clears the typed picture code on every close, whether by close, cancel, submit or verify
        // error.
        etCode.setText("");
    }

    /**
     * Seconds left on the get-code button; it starts at 60, drops by one each second in
     * CountdownTask and goes back to 60 at zero or when refreshCountdownState cancels the timer.
     */
    private int countdownSeconds = 60;


    /**
     * @Description //获取验证码成功
     */

    @Override
    public void onCodeStart() {
        // Starts the countdown, then stores the current time as this number's send time so
        // refreshCountdownState can resume it later.
        startCountdown();
        ToastUtil.showShortToast(this, "验证码已发送");
        //                    记录发送时间
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void onItemClick2(String s) {
        ToastUtil.showShortToast(this, s);
        // Stops the countdown, and after 1.2 s restores the button's label and colour; the cached
        // send time for phone is removed so editing the field won't bring the countdown back.
        if (timer != null) {
            timer.cancel();
        }

        tvRegisterCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xff00b9ff);
            }
        }, 1200L);

        //  手动删除缓存

        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }

    @Override
    public void onVerifyError(String s) {
        ToastUtil.showShortToast(this, s);
        hideHolder();
    }

    //    图形验证码
    @Override
    public void onGraphCodeLoaded(GraphCode graphCode) {
        FileLogger.debug("sMap", "获取图形验证码成功:" + graphCode.getImgData());
        // Without image data nothing changes, and pbCode keeps its visibility.
        if (graphCode.getImgData() != null) {
            pbCode.setVisibility(View.GONE);
            byte[] decode = ImageUtils.decodeBase64(graphCode.getImgData());
            // Decodes the base64 image and scales it to 120×60 dp, converted to pixels for the
            // screen density.
            Drawable drawable = ImageUtils.toScaledDrawable(decode, DensityUtil.dpToPx(120.0, this), DensityUtil.dpToPx(60.0, this));
            ivCode.setImageDrawable(drawable);
            ivCode.setVisibility(View.VISIBLE);
            FileLogger.debug("sMap", "显示图形验证码");
        }

    }

    //    跳转至登录界面
    @Override
    public void showLoading() {
        // Number already registered: opens password login with SINGLE_TOP, so a matching instance
        // already on top is reused, and closes this page.
        ToastUtil.showShortToast(this, "该手机号码已经注册，请登录");
        Intent intent = new Intent(this, NewPasswordLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void hideLoading() {
        // Check passed: restores the next button and opens password setup with the phone and code
        // extras; this page stays in the back stack.
        showRegisterButton();

        Intent intent = new Intent(this, RegisterPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", registerCode);
        startActivity(intent);
    }

    //    验证码错误时，待重新
    @Override
    public void onFailure3(String msg) {
        showRegisterButton();
        // Falls back to a fixed wrong-code message when msg is null or empty.
        ToastUtil.showShortToast(this, TextUtils.isEmpty(msg) ? "短信验证码错误" : msg);
    }

    //    根据输入的手机号恢复倒计时状态
    private void refreshCountdownState() {
        // Any running timer is discarded first, so the button reflects only the number now typed.
        if (timer != null) {
            timer.cancel();
            countdownSeconds = 60;
            timer = null;
        }
        String phoneNoEn = etRegisterPhone.getText().toString();
        // No anchors are needed here because String.matches must match the whole text.
        if (phoneNoEn.matches("\\d{11}")) {
            //  判断该手机
            if (VerifyPhoneCacheManager.getInstance().isWithinSendInterval(phoneNoEn)) {
                // If getSendTime2 returns -1, nothing below runs and the label is left as it was.
                long sendTime = VerifyPhoneCacheManager.getInstance().getSendTime2(phoneNoEn);
                if (sendTime != -1) {
                    long interval = Calendar.getInstance().getTimeInMillis() - sendTime;
                    long countDownTimeInMills = 60 * 1000;
//                    在60秒内
                    if (interval < countDownTimeInMills) {
                        // Example: sent 23.4 s ago gives interval 23400 ms; 23400 / 1000 = 23, so
                        // 60 − 23 = 37 seconds remain and the timer ticks on from there.
                        countdownSeconds = 60 - (int) (interval / 1000);
                        timer = new Timer();
                        timer.schedule(new CountdownTask(), 1000, 1000);
                        FileLogger.debug("sMap", "注册界面当前验证码剩余时间:" + countdownSeconds);
                        tvRegisterCode.setTextColor(0xffb3b3b3);
                        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countdownSeconds));
                    }
                }
            } else {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xff00b9ff);
            }
        } else {
            tvRegisterCode.setText("获取验证码");
            tvRegisterCode.setTextColor(0xff00b9ff);
        }
    }

    //开始验证码倒计时
    private void startCountdown() {
        // Cancels any earlier timer so two tasks never decrement countdownSeconds together; the
        // first tick comes after 1 s, so the label shows the full count at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new CountdownTask(), 1000, 1000);
        tvRegisterCode.setTextColor(0xffb3b3b3);
        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countdownSeconds));
    }

    //验证码倒计时任务
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Timer threads must not touch views, so each tick's work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countdownSeconds));
                    // At zero: restore the button, stop and clear the timer, and reset to 60 for
                    // the next send.
                    if (countdownSeconds == 0) {
                        tvRegisterCode.setTextColor(0xff00b9ff);
                        tvRegisterCode.setText("获取验证码");
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        countdownSeconds = 60;
                    }

                }
            });

        }
    }
}
