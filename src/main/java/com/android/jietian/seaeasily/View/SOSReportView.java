/*
 * Collects a report reason and an optional phone number, checks them on submit and reports code 1
 * through dispatchItemClick; the close icon reports code 0. The checked values are kept in fields
 * and read through getReason and getPhone. showLoading and hideLoading swap the submit button for
 * a progress bar.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SOS 举报
 */
public class SOSReportView extends BaseLinearLayout {

    private ImageView closeBtn;

    private EditText reportContent;
    private EditText reportPhone;
    private TextView submitText;
    private ProgressBar progressBar;

    /**
     * Filled only on submit. reason keeps its untrimmed text, while the blank check trims it.
     */
    private String reason;
    private String phone;
    
    public SOSReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SOSReportView(Context context) {
        super(context);
    }

    public SOSReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        closeBtn = findView(R.id.iv_close);
        reportContent = findView(R.id.et_report_content);
        reportPhone = findView(R.id.et_report_phone);
        submitText = findView(R.id.tv_report_submit);
        progressBar = findView(R.id.pb_report);
    }

    @Override
    protected void initEvents() {
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(0);
            }
        });
    
        submitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are re-read on every tap. A failed check therefore still leaves the
                // fields holding the values typed last.
                reason = reportContent.getText().toString();
                phone = reportPhone.getText().toString();

                if (reason == null || reason.trim().equals("")){
                    ToastUtil.showShortToast("请填写举报原因");
                    return;
                }

                // A blank phone falls back to the saved user_phone preference without validation.
                // A typed phone must pass isValidPhone.
                if (phone == null || phone.trim().equals("")){
                    //没有填写默认使用已保存的用户手机号
                    phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
                }else {//判断手机号是否正确
                    if (!isValidPhone(phone)){
                        ToastUtil.showShortToast("请填写正确手机号");
                        return;
                    }
                }

                dispatchItemClick(1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_sos_report;
    }

    @Override
    public void onClick(View v) {

    }

    //判断手机格式是否正确
    private static boolean isValidPhone(String phone){
        // Requires exactly 11 digits starting with 1. For example, 12345678901 matches, while
        // 1234567890 (10 digits) or 22345678901 fails. Spaces are not stripped, so a number with a
        // trailing space fails.
        String phoneRegex = "^(1[0-9][0-9])\\d{8}$";
        Pattern pt = Pattern.compile(phoneRegex);
        Matcher mc = pt.matcher(phone);
        return mc.matches();
    }



    /********************************************对外提供方法*****************************************/

    public String getPhone(){
        return phone;
    }

    public String getReason(){
        return reason;
    }

    /**
     * Hiding the submit button also blocks repeated submits until hideLoading is called.
     */
    public void showLoading(){
        submitText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading(){
        submitText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }
}
