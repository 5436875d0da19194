package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The hot shore bases.
 */
public class ShoreBaseHotResult extends HttpResult<List<ShoreBaseBean>> {
}
