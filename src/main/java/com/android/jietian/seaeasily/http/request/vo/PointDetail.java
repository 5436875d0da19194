package com.android.jietian.seaeasily.http.request.vo;

/**
 * Detail of one stored favourite point.
 */
public class PointDetail {
}
