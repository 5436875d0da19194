package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The shore base kinds.
 */
public class ShoreBaseResult extends HttpResult<List<ShoreBaseTypeBean>> {
}
