/*
 * Drives phone-and-password login and QQ/WeChat login, then loads the sea map and opens the main
 * navigation screen. A login click is checked locally, sets loggingIn, shows a shared loading
 * dialog and calls presenter.login. Presenter callbacks then run as a chain: onUserInfoLoaded or
 * onThirdUserLoaded saves the token and requests an authorization code, and onVerifyError stores
 * the code as license_key and starts map loading. A successful load saves user data, starts
 * background services and replaces the task with NaviActivity, while the failure paths close the
 * dialog and clear loggingIn so the button works again.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.dialog.LoadingDialog;
import com.android.jietian.seaeasily.presenter.contract.RegisterContract;
import com.android.jietian.seaeasily.presenter.LoginPresenter2;
import com.android.jietian.seaeasily.http.offline.MapManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.service.BaseFunctionConfigService;
import com.android.jietian.seaeasily.service.PushBindService;
import com.android.jietian.seaeasily.service.StoreDownloadService;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mellerio.skia.YimaLib;

/**
 * Serves as the View2 of the register contract, so LoginPresenter2 reports login, third-party,
 * authorization and error results back through the overridden callbacks below.
 */
public class PasswordLoginActivity extends BaseActivity<LoginPresenter2> implements RegisterContract.View2 {
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.tv_login_forget)
    TextView tvLoginForget;
    @BindView(R.id.ll_login_protocol)
    LinearLayout llLoginProtocol;
    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.ll_login_ph)
    LinearLayout llLoginPh;
    @BindView(R.id.iv_login_ph)
    ImageView ivLoginPh;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    /**
     * Single loading dialog shared by every step of the chain; callbacks reuse it with setTip when
     * present and create it otherwise, and several paths null it after dismissing so the next step
     * builds a fresh one.
     */
    private LoadingDialog loadingDialog6;
    /**
     * 2 means the password is masked, which is the starting state, and 1 means it is shown; the
     * toggle listener only flips between these two values.
     */
    private int passwordMode = 2;
    private String phone;//登录的手机号
    /**
     * Must be true before the login button sends a request; set by the checkbox row or by an
     * accepted result from the protocol screen.
     */
    private boolean protocolAccepted=false;
    private String seaMapKey;
    private UserInfo userInfo;
    private ConfigPreferences spUtil;
    /**
     * Counts failures whose message is exactly the wrong-username-or-password text; only the
     * buttons of the dialog shown once it reaches 3 reset it.
     */
    private int passwordErrorCount;
    /**
     * Blocks a second login click while a request chain is running; each failure path sets it back
     * to false.
     */
    private boolean loggingIn=false;
    /**
     * Filled from the "openid" entry of a completed third-party authorization and passed on to the
     * phone-binding screen; stays empty until such an authorization completes.
     */
    private String openId="";
    @Override
    protected String getPageKey() {
        return "login";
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
        return R.layout.activity_password_login;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Kept in a field because the result callbacks write token, secret and license data
        // through it.
        spUtil = ConfigPreferences.getInstance(this);

        //注册
        tvLoginRegister.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PasswordLoginActivity.this,RegisterSimpleActivity.class);
                startActivity(intent);
            }
        });
        //忘记密码
        tvLoginForget.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PasswordLoginActivity.this,CheckUserActivity.class);
                startActivity(intent);
            }
        });
        //登录
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Checks run in order: login in progress, phone format, empty password, protocol
                // acceptance, network; the first failing check shows a toast and nothing is sent.
                // A badly formatted phone gets the same toast as an empty one.
                if(loggingIn){
                    ToastUtil.showShortToast(PasswordLoginActivity.this, "登录中，请稍后");
                }else{
                    phone = phoneEt.getText().toString();
                    String pwd = passwordEt.getText().toString();
                    if (phone != null && !phone.trim().equals("") && validatePhone(phone)) {
                        if (TextUtils.isEmpty(pwd)) {
                            ToastUtil.showShortToast(PasswordLoginActivity.this, "请填写密码");
                        } else if(!protocolAccepted){
                            ToastUtil.showShortToast(PasswordLoginActivity.this, "请阅读并同意服务协议");
                        }else {
                            if(NetworkUtils.isNetworkAvailable(PasswordLoginActivity.this)){
                                // Set before the request so quick repeated taps are turned away by
                                // the check above until a callback clears it.
                                loggingIn=true;
                                // Stored so later callbacks can change its tip instead of stacking
                                // a second dialog.
                                loadingDialog6 = showLoadingDialogWithText("");
                                presenter.login(phone, pwd);
                            }else{
                                ToastUtil.showShortToast(PasswordLoginActivity.this, "请连接网络进行登录");
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(PasswordLoginActivity.this, "请填写手机号");
                    }
                }
            }
        });
        //显示隐藏密码
        llLoginPh.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(passwordMode == 1){
                    //隐藏密码
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordMode = 2;
                    ivLoginPh.setImageResource(R.drawable.long_n_see);
                }else if(passwordMode == 2){
                    //显示密码
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordMode = 1;
                    ivLoginPh.setImageResource(R.drawable.login_n_password);
                }
            }
        });

        //协议选中
        llLoginProtocol.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(protocolAccepted){
                    protocolAccepted =false;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_null);
                }else{
                    protocolAccepted =true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
            }
        });
        //协议查看
        tvProtocol.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PasswordLoginActivity.this,ProtocolActivity.class);
                // 10010 is the request code that onActivityResult matches to read the protocol
                // screen's answer.
                startActivityForResult(intent,10010);
            }
        });
        //QQ快捷登录
        llQq.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                thirdPartyLogin(SHARE_MEDIA.QQ);
            }
        });
        //微信快捷登录
        llWechat.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the protocol request is handled here; every other request code goes to UMShareAPI
        // so the QQ/WeChat authorization can deliver its result to the listener set in
        // thirdPartyLogin.
        if(requestCode==10010){
            if(data!=null){
                // A false or missing extra, or null data, leaves acceptance as it was; this path
                // can only turn it on.
                boolean result=data.getBooleanExtra("protocol_result",false);
                if(result){
                    protocolAccepted=true;
                    ivLoginProtocol.setImageResource(R.drawable.checkbox_normal);
                }
            }
        }else{
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including each return from the register, forgot-password or
        // protocol screens.
        sendBroadcast(new Intent("com.android.jietian.seachart.push_bind_cancel"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not stay attached to a destroyed activity.
        if(loadingDialog6!=null){
            loadingDialog6.dismiss();
            loadingDialog6=null;
        }
    }
    /**
     * Accepts exactly 11 digits starting with 1: "10000000000" matches, while the 10-digit
     * "1000000000" and "20000000000" fail. The pattern is compiled again on each call.
     */
    public static boolean validatePhone(String phone) {
        Pattern p = Pattern.compile("^(1[0-9][0-9])\\d{8}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // A null result or one without a token counts as failure: the dialog closes, a toast
        // appears and loggingIn is cleared.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) ) {
            // Kept so showPermissionDialog can save member id and role once the map has loaded.
            this.userInfo=userInfo;
            spUtil.saveString("token", this.userInfo.getToken());
            spUtil.saveString("secret", this.userInfo.getSecret());
            startService(new Intent(this, BaseFunctionConfigService.class));
            //获取海图key
            FileLogger.debug("sMap","获取用户地图授权信息");
            // The dialog may have been nulled by an earlier path, hence create-or-reuse.
            if(loadingDialog6==null){
                loadingDialog6=showLoadingDialogWithText("海图加载中，请稍后");
            }else{
                loadingDialog6.setTip("海图加载中，请稍后");
            }
            // Next step of the chain: the presenter answers through onVerifyError with the key or
            // through onCodeError on failure.
            presenter.getAuthorizationCode(userInfo.getToken(), MapEngine.getInstance().getDeviceId());
        } else {
            if(loadingDialog6!=null&&loadingDialog6.isShowing()){
                loadingDialog6.dismiss();
            }
            ToastUtil.showShortToast(this, "服务器返回用户信息为空");
            loggingIn=false;
        }
    }

    @Override
    public void onVerifyError(String s) {
        FileLogger.debug("sMap","初始化海图信息");
        // The received string is saved as the map license key; a null value is not saved, but map
        // loading still starts.
        this.seaMapKey = s;
        if (seaMapKey != null) {
            spUtil.saveString("license_key", this.seaMapKey);
        }
        setupFullScreen();

    }
    private void setupFullScreen() {
        // Skips map loading when the activity is already finishing.
        if(!isFinishing()){
            if(loadingDialog6==null){
                loadingDialog6=showLoadingDialogWithText("加载海图中..");
            }else{
                loadingDialog6.setTip("加载海图中..");
                loadingDialog6.show();
            }
            // MapManager callbacks are posted with runOnUiThread because they touch the dialog and
            // the views.
            MapManager.getInstance().initMap(new MapManager.OnSeaMapListener() {
                @Override
                public void onLoadSeaMapSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dropped before setupSystemBars, which finishes this
                            // activity.
                            if(loadingDialog6!=null){
                                loadingDialog6.dismiss();
                                loadingDialog6=null;
                            }
                            setupSystemBars();
                        }
                    });

                }

                @Override
                public void onFailed(String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(loadingDialog6!=null){
                                loadingDialog6.dismiss();
                                loadingDialog6=null;
                            }
                            // On map failure loggingIn is reset here, so the user can log in
                            // again.
                            loggingIn=false;
                            // Falls back to a generic map-load failure text when the manager gives
                            // no message.
                            ToastUtil.showShortToast(StringUtils.isEmpty(s)?"加载海图失败":s);
                        }
                    });
                }

                @Override
                public void onProgress(int total, int current, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress only updates a visible dialog; with total 5 and current 2
                            // the tip reads "加载海图:2/5".
                            if (loadingDialog6!=null&&loadingDialog6.isShowing()) {
                                loadingDialog6.setTip("加载海图:" + current + "/" + total);
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onCodeError(String s) {
        if(loadingDialog6!=null&&loadingDialog6.isShowing()){
            loadingDialog6.dismiss();
            loadingDialog6=null;
        }
        // An empty message is replaced by a default text about failing to get the map key.
        if(StringUtils.isEmpty(s)){
            s="获取海图Key失败";
        }
        loggingIn=false;
        ToastUtil.showShortToast(this, s);
    }

    @Override
    public void onThirdUserLoaded(ThirdUser userInfo) {
        // Same chain as onUserInfoLoaded for a third-party login: the phone comes from the
        // returned member, and the userInfo field is not set, so showPermissionDialog later adds
        // only the phone to what this method already saved.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            phone=userInfo.getMember().getPhone();
            spUtil.saveString("token", userInfo.getToken());
            spUtil.saveString("secret", userInfo.getSecret());
            startService(new Intent(this, BaseFunctionConfigService.class));
            if(loadingDialog6==null){
                loadingDialog6=showLoadingDialogWithText("海图加载中，请稍后");
            }else{
                loadingDialog6.setTip("海图加载中，请稍后");
            }
            presenter.getAuthorizationCode(userInfo.getToken(), MapEngine.getInstance().getDeviceId());
        } else {
            ToastUtil.showShortToast(this, "服务器返回用户信息为空");
            loggingIn=false;
        }
    }

    @Override
    public void onPhoneError(String msg) {
        ToastUtil.showLongToast(msg);
    }

    @Override
    public void onCountdownTick(int i) {
        // Opens the phone-binding screen with the openId saved by thirdPartyLogin and the received
        // int passed as "type".
        showLoadingDialog();
        Intent intent=new Intent(this,BindPhoneSimpleActivity.class);
        intent.putExtra("open_id",openId);
        intent.putExtra("type",i);
        startActivity(intent);
    }

    /**
     * This callback and the three after it are left empty, so those presenter results change
     * nothing on this screen.
     */
    @Override
    public void onBeforeVerCodeLoaded(BeforeVerCode bestDate) {

    }

    @Override
    public void onBindError(String msg) {
    }

    @Override
    public void onRegisterStart() {
    }

    @Override
    public void onOtherError(String msg) {

    }

    /**
     * Final step after a successful map load: saves user data, starts the download service, starts
     * push binding only when a "device_token" is stored, registers the map user id with
     * OfflineManager, then clears the task and opens NaviActivity.
     */
    private void setupSystemBars() {
        long timestamp = System.currentTimeMillis();

        showPermissionDialog();

        //启动下载服务
        Intent intent2 = new Intent(this, StoreDownloadService.class);
        startService(intent2);

        //启动绑定推送信息
        String registId=ConfigPreferences.getInstance(this).getString2("device_token");
        if(!TextUtils.isEmpty(registId)){
            Intent intent3 = new Intent(this, PushBindService.class);
            startService(intent3);
        }

        // An exception from the user id lookup is only logged, so navigation still happens.
        try {
            OfflineManager.getInstance().initUserKey(YimaLib.GetUsrID()+"");
        }catch (Exception ex){
            FileLogger.debug("sMap","获取用户id错误:"+ex.getMessage());
        }
        Intent intent1 = new Intent(this,NaviActivity.class);
        // NEW_TASK with CLEAR_TASK removes this and any earlier activities from the task, so back
        // from NaviActivity does not return to login.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onItemClick2(String s) {
        // Login failure callback: closes the dialog, clears loggingIn and shows the server message
        // or a default login-failed text.
        if(loadingDialog6!=null&&loadingDialog6.isShowing()){
            loadingDialog6.dismiss();
            loadingDialog6=null;
        }
        if(StringUtils.isEmpty(s)){
            s="登录失败";
        }
        loggingIn=false;
        ToastUtil.showShortToast(this, s);
        // Only this exact server text counts toward passwordErrorCount; other messages still show
        // their toast.
        if(s.equals("用户名或密码不正确")){
            passwordErrorCount++;
        }
        // Once the count reaches 3 the dialog appears on every later failure, whatever the
        // message, until one of its buttons resets the count; closing it with back leaves the
        // count unchanged.
        if(passwordErrorCount>=3){
            View view= LayoutInflater.from(this).inflate(R.layout.dialog_exit_common,null);
            final TextView cancelTv=view.findViewById(R.id.cancel_tv);
            final TextView confirmTv=view.findViewById(R.id.confirm_tv);
            TextView titleTv=view.findViewById(R.id.title_tv);
            titleTv.setText("密码错误次数过多，是否忘记密码?");
            LinearLayout contentLayout=view.findViewById(R.id.ll_holder);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Width is the screen width less 20dp; on a 1080px screen where 20dp is 60px the
            // content is 1020px wide.
            params.width= DensityUtil.getScreenWidth(this)- DensityUtil.dp2px(20.0,this);
            contentLayout.setLayoutParams(params);
            final Dialog dialog = new Dialog(this, R.style.exit_style);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.show();
            cancelTv.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    passwordErrorCount=0;
                   dialog.dismiss();
                }
            });
            confirmTv.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    passwordErrorCount=0;
                    dialog.dismiss();
                    Intent intent =new Intent(PasswordLoginActivity.this,CheckUserActivity.class);
                    startActivity(intent);
                }
            });

        }
    }
    @Override
    protected void onStateLoaded() {
        super.onStateLoaded();
        loggingIn=false;
        dismissLoadingDialog();
    }

    @Override
    protected void showStateError(String s) {
        super.showStateError(s);
        loggingIn=false;
        dismissLoadingDialog();
    }

    @Override
    protected void onStateEmpty() {
        super.onStateEmpty();
        showLoadingDialog();
    }
    /**
     * Saves token, secret, member id and role when userInfo holds a token, and the login phone
     * when set; member fields are skipped if getMember() returns null.
     */
    private void showPermissionDialog() {
        //保存用户信息
        if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getToken())){
            spUtil.saveString("token", userInfo.getToken());
            spUtil.saveString("secret", userInfo.getSecret());
            if(userInfo.getMember()!=null){
                spUtil.saveString("member_id",""+userInfo.getMember().getId());
                spUtil.saveString("user_role",userInfo.getMember().getRole());
            }
        }
        if(phone!=null){
            ConfigPreferences.getInstance(this).saveString("user_phone",phone);
        }
    }
    //第三方登录
    private void thirdPartyLogin(SHARE_MEDIA share_media){
        // Asks UMShareAPI for the platform's user info; the result returns through the forwarding
        // in onActivityResult, and every outcome closes the base loading dialog.
        UMShareAPI.get(this).getPlatformInfo(this,share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                dismissLoadingDialog();
                FileLogger.debug("sLogin","onComplete 授权完成");
                String uid = map.get("uid");
                // Held in the field so onCountdownTick can pass it to the binding screen.
                openId = map.get("openid");
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                long timestamp = System.currentTimeMillis();
                String provider=share_media.toString();
                // Only the provider name, openId and a fresh timestamp vary between calls; the
                // presenter answers through onThirdUserLoaded.
                presenter.thirdPartyLogin(provider,openId,"2","1","1",timestamp,null,null,null);
                FileLogger.debug("sLogin","name="+name+",gender="+gender);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissLoadingDialog();
                FileLogger.debug("sLogin","onError 授权失败");
               ToastUtil.showLongToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissLoadingDialog();
                FileLogger.debug("sLogin","onCancel 授权取消");
                ToastUtil.showLongToast("授权取消");
            }
        });
    }
    /**
     * 在keyDown里删除第三方授权
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press reaching this activity clears stored QQ and WeChat authorization with
        // listeners that do nothing, then falls through to default handling so keys such as back
        // still work.
        UMShareAPI.get(this).deleteOauth(PasswordLoginActivity.this,SHARE_MEDIA.QQ, new UMAuthListener() {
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
        UMShareAPI.get(this).deleteOauth(PasswordLoginActivity.this,SHARE_MEDIA.WEIXIN, new UMAuthListener() {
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
        return super.onKeyDown(keyCode, event);
    }
}
