/*
 * Collects a user's feedback text and a feedback type, then sends them through the injected
 * presenter. The "type" intent extra sets where the type comes from. With 0 the user picks it from
 * a drop-down list built from AppConstants.FUNCTION_NAMES. With 1 to 3 the name is read from
 * "type_name", and 2 and 3 also send "type_point". Submitting swaps the button for a progress bar,
 * and both presenter callbacks swap it back before doing anything else.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.FeedbackTypeAdapter;
import com.android.jietian.seaeasily.bean.FeedbackNewResult;
import com.android.jietian.seaeasily.di.component.DaggerFeedbackComponent;
import com.android.jietian.seaeasily.di.network.ApiModuleG;
import com.android.jietian.seaeasily.presenter.contract.FeedbackContract;
import com.android.jietian.seaeasily.presenter.FeedbackPresenter;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements View.OnClickListener, FeedbackContract.View2 {
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.tv_feedback_submit)
    TextView tvFeedbackSubmit;
    @BindView(R.id.iv_feedback_type)
    ImageView ivFeedbackType;
    @BindView(R.id.lv_list)
    ListView lvList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_new;
    }

    /**
     * Sent unchanged if the type extra is 0 and no list item is picked, or if the extra is above
     * 3.
     */
    private String typeName = "默认";
    @BindView(R.id.tv_feedback_type)
    TextView tvFeedbackType;
    private List<String> typeList;
    /**
     * A missing extra reads as 0, which is the mode where the type can be picked from the list.
     */
    private int feedbackType;
    @BindView(R.id.ll_feedback_type)
    LinearLayout llFeedbackType;
    /**
     * Stays null unless the type is 2 or 3, and it is passed to submit as-is.
     */
    private String typePoint;
    private FeedbackTypeAdapter adapter;
    @BindView(R.id.pb_feedback_loading)
    ProgressBar pbFeedbackLoading;

    @Override
    protected void initViews() {
        // Builds the component and injects this activity, which provides the presenter that the
        // submit click depends on.
        DaggerFeedbackComponent.builder().apiModuleG(new ApiModuleG()).build().inject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvFeedbackSubmit.setOnClickListener(this);
        leftImg.setOnClickListener(this);
        llFeedbackType.setOnClickListener(this);

        feedbackType = getIntent().getIntExtra("type", 0);
        // 类型为0时可从列表中选择反馈类型
        if (feedbackType == 0) {
            ivFeedbackType.setVisibility(View.VISIBLE);
            typePoint = null;
        } else {
            ivFeedbackType.setVisibility(View.GONE);
        }
        // The label is cleared when the extra is null or empty, but typeName keeps the extra's raw
        // value and that value is what gets submitted.
        if(feedbackType==1||feedbackType==2||feedbackType==3){
            typeName = getIntent().getStringExtra("type_name");
            if (StringUtils.isEmpty(typeName)) {
                tvFeedbackType.setText("");
            } else {
                tvFeedbackType.setText(typeName);
            }
            if (feedbackType == 1) {
                typePoint = null;
            }
        }
        // Falls through from the block above, so types 2 and 3 set both the name and the point.
        if (feedbackType == 2 || feedbackType == 3) {
            typePoint = getIntent().getStringExtra("type_point");
        }
        // The adapter and the click handler share this list, so an item's position indexes it
        // directly.
        typeList = Arrays.asList(AppConstants.FUNCTION_NAMES);
        adapter = new FeedbackTypeAdapter(this, typeList);
        lvList.setAdapter(adapter);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking an item replaces typeName, turns an empty name into "", swaps the arrow
                // icon back and closes the list.
                if (typeList != null) {
                    typeName = typeList.get(i);
                    if (StringUtils.isEmpty(typeName)) {
                        typeName = "";
                    }
                    tvFeedbackType.setText(typeName);//选择了上报类型
                    ivFeedbackType.setImageResource(R.drawable.f_e);
                    lvList.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_feedback_type:
                // The list is only opened here. Only picking an item closes it again.
                if (feedbackType == 0) {
                    if (lvList.getVisibility() == View.GONE) {
                        lvList.setVisibility(View.VISIBLE);
                        ivFeedbackType.setImageResource(R.drawable.f_exp);
                    }
                }
                break;
            case R.id.tv_feedback_submit://提交
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                String content = etFeedbackContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShortToast(this, "意见或建议不能为空");
                } else {
                    // The submit button is hidden before the request goes out, so it can't be
                    // tapped again while the request is running.
                    setupFullScreen();
                    presenter.submit(typeName,typePoint, content);
                }

                break;
        }
    }

    /**
     * Swaps the submit button for the progress bar. The visibility checks make a repeated call do
     * nothing.
     */
    private void setupFullScreen() {
        if (tvFeedbackSubmit.getVisibility() == View.VISIBLE)
            tvFeedbackSubmit.setVisibility(View.GONE);
        if (pbFeedbackLoading.getVisibility() == View.GONE)
            pbFeedbackLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes setupFullScreen and brings back the submit button so the user can try again.
     */
    private void setupSystemBars() {
        if (tvFeedbackSubmit.getVisibility() == View.GONE)
            tvFeedbackSubmit.setVisibility(View.VISIBLE);
        if (pbFeedbackLoading.getVisibility() == View.VISIBLE)
            pbFeedbackLoading.setVisibility(View.GONE);
    }


    @Override
    public void onFeedbackSuccess(FeedbackNewResult result) {
        // Runs before the result is checked, so the button comes back on every path.
        setupSystemBars();
        // A null result is handled as a failure, and the screen stays open.
        if (result == null) {
            ToastUtil.showLongToast("上报失败");
            return;
        }
        // Success shows the server message, or a default if it has none, and closes the screen.
        // Failure shows the message but stays open so the text can be resent.
        if (result.isSuccess()) {
            ToastUtil.showLongToast(result.getMessage() == null ? "上报成功" : result.getMessage());
            finish();
        } else ToastUtil.showShortToast(result.getMessage() == null ? "上报失败" : result.getMessage());
    }

    @Override
    protected String getPageKey() {
        return "feedback";
    }

    @Override
    public void onItemClick2(String message) {
        setupSystemBars();
        // An empty or null message restores the button and shows no toast.
        if(!TextUtils.isEmpty(message)) ToastUtil.showShortToast(this, message);
    }
}
