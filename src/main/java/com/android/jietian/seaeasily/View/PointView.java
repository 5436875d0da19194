/*
 * Shows a panel for one point and turns its taps into numbered item events through
 * dispatchItemClick. The numbers are edit 4, close 5, dangerous 1, nearby 2, go here 3 and store
 * 0. The store tap is refused with a toast instead of dispatched while storeCount is above zero.
 * Receivers tell the actions apart only by these numbers, and they read the current point and name
 * back through the two getters.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.util.ToastUtil;

public class PointView extends BaseLinearLayout {

    private TextView tvLat,tvLon,tvName,tvLonTag;
    private ImageView ivEdit,ivStore,ivCloseSearch;
    private LinearLayout llStore,llDangerous,llNear,llHere;
    private Point point;
    private String pointName;
    /**
     * Above zero, it blocks the store event: the tap shows a toast and dispatches nothing.
     */
    private int storeCount;


    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

        tvLat = (TextView) findView(R.id.tv_lat);
        tvLon = (TextView) findView(R.id.tv_lon);

        ivEdit = (ImageView) findView(R.id.iv_edit);

        llStore = (LinearLayout) findView(R.id.ll_store);
        llDangerous = (LinearLayout) findView(R.id.ll_dangrous);
        llNear = (LinearLayout) findView(R.id.ll_near);
        llHere = (LinearLayout) findView(R.id.ll_here);

        ivStore = (ImageView) findView(R.id.iv_store);
        ivCloseSearch = (ImageView) findView(R.id.iv_close_search);
        tvName = (TextView) findView(R.id.tv_name);
        tvLonTag = (TextView) findView(R.id.tv_lon_tag);
    }

    /**
     * All six clickable views route to this view's onClick, which maps each view id to its event
     * number.
     */
    @Override
    protected void initEvents() {
        ivEdit.setOnClickListener(this);
        llStore.setOnClickListener(this);
        llDangerous.setOnClickListener(this);
        llNear.setOnClickListener(this);
        llHere.setOnClickListener(this);
        ivCloseSearch.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.view_point;
    }

    @Override
    public void onClick(View v) {
        // Changing any number here changes the meaning of the event for whatever handles
        // dispatchItemClick.
        switch (v.getId()){
            case R.id.iv_edit://编辑
                dispatchItemClick(4);
                break;
            case R.id.iv_close_search://关闭
                dispatchItemClick(5);
                break;
            case R.id.ll_dangrous:
                dispatchItemClick(1);
                break;
            case R.id.ll_near://附近
                dispatchItemClick(2);
                break;
            case R.id.ll_here://到这去
                dispatchItemClick(3);
                break;
            case R.id.ll_store://收藏
                // Stops a repeat favorite: a stored count above zero shows a toast in place of
                // event 0.
                if (storeCount > 0){
                    ToastUtil.showLongToast("不能重复收藏");
                }else {
                    dispatchItemClick(0);
                }
                break;
        }
    }

    /**
     * Returns the stored point.
     */
    public Point getPoint(){
        return point;
    }
    /**
     * Returns the stored point name.
     */
    public String getPointName(){
        return pointName;
    }
}
