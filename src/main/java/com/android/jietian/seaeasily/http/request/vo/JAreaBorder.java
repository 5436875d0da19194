package com.android.jietian.seaeasily.http.request.vo;

import com.android.jietian.seaeasily.bean.DBBorder;

/**
 * An area border as the server sends it (id is the server's border id).
 */
public class JAreaBorder extends DBBorder {
}
