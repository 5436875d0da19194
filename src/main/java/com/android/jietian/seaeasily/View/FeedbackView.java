/*
 * Feedback form where the user picks a feedback type from a drop-down list, types content, then
 * submits or closes; both actions go to the host through dispatchItemClick, 1 for submit and 0 for
 * close. setState decides whether the type can be picked and which type and point text go with the
 * feedback. The host then reads getTypeName, getContent and getPointStr, and calls showLoading and
 * hideLoading around its request. The type choices come from AppConstants.FUNCTION_NAMES.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.adapter.FeedbackTypeAdapter;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 意见反馈
 *
 */
public class FeedbackView extends BaseLinearLayout {

    ImageView closeIcon;
    LinearLayout typeLayout;
    TextView typeText;
    ImageView typeArrow;
    EditText contentEdit;
    TextView submitButton;
    ProgressBar loadingBar;
    ListView typeList;

    private FeedbackTypeAdapter typeAdapter;
    private List<String> typeItems;

    /**
     * 0 lets the user open the type list; 1, 2 and 3 take the type from setState's caller.
     */
    private int state;
    private String pointStr;
    /**
     * The type reported until a list item is picked or setState overrides it.
     */
    private String typeName = "默认";

    public FeedbackView(Context context) {
        super(context);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        closeIcon = (ImageView) findView(R.id.iv_close);
        typeLayout = (LinearLayout) findView(R.id.ll_feedback_type);
        typeText = (TextView) findView(R.id.tv_feedback_type);
        typeArrow = (ImageView) findView(R.id.iv_feedback_type);
        contentEdit = (EditText) findView(R.id.et_feedback_content);
        submitButton = (TextView) findView(R.id.tv_feedback_submit);
        loadingBar = (ProgressBar) findView(R.id.pb_feedback_loading);
        typeList = (ListView) findView(R.id.lv_list);
    }

    @Override
    protected void initEvents() {
        submitButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Arrays.asList gives a fixed-size list backed by the constant array; the adapter receives
        // the same list.
        typeItems = Arrays.asList(AppConstants.FUNCTION_NAMES);
        typeAdapter = new FeedbackTypeAdapter(context, typeItems);
        typeList.setAdapter(typeAdapter);

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (typeItems != null) {
                    // The clicked position indexes typeItems directly, so the adapter rows must
                    // stay in the same order.
                    typeName = typeItems.get(i);
                    // An empty name is stored as the empty string, and that is what the header
                    // shows and getTypeName returns.
                    if (StringUtils.isEmpty(typeName)) {
                        typeName = "";
                    }
                    typeText.setText(typeName);

                    // Picking an item closes the list and restores the collapsed arrow icon.
                    typeArrow.setImageResource(R.drawable.f_e);
                    typeList.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.view_feedback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback_type:
                // The list opens only in state 0 and only while it is closed. A second tap while
                // it is open does nothing, so it closes only when an item is picked.
                if (state == 0 && typeList.getVisibility() == GONE) {
                    typeList.setVisibility(VISIBLE);
                    typeArrow.setImageResource(R.drawable.f_exp);
                }
                break;
            case R.id.tv_feedback_submit:
                // Blank or whitespace-only content is rejected with a toast, and nothing is
                // dispatched.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtil.showShortToast("意见或建议不能为空");
                } else {
                    dispatchItemClick(1);
                }
                break;
            case R.id.iv_close:
                dispatchItemClick(0);
                break;
            default:
                break;
        }
    }

    /**
     * In state 0 the arrow shows and the point is cleared. States 1 to 3 hide the arrow and take
     * type as the shown type; 1 clears the point, while 2 and 3 store point. Any other value hides
     * the arrow and keeps the previous type and point. initViews must have run first, since this
     * touches typeArrow and typeText.
     */
    public void setState(int state, String type, String point) {
        this.state = state;
        if (state == 0) {
            typeArrow.setVisibility(VISIBLE);
            this.pointStr = null;
        } else {
            typeArrow.setVisibility(GONE);
        }

        if (state == 1 || state == 2 || state == 3) {
            typeName = type;
            if (StringUtils.isEmpty(typeName)) {
                typeText.setText("");
            } else {
                typeText.setText(typeName);
            }
            if (state == 1) {
                this.pointStr = null;
            }
        }

        if (state == 2 || state == 3) {
            this.pointStr = point;
        }
    }

    /**
     * Replaces the submit button with the progress bar, so submit cannot be tapped again while
     * loading. hideLoading reverses this.
     */
    public void showLoading() {
        if (submitButton.getVisibility() == VISIBLE) {
            submitButton.setVisibility(GONE);
        }
        if (loadingBar.getVisibility() == GONE) {
            loadingBar.setVisibility(VISIBLE);
        }
    }

    public void hideLoading() {
        if (submitButton.getVisibility() == GONE) {
            submitButton.setVisibility(VISIBLE);
        }
        if (loadingBar.getVisibility() == VISIBLE) {
            loadingBar.setVisibility(GONE);
        }
    }

    public String getPointStr() {
        return pointStr;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Trimmed the same way as the check in onClick, so content that passed that check is never
     * blank here.
     */
    public String getContent() {
        return contentEdit.getText().toString().trim();
    }
}
