/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's View is its own key
 * object, and the state-saving and update hooks do nothing.
 */
package com.android.jietian.seaeasily.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager adapter.
 */
public class ViewPagerAdapter extends PagerAdapter {
	public List<View> pages;

	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Skips removal when the position is past the end of the list, for example after the list
		// has shrunk.
		if (position < pages.size()) {
			((ViewPager) container).removeView(pages.get(position));
		}
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position % pages.size()), 0);

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Keys are the page views themselves, so an identity comparison matches a view to its
		// page.
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
