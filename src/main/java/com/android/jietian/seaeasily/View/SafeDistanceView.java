/*
 * Summary screen for the safety zone. The radius and sector rows report codes 1 and 2 and the
 * close icon reports code 0 through dispatchItemClick. refreshDisplay reads both saved indexes,
 * shows them as text, sends them as analytics events and redraws the SafeView preview. initData is
 * empty, so the labels and preview stay unset until refreshDisplay is called.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.util.AppConstants;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全距离设置主界面
 */
public class SafeDistanceView extends BaseLinearLayout {
    ImageView closeBtn;
    RelativeLayout radiusLayout;
    RelativeLayout degreeLayout;
    TextView distanceText;
    TextView degreeText;
    SafeView safeView;

    public SafeDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDistanceView(Context context) {
        super(context);
    }

    public SafeDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        closeBtn = findView(R.id.iv_close);
        radiusLayout = findView(R.id.rl_safe_radius);
        degreeLayout = findView(R.id.rl_safe_degree);
        distanceText = findView(R.id.tv_safe_distance);
        degreeText = findView(R.id.tv_safe_degree);
        safeView = findView(R.id.sv_safe);
    }

    @Override
    protected void initEvents() {

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(0);
            }
        });
        radiusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(1);
            }
        });

        degreeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(2);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_safe_distance;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 刷新显示
     */
    public void refreshDisplay(){
        //半径：单位海里
        int radius = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_radius_current_index");
        // A negative index falls back to 1, the same default SafeRadiusView uses. An index past
        // the array end would throw here, outside the try block.
        if (radius < 0 ){
            radius = 1;
        }
        // The whole comma-separated entry is shown inside the brackets; an entry "a,b,c" becomes
        // "(a,b,c)海里/nmi".
        String radiusString = AppConstants.SCALE_PARAMS[radius];
        distanceText.setText("("+radiusString+")海里/nmi");

        //扇形
        int degreeIndex = ConfigPreferences.getInstance(AppContext.getContext()).getInt2("safe_sector_degree_current_index");
        // A negative index falls back to 5, the same default SafeDegreeView uses.
        if (degreeIndex <0 ){
            degreeIndex = 5;
        }
        String degreeString = AppConstants.SAFE_DISTANCES[degreeIndex]+"°";
        degreeText.setText(degreeString);

        String radiusUm =  AppConstants.SCALE_PARAMS[radius];
        String degreeUm =   AppConstants.SAFE_DISTANCES[degreeIndex]+"°";
        //友盟统计
        Map<String,String> radiusParams = new HashMap<>();
        Map<String,String> degreeParam = new HashMap<>();
        radiusParams.put("distance",radiusUm);
        degreeParam.put("degree",degreeUm);

        // Both events fire on every refreshDisplay call, not only when a value changes.
        MobclickAgent.onEvent(AppContext.getContext(),"SafeDistance",radiusParams);
        MobclickAgent.onEvent(AppContext.getContext(),"SafeDegree",degreeParam);


        try {
            // The three comma-separated parts are parsed as floats and passed to setRatios in
            // reverse order: third, second, first. A non-numeric part or fewer than three parts is
            // caught and logged. The preview then keeps its previous ratios and sweep angle,
            // because setSweepAngle is never reached.
            String[] positions = AppConstants.SCALE_PARAMS[radius].split(",");
            safeView.setRatios(
                    Float.parseFloat(positions[2]),
                    Float.parseFloat(positions[1]),
                    Float.parseFloat(positions[0]));
            //扇形角度
            safeView.setSweepAngle(AppConstants.SAFE_DISTANCES[degreeIndex]);
            safeView.invalidate();
        }catch (Exception e){
            FileLogger.debug("sMap","安全距离界面-数据转换错误:"+e.getMessage());
        }
    }

}
