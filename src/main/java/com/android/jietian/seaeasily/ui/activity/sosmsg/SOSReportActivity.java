/*
 * Lets the user report an SOS by entering a reason and an optional phone number. The submit
 * handler validates the input, fills gaps from stored preferences and the current SOS session,
 * shows a loading dialog, and hands the request to the presenter. The presenter answers through
 * onSosReportSuccess or onItemClick2, and both close the dialog.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.di.component.SosReportComponent;
import com.android.jietian.seaeasily.di.network.SosServiceModule;
import com.android.jietian.seaeasily.presenter.SosReportPresenter;
import com.android.jietian.seaeasily.presenter.contract.SosReportContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.SosReportResult;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.SosSessionManager;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SOS 举报界面
 */
public class SOSReportActivity extends BaseActivity<SosReportPresenter> implements SosReportContract.View2 {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.et_report_content)
    EditText etReportContent;
    @BindView(R.id.et_report_phone)
    EditText etReportPhone;
    @BindView(R.id.tv_report_submit)
    TextView tvReportSubmit;
    /**
     * SOS code passed in the launching intent under the extra "sosCode"; when it is absent, the
     * code from SosSessionManager is reported instead.
     */
    private String sosCode;

    @Override
    protected String getPageKey() {
        return "sos_key";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sos_report;
    }

    @Override
    protected void initViews() {
        // Builds the dependency component with a fresh SosServiceModule and injects into this
        // activity; the submit handler relies on presenter being available.
        SosReportComponent.builder()
                .sosServiceModule(new SosServiceModule())
                .build()
                .inject(SOSReportActivity.this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupFullScreen();
        sosCode = getIntent().getStringExtra("sosCode");
        FileLogger.error("SOSReportActivity", sosCode);
    }

    private void setupFullScreen() {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvReportSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网络请求
                String token = ConfigPreferences.getInstance(SOSReportActivity.this).getString2("token");
                String defaultSosCode = SosSessionManager.getInstance().getSosCode();
                String reportCo = etReportContent.getText().toString();
                String reportPh = etReportPhone.getText().toString();
                if (sosCode != null) {
                    defaultSosCode = sosCode;
                }
                // A blank or whitespace-only reason stops here with a toast, and nothing is sent.
                if (reportCo == null || reportCo.trim().equals("")) {
                    ToastUtil.showShortToast(SOSReportActivity.this, "请填写举报原因");
                    return;
                }
                // A blank phone falls back to the stored user_phone without validation; a
                // non-blank one must pass isValidPhone.
                if (reportPh == null || reportPh.trim().equals("")) {
                    reportPh = ConfigPreferences.getInstance(SOSReportActivity.this).getString2("user_phone");
                }else if (!isValidPhone(reportPh)) {
                    ToastUtil.showShortToast(SOSReportActivity.this, "请填写正确手机号");
                    return;
                }
                showLoadingDialog();
                FileLogger.error("SOSReportActivity", SOSReportActivity.this.sosCode);
                presenter.reportSos(token, defaultSosCode, reportCo, reportPh);
            }
        });
    }
    /**
     * Accepts exactly 11 digits starting with 1: "12345678901" matches, while a 10-digit string or
     * one containing spaces or a leading "+" does not. The pattern is compiled on every call.
     */
    public static boolean isValidPhone(String mobile) {
        //手机号码格式验证
        String regex = "^(1[0-9][0-9])\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Called by the presenter on success: closes the dialog and leaves the screen.
     */
    @Override
    public void onSosReportSuccess(SosReportResult result) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(SOSReportActivity.this, "举报成功");
        finish();
    }

    /**
     * Failure callback from the presenter: closes the dialog and shows the error text, keeping the
     * form so the user can submit again.
     */
    @Override
    public void onItemClick2(String errMsg) {
        dismissLoadingDialog();
        ToastUtil.showShortToast(SOSReportActivity.this, "举报失败:" + errMsg);
    }
}
