/*
 * Shows a collapsible bottom panel of per-day weather curves for a fishing area, one
 * BottomPlotFragment page per AreaData entry in a ViewPager. loadData copies the incoming entries
 * and refreshData rebuilds the pages, resets to the first day and applies the current curve type.
 * The radio group (wind, wave, visibility) sets currentType, which is reused whenever a page is
 * selected or rebuilt. The arrow buttons page through the days with wrap-around and keep the date
 * label in step. openBottomPlot, closeBottomPlot and the close button animate the panel and keep
 * isOpen in step.
 */
package com.android.jietian.seaeasily.fishing;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import butterknife.Unbinder;

import cn.zallavia.android.ehh.fishery.R;

import java.util.ArrayList;
import java.util.List;

public class FishingBottomFragment extends BaseFragment {
    @BindView(R.id.fishing_name_tv)
    TextView fishingNameTv;
    @BindView(R.id.left_arrow_img)
    TextView leftArrowImg;
    @BindView(R.id.day_time_tv)
    TextView dayTimeTv;
    @BindView(R.id.right_arrow_img)
    TextView rightArrowImg;
    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.warning_date_tv)
    TextView warningDateTv;
    @BindView(R.id.wind_rb)
    RadioButton windRb;
    @BindView(R.id.wava_rb)
    RadioButton wavaRb;
    @BindView(R.id.vis_rb)
    RadioButton visRb;
    @BindView(R.id.fishing_rg)
    RadioGroup fishingRg;
    @BindView(R.id.bottom_viewpager)
    ViewPager bottomViewpager;
    @BindView(R.id.bottom_plot_ll)
    LinearLayout bottomPlotLl;
    Unbinder unbinder;
    /**
     * Set through setOnCloseListener; only the close button's tap calls it, closeBottomPlot does
     * not.
     */
    private OnCloseListener onCloseListener;
    //ViewPager适配器
    private BottomFragmentPagerAdapter fragmentPagerAdapter;
    //Fragment列表
    private ArrayList<BottomPlotFragment> fragmentList;
    //当前曲线状态
    private boolean isCurve = false;
    //渔区天气预报数据
    private List<AreaData> list = new ArrayList<>();

    private int color = R.color.time_point_text_color;
    //风浪能见度类型
    private CurveType currentType = CurveType.WIND;

    //是否有数据
    private boolean hasData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fishing_bottom_fragment_layout;
    }

    @Override
    protected boolean isCommonShow() {
        return true;
    }

    /**
     * initData runs first because it needs bottomViewpager already bound and gives it an adapter
     * before any listener can fire.
     */
    @Override
    protected void commonInit(Bundle savedInstanceState) {
        initData();
        initListener();
    }

    @Override
    protected void unCommonInit(Bundle savedInstanceState) {

    }

    private void initListener() {
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fillAfter keeps the panel at the animation's end position instead of snapping
                // back.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_deploy);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The pager is hidden only once the collapse animation finishes, so its
                        // content stays visible while the panel moves.
                        bottomViewpager.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bottomPlotLl.startAnimation(animation);
                // The listener is called at once, not after the animation ends.
                onCloseListener.onClick();
                isOpen = false;
            }
        });

        fishingRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.wind_rb:
                        if (windRb.isChecked()) {
                            //切换风类型
                            currentType = CurveType.WIND;
                            // currentType is stored even with no data, so refreshData later builds
                            // the pages with the chosen type.
                            if (hasData) {
                                selectBtn(CurveType.WIND);
                            }

                        }
                        break;
                    case R.id.wava_rb:
                        if (wavaRb.isChecked()) {
                            //切换浪类型
                            currentType = CurveType.WAVE;
                            if (hasData) {
                                selectBtn(CurveType.WAVE);
                            }

                        }
                        break;
                    case R.id.vis_rb:
                        if (visRb.isChecked()) {
                            //切换能见度类型
                            currentType = CurveType.VIS;
                            if (hasData) {
                                selectBtn(CurveType.VIS);
                            }

                        }
                        break;
                }
            }
        });
        //滚动时间点
        bottomViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The newly shown page gets the current type, since the type may have changed
                // while another page was visible.
                if (fragmentPagerAdapter != null) {
                    fragmentPagerAdapter.getItem(position).showCurrentCurve(currentType);
                }
                dayTimeTv.setText(list.get(position).getDate());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        leftArrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasData && fragmentPagerAdapter != null && fragmentList.size() > 0) {
                    // In Java the remainder of a negative number is negative: with 5 pages on item
                    // 0, (0 - 1) % 5 is -1, so the next line wraps to page 4.
                    int index = (bottomViewpager.getCurrentItem() - 1) % (fragmentList.size());
                    if (index < 0) {
                        index = fragmentList.size() - 1;
                    }
                    bottomViewpager.setCurrentItem(index);
                    dayTimeTv.setText(list.get(index).getDate());
                }
            }
        });
        rightArrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasData && fragmentPagerAdapter != null && fragmentList.size() > 0) {
                    // Wraps forward: with 5 pages on item 4, (4 + 1) % 5 is 0, the first page.
                    int index = (bottomViewpager.getCurrentItem() + 1) % (fragmentList.size());
                    bottomViewpager.setCurrentItem(index);
                    dayTimeTv.setText(list.get(index).getDate());
                }
            }
        });
    }


    /**
     * Starts with an empty page list so the pager has an adapter before any data arrives.
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        fragmentPagerAdapter = new BottomFragmentPagerAdapter(fragmentManager, fragmentList);
        bottomViewpager.setAdapter(fragmentPagerAdapter);
    }

    /**
     * 加载数据
     */
    public void loadData(List<AreaData> list, String fishingName, String dateString) {
        // A null name leaves the previous name shown.
        if (fishingName != null) {
            fishingNameTv.setText(fishingName);
        }
        // A non-null date shows a warning label built around it; null hides the label.
        if (dateString != null) {
            warningDateTv.setText("最早" + dateString + "有大风");
            warningDateTv.setVisibility(View.VISIBLE);
        } else {
            warningDateTv.setVisibility(View.GONE);
        }
        // The entries are copied into this fragment's own list, so later edits to the caller's
        // list do not change the pages.
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // hasData becomes true even for an empty list; selectBtn and the arrow handlers still
        // check the page count.
        hasData = true;
        Log.e("refresh_hasData", "" + hasData);
        fragmentList.clear();
        // The page list is emptied and the current adapter told first, so an empty input leaves an
        // empty pager when the method returns below.
        fragmentPagerAdapter.notifyDataSetChanged();
        if (!(list.size() > 0)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BottomPlotFragment fragment = new BottomPlotFragment();
            fragment.setCurveData(list.get(i), list.get(i));
            fragment.setCurveType(currentType);
            fragmentList.add(fragment);
        }
        // Builds a new adapter over the rebuilt list and attaches it, replacing the one made in
        // initData.
        fragmentPagerAdapter = new BottomFragmentPagerAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager(), fragmentList);
        bottomViewpager.setAdapter(fragmentPagerAdapter);
        fragmentPagerAdapter.notifyDataSetChanged();
        // Each reload returns to the first day and shows that day's date.
        bottomViewpager.setCurrentItem(0);
        dayTimeTv.setText(list.get(0).getDate());
        selectBtn(currentType);
    }

    /**
     * 切换选项卡
     */
    private void selectBtn(CurveType type) {
        // Does nothing before any pages exist; the chosen type is kept in currentType and applied
        // when pages are built.
        if (fragmentPagerAdapter == null || fragmentList.size() == 0) {
            return;
        }
        BottomPlotFragment currentFragment = fragmentPagerAdapter.getItem(bottomViewpager.getCurrentItem());
        if (currentFragment != null) {
            currentFragment.showCurrentCurve(type);
        }
    }

    /**
     * 打开
     */
    public void openBottomPlot() {
        // The pager is made visible before the expand animation starts so it is shown while the
        // panel opens.
        bottomViewpager.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.down_shrink);
        animation.setFillAfter(true);
        bottomPlotLl.startAnimation(animation);
        isOpen = true;
    }

    /**
     * 关闭曲线图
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
        // Unlike the close button, this path does not notify onCloseListener.
        isOpen = false;
        bottomPlotLl.startAnimation(animation);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Public open state: true after openBottomPlot, false after either close path.
     */
    public boolean isOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows super.onCreateView because it needs the inflated view; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }
}
