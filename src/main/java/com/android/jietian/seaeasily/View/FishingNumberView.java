/*
 * Dialog content for entering a fishing-area number in two parts. Confirm dispatches 1 only after
 * validate finds both fields non-blank, and cancel dispatches 0. The host then reads the combined
 * code from getFishing.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

/**
 * 渔区编号输入弹窗
 *
 */
public class FishingNumberView extends BaseLinearLayout {

    private EditText numberEdit1;
    private EditText numberEdit2;
    private TextView cancelText;
    private TextView confirmText;

    public FishingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FishingNumberView(Context context) {
        super(context);
    }

    public FishingNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        numberEdit1 = (EditText) findView(R.id.fishing_number1_et);
        numberEdit2 = (EditText) findView(R.id.fishing_number2_et);
        cancelText = (TextView) findView(R.id.tv_cancel);
        confirmText = (TextView) findView(R.id.tv_confirm);
    }

    @Override
    protected void initEvents() {
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sets the dialog box to the screen width minus 60dp. E.g. a 1080 px screen at density 3
        // gives 900 px.
        LinearLayout holderLayout = (LinearLayout) findView(R.id.ll_holder);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderLayout.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(60.0, context);
        holderLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_fishing_number;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // On invalid input nothing is dispatched; validate has already shown the toast.
                if (validate()) {
                    dispatchItemClick(1);
                }
                break;
            case R.id.tv_cancel:
                dispatchItemClick(0);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the first field and then the second, stopping at the first blank one and showing the
     * same prompt for either. Whitespace-only input counts as blank.
     */
    private boolean validate() {
        boolean validate = false;
        if (StringUtils.isEmpty(numberEdit1.getText().toString().trim())) {
            ToastUtil.showShortToast("请输入渔区编号");
        } else if (StringUtils.isEmpty(numberEdit2.getText().toString().trim())) {
            ToastUtil.showShortToast("请输入渔区编号");
        } else {
            validate = true;
        }
        return validate;
    }

    public String getFishing() {
        // Upper-cases only the first part and joins the two parts with an underscore. E.g. " ab "
        // and "12" give "AB_12".
        return numberEdit1.getText().toString().trim().toUpperCase() + "_" + numberEdit2.getText().toString().trim();
    }

}
