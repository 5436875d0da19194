/*
 * A screen for entering a phone number: it checks the number locally and then asks the injected
 * presenter whether it is registered. Tapping "next" checks the network, trims the input into the
 * phone field and accepts exactly eleven digits before calling presenter.checkPhone. The answer
 * arrives in onCheckUserLoaded, which opens the code screen for a registered number and the
 * register screen otherwise. The base-class state hooks show and hide the loading dialog around
 * the request and toast any error.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.CheckUser;
import com.android.jietian.seaeasily.di.component.DaggerCheckUserComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleF;
import com.android.jietian.seaeasily.presenter.PhoneCheckPresenter;
import com.android.jietian.seaeasily.presenter.contract.CheckUserContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.BarUtils;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

public class CheckUserActivity extends BaseActivity<PhoneCheckPresenter> implements CheckUserContract.View2 {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.et_check_user_phone)
    EditText etCheckUserPhone;
    @BindView(R.id.tv_check_user_next)
    TextView tvCheckUserNext;
    /**
     * Holds the number from the last accepted tap, so the callback forwards the same number that
     * was checked.
     */
    private String phone;

    @Override
    protected String getPageKey() {
        return "modify_password";
    }

    @Override
    public void onCheckUserLoaded(CheckUser user) {
        // Three outcomes: a successful result passes the phone on as the "phone" extra; an
        // unsuccessful result shows a "not registered" toast, opens registration and closes this
        // screen; a null result only shows a failure toast.
        if (user != null && user.isSuccess()) {
            Intent intent = new Intent(CheckUserActivity.this, FindCodeSimpleActivity.class);
            intent.putExtra("phone", phone);
            CheckUserActivity.this.startActivity(intent);
        } else if(user != null){
            ToastUtil.showShortToast(CheckUserActivity.this, "该手机号码未注册，请注册");
            Intent intent = new Intent(CheckUserActivity.this, RegisterSimpleActivity.class);
            CheckUserActivity.this.startActivity(intent);
            finish();
        }else {
            ToastUtil.showShortToast("检查手机号失败");
        }

    }

    @Override
    public void onItemClick2(String msg) {
        ToastUtil.showShortToast(this, msg);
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
        return R.layout.activity_check_user;
    }

    @Override
    protected void initViews() {
        // Dagger injection supplies the presenter that the next-button handler calls.
        DaggerCheckUserComponent.builder()
                .apiModuleF(new ApiModuleF())
                .build()
                .inject(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!isFullScreen() && (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)) {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.white));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BarUtils.setStatusBarLightMode(this);
            }
        }
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCheckUserNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(CheckUserActivity.this)){
                    // Trimming first means "  12345678901 " passes the check below as
                    // "12345678901".
                    phone = etCheckUserPhone.getText().toString().trim();
                    if(phone.isEmpty()){
                        ToastUtil.showShortToast(CheckUserActivity.this, "手机号不能为空");
                    }else if(phone.matches("^\\d{11}$")){
                        presenter.checkPhone(phone);
                    }else{
                        ToastUtil.showShortToast(CheckUserActivity.this, "手机号不正确");
                    }
                }else {
                    ToastUtil.showShortToast(CheckUserActivity.this, "网络未连接");
                }

            }
        });
    }

    @Override
    protected void onStateLoaded() {
        super.onStateLoaded();
        dismissLoadingDialog();
    }

    @Override
    protected void showStateError(String msg) {
        super.showStateError(msg);
        // A null message falls back to a generic "server error" toast, so the user always sees
        // some text.
        if(msg == null){
            ToastUtil.showShortToast(this, "服务器错误");
        }else{
            ToastUtil.showShortToast(this, msg);
        }

        dismissLoadingDialog();
    }

    @Override
    protected void onStateEmpty() {
        super.onStateEmpty();
        // The empty state is treated as "request in progress", so the loading dialog is shown here
        // and closed by onStateLoaded or showStateError.
        showLoadingDialog();
    }
}
