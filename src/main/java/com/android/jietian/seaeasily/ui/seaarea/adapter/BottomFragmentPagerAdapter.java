/*
 * Supplies a ViewPager with pages from a caller-owned list of BottomPlotFragment instances: the
 * page count is the list size, and each position maps to the fragment at the same index. As a
 * FragmentStatePagerAdapter, it destroys pages that leave the kept range and saves their state.
 */
package com.android.jietian.seaeasily.ui.seaarea.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.android.jietian.seaeasily.ui.seaarea.fragment.BottomPlotFragment;

import java.util.ArrayList;

public class BottomFragmentPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<BottomPlotFragment> list;

    public BottomFragmentPagerAdapter(FragmentManager fm,ArrayList<BottomPlotFragment> list) {
        super(fm);
        this.list=list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BottomPlotFragment getItem(int position) {
        // Returns the fragment already in the list rather than creating one, so the list must hold
        // a fragment for every position below getCount.
        return list.get(position);
    }

}
