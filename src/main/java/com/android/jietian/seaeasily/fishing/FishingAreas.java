package com.android.jietian.seaeasily.fishing;

import com.android.jietian.seaeasily.bean.HttpResult;
import java.util.Map;

/**
 * The fishing areas by code.
 */
public class FishingAreas extends HttpResult<Map<String, FishingAreaData>> {
}
