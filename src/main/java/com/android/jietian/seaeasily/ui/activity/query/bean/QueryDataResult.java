package com.android.jietian.seaeasily.ui.activity.query.bean;

import com.android.jietian.seaeasily.bean.HttpResult;
import java.util.List;

/**
 * The query menu groups.
 */
public class QueryDataResult extends HttpResult<List<QueryType>> {
}
