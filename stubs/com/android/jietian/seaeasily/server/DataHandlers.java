// Stand-in for the app's backend server: the app-data paths (AIS ships by radius, positions, menus
// and the query page's entries with their pages, news, banners, wind and fishing forecasts, shore
// facilities, search, harbours and lines, river buoys/water stations/channel depths, fishery borders,
// AIS box address, version, offline regions, app parameters, voice focus data and POI grids,
// navigation notices, push device token),
// answered from its data set and what the request asks.
package com.android.jietian.seaeasily.server;

import static com.android.jietian.seaeasily.server.StandInServer.done;
import static com.android.jietian.seaeasily.server.StandInServer.fail;
import static com.android.jietian.seaeasily.server.StandInServer.ok;
import static com.android.jietian.seaeasily.server.StandInServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.server.StandInServer.Handler;
import com.android.jietian.seaeasily.server.StandInServer.Req;
import com.android.jietian.seaeasily.server.StandInState.Account;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Map;

final class DataHandlers {

    private DataHandlers() {
    }

    static void register(Map<String, Handler> h) {
        h.put("ais/getShipPositionByNMI", DataHandlers::shipsByRadius);
        h.put("app/positioning", DataHandlers::positioning);
        h.put("app/appUtilsIndexList0_8_3", r -> bare(indexMenus()));
        h.put("page", DataHandlers::indexMenuPage);
        h.put("app/appUtilsList0_8_3", r -> bare(menuTypes()));
        h.put("app/getMessages", DataHandlers::news);
        h.put("app/getMessageInfo", DataHandlers::newsDetail);
        h.put("app/messageTypes", r -> {
            r.account();
            JSONObject o = new JSONObject();
            o.put("messageTypes", StandInData.copy(data().getJSONArray("messageTypes")));
            return ok(o);
        });
        h.put("app/getBannersByChannelCode", DataHandlers::banners);
        h.put("weather/getWindAreaData1_0_0", DataHandlers::windAreas);
        h.put("weather/windContour", DataHandlers::windContour);
        h.put("weather/getFishingData1_0_0", DataHandlers::fishingData);
        h.put("weather/getFishingTxtInfo", DataHandlers::fishingText);
        h.put("app/getData", DataHandlers::baseData);
        h.put("navShoreBased/getShoreBasedClass", r -> bare(shoreClasses(null)));
        h.put("navShoreBased/getDefaultShoreBasedClass", r -> bare(shoreClasses(data().getJSONArray("defaultShoreClasses"))));
        h.put("navShoreBased/getShoreBasedListByClass", DataHandlers::shoreBases);
        h.put("nav/searchAllByKeywordByPage", DataHandlers::search);
        for (String kind : NOTICE_KINDS) {
            h.put("search/" + kind, DataHandlers::noticePage);
        }
        h.put("nav/getHarbourList", r -> {
            r.account();
            JSONObject o = new JSONObject();
            o.put("harbours", StandInData.copy(data().getJSONArray("harbours")));
            return ok(o);
        });
        h.put("nav/getDefaultLine", DataHandlers::defaultLine);
        h.put("river/getBuoy", DataHandlers::buoys);
        h.put("river/getWaterStation", r -> list(r, "waterStations", data().getJSONArray("waterStations")));
        h.put("river/getWaterStation7Day", r -> list(r, "waterStations", data().getJSONObject("waterStation7Day").getJSONArray(r.p("swzmc"))));
        h.put("river/getSdInfo", r -> list(r, "sdInfos", data().getJSONArray("sdInfos")));
        h.put("river/getSdYbInfoByName", r -> {
            r.account();
            JSONObject level = data().getJSONObject("sdLevels").getJSONObject(r.p("name"));
            return level == null ? fail(1, "无该航道数据") : ok(StandInData.copy(level));
        });
        h.put("nav/getFisheriesAgreements", r -> {
            r.account();
            return ok(StandInData.copy(data().getJSONObject("borders")));
        });
        h.put("seaBaseData/getAisWifi", DataHandlers::aisWifi);
        h.put("app/getVersionUpdateInfo", DataHandlers::versionUpdate);
        h.put("app/version", DataHandlers::versionUpdate);
        h.put("app/getVersionByCode", DataHandlers::versionUpdate);
        h.put("app/upFeedback", r -> ok(done(true, "提交成功")));
        h.put("navPoi/getAreaClass", DataHandlers::areaClass);
        h.put("navPoi/checkUpdate", DataHandlers::checkUpdate);
        h.put("navPoi/getAreaClassData", DataHandlers::areaClassData);
        h.put("navPoi/updateAreaClassData", DataHandlers::areaClassData);
        h.put("navPoi/getMovingPoiData", r -> {
            r.account();
            JSONObject o = new JSONObject(true);
            o.put("gridId", r.p("gridId"));
            o.put("gridVersionNum", r.p("gridVersionNum"));
            o.put("pois", new JSONArray());
            o.put("url", null);
            o.put("size", 0);
            return ok(o);
        });
        h.put("app/getAppParams", r -> {
            r.account();
            JSONObject o = new JSONObject();
            o.put("appParams", StandInData.copy(data().getJSONObject("appParams").getJSONArray(r.p("code"))));
            return ok(o.toJSONString()); // BaseFunctionData reads its result as JSON text
        });
        h.put("navPoi/getBaseGridAreaInfo", r -> {
            r.account();
            return ok(StandInData.copy(data().getJSONArray("gridAreas")));
        });
        h.put("seaBaseData/getSeaFocusData", r -> list(r, "list", data().getJSONArray("seaFocusData")));
        h.put("seaBaseData/getFocusFanData", r -> list(r, "data", data().getJSONArray("focusFans")));
        h.put("seaBaseData/getTemplate", r -> held(r, "focusTemplates"));
        h.put("seaBaseData/getFoucusDataType", r -> held(r, "focusDataTypes"));
        h.put("seaBaseData/getFocusLevelConfig", r -> held(r, "focusLevelConfig"));
        h.put("app/saveDeviceToken", r -> {
            r.account().deviceToken = r.p("deviceToken");
            return ok(done(true, "绑定成功"));
        });
        h.put("navigation/getNavigation", DataHandlers::navigationNotices);
        h.put("seachart/putSeaChartLog", r -> {
            r.account();
            return ok(done(true, "已记录"));
        });
        h.put("files/*", DataHandlers::file);
    }

