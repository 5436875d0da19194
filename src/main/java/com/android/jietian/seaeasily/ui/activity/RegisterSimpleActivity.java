/*
 * First registration step: it checks a phone number, sends and verifies an SMS code, then opens
 * RegisterPasswordActivity. Tapping "get code" validates the number and the network, sets
 * isSending and calls requestBeforeCode. onBeforeVerCodeLoaded either redirects already registered
 * numbers to login, or splits the returned string into key, secret and param, encrypts a request
 * with them and calls requestVerCode. onCodeStart starts a 60-second Timer countdown and records
 * the send time, which refreshCountDownState reads back to resume the countdown when the phone
 * field changes. Tapping "next" requires a phone number, a code and the protocol checkbox before
 * calling checkCode. hideLoading then forwards the phone number and code.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.di.component.RegisterSimpleActivityComponent;
import com.android.jietian.seaeasily.di.network.UserServiceModule;
import com.android.jietian.seaeasily.presenter.SmsCodePresenter;
import com.android.jietian.seaeasily.presenter.contract.BeforeVerCodeContract;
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

public class RegisterSimpleActivity extends BaseActivity<SmsCodePresenter> implements BeforeVerCodeContract.View2{
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    @BindView(R.id.tv_register_next)
    TextView tvRegisterNext;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.pb_register_loading)
    ProgressBar pbRegisterLoading;

    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    @BindView(R.id.v_login_progress)
    View vLoginProgress;
    @BindView(R.id.ll_login_protocol)
    LinearLayout llLoginProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    /**
     * Overwritten by both click handlers, trimmed only in the get-code path. Later callbacks use
     * whichever value was stored last.
     */
    private String phone;
    private String verifyCode;
    /**
     * Null when no countdown is running. startCountDown and refreshCountDownState cancel it before
     * replacing it.
     */
    private Timer countDownTimer;
    /**
     * Toggled by the protocol row and set by a positive ProtocolActivity result. It must be true
     * before "next" calls checkCode.
     */
    private boolean protocolChecked = false;

    /**
     * Blocks repeated code requests. It is set just before requestBeforeCode and cleared on
     * failure, in onItemClick2, in onCodeStart, and 1.2 s after onVerifyError.
     */
    private boolean isSending = false;//是否处于发送验证码的状态
    /**
     * Seconds left in the countdown. CountDownTask decrements it, and it is reset to 60 when the
     * countdown reaches zero or is cancelled by refreshCountDownState.
     */
    private int countDownSeconds = 60;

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
        return R.layout.activity_register_simple;
    }

    @Override
    protected void initViews() {
        RegisterSimpleActivityComponent
                .builder()
                .userServiceModule(new UserServiceModule())
                .build()
                .inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!isFullScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                BarUtils.setLightStatusBar(this);
            }
        }

        tvRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = etRegisterPhone.getText().toString();
                verifyCode = etRegisterCode.getText().toString();
                // The number must be exactly 11 digits. For example, "12345678901" passes and a
                // 10-digit entry fails. Both checks share one toast text.
                if("".equals(phone) || phone == null || !phone.matches("^\\d{11}$")){
                    ToastUtil.showShortToast(RegisterSimpleActivity.this,"手机号或验证码不能为空");
                    return;
                }
                // Only emptiness is checked for the code. Its format is left to the server.
                if("".equals(verifyCode) || verifyCode == null){
                    ToastUtil.showShortToast(RegisterSimpleActivity.this,"手机号或验证码不能为空");
                    return;
                }
                if(!protocolChecked){
                    ToastUtil.showShortToast(RegisterSimpleActivity.this,"请阅读并同意服务协议");
                    return;
                }
                // The next button is hidden until hideLoading or onFailure4 calls showNextButton,
                // which prevents a second checkCode while one is pending.
                showSendingProgress();
                presenter.checkCode(phone,verifyCode);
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
                if(isSending){
                    ToastUtil.showShortToast("发送中，请稍后");
                    return;
                }
                // Trimmed here but not in the "next" handler, so " 12345678901 " passes this check
                // but fails that one.
                phone = etRegisterPhone.getText().toString().trim();
                if (phone.equals("")){//手机号码是否为空
                    ToastUtil.showShortToast(RegisterSimpleActivity.this, "手机号不能为空");
                    return;
                }
                if (!phone.matches("^\\d{11}$")){//手机号码验证
                    ToastUtil.showShortToast(RegisterSimpleActivity.this, "手机号码不正确");
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(RegisterSimpleActivity.this)){//网络是否已连接状态
                    ToastUtil.showShortToast(RegisterSimpleActivity.this, "网络未连接");
                    return;
                }


                // Set before the request so that taps made while it is pending hit the guard
                // above.
                isSending = true;
                presenter.requestBeforeCode(phone);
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
            public void afterTextChanged(Editable s) {
                // Every edit cancels any running countdown and may resume one from the send-time
                // cache for the new number.
                refreshCountDownState();
            }
        });

        llLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(protocolChecked){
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
            public void onClick(View v) {
                Intent intent = new Intent(RegisterSimpleActivity.this, ProtocolActivity.class);
                // Request code 10010 is the one matched in onActivityResult.
                startActivityForResult(intent,10010);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10010:
                // Only a true "protocol_result" checks the box. A false or missing result leaves
                // the current state as it is and never unchecks it.
                if (data != null) {
                    boolean b = data.getBooleanExtra("protocol_result", false);
                    if(b){
                        protocolChecked = true;
                        ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                    }
                }
                break;
        }
    }

    /**
     * The next two methods swap the progress bar and the next button. Each visibility is changed
     * only when it differs.
     */
    private void showSendingProgress(){
        if(pbRegisterLoading.getVisibility() == View.GONE){
            pbRegisterLoading.setVisibility(View.VISIBLE);
        }
        if(tvRegisterNext.getVisibility() == View.VISIBLE){
            tvRegisterNext.setVisibility(View.GONE);
        }
    }
    private void showNextButton(){
        if(pbRegisterLoading.getVisibility() == View.VISIBLE){
            pbRegisterLoading.setVisibility(View.GONE);
        }
        if(tvRegisterNext.getVisibility() == View.GONE){
            tvRegisterNext.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode) {
        // The response is rejected when it is null, empty or 16 characters or fewer. The button is
        // restored and isSending is cleared so the user can retry.
        if(beforeVerCode==null || StringUtils.isEmpty(beforeVerCode.getCode()) || beforeVerCode.getCode().length() <= 16) {
            showNextButton();
            isSending = false;
            ToastUtil.showShortToast("获取验证码失败");
            return;
        }

        // An isRegistered of "1" ends registration here and sends the user to login.
        if("1".equals(beforeVerCode.getIsRegistered())) {
            ToastUtil.showShortToast("手机号已注册，请登录");
            Intent intent = new Intent(this, NewPasswordLoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        rawCode = beforeVerCode.getCode();

        // With a 40-character string, characters 0–15 form appKey, the last 16 form appSecret, and
        // the 8 in between become param.
        String appKey = rawCode.substring(0,16);//前16位为appKey
        String appSecret = rawCode.substring(rawCode.length() - 16);//后16位为appSecret
        // The param is produced with String.replace, which removes every occurrence of the key
        // text and then of the secret text, rather than cutting by index.
        String param = rawCode.replace(appKey, "");
        param = param.replace(appSecret, "");

        FileLogger.debug("sLogin", "param:" + param);

        // The map of appNum "2", phone and param is encrypted with appKey and appSecret. The
        // result is sent along with the current time in milliseconds.
        Map<String, String> map = new HashMap<>();
        map.put("appNum", "2");
        map.put("phone", phone);//手机号码
        map.put("param", param);
        String code = AesEncryptor.encryptMap(map, appKey, appSecret);
        long nowTime = System.currentTimeMillis() ;

        presenter.requestVerCode(phone,code,nowTime);
    }

    @Override
    public void onItemClick2(String pageMsg) {
        // This is the general failure path. It reopens both the code button and the next button,
        // and shows the message only if it is non-empty.
        isSending = false;
        if(!StringUtils.isEmpty(pageMsg)){
            ToastUtil.showShortToast(pageMsg);
        }
        showNextButton();
    }

    @Override
    public void onCodeStart() {
        // The countdown starts from the current countDownSeconds. The send time recorded below is
        // what refreshCountDownState later uses to resume it.
        startCountDown();
        isSending = false;
        ToastUtil.showShortToast(this, "验证码已发送");
        VerifyPhoneCacheManager.getInstance().recordSendTime(phone, Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.showShortToast(this, msg);
        // The timer is cancelled but its reference is kept. The next startCountDown or refresh
        // cancels it again before replacing it.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The code button label and isSending are restored 1200 ms later, after the error toast
        // has been shown.
        tvRegisterCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvRegisterCode.setText("获取验证码");
                tvRegisterCode.setTextColor(0xFF00B9FF);
                isSending = false;
            }
        },1200);

        // Removing the cached send time means a later phone edit will not resume a countdown for
        // this number.
        VerifyPhoneCacheManager.getInstance().removeCache(phone);
    }
    /**
     * Called when the SMS code is accepted. The "phone" and "code" extras are the ones
     * RegisterPasswordActivity reads in initData. This screen stays open, so Back returns to it.
     */
    @Override
    public void hideLoading() {//短信验证码验证成功
        showNextButton();
        Intent intent = new Intent(RegisterSimpleActivity.this,RegisterPasswordActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("code",verifyCode);
        startActivity(intent);
    }

    @Override
    public void onFailure4(String message) {
        showNextButton();
        ToastUtil.showShortToast(RegisterSimpleActivity.this,TextUtils.isEmpty(message) ? "短信验证码错误" : message);
    }

    /**
     * The last code string from onBeforeVerCodeLoaded. Only that method uses it.
     */
    private String rawCode;
    /**
     * 手机号码变化的时候后重新开启计时器
     *
     */
    private void refreshCountDownState(){
        // Any running countdown is dropped and the counter reset before deciding whether to
        // resume.
        if(countDownTimer != null){//当计时器存在的时候
            countDownTimer.cancel();
            countDownSeconds = 60;
            countDownTimer = null;
        }
        String phone = etRegisterPhone.getText().toString();
        // matches() compares the whole string, so this behaves like the anchored pattern used
        // elsewhere.
        if(!phone.matches("\\d{11}")) {
            tvRegisterCode.setText("获取验证码");
            tvRegisterCode.setTextColor(0xFF00B9FF);
            return;
        }
        /**
         * 当VerifyPhoneCacheManager中存在当前手机号码的发送记录，并且是在60秒内
         */
        if(VerifyPhoneCacheManager.getInstance().isWithinSendInterval(phone)){
            long timeInMillis = VerifyPhoneCacheManager.getInstance().getSendTime2(phone);
            // -1 means no usable send time, and the button is left as it is.
            if(timeInMillis == -1){
                return;
            }
            long recordInterval = Calendar.getInstance().getTimeInMillis() - timeInMillis;
            if(recordInterval < 1000 * 60){//重新开启计时器
                // For example, a send made 15,400 ms ago gives 60 - 15 = 45 seconds left. The
                // integer division drops the 400 ms.
                countDownSeconds = 60 - (int)(recordInterval/1000);
                countDownTimer = new Timer();
                // The first tick comes after one second, then one per second, so the label shown
                // below holds for the first second.
                countDownTimer.schedule(new CountDownTask(),1000,1000);
                FileLogger.debug("sMap", "注册界面当前验证码剩余时间:" + countDownSeconds);
                tvRegisterCode.setTextColor(0xFFB3B3B3);
                tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint),countDownSeconds));
            }
        }else{
            tvRegisterCode.setText("获取验证码");
            tvRegisterCode.setTextColor(0xFF00B9FF);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(){
        // Cancelling first keeps two timers from decrementing the shared counter twice per second.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        countDownTimer.schedule(new CountDownTask(),1000,1000);
        tvRegisterCode.setTextColor(0xFFB3B3B3);
        tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint),countDownSeconds));
    }
    /**
     * 倒计时任务类
     */
    private class CountDownTask extends TimerTask{

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    --countDownSeconds;
                    tvRegisterCode.setText(String.format(getResources().getString(R.string.verify_count_down_hint),countDownSeconds));
                    // At zero the countdown text is replaced within the same tick, the timer is
                    // stopped and cleared, and the counter is reset to 60 for the next send.
                    if(countDownSeconds == 0){
                        tvRegisterCode.setTextColor(0xFF00B9FF);
                        tvRegisterCode.setText("获取验证码");
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownSeconds = 60;
                    }
                }
            });
        }
    }
}
