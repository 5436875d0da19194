package com.android.jietian.seaeasily.bean;

/**
 * A rescue search hit: the same fields as a fishery notice hit.
 */
public class SearchKeyRescue extends SearchKeyFishery {
}
