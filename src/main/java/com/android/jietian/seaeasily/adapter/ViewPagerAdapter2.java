/*
 * Pages a fixed list of ListViews in a ViewPager, where each page's key object is the ListView
 * itself. instantiateItem adds the list to the container and destroyItem removes it again.
 * Returning POSITION_NONE makes the pager drop and rebuild every page whenever
 * notifyDataSetChanged is called.
 */
package com.android.jietian.seaeasily.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {

    //界面列表
    private List<ListView> views;

    public ViewPagerAdapter2(List<ListView> views){
        this.views = views ;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (views != null && views.size() > 0) return views.size() ;
        return 0 ;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself, so identity comparison pairs each page with its
        // view.
        return view == o ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view may have only one parent, so this depends on destroyItem having removed the list
        // before it is added again.
        container.addView(views.get(position));

        return views.get(position) ;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
