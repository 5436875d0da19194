/*
 * Checks an SMS code for the phone number passed in the intent, then opens NewPasswordActivity
 * with that phone and code. Asking for a code first requests an image code and shows an overlay
 * where the user types it; confirming the overlay asks the presenter to send the SMS. The
 * presenter answers through the View2 callbacks. onSmsStart starts a 60-second countdown on the
 * request label, driven by a Timer whose ticks are posted to the UI thread. onItemClick2 resets
 * that label. hideLoading and showLoading move on to the next screen or to registration.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.di.component.DaggerFindCodeComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleD;
import com.android.jietian.seaeasily.presenter.VerifyCodePresenter;
import com.android.jietian.seaeasily.presenter.contract.GraphCodeSmsContract;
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

public class FindCodeActivity extends BaseActivity<VerifyCodePresenter> implements GraphCodeSmsContract.View2 {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    @BindView(R.id.pb_register_loading)
    ProgressBar pbRegisterLoading;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.pb_code)
    ProgressBar pbCode;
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
    /**
     * phone is read once from the intent and never changed. code holds the text typed into the
     * image-code overlay.
     */
    private String phone, code;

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
        return R.layout.activity_check_code;
    }

    @Override
    protected void initViews() {
        DaggerFindCodeComponent.builder().apiModuleD(new ApiModuleD()).build().inject(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // isFullScreen returns true in this class, so this status-bar setup does not run here.
        if (!isFullScreen()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // 状态栏颜色
                statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    BarUtils.setStatusBarLightMode(this);
                }
            }
        }
        phone = getIntent().getStringExtra("phone");

        tvRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCode = etRegisterCode.getText().toString();
                // phone must be exactly 11 digits, so "1380013800" (10 digits) is rejected. An
                // empty code is rejected by the same check with the same message.
                if (phone == null || !phone.matches("^\\d{11}$") || inputCode == null || inputCode.equals("")) {
                    ToastUtil.showShortToast(FindCodeActivity.this, "手机号和验证码不能为空");
                } else {
                    setupFullScreen();
                    // inputCode is kept in a field because hideLoading forwards it to the next
                    // screen.
                    presenter.checkVerifyCode(phone, inputCode);
                }
            }
        });

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindCodeActivity.this.finish();
            }
        });
        tvRegisterCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: empty phone, then the 11-digit format, then
                // network, and only the last one requests anything.
                if (phone.equals("")) {
                    ToastUtil.showShortToast(FindCodeActivity.this, "手机号不能为空");
                } else if (phone.matches("^\\d{11}$")) {
                    if (NetworkUtils.isConnected(FindCodeActivity.this)) {
                        // Requests the image code and opens the overlay right away; the image is
                        // filled in later by onGraphCodeLoaded.
                        presenter.sendGraphCode(phone);
                        showPermissionDialog();
                    } else {
                        ToastUtil.showShortToast(FindCodeActivity.this, "网络未连接");
                    }
                } else {
                    ToastUtil.showShortToast(FindCodeActivity.this, "手机号码不正确");
                }
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the overlay only hides it and clears its input; nothing is sent.
                openAppSettings();
            }
        });
        tvCodeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });
        tvCodeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = etCode.getText().toString().trim();
                if (code.equals("")) {
                    ToastUtil.showShortToast(FindCodeActivity.this, "验证码不能为空");
                } else if (!NetworkUtils.isConnected(FindCodeActivity.this)) {
                    ToastUtil.showShortToast(FindCodeActivity.this, "网络未连接");
                } else {
                    // The overlay is closed before the request, so it is dismissed whatever the
                    // outcome.
                    openAppSettings();

                    presenter.sendVerifyCode(phone, code);
                }
            }
        });

    }

    private void setupFullScreen() {
        if (pbRegisterLoading.getVisibility() == View.GONE) pbRegisterLoading.setVisibility(View.VISIBLE);
        if (tvRegisterNext.getVisibility() == View.VISIBLE) tvRegisterNext.setVisibility(View.GONE);
    }

    private void setupSystemBars() {
        if (pbRegisterLoading.getVisibility() == View.VISIBLE) pbRegisterLoading.setVisibility(View.GONE);
        if (tvRegisterNext.getVisibility() == View.GONE) tvRegisterNext.setVisibility(View.VISIBLE);
    }

    // 显示图形验证码弹层
    private void showPermissionDialog() {
        // Checking first makes repeated calls do nothing.
        if (llHolder.getVisibility() == View.GONE) llHolder.setVisibility(View.VISIBLE);
    }

    // 隐藏图形验证码弹层并清空输入
    private void openAppSettings() {
        if (llHolder.getVisibility() == View.VISIBLE) llHolder.setVisibility(View.GONE);
        // Cleared every time, so a new overlay opens with an empty field.
        etCode.setText("");
    }

    @Override
    public void onSmsStart() {

        // The countdown starts only after the presenter reports that the SMS was sent. The send
        // time is recorded for each phone, and onItemClick2 removes it.
        registerPushReceiver();
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone,
                Calendar.getInstance().getTimeInMillis());
    }

    private Timer countdownTimer;
    /**
     * Set to 60 when the countdown starts and after it reaches zero, and decreased by one on each
     * tick.
     */
    private int countdownSeconds = 60;

    // 启动倒计时任务
    private void registerPushReceiver() {
        // A running timer is cancelled first so that two tasks never decrease the same counter.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // First tick after 1 s, then every 1 s. The label shows the full 60 right away, before any
        // tick.
        countdownTimer.schedule(new CountdownTask(), 1000, 1000);
        // Grey while counting down; tick zero switches it back to blue.
        tvRegisterCode.setTextColor(0xffb3b3b3);
        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint), countdownSeconds));
    }

    // 倒计时任务
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the counter and the view are updated
            // only on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Once the activity is finishing, the timer is stopped instead of touching the
                    // views.
                    if (!FindCodeActivity.this.isFinishing()) {
                        // 更新界面
                        countdownSeconds -= 1;
                        tvRegisterCode.setText(String.format(getResources()
                                .getString(R.string.verify_count_down_hint), countdownSeconds));

                        // On the 60th tick the counter reaches 0. The "0" text is overwritten
                        // right away, the timer is cancelled and the counter is reset, so the next
                        // request starts again from 60.
                        if (countdownSeconds == 0) {
                            tvRegisterCode.setTextColor(0xff00b9ff);
                            tvRegisterCode.setText("获取验证码");
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                            countdownSeconds = 60;
                        }

                    } else if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick2(String message) {
        ToastUtil.showShortToast(this, message);
        // The label is reset 1.2 s after the toast rather than at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        tvRegisterCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xff00b9ff);
            }
        }, 1_200);
        // Removes the send time recorded in onSmsStart for this phone.
        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }

    @Override
    public void onVerifyError(String message) {
        ToastUtil.showShortToast(this, message);
        // The overlay is closed and its input cleared, so the user asks for a new image code.
        openAppSettings();
    }

    @Override
    public void onGraphCodeLoaded(GraphCode code) {
        FileLogger.debug("sMap", "获取图形验证码成功:" + code.getImgData());
        // With null image data the spinner and the image view are left as they are.
        if (code.getImgData() != null) {
            pbCode.setVisibility(View.GONE);
            // The Base64 image is decoded and scaled to 120 by 60 dp, converted to pixels for this
            // screen's density.
            Drawable drawable = ImageUtils.toDrawable(ImageUtils.decodeBase64(code.getImgData()),
                    DensityUtil.dip2px(120.0, FindCodeActivity.this), DensityUtil.dip2px(60.0, FindCodeActivity.this));
            ivCode.setImageDrawable(drawable);
            ivCode.setVisibility(View.VISIBLE);
            FileLogger.debug("sMap", "显示图形验证码");
        }
    }

    private String inputCode;

    @Override
    public void showLoading() {
        // Reports that the phone number is not registered, opens RegisterActivity and closes this
        // screen. FLAG_ACTIVITY_SINGLE_TOP reuses RegisterActivity if it is already at the top of
        // the task.
        ToastUtil.showShortToast(this, "该手机号未注册，请注册");
        Intent intent = new Intent(FindCodeActivity.this, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideLoading() {
        // Restores the next button before leaving. This activity does not finish, so back returns
        // here.
        setupSystemBars();
        //从第一个界面跳转到第二个界面，带参
        Intent intent = new Intent(FindCodeActivity.this, NewPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", inputCode);
        startActivity(intent);
    }

    @Override
    public void onSmsFailure(String message) {
        setupSystemBars();
        // A null or empty message falls back to a generic wrong-code text.
        ToastUtil.showShortToast(FindCodeActivity.this, TextUtils.isEmpty(message)?"短信验证码错误":message);
    }
}
