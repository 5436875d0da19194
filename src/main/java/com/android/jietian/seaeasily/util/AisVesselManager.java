/*
 * Keeps the map engine's list of other vessels in step with AIS data around the own ship.
 * Positions from two record types are measured against the own ship's current point: vessels
 * within the given distance are added or moved, and those beyond it are removed. Each added vessel
 * gets a text label and a style key built from a family prefix (other, fishing, appship) and a
 * delay digit from 1 to 3. Fleet ships are added in bulk with no distance check, skipping the
 * signed-in member's own ship, and are removed by MMSI. All vessel state lives in the primary
 * library reached through MapEngine; the class holds only its singleton reference.
 */
package com.android.jietian.seaeasily.util;

import android.text.TextUtils;

import com.android.jietian.seaeasily.bean.AisShipMsg;
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.http.position.AisShip;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mellerio.skia.M_POINT;

/**
 * AisVesselManager - AIS船 管理类
 * 负责AIS船的添加，移除，以及更新
 */
public class AisVesselManager {
    /**
     * The single shared instance, created lazily by getInstance. The class keeps no other state,
     * so every method works directly on the vessel list held by MapEngine's primary library.
     */
    private static AisVesselManager instance;
    private AisVesselManager() {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AisVesselManager getInstance(){
        if (instance == null) {
            instance = new AisVesselManager();
        }
        return instance;
    }

    /**
     * 更新AIS船
     * @param ship
     * @param baseDistance
     */
    public void updateAisShip(AisShip ship ,float baseDistance){
        // A null ship, or any negative longitude or latitude, makes the method return without
        // touching the map. Only reports with both coordinates at zero or above get past these
        // checks.
        if (ship == null) {
            return;
        }
        if(ship.getLongitude() < 0 || ship.getLatitude() < 0) {
            return;
        }
        //判断是否存在ship
        int index = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(ship.getMmsi());
        // The lookup just above gives the vessel's slot index for this MMSI, and the code treats
        // -1 as not shown. Distance runs from the own ship's current point to the report.
        // Coordinates are degrees multiplied by 10,000,000 and cast to int, so 121.5° becomes
        // 1,215,000,000. The result is compared with baseDistance as the library returns it.
        M_POINT ownShipPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
        double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(ownShipPoint.x,
                ownShipPoint.y,(int) (ship.getLongitude() * 10000000),(int) (ship.getLatitude() * 10000000));
        // A vessel already on the map is either removed, when it is now beyond baseDistance, or
        // has its position, label and style refreshed.
        if (index > -1) {
            if (distance > baseDistance) {//超出基准距离，就剔除
                MapEngine.getInstance().getPrimaryLib().RemoveOtherVessel(index);
                // After removal, the caller's AisShip object itself is marked with heading -1.
                ship.setHeading(-1);
                FileLogger.debug("sNMap","超出5海里，移除AIS船只");
            } else {
                // The range check needs |lon| below 180° and |lat| below 90°, both in scaled
                // units. It guards only the position update, so the label and style below are
                // still applied when it fails. Course is passed twice, in the two slots after the
                // coordinates, with speed in its own slot and the remaining values zero.
                if(Math.abs(ship.getLongitude()*10000000) < 180*10000000 && Math.abs(ship.getLatitude()*10000000)<90*10000000)
                    MapEngine.getInstance().getPrimaryLib().SetOtherVesselCurrentInfo(index, (int) (ship.getLongitude() * 10000000), (int) (ship.getLatitude() * 10000000),(float)ship.getCourse(),(float)ship.getCourse(),0f,(float)ship.getSpeed(),0f);
                // The label falls back to the MMSI as text when the display name is null or empty.
                String name = "";
                if (TextUtils.isEmpty(ship.getDisplayName())) {
                    name = name + ship.getMmsi();
                }else{
                    name = ship.getDisplayName();
                }
                // Shows the label using the fixed display arguments (35 and the flags) that every
                // call site in this class passes.
                MapEngine.getInstance().getPrimaryLib().SetOtherVesselShowText(index, true,name,true,35,false,0,0,0);

                Map<String,Integer > aisStyleIds = MapEngine.getInstance().getAisStyleIds();
                // Age of the report in milliseconds, from the ship's timestamp to now. A timestamp
                // in the future gives a negative age and therefore delay level 1.
                long times = System.currentTimeMillis() - ship.getTimestamp();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                FileLogger.debug("sNMap","船只更新时间：" + sdf.format(new Date(ship.getTimestamp())));
                FileLogger.debug("sNMap","船只更新类型:" + ship.getAccuracy());
                // Delay level: under 30 minutes (1,800,000 ms) is 1, under 2 hours (7,200,000 ms)
                // is 2, and anything older stays 3. For example, a report 45 minutes old
                // (2,700,000 ms) fails the first test and passes the second, giving 2.
                int state = 3;
                if (times < 30 * 60 * 1000) {
                    state = 1;
                } else if (times < 2 * 60 * 60 * 1000) {
                    state = 2;
                }
                FileLogger.debug("sNMap","船只更新延时类型:" + state);
                // Accuracy picks the style family: 0 maps to other, 1 to fishing and 2 to appship,
                // and the delay level supplies the digit. So accuracy 1 at level 2 selects
                // fishing2. Any other accuracy leaves the vessel's current style unchanged.
                switch (ship.getAccuracy()) {
                    case 0 :
                        if (state == 1) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("other1"));
                        }
                        if (state ==2 ) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("other2"));
                        }
                        if (state == 3) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("other3"));
                        }
                        break;
                    case 1 :
                        if (state == 1) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("fishing1"));
                        }
                        if (state ==2 ) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("fishing2"));
                        }
                        if (state == 3) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("fishing3"));
                        }
                        break;
                    case 2 :
                        if (state == 1) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("appship1"));
                        }
                        if (state ==2 ) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("appship2"));
                        }
                        if (state == 3) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(index, aisStyleIds.get("appship3"));
                        }
                        break;
                    default:
                }

            }
        } else if (distance <= baseDistance) {
            // Reached only for a vessel not yet shown that lies within baseDistance. A new vessel
            // beyond that distance is ignored entirely.
            FileLogger.debug("sNMap","添加AIS船只");
            if(Math.abs(ship.getLongitude()*10000000) < 180*10000000 && Math.abs(ship.getLatitude()*10000000)<90*10000000) {
                FileLogger.debug("sNMap","开始添加船只:" + ship.getMmsi());
                // AddOtherVessel returns an id, and GetOtherVesselPosOfID turns it into the slot
                // index that most later calls take. The track-visibility call below is given the
                // id instead of the slot index.
                int aisShiplId  = MapEngine.getInstance().getPrimaryLib().AddOtherVessel(false, (int) (ship.getLongitude() * 10000000), (int) (ship.getLatitude() * 10000000),(float)ship.getCourse(),(float)ship.getCourse(),0f,(float)ship.getSpeed(),0f);
                int aisId = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfID(aisShiplId);
                String name = "";
                if (TextUtils.isEmpty(ship.getDisplayName())) {
                    name = name + ship.getMmsi();
                }else{
                    name = ship.getDisplayName();
                }
                MapEngine.getInstance().getPrimaryLib().SetShipTrackShowOrNot(false, false, aisShiplId ,true);
                // Track style uses the same fixed values in all three add paths of this class.
                MapEngine.getInstance().getPrimaryLib().SetShipTrackStyle(false, aisId,true, 0, 0, 0, 2, true, 3, 0, 0, 255);
                // Basic info takes the rate flag and width from the report, together with the
                // chosen label and the MMSI.
                MapEngine.getInstance().getPrimaryLib().SetOtherVesselBasicInfo(aisId, ship.getRateFlag(), ship.getWidth(), name, ship.getMmsi());

                int maxIndex = MapEngine.getInstance().getPrimaryLib().GetOtherVesselCount() - 1;
                Map<String,Integer > aisStyleIds = MapEngine.getInstance().getAisStyleIds();

                FileLogger.debug("sNMap","开始添加船只,设置船名:" + name);
                MapEngine.getInstance().getPrimaryLib().SetOtherVesselShowText(aisId, true,name,true,35,false,0,0,0);

                FileLogger.debug("sNMap","开始添加船只,设置船默认样式:other3");
                // other3 is set first as a default, so a vessel whose accuracy falls outside 0 to
                // 2, which the switch below ignores, still has a style.
                MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other3"));
                FileLogger.debug("sNMap","开始添加船只,更新船样式");
                // Same age and delay-level rule as the update branch. For example, a report 10
                // minutes old (600,000 ms) gets level 1.
                long times = System.currentTimeMillis() - ship.getTimestamp();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                FileLogger.debug("sNMap","船只添加时间：" + sdf.format(new Date(ship.getTimestamp())));
                FileLogger.debug("sNMap","船只添加类型:" + ship.getAccuracy());
                int state = 3;
                if (times < 30 * 60 * 1000) {
                    state = 1;
                } else if (times < 2 * 60 * 60 * 1000) {
                    state = 2;
                }
                FileLogger.debug("sNMap","船只添加延时类型:" + state);
                switch (ship.getAccuracy()) {
                    case 0 :
                        if (state == 1) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other1"));
                        }
                        if (state ==2 ) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other2"));
                        }
                        if (state == 3) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other3"));
                        }
                        break;
                    case 1 :
                        if (state == 1) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("fishing1"));
                        }
                        if (state ==2 ) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("fishing2"));
                        }
                        if (state == 3) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("fishing3"));
                        }
                        break;
                    case 2 :
                        if (state == 1) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("appship1"));
                        }
                        if (state ==2 ) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("appship2"));
                        }
                        if (state == 3) {
                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("appship3"));
                        }
                        break;
                    default:
                }
            }
        }

    }

    /**
     * Handles a ShipPointsBean record; a null point or an MMSI of zero or less is ignored. Unlike
     * updateAisShip, it has no sign check on the coordinates. It also takes the display type and
     * delay level ready-made from the point instead of deriving them from a timestamp.
     */
    public void updateShipPoint(AisShipMsg.ShipPointsBean point,float baseDistance) {
        if (point!=null && point.getMmsi()>0) {
            double longitude = point.getLon();
            double latitude = point.getLat();
            M_POINT ownShipPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
            // Distance from the own ship to the point, with coordinates scaled by 10,000,000 as
            // elsewhere in this class.
            double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(ownShipPoint.x,
                    ownShipPoint.y,(int) (longitude * 10000000),(int) (latitude * 10000000));

            int index = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(point.getMmsi());
            if (index !=-1) {//更新
                // An existing vessel beyond baseDistance is removed. Otherwise only its position,
                // course and speed are refreshed, and its label and style stay as they were.
                if (distance>baseDistance) {
                    FileLogger.error("updatedistanc>5",distance + "");
                    MapEngine.getInstance().getPrimaryLib().RemoveOtherVessel(index);
                } else {
                    if(Math.abs(point.getLon()*10000000) < 180*10000000 && Math.abs(point.getLat()*10000000)<90*10000000) {
                        MapEngine.getInstance().getPrimaryLib().SetOtherVesselCurrentInfo(index, (int) (point.getLon() * 10000000), (int) (point.getLat() * 10000000), (float) point.getCourseOverGround(), (float) point.getCourseOverGround(), 0f, (float) point.getSpeedOverGround(), 0f);
                    }
                }
            } else {//添加
                // A new vessel beyond baseDistance is only logged, never added.
                if (distance>baseDistance) {
                    FileLogger.error("adddistanc>5",distance + "");
                } else {

                    if(Math.abs(point.getLon()*10000000) < 180*10000000 && Math.abs(point.getLat()*10000000)<90*10000000) {

                        // Adds the vessel, then resolves its slot index from the returned id.
                        // Track, dimensions and the four offsets to bow, stern, port and starboard
                        // are set after that.
                        int aisShiplId  = MapEngine.getInstance().getPrimaryLib().AddOtherVessel(false, (int) (point.getLon() * 10000000), (int) (point.getLat() * 10000000),(float)point.getCourseOverGround(),(float)point.getCourseOverGround(),0f,(float)point.getSpeedOverGround(),0f);

                        int aisId = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfID(aisShiplId);
                        MapEngine.getInstance().getPrimaryLib().SetShipTrackShowOrNot(false, false, aisShiplId ,true);
                        MapEngine.getInstance().getPrimaryLib().SetShipTrackStyle(false, aisId,true, 0, 0, 0, 2, true, 3, 0, 0, 255);
                        // A null name is passed on as an empty string.
                        MapEngine.getInstance().getPrimaryLib().SetOtherVesselBasicInfo(aisId, (float)point.getLength(), (float)point.getWidth(), point.getName() == null ? "":point.getName(), point.getMmsi());
                        MapEngine.getInstance().getPrimaryLib().SetOtherVesselAisPosition(aisId, point.getToBow(), point.getToStern(), point.getToPort(), point.getToStarboard());
                        Map<String,Integer > aisStyleIds = MapEngine.getInstance().getAisStyleIds();

                        // Default style before the switch. A display type outside 0 to 2, or a
                        // delay state outside 1 to 3, keeps other3.
                        MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other3"));
                        // Display type 0, 1 or 2 selects other, fishing or appship, and the
                        // point's delay state supplies the digit. For example, type 2 with delay
                        // state 3 gives appship3.
                        switch (point.getDisplayShipType()) {
                            case 0 :
                                if (point.getDelayState() == 1) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other1"));
                                }
                                if (point.getDelayState() ==2 ) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other2"));
                                }
                                if (point.getDelayState() == 3) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("other3"));
                                }
                                break;
                            case 1 :
                                if (point.getDelayState() == 1) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("fishing1"));
                                }
                                if (point.getDelayState() ==2 ) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("fishing2"));
                                }
                                if (point.getDelayState() == 3) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("fishing3"));
                                }
                                break;
                            case 2 :
                                if (point.getDelayState() == 1) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("appship1"));
                                }
                                if (point.getDelayState() ==2 ) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("appship2"));
                                }
                                if (point.getDelayState() == 3) {

                                    MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyleIds.get("appship3"));
                                }
                                break;
                            default:
                        }

                        // Label order is the Chinese name if present, then the name, then the MMSI
                        // as text. The Chinese name is encoded to GBK bytes and decoded back. If
                        // that throws UnsupportedEncodingException, cnName stays null and the
                        // fallbacks take over.
                        String cnName = null;
                        if (!TextUtils.isEmpty(point.getCnName())) {
                            try {
                                cnName = "" + new String(point.getCnName().getBytes("gbk"),"gbk");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        if (cnName == null) {
                            if (!TextUtils.isEmpty(point.getName())) {
                                cnName = "" + point.getName();
                            } else {
                                cnName = "" + point.getMmsi();
                            }
                        }
                        if (cnName != null) {
                            MapEngine.getInstance().getPrimaryLib().SetOtherVesselShowText(aisId, true,cnName,true,35,false,0,0,0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除掉超出距离的AIS船
     * @param baseDistance
     */
    public void  removeDistantVessels(float baseDistance) {
        // Any exception ends the sweep and is only logged. Vessels not yet checked then stay on
        // the map until the next call.
        try {
            M_POINT ownShipPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
            int iCount = MapEngine.getInstance().getPrimaryLib().GetOtherVesselCount();
            // Indices are visited from the last down to 0. If the library shifts later entries
            // down on removal, only slots already checked are moved.
            for(int k=iCount-1;k>=0;k--) {
                //获取船坐标
                M_POINT m_point = MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(k).currentPoint;
                double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(m_point.x, m_point.y,
                        ownShipPoint.x, ownShipPoint.y);
                //如果距离超出基准距离，就移除
                if (distance > baseDistance) {
                    MapEngine.getInstance().getPrimaryLib().RemoveOtherVessel(k);
                }
            }
        } catch (Exception e) {
            FileLogger.debug("sMap","移除5海里船只错误:" + e.getMessage());
        }
    }
    /**
     * 统计以自身船为中心，半径为3海里的船只数量
     * @return
     */
    public int countNearbyVessels() {
        // The radius is 3 × 1000 × 1.852, which is 5556 after the int cast. The sector runs from
        // 0° to 360°, so it covers a full circle. The count is the length of the returned index
        // array, with a null array counted as 0.
        M_POINT ownShipPoint = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo().currentPoint;
        //radius 3000 * 1.852
        int[] vessels = MapEngine.getInstance().getPrimaryLib().selectOtherVesselsByGeoSector(ownShipPoint.x, ownShipPoint.y,(int) (3*1000*1.852),0f,360f);
        return (vessels == null || vessels.length == 0) ? 0 : vessels.length;
    }


    /**
     * 移除所有船只
     */
    public void removeAllVessels() {
        //移除屏幕中的所有船只
        int iCount = MapEngine.getInstance().getPrimaryLib().GetOtherVesselCount();
        // Removing from the highest index down keeps each index passed below the number of vessels
        // left after earlier removals.
        for(int k = iCount-1;k>=0;k--) {
            MapEngine.getInstance().getPrimaryLib().RemoveOtherVessel(k);
        }
    }

    /**
     * 批量添加船队船只
     * @param fleetShips 船队船只
     */
    public void addFleetShips(List<JFleetShip> fleetShips) {
        // Adds every fleet ship that carries AIS data, with no distance or coordinate-range check.
        // A null or empty list is logged and ignored. A null entry, or one without an AisShip, is
        // logged and skipped.
        if (fleetShips == null || fleetShips.isEmpty()) {
           FileLogger.debug("sShip","船队船只为空");
            return;
        }
        for (JFleetShip ship : fleetShips) {
            if (ship!=null && ship.getAisShip() !=null) {
                // The member id is turned into text and compared, ignoring case, with the stored
                // member_id preference. A match marks this entry as the user's own ship.
                if ((ship.getMemberId()+"").equalsIgnoreCase(ConfigPreferences.getInstance(AppContext.getContext()).getString2("member_id"))
                ) {//船队中的船正是本船
                    FileLogger.debug("sShip","船隊船隻為本船:"+ship.getMmsi());
                    // This skips only the own-member ship; the fleet ships after it are still added.
                    continue;
                }

                // Position, course and speed come from the nested AisShip, scaled and passed the
                // same way as in the other add paths. Name and MMSI come from the fleet entry
                // itself.
                int aisShiplId  = MapEngine.getInstance().getPrimaryLib().AddOtherVessel(false, (int) (ship.getAisShip().getLon() * 10000000), (int) (ship.getAisShip().getLat() * 10000000),(float)ship.getAisShip().getCourseOverGround(),(float)ship.getAisShip().getCourseOverGround(),0f,(float)ship.getAisShip().getSpeedOverGround(),0f);

                int aisId = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfID(aisShiplId);
                MapEngine.getInstance().getPrimaryLib().SetShipTrackShowOrNot(false, false, aisShiplId,true);
                MapEngine.getInstance().getPrimaryLib().SetShipTrackStyle(false, aisId,true, 0, 0, 0, 2, true, 3, 0, 0, 255);

                // Length and width come from the nested AisShip, and a null name is passed on as
                // an empty string.
                MapEngine.getInstance().getPrimaryLib().SetOtherVesselBasicInfo(aisId, (float)ship.getAisShip().getLength(), (float)ship.getAisShip().getWidth(), ship.getName()==null?"":ship.getName(), ship.getMmsi());
                MapEngine.getInstance().getPrimaryLib().SetOtherVesselAisPosition(aisId, ship.getAisShip().getToBow(), ship.getAisShip().getToStern(), ship.getAisShip().getToPort(), ship.getAisShip().getToStarboard());

                Map<String ,Integer> aisStyles = MapEngine.getInstance().getAisStyleIds();

                FileLogger.debug("sShip","船隊船只顯示:" + ship.getAisShip().getLat()+","+ship.getAisShip().getLon()+",ship pos:"+aisId+",mmsi:"+ship.getMmsi());
                // other3 is the default, and display type and delay state then override it as in
                // updateShipPoint. For example, type 0 with delay state 1 gives other1.
                MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("other3"));
                switch (ship.getDisplayShipType()) {
                    case 0 :
                        if (ship.getDelayState() == 1) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("other1"));
                        }
                        if (ship.getDelayState() ==2 ) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("other2"));
                        }
                        if (ship.getDelayState() == 3) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("other3"));
                        }
                        break;
                    case 1 :
                        if (ship.getDelayState() == 1) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("fishing1"));
                        }
                        if (ship.getDelayState() ==2 ) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("fishing2"));
                        }
                        if (ship.getDelayState() == 3) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("fishing3"));
                        }
                        break;
                    case 2 :
                        if (ship.getDelayState() == 1) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("appship1"));
                        }
                        if (ship.getDelayState() ==2 ) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("appship2"));
                        }
                        if (ship.getDelayState() == 3) {

                            MapEngine.getInstance().getPrimaryLib().SetAisTargetType(aisId, aisStyles.get("appship3"));
                        }
                        break;
                    default:
                }



                // Same label order as updateShipPoint, except that an MMSI of zero or less gives
                // an empty label instead of the number.
                String cnName = null;
                if (!TextUtils.isEmpty(ship.getCnName())) {
                    try {
                        cnName = "" + new String(ship.getCnName().getBytes("gbk"),"gbk");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (cnName == null) {
                    if (!TextUtils.isEmpty(ship.getName())) {
                        cnName = ship.getName()==null?"":ship.getName();
                    } else {
                        cnName = ship.getMmsi()<=0?"":"" + ship.getMmsi();
                    }
                }
                if (cnName != null) {
                    MapEngine.getInstance().getPrimaryLib().SetOtherVesselShowText(aisId, true,cnName,true,35,false,0,0,0);
                }
            }  else {
                FileLogger.debug("sShip","船隊船隻信息錯誤");
            }
        }
    }

    /**
     * 批量移除船队船只
     * @param fleetShips 船队船只
     */
    public void removeFleetShips(List<JFleetShip> fleetShips) {
        // Removes each fleet ship by MMSI. Null entries and ships not currently shown (lookup
        // result -1) are skipped, and a null or empty list does nothing.
        if (fleetShips != null && !fleetShips.isEmpty()) {
            for (JFleetShip ship : fleetShips) {
                if (ship!=null) {
                    int index = MapEngine.getInstance().getPrimaryLib().GetOtherVesselPosOfMMSI(ship.getMmsi());
                    FileLogger.debug("sShip","移除船信息:" + ship.getMmsi()+",是否在界面存在:"+index);
                    if (index != -1) {
                        MapEngine.getInstance().getPrimaryLib().RemoveOtherVessel(index);
                        FileLogger.debug("sShip","移除船:"+index);
                    }
                }
            }
        }

    }

}
