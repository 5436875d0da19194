/*
 * Shows the forecast for one sea area in a sliding bottom panel: one BottomPlotFragment page per
 * day, a radio group choosing which curve (wind, wave or visibility) the pages draw, and arrow
 * buttons that step through the days with wrap-around. loadData copies the day lists into oterlist
 * and visList. refreshData then pairs each ordinary day with the visibility day of the same date,
 * builds a new pager adapter and shows the first day. currentType is shared state: the radio
 * handler sets it, and refreshData, onPageSelected and selectBtn pass it to pages. openBottomPlot
 * and closeBottomPlot animate the panel, track isOpen and toggle the pager's visibility.
 */
package com.android.jietian.seaeasily.ui.seaarea.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.seaarea.adapter.BottomFragmentPagerAdapter;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.CurveType;
import com.android.jietian.seaeasily.ui.seaarea.listener.OnCloseListener;

import java.util.ArrayList;
import java.util.List;

public class AreaForecastBottomFragment extends BaseFragment {

    @BindView(R.id.sea_name_tv)
    TextView seaNameTv;

    @BindView(R.id.close_img)
    ImageView closeImg;

    @BindView(R.id.bottom_viewpager)
    ViewPager bottomViewpager;

    @BindView(R.id.bottom_plot_ll)
    LinearLayout bottomPlotLl;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.wind_rb)
    RadioButton windRb;

    @BindView(R.id.wave_rb)
    RadioButton waveRb;

    @BindView(R.id.vis_rb)
    RadioButton visRb;

    @BindView(R.id.day_time_tv)
    TextView dayTimeTv;

    @BindView(R.id.warning_date_tv)
    TextView warningDateTv;

    @BindView(R.id.left_arrow_img)
    TextView leftArrowImg;

    @BindView(R.id.right_arrow_img)
    TextView rightArrowImg;

    /**
     * Pages in day order, parallel to oterlist: index i of one matches index i of the other, which
     * the date label code relies on.
     */
    private ArrayList<BottomPlotFragment> fragmentList = new ArrayList<>();

    private BottomFragmentPagerAdapter fragmentPagerAdapter;

    /**
     * Kept even before data arrives, so the first refreshData builds its pages with the last
     * chosen type.
     */
    private CurveType currentType = CurveType.WIND;

    public boolean isOpen = false;

    private OnCloseListener closeListener;

    private int color = R.color.time_point_text_color;

    /**
     * Set by refreshData; until then radio clicks only record currentType and arrow clicks do
     * nothing.
     */
    private boolean hasData = false;

    private List<AreaData> oterlist = new ArrayList<>();
    private List<AreaData> visList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.seafine_bottom_fragment_layout;
    }

    @Override
    protected boolean isCommonShow() {
        return true;
    }

    @Override
    protected void commonInit(Bundle savedInstanceState) {
        initData();
        initListener();
    }

    @Override
    protected void unCommonInit(Bundle savedInstanceState) {
    }

    private void initListener() {
        // Same slide-out as closeBottomPlot, plus a call to closeListener, which therefore must be
        // set through setOnCloseListener before the user can tap the close image.
        closeImg.setOnClickListener((v) -> {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_deploy);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The pager is hidden only after the animation ends, so it stays visible while
                    // the panel slides.
                    bottomViewpager.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            isOpen = false;
            bottomPlotLl.startAnimation(animation);
            closeListener.onClick();
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case records the new type whether or not data has loaded, but redraws the
                // current page only once hasData is true.
                switch (checkedId) {
                    case R.id.wind_rb: // 风力
                        if (windRb.isChecked()) {
                            currentType = CurveType.WIND;
                            if (hasData) {
                                selectBtn(CurveType.WIND);
                            }
                        }
                        break;
                    case R.id.vis_rb: // 能见度
                        if (visRb.isChecked()) {
                            currentType = CurveType.VIS;
                            if (hasData) {
                                selectBtn(CurveType.VIS);
                            }
                        }
                        break;
                    case R.id.wave_rb: // 浪级
                        if (waveRb.isChecked()) {
                            currentType = CurveType.WAVE;
                            if (hasData) {
                                selectBtn(CurveType.WAVE);
                            }
                        }
                        break;
                }
            }
        });

        bottomViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The newly shown page is told to draw currentType, so a type chosen on another
                // page carries over; the label then reads the date at the same index of oterlist.
                if (fragmentPagerAdapter != null) {
                    fragmentPagerAdapter.getItem(position).showCurrentCurve(currentType);
                }
                // 时间
                dayTimeTv.setText(oterlist.get(position).getDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        leftArrowImg.setOnClickListener((v) -> {
            if (hasData && fragmentPagerAdapter != null) {
                // Returning here keeps the modulo below from dividing by zero when there are no
                // pages.
                if (fragmentList.size() <= 0) {
                    return;
                }
                int oldPosition = bottomViewpager.getCurrentItem();
                // Java's % keeps the sign, so with 3 pages, from the first page (0 - 1) % 3 gives
                // -1, which the next check turns into 2, the last page.
                int position = (oldPosition - 1) % fragmentList.size();
                if (position < 0) {
                    position = fragmentList.size() - 1;
                }
                bottomViewpager.setCurrentItem(position);
                dayTimeTv.setText(oterlist.get(position).getDate());
            }
        });

        rightArrowImg.setOnClickListener((v) -> {
            if (hasData && fragmentPagerAdapter != null) {
                if (fragmentList.size() <= 0) {
                    return;
                }
                int oldPosition = bottomViewpager.getCurrentItem();
                // Wraps forward: with 3 pages, from index 2 the result is (2 + 1) % 3 = 0, the
                // first page.
                int position = (oldPosition + 1) % fragmentList.size();
                bottomViewpager.setCurrentItem(position);
                dayTimeTv.setText(oterlist.get(position).getDate());
            }
        });
    }

    private void initData() {
        // Starts with an adapter over the still-empty fragmentList; refreshData replaces it
        // whenever data is loaded.
        fragmentPagerAdapter = new BottomFragmentPagerAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragmentList);
        bottomViewpager.setAdapter(fragmentPagerAdapter);
    }

    public void loadData(List<AreaData> other, List<AreaData> visibility, String seaString, String date) {
        // A null sea name leaves the previous title in place and a null date hides the warning
        // line; a non-null date is wrapped in a fixed Chinese phrase naming the earliest
        // strong-wind day.
        if (seaString != null) {
            seaNameTv.setText(seaString);
        }
        if(date != null){
            warningDateTv.setText("最早" + date + "有大风");
            warningDateTv.setVisibility(View.VISIBLE);
        }else{
            warningDateTv.setVisibility(View.GONE);
        }
        if (oterlist == null)
            return;
        // When other or visibility is null, the list adds itself right after being cleared, so it
        // ends up empty rather than keeping the old days.
        oterlist.clear();
        oterlist.addAll(other == null ? oterlist : other);
        visList.clear();
        visList.addAll(visibility == null ? visList : visibility);
        refreshData();
    }

    private void refreshData() {
        // hasData turns true before the empty check, so with no days the arrow handlers still pass
        // their hasData test and stop only at the fragmentList size check.
        hasData = true;
        Log.e("refresh_hasData", hasData + "");
        fragmentList.clear();
        if (oterlist == null || oterlist.size() == 0) {
            return;
        }
        for (int i = 0; i < oterlist.size(); i++) {
            BottomPlotFragment bottomPlotFragment = new BottomPlotFragment();
            // 从能见度中找到和普通数据同一天的能见度数据

            AreaData areaData = null;
            if (visList != null && visList.size() > 0) {
                // No break: if several visibility entries share the date, the last one wins; with
                // none, areaData stays null and the page gets only the ordinary data.
                for (int j = 0; j < visList.size(); j++) {
                    if (oterlist.get(i).getDate().equals(visList.get(j).getDate())) {
                        areaData = visList.get(j);
                    }
                }
            }
            bottomPlotFragment.setCurveData(oterlist.get(i), areaData);
            bottomPlotFragment.setCurveType(currentType);
            fragmentList.add(bottomPlotFragment);
        }
        // A fresh adapter over the rebuilt list is set on the pager, then the pager returns to the
        // first day and the date label and curve follow it.
        fragmentPagerAdapter = new BottomFragmentPagerAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragmentList);
        bottomViewpager.setAdapter(fragmentPagerAdapter);
        fragmentPagerAdapter.notifyDataSetChanged();
        bottomViewpager.setCurrentItem(0);

        dayTimeTv.setText(oterlist.get(0).getDate());

        selectBtn(currentType);
    }

    /**
     * Redraws only the page the pager now shows; the other pages get the type through setCurveType
     * when they are built or through onPageSelected when reached.
     */
    private void selectBtn(CurveType type) {
        if (fragmentPagerAdapter != null) {
            int position = bottomViewpager.getCurrentItem();
            Log.e("position",position+"");
            BottomPlotFragment fragment = fragmentPagerAdapter.getItem(position);
            if (fragment != null)
                fragment.showCurrentCurve(type);
        }
    }

    public void openBottomPlot() {
        // The pager is made visible before the slide-in starts so its pages show during the
        // animation; fill-after keeps the panel at its final position.
        isOpen = true;
        bottomViewpager.setVisibility(View.VISIBLE);
        bottomViewpager.requestFocus();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.down_shrink);
        animation.setFillAfter(true);
        bottomPlotLl.startAnimation(animation);
    }

    /**
     * Unlike the close image handler, this does not call closeListener, so closing the panel from
     * code sends no callback.
     */
    public void closeBottomPlot() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_deploy);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomViewpager.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        isOpen = false;
        bottomPlotLl.startAnimation(animation);
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding fills the @BindView fields from the view the base class returned, and must
        // happen before any of those fields is used.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
