/*
 * Feeds a ViewPager with the BottomPlotFragment instances it is given, one page per list element,
 * chosen by position.
 */
package com.android.jietian.seaeasily.fishing;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BottomFragmentPagerAdapter extends FragmentStatePagerAdapter{
    ArrayList<BottomPlotFragment> list;
    public BottomFragmentPagerAdapter(FragmentManager fm, ArrayList<BottomPlotFragment> list) {
        super(fm);
        // The list is kept by reference, not copied, so caller changes alter getCount and getItem;
        // the pager picks them up only after notifyDataSetChanged.
        this.list = list;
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
        // Hands back an existing instance instead of creating one, so each position always maps to
        // the fragment already in the list.
        return list.get(position);
    }

}
