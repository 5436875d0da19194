// Stand-in for the app's backend server: what each account saves and gets back - favourites
// (collect/point|route|ship), SOS records (submit, agree, cancel, report, messages, lists), fleets
// and fleet ships, and POI feedback - kept in memory per account.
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class UserDataHandlers {

    /** Radius within which an SOS is listed to, and counted as notifying, other accounts. */
    static final double SOS_RADIUS_NM = 20;

    private UserDataHandlers() {
    }

    static void register(Map<String, Handler> h) {
        h.put("collect/point/collectionPoint", UserDataHandlers::savePoint);
        h.put("collect/point/getCollectionPoints", r -> listOf(r.account().points));
        h.put("collect/point/deleteCollectionPoint", r -> delete(r, r.account().points));
        h.put("collect/point/getPoint", r -> detail(r, r.account().points, "getPoint"));
        h.put("collect/route/collectionRoute", UserDataHandlers::saveRoute);
        h.put("collect/route/getCollectionRoutes", r -> listOf(r.account().routes));
        h.put("collect/route/deleteCollectionRoute", r -> delete(r, r.account().routes));
        h.put("collect/route/getRoute", UserDataHandlers::route);
        h.put("collect/ship/collectionShip", UserDataHandlers::saveShip);
        h.put("collect/ship/getCollectionShips", r -> listOf(r.account().ships));
        h.put("collect/ship/deleteCollectionShip", r -> delete(r, r.account().ships));
        h.put("collect/ship/getShip", r -> detail(r, r.account().ships, "getShip"));

        h.put("sos/submitSos", UserDataHandlers::submitSos);
        h.put("sos/agreeSos", UserDataHandlers::agreeSos);
        h.put("sos/cancelSos", UserDataHandlers::cancelSos);
        h.put("sos/reportSos", UserDataHandlers::reportSos);
        h.put("sos/sendMsg", UserDataHandlers::sendMsg);
        h.put("sos/sosList", UserDataHandlers::sosList);
        h.put("sos/myRescue", UserDataHandlers::myRescue);
        h.put("sos/messages", UserDataHandlers::sosMessages);

        h.put("fleet/getFleetGroupList", r -> groups(r.account(), null));
        h.put("fleet/getShipFleetGroups", r -> groups(r.account(), r.p("mmsi")));
        h.put("fleet/saveFleetGroup", UserDataHandlers::saveGroup);
        h.put("fleet/deleteFleetGroup", UserDataHandlers::deleteGroups);
        h.put("fleet/getFleetShipList", UserDataHandlers::fleetShips);
        h.put("fleet/saveFleetShip", UserDataHandlers::saveFleetShip);
        h.put("fleet/deleteFleetShip", UserDataHandlers::deleteFleetShips);
        h.put("fleet/setFleetShipLeader", UserDataHandlers::setLeader);

        h.put("navPoi/postPoiInfo", r -> {
            Account a = r.account();
            if (r.p("name").isEmpty() || r.p("pointsStr").isEmpty()) {
                return fail(1, "名称和位置不能为空");
            }
            JSONObject f = new JSONObject(true);
            f.put("id", state.ids.incrementAndGet());
            f.put("memberId", a.id);
            f.putAll(r.params);
            f.remove("token");
            synchronized (state) {
                state.poiFeedback.add(f);
            }
            return ok(done(true, "反馈成功"));
        });
    }

    // ---- favourites ----

    private static JSONObject newItem(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("id", state.ids.incrementAndGet());
        o.put("member", a.id);
        o.put("memberId", a.id);
        o.put("createDate", System.currentTimeMillis());
        return o;
    }

    private static Object savePoint(Req r) {
        Account a = r.account();
        if (r.p("name").isEmpty() || Math.abs(r.d("lat")) > 90 || Math.abs(r.d("lon")) > 180) {
            return fail(1, "请求参数错误");
        }
        JSONObject p = newItem(a);
        p.put("name", r.p("name"));
        p.put("remark", r.p("remark"));
        p.put("lat", r.d("lat"));
        p.put("lon", r.d("lon"));
        p.put("pointType", r.i("pointType", 0));
        p.put("type", r.i("pointType", 0));
        synchronized (a.points) {
            a.points.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("collectionPoint", true);
        o.put("id", p.getLongValue("id"));
        return ok(o);
    }

    private static Object saveRoute(Req r) {
        Account a = r.account();
        if (r.p("name").isEmpty()) {
            return fail(1, "请求参数错误");
        }
        JSONObject p = newItem(a);
        p.put("name", r.p("name"));
        p.put("remark", r.p("remark"));
        p.put("path", r.p("path"));
        synchronized (a.routes) {
            a.routes.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("collectionRoute", true);
        o.put("id", p.getLongValue("id"));
        return ok(o);
    }

    private static Object saveShip(Req r) {
        Account a = r.account();
        JSONObject held = heldShip(r.p("mmsi"));
        if (held == null) {
            return fail(1, "船舶不存在");
        }
        JSONObject p = newItem(a);
        p.put("mmsi", held.getIntValue("mmsi"));
        p.put("name", held.getString("name"));
        p.put("remark", r.p("remark"));
        synchronized (a.ships) {
            a.ships.add(p);
        }
        JSONObject o = new JSONObject(true);
        o.put("collectionShip", true);
        o.put("id", p.getLongValue("id"));
        return ok(o);
    }

    private static Object listOf(List<JSONObject> items) {
        JSONObject o = new JSONObject();
        synchronized (items) {
            o.put("list", StandInData.copy(new JSONArray(new java.util.ArrayList<Object>(items))));
        }
        return ok(o);
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject o : items) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static Object delete(Req r, List<JSONObject> items) {
        synchronized (items) {
            JSONObject o = find(items, r.p("cid"));
            if (o == null) {
                return fail(1, "收藏不存在");
            }
            items.remove(o);
        }
        return ok("删除成功");
    }

    /** A point or ship detail: {getX: true, info: {...}}; a ship's info is the held AIS record. */
    private static Object detail(Req r, List<JSONObject> items, String flag) {
        JSONObject item;
        synchronized (items) {
            item = find(items, r.p("cid"));
        }
        if (item == null) {
            return fail(1, "收藏不存在");
        }
        JSONObject info = StandInData.copy(item);
        if (flag.equals("getShip")) {
            JSONObject held = heldShip(item.getString("mmsi"));
            info.putAll(held);
            info.put("id", item.getLongValue("id"));
            info.put("callsign", held.getString("callSign"));
            info.put("updateDate", System.currentTimeMillis());
        }
        JSONObject o = new JSONObject(true);
        o.put(flag, true);
        o.put("info", info);
        return ok(o);
    }

    private static Object route(Req r) {
        List<JSONObject> routes = r.account().routes;
        JSONObject item;
        synchronized (routes) {
            item = find(routes, r.p("cid"));
        }
        if (item == null) {
            return fail(1, "收藏不存在");
        }
        JSONObject o = StandInData.copy(item);
        o.put("routeId", item.getString("id"));
        // the list answers the points as the string the app sent; the detail as a list
        String path = item.getString("path");
        o.put("path", path.startsWith("[") ? com.alibaba.fastjson.JSON.parseArray(path) : new JSONArray());
        return ok(o);
    }

    private static JSONObject heldShip(String mmsi) {
        JSONArray ships = state.data.getJSONArray("ships");
        for (int i = 0; i < ships.size(); i++) {
            if (ships.getJSONObject(i).getString("mmsi").equals(mmsi)) {
                return StandInData.copy(ships.getJSONObject(i));
            }
        }
        return null;
    }

    // ---- SOS ----

    private static Object submitSos(Req r) {
        Account a = r.account();
        if (r.p("sosCode").isEmpty() || r.p("lon").isEmpty() || r.p("lat").isEmpty()) {
            return fail(1, "求救信息不完整");
        }
        JSONObject s = new JSONObject(true);
        s.put("id", state.ids.incrementAndGet());
        s.put("sosCode", r.p("sosCode"));
        s.put("memberId", a.id);
        s.put("phone", a.phone);
        s.put("lon", r.d("lon"));
        s.put("lat", r.d("lat"));
        s.put("reason", r.p("reason"));
        s.put("startDate", r.p("startDate"));
        s.put("type", 1);
        s.put("state", 1);
        s.put("members", new JSONArray());
        s.put("messages", new JSONArray());
        s.put("reports", new JSONArray());
        int notified = 0;
        synchronized (state) {
            if (state.sosByCode(r.p("sosCode")) != null) {
                return fail(1, "求救已提交");
            }
            state.sos.add(s);
            for (Account other : state.accounts.values()) {
                if (other != a && other.position != null && StandInData.distanceNm(s.getDoubleValue("lon"), s.getDoubleValue("lat"),
                        other.position.getDoubleValue("lon"), other.position.getDoubleValue("lat")) <= SOS_RADIUS_NM) {
                    notified++;
                }
            }
        }
        JSONObject o = done(true, "已通知周边" + (int) SOS_RADIUS_NM + "海里" + notified + "人");
        o.put("sosCode", s.getString("sosCode"));
        return ok(o);
    }

    private static JSONObject openSos(String sosCode) {
        JSONObject s = state.sosByCode(sosCode);
        return s != null && s.getIntValue("state") == 1 ? s : null;
    }

    /** The record as the app's SosRescue reads it (without the lists kept inside). */
    private static JSONObject rescue(JSONObject s) {
        JSONObject o = StandInData.copy(s);
        o.remove("members");
        o.remove("messages");
        o.remove("reports");
        return o;
    }

    private static Object agreeSos(Req r) {
        Account a = r.account();
        synchronized (state) {
            JSONObject s = openSos(r.p("sosCode"));
            if (s == null) {
                return fail(1, "求救已结束");
            }
            if (s.getLongValue("memberId") == a.id) {
                return fail(1, "不能救援自己的求救");
            }
            JSONObject m = new JSONObject(true);
            m.put("memberId", a.id);
            m.put("phone", a.phone);
            m.put("sosCode", s.getString("sosCode"));
            m.put("rescueCode", r.p("rescueCode"));
            m.put("startDate", r.p("startDate"));
            s.getJSONArray("members").add(m);
        }
        return ok(done(true, "已接受救援"));
    }

    /** With a sosCode the owner ends the SOS; with a rescueCode that rescuer withdraws. */
    private static Object cancelSos(Req r) {
        Account a = r.account();
        synchronized (state) {
            if (!r.p("sosCode").isEmpty()) {
                JSONObject s = openSos(r.p("sosCode"));
                if (s == null || s.getLongValue("memberId") != a.id) {
                    return fail(1, "求救不存在");
                }
                s.put("state", 2);
                s.put("endDate", r.p("endDate"));
                return ok(done(true, "已取消求救"));
            }
            for (JSONObject s : state.sos) {
                JSONArray members = s.getJSONArray("members");
                for (int i = 0; i < members.size(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    if (m.getString("rescueCode").equals(r.p("rescueCode")) && m.getLongValue("memberId") == a.id) {
                        members.remove(i);
                        return ok(done(true, "已取消救援"));
                    }
                }
            }
        }
        return fail(1, "救援不存在");
    }

    private static Object reportSos(Req r) {
        Account a = r.account();
        synchronized (state) {
            JSONObject s = state.sosByCode(r.p("sosCode"));
            if (s == null) {
                return fail(1, "求救不存在");
            }
            JSONObject rep = new JSONObject(true);
            rep.put("memberId", a.id);
            rep.put("reason", r.p("reason"));
            rep.put("contactPhone", r.p("contactPhone"));
            s.getJSONArray("reports").add(rep);
        }
        return ok(done(true, "举报成功"));
    }

    private static Object sendMsg(Req r) {
        Account a = r.account();
        synchronized (state) {
            JSONObject s = state.sosByCode(r.p("sosCode"));
            if (s == null) {
                return fail(1, "求救不存在");
            }
            JSONObject m = new JSONObject(true);
            m.put("id", state.ids.incrementAndGet());
            m.put("sosCode", s.getString("sosCode"));
            m.put("messageCode", r.p("messageCode"));
            m.put("sendMbId", a.id);
            m.put("receiveMbId", r.p("receiveMemberId"));
            m.put("type", r.p("type"));
            m.put("msgType", r.p("type"));
            m.put("name", a.phone);
            m.put("content", r.p("content"));
            m.put("sendTime", r.p("sendTime").matches("\\d+") ? Long.parseLong(r.p("sendTime")) : System.currentTimeMillis());
            s.getJSONArray("messages").add(m);
        }
        return ok(done(true, "发送成功"));
    }

    /** Open SOS records of other accounts within SOS_RADIUS_NM of lat/lon. */
    private static Object sosList(Req r) {
        Account a = r.account();
        JSONArray out = new JSONArray();
        synchronized (state) {
            for (JSONObject s : state.sos) {
                if (s.getIntValue("state") == 1 && s.getLongValue("memberId") != a.id
                        && StandInData.distanceNm(r.d("lon"), r.d("lat"), s.getDoubleValue("lon"), s.getDoubleValue("lat")) <= SOS_RADIUS_NM) {
                    out.add(rescue(s));
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("rescues", out);
        return ok(o);
    }

    /** The caller's open SOS (rescueType 1) or the open SOS it is rescuing (rescueType 2). */
    private static Object myRescue(Req r) {
        Account a = r.account();
        JSONObject o = new JSONObject(true);
        o.put("hasRescue", false);
        synchronized (state) {
            for (JSONObject s : state.sos) {
                if (s.getIntValue("state") != 1) {
                    continue;
                }
                boolean mine = s.getLongValue("memberId") == a.id;
                boolean rescuing = false;
                for (Object m : s.getJSONArray("members")) {
                    rescuing |= ((JSONObject) m).getLongValue("memberId") == a.id;
                }
                if (mine || rescuing) {
                    o.put("hasRescue", true);
                    o.put("rescueType", mine ? 1 : 2);
                    o.put("rescueInfo", rescue(s));
                    o.put("rescueMemberInfo", StandInData.copy(s.getJSONArray("members")));
                    break;
                }
            }
        }
        return ok(o);
    }

    /** Messages of an SOS sent after lastTime (milliseconds; all when absent), with the record itself. */
    private static Object sosMessages(Req r) {
        r.account();
        JSONObject o = new JSONObject(true);
        synchronized (state) {
            JSONObject s = state.sosByCode(r.p("sosCode"));
            if (s == null) {
                return fail(1, "求救不存在");
            }
            long last = r.p("lastTime").matches("\\d+") ? Long.parseLong(r.p("lastTime")) : Long.MIN_VALUE;
            JSONArray out = new JSONArray();
            for (Object m : s.getJSONArray("messages")) {
                if (((JSONObject) m).getLongValue("sendTime") > last) {
                    out.add(StandInData.copy((JSONObject) m));
                }
            }
            o.put("success", true);
            o.put("rescue", rescue(s));
            o.put("messages", out);
        }
        return ok(o);
    }

    // ---- fleets ----

    private static List<JSONObject> groupsOf(Account a) {
        synchronized (a) {
            if (a.fleetGroups.isEmpty()) {
                JSONObject g = new JSONObject(true);
                g.put("id", state.ids.incrementAndGet());
                g.put("name", "默认船队");
                g.put("remark", "");
                g.put("isDefault", true);
                g.put("leaderShipId", 0);
                a.fleetGroups.add(g);
            }
            return a.fleetGroups;
        }
    }

    private static List<String> csv(String s) {
        return s.isEmpty() ? java.util.Collections.emptyList() : Arrays.asList(s.split(","));
    }

    private static Object groups(Account a, String mmsi) {
        JSONArray out = new JSONArray();
        synchronized (a) {
            for (JSONObject g : groupsOf(a)) {
                JSONObject c = StandInData.copy(g);
                int count = 0;
                JSONObject leader = null;
                boolean in = false;
                for (JSONObject s : a.fleetShips) {
                    if (s.getJSONArray("groups").contains(g.getString("id"))) {
                        count++;
                        in |= s.getString("mmsi").equals(mmsi);
                        if (s.getLongValue("id") == g.getLongValue("leaderShipId")) {
                            leader = StandInData.copy(s);
                            leader.remove("groups");
                        }
                    }
                }
                c.put("shipCount", count);
                c.put("leaderShip", leader);
                c.put("inFleetGroup", in);
                out.add(c);
            }
        }
        JSONObject o = new JSONObject();
        o.put("fleetGroupList", out);
        return ok(o);
    }

    private static Object saveGroup(Req r) {
        Account a = r.account();
        if (r.p("name").isEmpty()) {
            return fail(1, "船队名称不能为空");
        }
        synchronized (a) {
            JSONObject g = r.p("fleetGroupId").isEmpty() ? null : find(groupsOf(a), r.p("fleetGroupId"));
            if (g == null) {
                g = new JSONObject(true);
                g.put("id", state.ids.incrementAndGet());
                g.put("isDefault", false);
                g.put("leaderShipId", 0);
                groupsOf(a).add(g);
            }
            g.put("name", r.p("name"));
            g.put("remark", r.p("remark"));
        }
        return ok(done(true, "保存成功"));
    }

    private static Object deleteGroups(Req r) {
        Account a = r.account();
        synchronized (a) {
            for (String id : csv(r.p("fleetGroupIds"))) {
                a.fleetGroups.removeIf(g -> g.getString("id").equals(id) && !g.getBooleanValue("isDefault"));
                for (JSONObject s : a.fleetShips) {
                    s.getJSONArray("groups").remove(id);
                }
            }
        }
        return ok(done(true, "删除成功"));
    }

    private static Object fleetShips(Req r) {
        Account a = r.account();
        String group = r.p("fleetGroupId");
        JSONArray out = new JSONArray();
        synchronized (a) {
            List<JSONObject> groups = groupsOf(a);
            for (JSONObject s : a.fleetShips) {
                JSONArray in = s.getJSONArray("groups");
                if (!group.isEmpty() && !in.contains(group)) {
                    continue;
                }
                JSONObject c = StandInData.copy(s);
                c.remove("groups");
                c.put("fleetGroupId", group.isEmpty() ? (in.isEmpty() ? 0 : Integer.parseInt(in.getString(0))) : Integer.parseInt(group));
                JSONArray names = new JSONArray();
                for (JSONObject g : groups) {
                    if (in.contains(g.getString("id"))) {
                        JSONObject n = new JSONObject(true);
                        n.put("id", g.getLongValue("id"));
                        n.put("name", g.getString("name"));
                        names.add(n);
                    }
                }
                c.put("fleetGroupNames", names);
                JSONObject ais = heldShip(s.getString("mmsi"));
                if (ais != null) {
                    ais.put("callsign", ais.getString("callSign"));
                    ais.put("updateDate", System.currentTimeMillis());
                }
                c.put("aisShip", ais);
                out.add(c);
            }
        }
        JSONObject o = new JSONObject();
        o.put("fleetShips", out);
        return ok(o);
    }

    private static Object saveFleetShip(Req r) {
        Account a = r.account();
        if (!r.p("mmsi").matches("\\d{1,9}")) {
            return fail(1, "MMSI格式错误");
        }
        synchronized (a) {
            List<JSONObject> groups = groupsOf(a);
            JSONArray in = new JSONArray();
            for (String id : csv(r.p("fleetGroupIds"))) {
                if (find(groups, id) != null) {
                    in.add(id);
                }
            }
            if (in.isEmpty()) {
                in.add(groups.get(0).getString("id"));
            }
            JSONObject s = r.p("fleetShipId").isEmpty() ? null : find(a.fleetShips, r.p("fleetShipId"));
            if (s == null) {
                s = new JSONObject(true);
                s.put("id", state.ids.incrementAndGet());
                s.put("memberId", a.id);
                s.put("sort", a.fleetShips.size() + 1);
                a.fleetShips.add(s);
            }
            s.put("mmsi", Integer.parseInt(r.p("mmsi")));
            for (String k : new String[]{"name", "cnName", "callsign", "captain", "phone", "remark"}) {
                s.put(k, r.p(k));
            }
            s.put("groups", in);
        }
        return ok(done(true, "保存成功"));
    }

    private static Object deleteFleetShips(Req r) {
        Account a = r.account();
        synchronized (a) {
            for (String id : csv(r.p("fleetShipIds"))) {
                JSONObject s = find(a.fleetShips, id);
                if (s == null) {
                    continue;
                }
                s.getJSONArray("groups").remove(r.p("fleetGroupId"));
                if (r.p("fleetGroupId").isEmpty() || s.getJSONArray("groups").isEmpty()) {
                    a.fleetShips.remove(s);
                }
            }
        }
        return ok(done(true, "删除成功"));
    }

    private static Object setLeader(Req r) {
        Account a = r.account();
        synchronized (a) {
            JSONObject g = find(groupsOf(a), r.p("fleetGroupId"));
            JSONObject s = find(a.fleetShips, r.p("fleetShipId"));
            if (g == null || s == null) {
                return fail(1, "船队或船舶不存在");
            }
            boolean leader = Boolean.parseBoolean(r.p("isLeader"));
            if (leader) {
                g.put("leaderShipId", s.getLongValue("id"));
            } else if (g.getLongValue("leaderShipId") == s.getLongValue("id")) {
                g.put("leaderShipId", 0);
            }
        }
        return ok(done(true, "设置成功"));
    }
}
