/*
 * Rebuilds a PathList from the route-list reply in two passes: the outer JSON becomes
 * PathListTemp, and each route's path field, itself a JSON array held as a string, is parsed again
 * into PathTemp points and copied into StorePath and StorePoint objects. Null routes and null
 * points are dropped along the way.
 */
package com.android.jietian.seaeasily.http.request.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.Callback;
import com.android.jietian.seaeasily.http.request.vo.PathList;
import com.android.jietian.seaeasily.http.request.vo.PathListTemp;
import com.android.jietian.seaeasily.http.request.vo.PathTemp;
import com.android.jietian.seaeasily.http.request.vo.StorePath;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储航线数据回调
 */
public abstract class PathListCallback implements Callback<PathList> {
    @Override
    public PathList translate(String s) throws JSONException {
        PathList result = new PathList();
        List<StorePath> paths = new ArrayList<>();

        PathListTemp list = JSON.parseObject(s, PathListTemp.class);
        // With no list in the reply, an empty PathList comes back without setList being called.
        if (list == null || list.getList() == null) {
            return result;
        }
        for (PathListTemp.Path path : list.getList()) {
            if (path == null) {
                continue;
            }
            StorePath temp = new StorePath();
            temp.setRemark(path.getRemark());
            temp.setName(path.getName());
            temp.setId(path.getId());
            temp.setMemberId(path.getMember());
            // A route whose path string is null or empty is still kept, just without points.
            if (path.getPath() != null && !path.getPath().isEmpty()) {
                List<PathTemp> list1 = JSON.parseArray(path.getPath(), PathTemp.class);
                // A path string that parses to no points skips the whole route instead, so "[]"
                // drops the route while "" keeps it.
                if (list1 == null || list1.isEmpty()) {
                    continue;
                }
                List<StorePath.StorePoint> list2 = new ArrayList<>();
                for (PathTemp point : list1) {
                    if (point == null) {
                        continue;
                    }
                    // StorePoint is an inner class, so each point is created through the StorePath
                    // it belongs to.
                    StorePath.StorePoint point1 = temp.new StorePoint();
                    point1.setRouteId(point.getRouteId());
                    point1.setType(point.getType());
                    point1.setLat(point.getLat());
                    point1.setLon(point.getLon());
                    point1.setTime(point.getTime());
                    list2.add(point1);
                }
                temp.setPath(list2);
            }
            paths.add(temp);
        }
        result.setList(paths);
        return result;
    }
}
