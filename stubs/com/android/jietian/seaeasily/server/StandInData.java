// Stand-in for the app's backend server: loads the small data set it holds (standin-data.json on
// the class path, next to these classes under src/main/resources) and the geometry it answers with.
package com.android.jietian.seaeasily.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class StandInData {

    static final String RESOURCE = "/com/android/jietian/seaeasily/server/standin-data.json";
    /** Mean Earth radius in nautical miles. */
    private static final double EARTH_NM = 3440.065;

    private StandInData() {
    }

    static JSONObject load() throws IOException {
        try (InputStream in = StandInData.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IOException("stand-in data set missing from the class path: " + RESOURCE);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** Great-circle distance in nautical miles between two lon/lat points in degrees. */
    static double distanceNm(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_NM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A deep copy, so a reply never shares objects with the held data. */
    static JSONArray copy(JSONArray a) {
        return a == null ? new JSONArray() : JSON.parseArray(a.toJSONString());
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(o.toJSONString());
    }

    /** Items of a list whose value under key holds the keyword (case-insensitive). */
    static JSONArray matching(JSONArray items, String key, String keyword) {
        JSONArray out = new JSONArray();
        String k = keyword == null ? "" : keyword.toLowerCase();
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject o = items.getJSONObject(i);
            String v = o.getString(key);
            if (v != null && v.toLowerCase().contains(k)) {
                out.add(copy(o));
            }
        }
        return out;
    }

    /** Page pageNum (from 1) of pageSize items. */
    static JSONArray page(JSONArray items, int pageNum, int pageSize) {
        JSONArray out = new JSONArray();
        if (pageSize <= 0) {
            pageSize = 10;
        }
        int from = Math.max(0, (Math.max(1, pageNum) - 1) * pageSize);
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            out.add(items.get(i));
        }
        return out;
    }
}
