/*
 * Builds a banner layout in code: a ViewPager filling the whole view and, over its bottom edge, a
 * centered LinearLayout meant to hold indicator dots. Every constructor calls initViews before
 * initListeners, because the touch listener is attached to the pager that initViews creates. The
 * touch listener keeps the touching flag up to date while a finger is on the pager. setIndicator
 * recolors the dots, using createDotDrawable for both the blue selected dot and the grey others.
 */
package com.android.jietian.seaeasily.View.BanerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.util.DensityUtil;

public class BanerView extends RelativeLayout {

    private ViewPager pager;
    private LinearLayout indicatorContainer;
    private int pageCount;
    private int interval = 100;

    private int currentIndex = 0;
    /**
     * True from a down or move event on the pager until the next up event; only the pager's touch
     * listener writes it.
     */
    private boolean touching = false;

    private ViewAdapter adapter;

    public interface ViewAdapter {

    }

    public BanerView(Context context) {
        super(context);
        init(context, null);
    }


    public BanerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BanerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet atts) {
        initViews();
        initListeners();
    }


    private void initViews() {
        // Removing any earlier pager and indicator container first lets initViews run again
        // without stacking duplicate children in this layout.
        if (pager != null) {
            removeView(pager);
        }
        pager = new ViewPager(getContext());
        pager.setId(R.id.viewpager_inner);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(params);
        addView(pager);

        if (indicatorContainer != null) {
            removeView(indicatorContainer);
        }

        indicatorContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams indicatorContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom with a 5dp bottom margin and centered gravity, so the dots sit in a
        // row centered just above the lower edge of the pager.
        indicatorContainerParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorContainer.setGravity(Gravity.CENTER);
        indicatorContainerParams.setMargins(0, 0, 0, DensityUtil.dpToPx(5, getContext()));
        indicatorContainer.setLayoutParams(indicatorContainerParams);
        addView(indicatorContainer);
    }

    private void initListeners() {


        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and swipes normally; the listener only observes.
                return false;
            }
        });
    }


    /**
     * 设置当前选中的指示器
     *
     * @param position 当前页位置
     */
    public void setIndicator(int position) {
        // Nothing is selected while pageCount is zero. The modulo maps a
        // position beyond the real pages back to a dot, e.g. position 7 with 3 pages selects dot
        // 1.
        if (pageCount <= 0) {
            return;
        }
        int selectedIndex = position % pageCount;

        int childCount = indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child of the indicator container must be an ImageView, since each one is cast
            // without a check; the dot at selectedIndex gets the blue drawable and all others the
            // grey one.
            ImageView childAt = (ImageView) indicatorContainer.getChildAt(i);
            if (i == selectedIndex) {
                childAt.setBackgroundDrawable(createDotDrawable(Color.parseColor("#2AA8FF")));
            } else {
                childAt.setBackgroundDrawable(createDotDrawable(Color.parseColor("#E9E9E9")));
            }
        }
    }

    public Drawable createDotDrawable(int color) {
        // A new drawable is built on each call; an 8dp square with a 4dp corner radius, half its
        // side, renders as a filled circle.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil.dip2px(4f, getContext()));
        drawable.setSize(DensityUtil.dip2px(8f, getContext()), DensityUtil.dip2px(8f, getContext()));
        return drawable;
    }

    public void setViewAdapter(ViewAdapter adapter) {
        this.adapter = adapter;

    }


}
