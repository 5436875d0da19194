/*
 * Shows one point of interest in a bottom panel. It inflates its layout into this frame and fills
 * the name, address, distance and star rating from a DetailBean in setData. Taps on its phone,
 * detail and go rows become calls on an OnDetailClickListener. setData keeps the bean it was given
 * and onClick passes that same bean on, so no callback fires until both setData and
 * setOnDetailClickListener have been called.
 */
package com.android.jietian.seaeasily.View.poi;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;
import cn.cyvarix.voice.handler.MsgHandler;

import com.android.jietian.seaeasily.bean.ShoreBasedDetailResult.DetailBean;

public class PoiBottomDetailView extends FrameLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView phoneView;
    private TextView detailView;
    private TextView goView;
    private LinearLayout phoneLayout;
    private LinearLayout detailLayout;
    private LinearLayout goLayout;
    private LinearLayout starsLayout;
    private TextView placeView;
    private TextView distanceView;
    /**
     * Last bean passed to setData. It is null until then, and onClick checks it before calling
     * back.
     */
    private DetailBean detailBean;
    private OnDetailClickListener listener;

    public PoiBottomDetailView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PoiBottomDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PoiBottomDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PoiBottomDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Clickable, so taps on empty parts of the panel are consumed here rather than reaching
        // views behind it.
        setClickable(true);
        // Inflated without a parent and then added, so the root gets this frame's default layout
        // params.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.nearby_point_bottom_detail_layout, null);
        this.addView(root);
        nameView = (TextView) root.findViewById(R.id.tv_name);
        starsLayout = (LinearLayout) root.findViewById(R.id.evaluate_stars_ll);
        phoneView = (TextView) root.findViewById(R.id.phone_tv);
        detailView = (TextView) root.findViewById(R.id.detail_tv);
        goView = (TextView) root.findViewById(R.id.go_tv);
        placeView = (TextView) root.findViewById(R.id.place_tv);
        distanceView = (TextView) root.findViewById(R.id.dis_tv);
        phoneLayout  = (LinearLayout) root.findViewById(R.id.phone_ll);
        detailLayout = (LinearLayout) root.findViewById(R.id.detail_ll);
        goLayout = (LinearLayout) root.findViewById(R.id.go_ll);
    }

    private void bindListeners() {
        phoneLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        goLayout.setOnClickListener(this);
    }



    public void setData(DetailBean detailBean){
        this.detailBean = detailBean;
        nameView.setText(detailBean.getName());
        placeView.setText(detailBean.getOthers().getAddress());

        // getDistance is a numeric string in meters, and Double.parseDouble throws on anything
        // else. Values under 500 are shown as given in meters, e.g. "320" gives 距离：320米.
        if (Double.parseDouble(detailBean.getDistance()) < 500){
            distanceView.setText("距离："+detailBean.getDistance()+"米");
        }else {
            // From 500 up, the meters are scaled by 0.00054 into nautical miles and passed with 2
            // to MsgHandler.getDecimalDouble. For example, 1000 m gives 0.54 before that call.
            double dis = MsgHandler.getDecimalDouble(Double.parseDouble(detailBean.getDistance()) * 0.00054, 2);
            distanceView.setText("距离："+dis+"海里");
        }

        // The rating is clamped to 0..5, so 7 becomes 5 and -1 becomes 0. starsLayout must hold at
        // least that many CheckBox children, or the lookup or cast fails.
        int starNum = detailBean.getOthers().getStar();
        int childCount = starsLayout.getChildCount();
        if (starNum > 5){
            starNum = 5;
        }

        if (starNum < 0){
            starNum = 0;
        }

        // Checks the first starNum boxes, then unchecks every later child. A rating of 3 on five
        // boxes leaves boxes 0-2 checked and 3-4 cleared, even after a higher earlier rating.
        for (int i = 0 ; i < starNum ;  i++){
            CheckBox radioButton = (CheckBox) starsLayout.getChildAt(i);
            radioButton.setChecked(true);
        }

        // At 5 the clearing loop is skipped, so any children past the fifth keep their previous
        // state.
        if (starNum < 5) {
            for (int i = starNum ; i < childCount; i++) {

                CheckBox radioButton = (CheckBox) starsLayout.getChildAt(i);
                radioButton.setChecked(false);
            }
        }
    }



    @Override
    public void onClick(View v) {
        // All three rows share this handler, and the clicked row's id picks which callback
        // receives the stored bean.
        switch (v.getId()) {
            case R.id.phone_ll:
                if (listener != null && detailBean != null) {
                    listener.onPhoneClick(detailBean);
                }
                break;

            case R.id.detail_ll:
                if (listener != null && detailBean != null) {
                    listener.onDetailClick(detailBean);
                }
                break;

            case R.id.go_ll:
                if (listener != null && detailBean != null) {
                    listener.onGoClick(detailBean);
                }
                break;
        }
    }

    /**
     * Callbacks for the three action rows, each given the bean from the latest setData.
     */
    public interface OnDetailClickListener {

        void onPhoneClick(DetailBean bean);

        void onDetailClick(DetailBean bean);

        void onGoClick(DetailBean bean);
    }

    public void setOnDetailClickListener(OnDetailClickListener listener){
        this.listener = listener;
    }
}