    private static JSONObject data() {
        return state.data;
    }

    /** A bare reply: the envelope keys at the top with the list as result (HomeMenuResult and kin). */
    private static JSONObject bare(JSONArray list) {
        return ok(list);
    }

    /** The query page's entries (notices, fishery help, sea weather), each with its page on this server. */
    private static JSONArray indexMenus() {
        JSONArray menus = StandInData.copy(data().getJSONArray("indexMenus"));
        for (int i = 0; i < menus.size(); i++) {
            menus.getJSONObject(i).put("url", StandInServer.baseUrl() + menus.getJSONObject(i).getString("url"));
        }
        return menus;
    }

    /** GET page?code=: the page of one query-page entry, as the app opens it (it adds the entry's code). */
    private static Object indexMenuPage(Req r) {
        r.account();
        for (Object o : data().getJSONArray("indexMenus")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("code").equals(r.p("code"))) {
                return htmlPage(m.getString("name"), m.getString("text"));
            }
        }
        return fail(404, "no such entry: " + r.p("code"));
    }

    /** A plain HTML page: the title as a heading, then one paragraph each. */
    private static StandInServer.Raw htmlPage(String title, String... paragraphs) {
        StringBuilder page = new StringBuilder("<html><body><h3>").append(title).append("</h3>");
        for (String p : paragraphs) {
            page.append("<p>").append(p).append("</p>");
        }
        page.append("</body></html>");
        return new StandInServer.Raw("text/html;charset=UTF-8", page.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The query screen's tabs: each held menu type with its menus as childList. */
    private static JSONArray menuTypes() {
        JSONArray types = new JSONArray();
        for (Object t : data().getJSONArray("menuTypes")) {
            JSONArray children = new JSONArray();
            for (Object m : data().getJSONArray("menus")) {
                if (((JSONObject) t).getJSONArray("menuIds").contains(((JSONObject) m).getInteger("id"))) {
                    children.add(StandInData.copy((JSONObject) m));
                }
            }
            JSONObject type = new JSONObject(true);
            type.put("name", ((JSONObject) t).getString("name"));
            type.put("childList", children);
            types.add(type);
        }
        return types;
    }

    /** A held object (keyed by id or type code) as the whole result. */
    private static Object held(Req r, String key) {
        r.account();
        return ok(StandInData.copy(data().getJSONObject(key)));
    }

    private static Object list(Req r, String key, JSONArray items) {
        r.account();
        JSONObject o = new JSONObject();
        o.put(key, StandInData.copy(items));
        return ok(o);
    }

    /** The river buoys, their icon paths (hbtlpz) made full URLs on this server as the app downloads them. */
    private static Object buoys(Req r) {
        JSONObject o = (JSONObject) list(r, "buoys", data().getJSONArray("buoys"));
        JSONArray buoys = o.getJSONObject("result").getJSONArray("buoys");
        for (int i = 0; i < buoys.size(); i++) {
            buoys.getJSONObject(i).put("hbtlpz", StandInServer.baseUrl() + buoys.getJSONObject(i).getString("hbtlpz"));
        }
        return o;
    }

    /** The held ships, and the positions other accounts reported, within nmi NM of lon/lat. */
    private static Object shipsByRadius(Req r) {
        Account me = r.account();
        double lon = r.d("lon");
        double lat = r.d("lat");
        double nmi = r.d("nmi");
        JSONArray ships = new JSONArray();
        JSONArray ships0 = data().getJSONArray("ships");
        for (int i = 0; i < ships0.size(); i++) {
            JSONObject s = ships0.getJSONObject(i);
            double d = StandInData.distanceNm(lon, lat, s.getDoubleValue("lon"), s.getDoubleValue("lat"));
            if (d <= nmi) {
                JSONObject c = StandInData.copy(s);
                c.put("distance", Math.round(d * 100) / 100.0);
                c.put("updateTime", System.currentTimeMillis());
                c.put("position", s.getDoubleValue("lon") + "," + s.getDoubleValue("lat"));
                c.put("railing", s.getDoubleValue("courseOverGround")); // track over ground
                ships.add(c);
            }
        }
        ships.sort(Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("distance")));
        JSONArray app = new JSONArray();
        for (Account a : state.accounts.values()) {
            JSONObject p = a.position;
            if (a == me || p == null) {
                continue;
            }
            double d = StandInData.distanceNm(lon, lat, p.getDoubleValue("lon"), p.getDoubleValue("lat"));
            if (d <= nmi) {
                JSONObject c = StandInData.copy(p);
                c.put("distance", Math.round(d * 100) / 100.0);
                app.add(c);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("shipPoints", ships);
        o.put("appShipPoints", app);
        return ok(o);
    }

    private static Object positioning(Req r) {
        Account a = r.account();
        JSONObject p = new JSONObject(true);
        p.put("mmsi", a.id);
        p.put("name", a.phone);
        p.put("cnName", a.nickname);
        p.put("lon", r.d("lon"));
        p.put("lat", r.d("lan"));
        p.put("courseOverGround", r.d("courseOverGround"));
        p.put("speedOverGround", r.d("speedOverGround"));
        p.put("updateTime", System.currentTimeMillis());
        a.position = p;
        return ok(done(true, "上传成功"));
    }

    private static Object news(Req r) {
        r.account();
        int type = r.i("type", 0);
        JSONArray all = new JSONArray();
        JSONArray news = data().getJSONArray("news");
        for (int i = 0; i < news.size(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (type <= 0 || n.getIntValue("type") == type) {
                all.add(StandInData.copy(n));
            }
        }
        int size = r.i("pageSize", 10);
        JSONArray page = new JSONArray();
        for (Object n : StandInData.page(all, r.i("pageNum", 1), size)) {
            JSONObject held = (JSONObject) n;
            JSONObject msg = new JSONObject(true);
            msg.put("title", held.getString("title"));
            msg.put("contentType", "1");
            msg.put("link", "");
            msg.put("publishTime", held.getLongValue("pubTime"));
            msg.put("titleImage", "");
            JSONObject item = new JSONObject(true);
            item.put("id", held.getIntValue("id"));
            item.put("msg", msg);
            item.put("readed", "0");
            item.put("collectioned", "0");
            page.add(item);
        }
        JSONObject messages = new JSONObject(true);
        messages.put("data", page);
        messages.put("total", all.size());
        JSONObject o = new JSONObject(true);
        o.put("messages", messages);
        return ok(o);
    }

    private static Object newsDetail(Req r) {
        r.account();
        JSONArray news = data().getJSONArray("news");
        for (int i = 0; i < news.size(); i++) {
            if (news.getJSONObject(i).getIntValue("id") == r.i("memberMsgId", -1)) {
                JSONObject info = new JSONObject(true);
                info.put("title", news.getJSONObject(i).getString("title"));
                info.put("content", news.getJSONObject(i).getString("msg"));
                JSONObject o = new JSONObject();
                o.put("messageInfo", info);
                return ok(o);
            }
        }
        return fail(1, "消息不存在");
    }

    private static Object banners(Req r) {
        r.account();
        JSONObject o = done(true, "");
        o.put("banners", StandInData.matching(data().getJSONArray("banners"), "channelCode", r.p("channelCode")));
        return ok(o);
    }

    private static Object windAreas(Req r) {
        r.account();
        JSONArray items = new JSONArray();
        JSONArray f = data().getJSONArray("windForecasts");
        for (int i = 0; i < f.size(); i++) {
            JSONObject w = f.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            // The time line reads "MM月dd日" and "HH:mm" (NaviActivity.selectNearestWindItem).
            String day = w.getString("day");
            item.put("day", day.substring(0, 2) + "月" + day.substring(2) + "日");
            item.put("year", w.getString("year"));
            item.put("txt", w.getString("hours") + ":00");
            item.put("url", StandInServer.baseUrl() + "weather/windContour?day=" + w.getString("day"));
            item.put("select", i == 0);
            items.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("copyright", "stand-in server");
        o.put("data", items);
        return ok(o);
    }

    /** GET: the wind areas and icons of one forecast day, as the bare WindContourIcon. */
    private static Object windContour(Req r) {
        JSONArray f = data().getJSONArray("windForecasts");
        for (int i = 0; i < f.size(); i++) {
            JSONObject w = f.getJSONObject(i);
            if (w.getString("day").equals(r.p("day"))) {
                JSONArray areas = new JSONArray();
                JSONArray colors = new JSONArray();
                for (Object a : w.getJSONArray("areas")) {
                    JSONObject area = (JSONObject) a;
                    JSONArray pts = new JSONArray();
                    for (Object p : area.getJSONArray("points")) {
                        JSONObject pt = new JSONObject(true);
                        pt.put("x", ((JSONArray) p).getDouble(0));
                        pt.put("y", ((JSONArray) p).getDouble(1));
                        pts.add(pt);
                    }
                    JSONObject wa = new JSONObject(true);
                    wa.put("color", area.getString("color"));
                    wa.put("pointArr", pts);
                    areas.add(wa);
                    JSONObject mark = new JSONObject(true);
                    mark.put("color", area.getString("color"));
                    mark.put("text", w.getString("txt"));
                    colors.add(mark);
                }
                JSONObject o = new JSONObject(true);
                o.put("error_code", 0);
                o.put("reason", "成功");
                o.put("windicon", StandInData.copy(w.getJSONArray("icons")));
                o.put("windarea", areas);
                o.put("colormark", colors);
                return o;
            }
        }
        return fail(1, "没有该时次大风数据");
    }

    /**
     * The plotted forecast of every held fishing ground, keyed by its code (SeaAreas): three days
     * from today, points at 08:00 and 20:00 ("yyyy-MM-dd HH:mm", as the time axis compares them),
     * wind level, wave and visibility as the plain numbers the map and curves parse.
     */
    private static Object fishingData(Req r) {
        r.account();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        JSONObject byCode = new JSONObject(true);
        for (Object o : data().getJSONArray("fishingAreas")) {
            JSONObject a = (JSONObject) o;
            java.util.regex.Matcher level = java.util.regex.Pattern.compile("(\\d+)(?:-(\\d+))?级").matcher(a.getString("wind"));
            java.util.regex.Matcher wave = java.util.regex.Pattern.compile("[\\d.]+").matcher(a.getString("wave"));
            String low = level.find() ? level.group(1) : "0";
            String str = level.group(2) == null ? low : low + "-" + level.group(2);
            JSONArray days = new JSONArray();
            for (int d = 0; d < 3; d++) {
                String date = day.format(new java.util.Date(System.currentTimeMillis() + d * 86400000L));
                JSONArray points = new JSONArray();
                for (String hour : new String[]{"08:00", "20:00"}) {
                    JSONObject plot = new JSONObject(true);
                    plot.put("forecast_date", date + " " + hour);
                    plot.put("windDirection", "0");
                    // the arrow picture of that direction (north), assets wind_direction/1.png
                    plot.put("windDirectionNum", "1");
                    // the lower level in the morning, the upper one in the evening
                    plot.put("windLevel", hour.startsWith("20") && level.group(2) != null ? level.group(2) : low);
                    plot.put("windLevelStr", str);
                    plot.put("wave", wave.find(0) ? wave.group() : "0");
                    plot.put("visibility", "10");
                    points.add(plot);
                }
                JSONObject group = new JSONObject(true);
                group.put("pubTime", date + " 06:00");
                group.put("date", date);
                group.put("data", points);
                days.add(group);
            }
            JSONObject area = new JSONObject(true);
            area.put("copyright", "stand-in server");
            area.put("forecast", a.getString("text"));
            area.put("pubTime", System.currentTimeMillis());
            area.put("visibility", days);
            area.put("other", StandInData.copy(days));
            byCode.put(a.getString("code"), area);
        }
        return stringCode(ok(byCode));
    }

    /** The forecast text of every held fishing ground (AreaForcastText). */
    private static Object fishingText(Req r) {
        r.account();
        JSONArray infos = new JSONArray();
        StringBuilder forecast = new StringBuilder();
        for (Object o : data().getJSONArray("fishingAreas")) {
            JSONObject a = (JSONObject) o;
            JSONObject time = new JSONObject(true);
            time.put("wind", a.getString("wind"));
            time.put("windZ", a.getString("wind"));
            time.put("windD", a.getString("wind"));
            time.put("wave", a.getString("wave"));
            JSONObject day = new JSONObject(true);
            day.put("day", "24小时");
            day.put("data", new JSONArray(java.util.Collections.singletonList(time)));
            JSONObject info = new JSONObject(true);
            info.put("code", a.getString("code"));
            info.put("dayInfo", a.getString("weather"));
            info.put("pubTime", System.currentTimeMillis());
            info.put("days", new JSONArray(java.util.Collections.singletonList(day)));
            infos.add(info);
            forecast.append(a.getString("text"));
        }
        JSONObject o = new JSONObject(true);
        o.put("infos", infos);
        o.put("forecast", forecast.toString());
        o.put("copyright", "stand-in server");
        return stringCode(ok(o));
    }

    /** app/getData: the fishing grounds and sea areas as BaseData, each with its outline. */
    private static Object baseData(Req r) {
        r.account();
        JSONArray items = new JSONArray();
        JSONArray areas = data().getJSONArray("fishingAreas");
        for (int i = 0; i < areas.size(); i++) {
            JSONObject a = areas.getJSONObject(i);
            JSONObject loc = new JSONObject(true);
            loc.put("lat", a.getString("lat"));
            loc.put("lon", a.getString("lon"));
            JSONObject item = new JSONObject(true);
            item.put("id", i + 1);
            item.put("code", a.getString("code"));
            item.put("type", "1");
            item.put("name", a.getString("name"));
            item.put("manual", 0);
            item.put("name_lon", a.getString("lon"));
            item.put("name_lat", a.getString("lat"));
            item.put("nameLocation", loc);
            JSONArray outline = new JSONArray();
            for (Object corner : a.getJSONArray("outline")) {
                JSONObject point = new JSONObject(true);
                point.put("lat", ((JSONArray) corner).getString(0));
                point.put("lon", ((JSONArray) corner).getString(1));
                outline.add(point);
            }
            item.put("areas", outline);
            item.put("layers", new JSONArray());
            items.add(item);
        }
        JSONObject o = new JSONObject(true);
        o.put("fishings", items);
        o.put("seaareas", StandInData.copy(items));
        return stringCode(ok(o));
    }

    /** The xUtils 3 replies carry error_code as a string ("0", "90"). */
    private static JSONObject stringCode(JSONObject o) {
        o.put("error_code", String.valueOf(o.get("error_code")));
        return o;
    }

    private static JSONArray shoreClasses(JSONArray onlyChildIds) {
        JSONArray out = new JSONArray();
        JSONArray classes = data().getJSONArray("shoreClasses");
        for (int i = 0; i < classes.size(); i++) {
            JSONObject c = StandInData.copy(classes.getJSONObject(i));
            if (onlyChildIds == null) {
                out.add(c);
                continue;
            }
            for (Object child : c.getJSONArray("childTypeList")) {
                if (onlyChildIds.contains(((JSONObject) child).getInteger("id"))) {
                    out.add(child);
                }
            }
        }
        return out;
    }

    /** Shore facilities of a class (or of a parent class's children), nearest to lat/lon first. */
    private static Object shoreBases(Req r) {
        r.account();
        int id = r.i("id", 0);
        JSONArray ids = new JSONArray();
        ids.add(id);
        JSONArray classes = data().getJSONArray("shoreClasses");
        for (int i = 0; i < classes.size(); i++) {
            if (classes.getJSONObject(i).getIntValue("id") == id) {
                for (Object child : classes.getJSONObject(i).getJSONArray("childTypeList")) {
                    ids.add(((JSONObject) child).getInteger("id"));
                }
            }
        }
        double lat = r.d("lat");
        double lon = r.d("lon");
        JSONArray out = new JSONArray();
        JSONArray bases = data().getJSONArray("shoreBases");
        for (int i = 0; i < bases.size(); i++) {
            JSONObject b = bases.getJSONObject(i);
            if (ids.contains(b.getInteger("classId"))) {
                JSONObject c = StandInData.copy(b);
                // in whole metres, the path as "lon,lat" (NearbyActivity's list and "Go")
                c.put("distance", Math.round(StandInData.distanceNm(lon, lat, b.getDoubleValue("lon"), b.getDoubleValue("lat")) * 1852));
                c.put("path", b.getDoubleValue("lon") + "," + b.getDoubleValue("lat"));
                out.add(c);
            }
        }
        out.sort(Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("distance")));
        return bare(out);
    }

    /** Ships (by name, Chinese name or MMSI) and notices (by title) that hold the keyword, paged. */
    private static Object search(Req r) {
        r.account();
        String keyword = r.p("keyword").trim();
        if (keyword.isEmpty()) {
            return fail(1, "请输入关键字");
        }
        int pageNum = r.i("pageNum", 1);
        int pageSize = r.i("pageSize", 10);
        JSONArray ships = new JSONArray();
        JSONArray held = data().getJSONArray("ships");
        String k = keyword.toLowerCase();
        for (int i = 0; i < held.size(); i++) {
            JSONObject s = held.getJSONObject(i);
            if (s.getString("name").toLowerCase().contains(k) || s.getString("cnName").contains(keyword)
                    || s.getString("mmsi").contains(keyword)) {
                JSONObject fields = new JSONObject(true);
                fields.put("id", s.getLongValue("mmsi"));
                fields.put("mmsi", s.getIntValue("mmsi"));
                fields.put("name", s.getString("name"));
                fields.put("callsign", s.getString("callSign"));
                fields.put("imo", s.getString("imo"));
                fields.put("type", s.getString("type"));
                fields.put("lat", s.getDoubleValue("lat"));
                fields.put("lon", s.getDoubleValue("lon"));
                fields.put("courseOverGround", s.getDoubleValue("courseOverGround"));
                fields.put("speedOverGround", s.getDoubleValue("speedOverGround"));
                fields.put("destination", s.getString("destination"));
                fields.put("eta", s.getString("eta"));
                fields.put("drought", s.getDoubleValue("drought"));
                fields.put("navigationStatus", s.getString("navigationState"));
                fields.put("updateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                JSONObject hit = new JSONObject(true);
                hit.put("elasticsearchId", "ship" + s.getString("mmsi"));
                hit.put("fields", fields);
                ships.add(hit);
            }
        }
        JSONObject notices = data().getJSONObject("notices");
        JSONObject d = new JSONObject(true);
        d.put("aisship", StandInData.page(ships, pageNum, pageSize));
        JSONObject urls = new JSONObject(true);
        for (String key : NOTICE_KINDS) {
            urls.put(key, StandInServer.baseUrl() + "search/" + key);
            JSONArray hits = new JSONArray();
            for (Object o : StandInData.matching(notices.getJSONArray(key), "title", keyword)) {
                JSONObject n = (JSONObject) o;
                n.put("title", n.getString("title").replace(keyword, r.p("preTags") + keyword + r.p("postTags")));
                JSONObject hit = new JSONObject(true);
                hit.put("elasticsearchId", n.remove("elasticsearchId"));
                hit.put("fields", n);
                hits.add(hit);
            }
            d.put(key, StandInData.page(hits, pageNum, pageSize));
        }
        d.put("apputils", StandInData.page(StandInData.matching(data().getJSONArray("menus"), "name", keyword), pageNum, pageSize));
        JSONObject names = new JSONObject(true);
        names.put("aisship", "船舶");
        names.put("navigationinfo", "航行警告");
        names.put("fisheriesnotice", "渔业通告");
        names.put("rescuenotice", "救助通告");
        names.put("apputils", "工具");
        JSONObject o = new JSONObject(true);
        o.put("names", names);
        o.put("urls", urls);
        o.put("data", d);
        return ok(o);
    }

    private static final String[] NOTICE_KINDS = {"navigationinfo", "fisheriesnotice", "rescuenotice"};

    /** GET search/{kind}?elasticsearchId=: the page of one notice hit, as the search screen opens it. */
    private static Object noticePage(Req r) {
        r.account();
        JSONArray held = data().getJSONObject("notices").getJSONArray(r.path.substring("search/".length()));
        for (int i = 0; i < held.size(); i++) {
            JSONObject n = held.getJSONObject(i);
            if (n.getString("elasticsearchId").equals(r.p("elasticsearchId"))) {
                return htmlPage(n.getString("title"), n.getString("pubName") + " " + n.getString("pubTime"), n.getString("contentPreview"));
            }
        }
        return fail(404, "no such notice: " + r.p("elasticsearchId"));
    }

    /** The navigation notices changed after lastGetTime (all without it); ResultData reads the result as JSON text. */
    private static Object navigationNotices(Req r) {
        r.account();
        JSONArray list = new JSONArray();
        for (Object n : data().getJSONArray("navigationNotices")) {
            if (((JSONObject) n).getJSONObject("navigationInfo").getLongValue("updateDate") > r.d("lastGetTime")) {
                list.add(StandInData.copy((JSONObject) n));
            }
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        return ok(o.toJSONString());
    }

    private static Object defaultLine(Req r) {
        r.account();
        int start = r.i("start", -1);
        int end = r.i("end", -1);
        JSONArray lines = data().getJSONArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            boolean forward = l.getIntValue("start") == start && l.getIntValue("end") == end;
            boolean back = l.getIntValue("start") == end && l.getIntValue("end") == start;
            if (forward || back) {
                String contrail = l.getString("contrail");
                if (back) {
                    String[] pts = contrail.split(",");
                    java.util.Collections.reverse(java.util.Arrays.asList(pts));
                    contrail = String.join(",", pts);
                }
                JSONObject o = done(true, "");
                o.put("name", l.getString("name"));
                o.put("contrail", contrail);
                return ok(o);
            }
        }
        JSONObject o = done(false, "暂时未找到线路");
        o.put("name", "");
        o.put("contrail", "");
        return ok(o);
    }

    private static Object aisWifi(Req r) {
        r.account();
        JSONObject box = data().getJSONObject("aisBox");
        JSONObject o = new JSONObject(true);
        o.put("ip", "127.0.0.1");
        o.put("port", Integer.getInteger("standin.aisbox.port", StandInServer.AIS_BOX_PORT));
        o.put("wifiName", box.getString("wifiName"));
        o.put("password", box.getString("password"));
        return ok(o);
    }

    /** Compares the app's version number ("num" or "versionNum") with the one held. */
    private static Object versionUpdate(Req r) {
        JSONObject ver = StandInData.copy(data().getJSONObject("version"));
        ver.put("downloadUrl", StandInServer.baseUrl() + ver.getString("downloadUrl"));
        ver.put("size", appPackage(ver).length);
        int app = r.i("num", r.i("versionNum", r.i("code", Integer.MAX_VALUE)));
        JSONObject o = new JSONObject(true);
        o.put("update", ver.getIntValue("versionNum") > app);
        o.put("version", ver);
        return ok(o);
    }

    private static JSONObject region(String id) {
        JSONArray regions = data().getJSONArray("offlineRegions");
        for (int i = 0; i < regions.size(); i++) {
            if (regions.getJSONObject(i).getString("id").equals(id)) {
                return regions.getJSONObject(i);
            }
        }
        return null;
    }

    private static Object areaClass(Req r) {
        r.account();
        JSONArray out = StandInData.copy(data().getJSONArray("offlineRegions"));
        for (Object o : out) {
            ((JSONObject) o).remove("maps");
        }
        return ok(out);
    }

    /** areaIdAndVersionNums: the regions whose held versions differ from the app's. */
    private static Object checkUpdate(Req r) {
        r.account();
        JSONArray out = new JSONArray();
        // the app sends "id:mapVersion:poiVersion" entries joined by commas
        String sent = "," + r.p("areaIdAndVersionNums") + ",";
        JSONArray regions = data().getJSONArray("offlineRegions");
        for (int i = 0; i < regions.size(); i++) {
            JSONObject g = regions.getJSONObject(i);
            if (!sent.contains("," + g.getString("id") + ":")) {
                continue;
            }
            String version = g.getString("mapVersionNum") + ":" + g.getString("poiVersionNum");
            JSONObject u = new JSONObject(true);
            u.put("id", g.getString("id"));
            u.put("versionNum", g.getString("poiVersionNum"));
            u.put("update", !sent.contains("," + g.getString("id") + ":" + version + ","));
            u.put("versionDate", g.getLongValue("versionDate"));
            u.put("mapModify", g.getLongValue("versionDate"));
            u.put("poiModify", g.getLongValue("versionDate"));
            out.add(u);
        }
        return ok(out);
    }

    /** One region's download description: its charts and the URL of its package on this server. */
    private static Object areaClassData(Req r) throws Exception {
        r.account();
        JSONObject g = region(r.p("areaId"));
        if (g == null) {
            return fail(1, "区域不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("id", g.getString("id"));
        o.put("areaId", g.getString("id"));
        o.put("areas", new JSONArray());
        o.put("maps", StandInData.copy(g.getJSONArray("maps")));
        o.put("pois", new JSONArray());
        o.put("mapVersionNum", g.getString("mapVersionNum"));
        o.put("poiVersionNum", g.getString("poiVersionNum"));
        o.put("versionNum", g.getString("mapVersionNum"));
        o.put("size", regionZip(g).length);
        o.put("updateTime", g.getLongValue("versionDate"));
        o.put("url", StandInServer.baseUrl() + "files/" + g.getString("path") + ".zip");
        boolean newer = !g.getString("mapVersionNum").equals(r.p("mapVersionNum")) || !g.getString("poiVersionNum").equals(r.p("poiVersionNum"));
        o.put("haveUpdate", r.params.containsKey("mapVersionNum") && newer);
        o.put("mapDelete", new JSONArray());
        o.put("poiDelete", new JSONArray());
        return ok(o);
    }

    /** A region's package: one entry per held chart in its Maps/ folder (as the app installs them), naming the chart and its version. */
    private static byte[] regionZip(JSONObject region) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (Object m : region.getJSONArray("maps")) {
                JSONObject map = (JSONObject) m;
                zip.putNextEntry(new java.util.zip.ZipEntry("Maps/" + map.getString("fileName")));
                zip.write(("stand-in chart " + map.getString("chartId") + " version " + map.getString("versionNum") + "\n")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The offered app version's package: a small file naming the version (no real APK is held). */
    private static byte[] appPackage(JSONObject version) {
        return ("stand-in app package " + version.getString("versionStr") + " (" + version.getIntValue("versionNum") + ")\n")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Region packages and the app package built from the data set; other files from its files/ folder on the class path. */
    private static Object file(Req r) throws Exception {
        if (r.path.contains("..")) {
            return fail(404, "no such file: " + r.path);
        }
        if (r.path.equals(data().getJSONObject("version").getString("downloadUrl"))) {
            return new StandInServer.Raw("application/vnd.android.package-archive", appPackage(data().getJSONObject("version")));
        }
        JSONArray regions = data().getJSONArray("offlineRegions");
        for (int i = 0; i < regions.size(); i++) {
            JSONObject g = regions.getJSONObject(i);
            if (r.path.equals("files/" + g.getString("path") + ".zip")) {
                return new StandInServer.Raw("application/zip", regionZip(g));
            }
        }
        try (InputStream in = DataHandlers.class.getResourceAsStream("/com/android/jietian/seaeasily/server/" + r.path)) {
            if (in == null) {
                return fail(404, "no such file: " + r.path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new StandInServer.Raw("application/octet-stream", out.toByteArray());
        }
    }
}
