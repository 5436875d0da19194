/*
 * Screen with buttons to leave, open the pay flow and show a QR code that fades in over the page;
 * tapping the background behind the code hides it again. initData makes this activity the click
 * listener of five views and sizes the QR image as a square. onClick routes taps by view id, and
 * onItemClick2 builds the bitmap and animates it in. The generating flag is shared between
 * onItemClick2 and the animation listener, so a second share tap during the fade is refused.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.QrCodeUtil;
import com.android.jietian.seaeasily.util.ToastUtil;

public class AerialActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.tv_aerial_buy)
    TextView tvAerialBuy;
    @BindView(R.id.tv_aerial_connect)
    TextView tvAerialConnect;
    @BindView(R.id.tv_aerial_share)
    TextView tvAerialShare;
    @BindView(R.id.rl_qr_image)
    RelativeLayout rlQrImage;
    @BindView(R.id.v_qr_bg)
    View vQrBg;
    @BindView(R.id.iv_qr_image)
    ImageView ivQrImage;

    /**
     * True from the start of QR creation until the fade-in ends or creation fails; while set,
     * further requests only show a toast.
     */
    private boolean generating = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aerial;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backLl.setOnClickListener(this);
        tvAerialBuy.setOnClickListener(this);
        tvAerialConnect.setOnClickListener(this);
        tvAerialShare.setOnClickListener(this);
        vQrBg.setOnClickListener(this);
        // Square side in pixels: four fifths of the screen width minus a 48 dp margin. Multiplying
        // before dividing keeps integer precision, e.g. a 1080 px width and dp2px returning 144
        // give 864 - 144 = 720.
        int size = (DensityUtil.getScreenWidth(this) * 4 / 5 - DensityUtil.dp2px(48.0, this));

        // The cast needs the QR image's parent in the layout to be a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ivQrImage.getLayoutParams();

        para.width = size;
        para.height = size;
        ivQrImage.setLayoutParams(para);
    }


    @Override
    protected String getPageKey() {
        return "pay";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                this.finish();
                break;
            case R.id.tv_aerial_buy:
                openActivity(PayNetFlowActivity.class);
                break;

            case R.id.tv_aerial_share:
                onItemClick2("wifiname:HF2211_7218,wifipassword:WIFI_PASSWORD");
                break;
            case R.id.v_qr_bg:
                rlQrImage.setVisibility(View.GONE);
                break;

        }
    }

    private void openActivity(Class<? extends Activity> nextActivity) {
        Intent intent = new Intent(AerialActivity.this, nextActivity);
        startActivity(intent);
    }


    private void onItemClick2(String url) {
        if (generating) {
            ToastUtil.showShortToast("生成中，请稍后");
        } else {
            generating = true;
            Bitmap qrImage = QrCodeUtil.createQrImage(url);
            // When QrCodeUtil returns no bitmap, the flag is cleared at once and a toast is shown,
            // so the user can tap again.
            if (qrImage == null) {
                generating = false;
                ToastUtil.showShortToast("二维码生成失败");
            } else {
                ivQrImage.setImageBitmap(qrImage);
                //渐变展示二维码
                AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                aa.setDuration(200);
                aa.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Clearing the flag here rather than right after startAnimation keeps taps
                        // refused for the whole 200 ms fade.
                        rlQrImage.clearAnimation();
                        generating = false;
                    }
                });
                rlQrImage.setVisibility(View.VISIBLE);
                rlQrImage.startAnimation(aa);
            }
        }
    }

}
