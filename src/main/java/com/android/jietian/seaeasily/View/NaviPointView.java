/*
 * Shows a chosen map point's coordinates and name, with store, edit, close and several action
 * buttons that are each raised as a numbered item event. showPoint keeps the point and name and
 * formats latitude and longitude in a style picked by the "showlatmode" preference. setStoreState
 * sets the store icon and the state that blocks a repeat store, and the getters return what
 * showPoint last stored.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.ToastUtil;

import java.text.DecimalFormat;

public class NaviPointView extends BaseLinearLayout {

    public NaviPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviPointView(Context context) {
        super(context);
    }

    public NaviPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView latText,lonText;
    private ImageView editImage,storeImage,closeSearchImage;
    private LinearLayout obstacleLayout,nearLayout,hereLayout,dangerLayout,analogNaviLayout;
    private TextView nameText,lonTagText;
    /**
     * A value above zero means the point counts as stored; onClick then refuses to raise the store
     * event again.
     */
    private int storeState;
    /**
     * Kept exactly as passed to showPoint, including null.
     */
    private Point point;
    private String pointName;
    @Override
    protected void initViews() {
        latText=findView(R.id.tv_lat);
        lonText=findView(R.id.tv_lon);
        editImage=findView(R.id.iv_edit);
        obstacleLayout=findView(R.id.ll_obstacle);
        dangerLayout=findView(R.id.ll_dangrous);
        nearLayout=findView(R.id.ll_near);
        hereLayout=findView(R.id.ll_here);
        storeImage=findView(R.id.iv_store);
        closeSearchImage=findView(R.id.iv_close_search);
        nameText=findView(R.id.tv_name);
        lonTagText=findView(R.id.tv_lon_tag);
        analogNaviLayout=findView(R.id.ll_analog_navi);
    }

    @Override
    protected void initEvents() {
        editImage.setOnClickListener(this);
        storeImage.setOnClickListener(this);
        obstacleLayout.setOnClickListener(this);
        dangerLayout.setOnClickListener(this);
        nearLayout.setOnClickListener(this);
        hereLayout.setOnClickListener(this);
        closeSearchImage.setOnClickListener(this);
        analogNaviLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.view_navi_point;
    }

    @Override
    public void onClick(View v) {
        // Indexes don't follow layout order: store 0, dangerous 1, near 2, here 3, edit 4, close
        // 5, obstacle 6, analog navi 7. The host must use this mapping.
        switch (v.getId()) {
            case R.id.iv_store:
                // When already stored, only a toast is shown and no event is raised.
                if(storeState>0){
                    ToastUtil.showLongToast("不能重复收藏");
                } else {
                    dispatchItemClick(0);
                }
                break;
            case R.id.iv_edit:
                dispatchItemClick(4);
                break;
            case R.id.iv_close_search:
                dispatchItemClick(5);
                break;
            case R.id.ll_obstacle:
                dispatchItemClick(6);
                break;
            case R.id.ll_dangrous:
                dispatchItemClick(1);
                break;
            case R.id.ll_near:
                dispatchItemClick(2);
                break;
            case R.id.ll_here:
                dispatchItemClick(3);
                break;
            case R.id.ll_analog_navi:
                dispatchItemClick(7);
                break;
        }
    }

    /**
     * @describe 显示地点信息
     * @param point 地点坐标
     * @param pointName 地点名称
     */
    public void showPoint(Point point,String pointName) {
        this.point=point;
        this.pointName=pointName;
        if(point!=null){
            //根据经纬度格式设置显示经纬度内容
            String latStr,lonStr;
            // When false, the CoordinateFormat alternate format is used. When true, the numbers
            // are decimal degrees with four places and "N  "/"E  " prefixes, so 30.5 shows as "N
            // 30.5000". Because the pattern "#.0000" allows no leading digit, 0.5 shows as
            // ".5000".
            boolean isDegreeLat=ConfigPreferences.getInstance(context).getBoolean2("showlatmode");
            if(!isDegreeLat){
                latStr = CoordinateFormat.formatLatitudeAlt(point.y);
                lonStr = CoordinateFormat.formatLongitudeAlt(point.x);
            } else {
                latStr="N  "+new DecimalFormat("#.0000").format(point.y);
                lonStr="E  "+new DecimalFormat("#.0000").format(point.x);
            }
            // Both longitude views get the same text; the branch below decides which one is
            // visible.
            lonTagText.setText(lonStr);
            latText.setText(latStr);
            lonText.setText(lonStr);
            //根据是否已有地点名称显示编辑按钮和地点名
            if(!TextUtils.isEmpty(pointName)&&pointName!=null){
                editImage.setVisibility(INVISIBLE);
                nameText.setVisibility(VISIBLE);
                nameText.setText(pointName);
                lonTagText.setVisibility(VISIBLE);
                lonText.setVisibility(GONE);
            } else {
                editImage.setVisibility(VISIBLE);
                nameText.setVisibility(GONE);
                lonTagText.setVisibility(GONE);
                lonText.setVisibility(VISIBLE);
            }
        } else {
            // A null point clears both coordinates and hides the name and tag, but leaves the edit
            // button and lonText as they were.
            latText.setText("");
            lonText.setText("");
            nameText.setVisibility(GONE);
            lonTagText.setVisibility(GONE);
        }

    }
    /**
     * Sets the icon and the state together; onClick reads this state to block repeat storing.
     */
    public void setStoreState(int resource,int state){
        storeImage.setImageResource(resource);
        storeState=state;
    }

    public Point getPoint() {
        return point;
    }

    public String getPointName() {
        return pointName;
    }
}
