package com.android.jietian.seaeasily.bean;

import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;

/**
 * A function search hit, shaped as a menu entry.
 */
public class SearchKeyUtil extends QueryMenuItem {
}
