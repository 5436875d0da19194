package com.android.jietian.seaeasily.bean;

import com.android.jietian.seaeasily.ui.activity.query.bean.QueryMenuItem;
import java.util.List;

/**
 * The home menu entries.
 */
public class HomeMenuResult extends HttpResult<List<QueryMenuItem>> {
}
