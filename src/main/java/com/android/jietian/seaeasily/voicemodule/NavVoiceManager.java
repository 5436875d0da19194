/*
 * Builds spoken navigation prompts on background threads and passes them to callbacks. The prompts
 * cover map objects inside a forward sector around the ship's heading, POI and obstacle hits from
 * a native spatial index, turn prompts along a route, a count of nearby vessels, and outlier
 * alarms. Most queries write a fresh UUID into a static request-id field and deliver results only
 * while that id is still the latest, so a newer query, start() or resetRequestIds() drops older
 * pending results. The POI path keeps shared state across calls: the native engine, the current
 * grid id, a first-search marker and an init-in-progress flag. It rebuilds the index whenever the
 * grid or the network mode changes.
 */
package com.android.jietian.seaeasily.voicemodule;

import android.text.TextUtils;

import cn.cyvarix.voice.handler.MsgHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.OfflineVoice;
import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.test.TimingTracker;
import com.android.jietian.seaeasily.test.TitleRegistry;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AisVesselManager;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.SearchInfoPriorityComparator;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.FocusFanData;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.FocusLevelConfig;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.FoucusDataType;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.Template;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceHandle;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.EnavNdk;
import com.example.peter.enav.GridInfo;
import com.example.peter.enav.OutlierMsg;
import com.example.peter.enav.SearchInfo;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mellerio.skia.GetLinePointHistance;
import mellerio.skia.M_POINT;
import mellerio.skia.ObjectArrayInfo;
import mellerio.skia.ObjectInfo;
import mellerio.skia.OwnShipCurrentInfo;

/**
 * 导航语音管理器
 *
 */
public class NavVoiceManager {
    private volatile boolean busy = false;
    private volatile boolean stopped = false;
    private volatile boolean cancelled = false;


    /**
     * Merged sector built on first use by getFocusFanData(). Only that method assigns it, so once
     * built it stays for the life of the singleton.
     */
    private FocusFanData focusFanData;

    /**
     * 查询关注点语音
     */
    public void queryFocusItems(final VoiceItemCallback callback, final float seaLength, final  float focusAngle){
        // The sector queries read map data and format text, so the work runs off the caller's
        // thread. The callback is invoked from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Works on a copy so that the caps below shrink only this query's sector and not
                // the cached merge. Returns null when the store had no sector list, and then
                // nothing is delivered.
                final FocusFanData focusFanData = copyFanData(getFocusFanData());

                if(focusFanData != null){

                    // 1852 is metres per nautical mile, and the radius is held in metres. With
                    // seaLength 2 the cap is 3704 m, so a merged radius of 5000 m becomes 3704 m,
                    // while 3000 m is left as is.
                    int unit = 1852;
                    if (focusFanData.getRadii() >  unit  * seaLength) {
                        focusFanData.setRadii( unit   * seaLength);
                    }

                    // Only the left half-angle is tested, but both sides are then set to half the
                    // requested total. With anglesLeft 60 and focusAngle 90, 120 > 90, so both
                    // sides become 45.
                    if (focusFanData.getAnglesLeft() * 2 > focusAngle) {
                        focusFanData.setAnglesLeft(focusAngle / 2);
                        focusFanData.setAnglesRight(focusAngle / 2);
                    }


                    // The id is stored before the slow builds. If another query or
                    // resetRequestIds() replaces focusRequestId meanwhile, the checks below
                    // suppress this thread's results.
                    String focusRequestIdTemp = UUID.randomUUID().toString();
                    focusRequestId = focusRequestIdTemp;
                    // Point items come from layers whose bean type is 0 and line items from bean
                    // type 1. They are built in sequence, and point items are delivered first as a
                    // separate callback call.
                    List<VoiceItem> pointVoiceItems = buildFocusItems(focusFanData);
                    List<VoiceItem> lineVoiceItems = buildLineFocusItems(focusFanData);

                    if (callback != null) {
                        if (pointVoiceItems != null && pointVoiceItems.size() > 0) {
                            // The id is checked again just before each delivery, so a newer query
                            // that starts while the line items are being built still blocks the
                            // line delivery.
                            if (focusRequestId.equals(focusRequestIdTemp)) {
                                callback.onVoiceItems(pointVoiceItems);
                            }
                        }
                        if (lineVoiceItems != null && lineVoiceItems.size() > 0) {
                            if (focusRequestId.equals(focusRequestIdTemp)) {
                                callback.onVoiceItems(lineVoiceItems);
                            }
                        }
                    }

                }


            }
        }).start();

    }

    /**
     * 获取当前关注点扇区参数
     * @return
     */
    private FocusFanData getFocusFanData(){
        // After the first build this always returns the same object. The caps applied in
        // queryFocusItems go to a copy, so the cached object keeps its stored values.
        if(focusFanData != null){
            return focusFanData;
        }else {
            // Merges every stored sector into one covering sector. It takes the largest left
            // angle, right angle and radius seen, plus the union of their type lists, so that a
            // single map query can cover every configured fan.
            List<FocusFanData> focusFanDatas = FocusDataStore.getInstance().getFocusFanData();
            double angleLeftMax = 0;
            double angleRightMax = 0;
            double radiiMax = 0;
            //扇形角度区域的数据类型（TYPE_CODE）列表
            List<FocusFanData.FocusFanTypeListBean> focusFanTypeListBeans = new ArrayList<>();
            // If the store returns null, the field stays null and the method returns null. An
            // empty list instead yields a merged sector with zero angles and radius and no types.
            if(focusFanData == null && focusFanDatas != null) {
                boolean isFirst = true;
                for (FocusFanData fanData : focusFanDatas) {
                    if (fanData != null) {
                        // The first non-null entry seeds the maxima and copies its whole type
                        // list, including any duplicates inside it. Later entries add only beans
                        // that contains() does not already find.
                        if (isFirst) {
                            angleLeftMax = fanData.getAnglesLeft();
                            angleRightMax = fanData.getAnglesRight();
                            radiiMax = fanData.getRadii();
                            isFirst = false;
                            focusFanTypeListBeans.addAll(fanData.getFocusFanTypeList());
                        } else {
                            if (fanData.getAnglesLeft() > angleLeftMax) {
                                angleLeftMax = fanData.getAnglesLeft();
                            }
                            if (fanData.getAnglesRight() > angleRightMax) {
                                angleRightMax = fanData.getAnglesRight();
                            }
                            if (fanData.getRadii() > radiiMax) {
                                radiiMax = fanData.getRadii();
                            }
                            // Membership uses the bean's equals(), so whether two beans from
                            // different fans count as the same depends on that class.
                            for (FocusFanData.FocusFanTypeListBean fanTypeListBean : fanData.getFocusFanTypeList()) {
                                if (!focusFanTypeListBeans.contains(fanTypeListBean)) {
                                    focusFanTypeListBeans.add(fanTypeListBean);
                                }
                            }
                        }
                    }
                }
                // Built after the loop, so a store list holding only null entries still produces a
                // sector of zeros with an empty type list.
                focusFanData = new FocusFanData();
                focusFanData.setAnglesLeft(angleLeftMax);
                focusFanData.setAnglesRight(angleRightMax);
                focusFanData.setRadii(radiiMax);
                focusFanData.setFocusFanTypeList(focusFanTypeListBeans);
            }
            return focusFanData;
        }
    }

    /**
     * Copies the angles, the radius and the type-list reference, so setters called on the copy do
     * not touch the cached sector.
     */
    private static FocusFanData copyFanData(FocusFanData source) {
        if (source == null) {
            return null;
        }
        FocusFanData copy = new FocusFanData();
        copy.setAnglesLeft(source.getAnglesLeft());
        copy.setAnglesRight(source.getAnglesRight());
        copy.setRadii(source.getRadii());
        copy.setFocusFanTypeList(source.getFocusFanTypeList());
        return copy;
    }

    /**
     * 生成关注点数据
     * @param focusFanData
     * @return
     */
    private static List<VoiceItem> buildFocusItems(FocusFanData focusFanData){
        // Null arrives only when the store had no sector data. Returning null makes the caller
        // skip the point delivery.
        if(focusFanData == null){
            return null;
        }

        try {
            String text = null;

            String id = null;
            double priority = 0.0;

            // The ship's current point and heading are the centre and axis of the sector. Any
            // failure in this block lands in the outer catch and yields null.
            OwnShipCurrentInfo ownShipCurrentInfo = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo();

            int unit = 1000;
            M_POINT M_POINTCEN = ownShipCurrentInfo.currentPoint;
            // Heading minus the left angle gives the left edge and heading plus the right angle
            // gives the right edge, wrapped into 0–360. Heading 10 with left 30 gives -20, which
            // becomes 340. Heading 350 with right 30 gives 380, which becomes 20.
            float fAngleX = (float)(ownShipCurrentInfo.fHeading - focusFanData.getAnglesLeft());//左邊界
            float fAngleY = (float)(ownShipCurrentInfo.fHeading + focusFanData.getAnglesRight());//右邊界
            double fDisThreshold = focusFanData.getRadii();//扇形半径
            fAngleX = fAngleX < 0 ? 360 + fAngleX : fAngleX;
            fAngleY = fAngleY > 360 ? fAngleY - 360 : fAngleY;
            // Collects type codes of point-kind beans (type 0). The array is used only to return
            // early when none are configured; the sector query below takes no type filter.
            List<Integer> types = new ArrayList<>();

            if (focusFanData.getFocusFanTypeList()!= null && !focusFanData.getFocusFanTypeList().isEmpty()) {
                for (FocusFanData.FocusFanTypeListBean bean : focusFanData.getFocusFanTypeList()) {
                    //key为layer_pos
                    if (bean.getType() == 0) {
                        types.add(bean.getTypeCode());
                    }
                }
            }
            int[] typesTemp = new int[types.size()];
            if (typesTemp.length == 0) {
                return null;
            }
            for (int i = 0; i < types.size(); i++) {
                typesTemp[i] = types.get(i);
            }

            // Fetches every point object within the merged radius and between the two bearings.
            // Per-fan radius and angle limits are applied later, object by object.
            ObjectArrayInfo objectArrayInfo = MapEngine.getInstance().getPrimaryLib().selectPointObjectsByGeoSector(M_POINTCEN.x, M_POINTCEN.y, (int) fDisThreshold, fAngleX, fAngleY);

            List<ObjectInfo> objectInfos = objectArrayInfo.objects;

            // The loops run over the original stored fans, not the merged one. Each fan has its
            // own radius, angles, level and type list, so one object can be tested once per bean
            // that names its layer.
            List<FocusFanData> newFocusFanDatas = FocusDataStore.getInstance().getFocusFanData();
            List<VoiceItem> items = new ArrayList<>();
            VoiceItem item = null;
            for (FocusFanData fanData : newFocusFanDatas) {
                for (FocusFanData.FocusFanTypeListBean bean : fanData.getFocusFanTypeList()) {
                    for (ObjectInfo objectInfo : objectInfos) {
                        // A match is by layer position only. The bean's typeCode is compared
                        // directly with the object's layerpos.
                        if (objectInfo.layerpos == bean.getTypeCode()) {

                            int detection = fanData.getRadii() < 500 ? objectInfo.layerpos : objectInfo.layerpos;
                            item = new VoiceItem();
                            item.setType(1);

                            // Resolves the object's own coordinate, which is used for the blocking
                            // test, distance, bearing and the de-duplication record.
                            M_POINT coor = MapEngine.getInstance().getPrimaryLib().getPointObjectCoor(objectInfo.mempos, objectInfo.layerpos, objectInfo.ilayerpos);

                            // Looks for objects on the segment between this object and the ship.
                            // Any hit drops the object before distance or text are computed.
                            ObjectArrayInfo lineObjects= MapEngine.getInstance().getPrimaryLib().SelectObjectsByLine(coor.x, coor.y,M_POINTCEN.x, M_POINTCEN.y,70,100);
                            if( lineObjects.objects != null && lineObjects.objects.size() > 0){
                                continue;
                            }
                            // 单位海里
                            double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(coor.x, coor.y, M_POINTCEN.x, M_POINTCEN.y);
                            float fHeading = ownShipCurrentInfo.fHeading;
                            double Bearing = MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(M_POINTCEN.x, M_POINTCEN.y, coor.x, coor.y);
                            String direction = null;
                            double angle = 0;
                            // Converts the absolute bearing into an angle off the bow and a side.
                            // Heading 350 and bearing 10 give 340 > 180, so the angle is 20 to
                            // starboard (右舷). Heading 10 and bearing 350 give 20 to port (左舷).
                            if (Bearing > fHeading) {
                                if (Bearing - fHeading > 180) {
                                    angle = 360 - (Bearing - fHeading);
                                    direction = "左舷";
                                } else {
                                    angle = Bearing - fHeading;
                                    direction = "右舷";
                                }
                            } else {
                                if (fHeading - Bearing > 180) {
                                    angle = 360 - (fHeading - Bearing);
                                    direction = "右舷";
                                } else {
                                    angle = fHeading - Bearing;
                                    direction = "左舷";
                                }
                            }

                            // The distance is in nautical miles and the fan radius in metres. For
                            // example, 0.8 nm is 1481.6 m, which is kept by a 2000 m fan but
                            // skipped by a 1000 m fan.
                            if (1.852 * distance * 1000 > fanData.getRadii()) continue;
                            // Each side is checked against that fan's own half-angle, so a fan
                            // with left 30 and right 60 accepts 45° to starboard but rejects 45°
                            // to port.
                            if (direction.equals("左舷")) {
                                if (angle > fanData.getAnglesLeft()) continue;
                            } else if (direction.equals("右舷")) {
                                if (angle > fanData.getAnglesRight()) continue;
                            }

                            String curveAttrVal = null;
                            String tide = null;
                            // Objects on layer 135 carry two extra attributes, looked up by token:
                            // a numeric value under CURVEL and a category under CAT_TS. Both are
                            // read as strings.
                            if (objectInfo.layerpos == 135) {

                                int attr = MapEngine.getInstance().getPrimaryLib().GetLayerObjectAttrPosByToken(objectInfo.mempos, objectInfo.layerpos, "CURVEL");

                                curveAttrVal = MapEngine.getInstance().getPrimaryLib().GetObjectAttrValueString(objectInfo.mempos, objectInfo.layerpos, objectInfo.ilayerpos, attr);
                                FileLogger.error("speedAttr", curveAttrVal);
                                int attrTide = MapEngine.getInstance().getPrimaryLib().GetLayerObjectAttrPosByToken(objectInfo.mempos, objectInfo.layerpos, "CAT_TS");
                                tide = MapEngine.getInstance().getPrimaryLib().GetObjectAttrValueString(objectInfo.mempos, objectInfo.layerpos, objectInfo.ilayerpos, attrTide);
                                // The category codes "1" and "2" are turned into the spoken words
                                // for flood current (涨潮流) and ebb current (退潮流). Any other value
                                // is kept as read.
                                if (tide.equals("1")) {
                                    tide = "涨潮流";
                                }
                                if (tide.equals("2")) {
                                    tide = "退潮流";
                                }
                            }
                            Map<String, String> params = new HashMap<>();
                            // The supplement, meaning the current type plus its speed in knots to
                            // one decimal, is added only when both attributes are non-empty. For
                            // other layers both stay null and no supplement is added.
                            if (!TextUtils.isEmpty(tide) && !TextUtils.isEmpty(curveAttrVal)) {
                                params.put("supplement", tide + ",流速" + MsgHandler.getDecimalDouble(Double.parseDouble(curveAttrVal), 1) + "节");
                            }
                            // An angle under 1° truncates to 0, and the side becomes dead ahead
                            // (正前方) instead of port or starboard. The degree entry still gets
                            // "0度", which is stripped from the final text further down.
                            if ((int) angle == 0) {
                                params.put("side", "正前方");
                                params.put("degree", (int) angle + "度");
                            } else {
                                params.put("side", direction);
                                params.put("degree", (int) angle + "度");
                            }
                            // Under 0.1 nm the distance is spoken in metres: 0.05 nm gives 1852 ×
                            // 0.05 = 92.6 米. At 0.1 nm and above it stays in nautical miles, for
                            // example "0.8海里".
                            if (distance < 0.1) {
                                params.put("distance", MsgHandler.getDecimalDouble(1852 * distance, 1) + "米");
                            } else {
                                params.put("distance", MsgHandler.getDecimalDouble(distance, 1) + "海里");
                            }

                            // This layer_index id goes into the template parameters. The item id
                            // is taken later from the formatter's reply.
                            id = objectInfo.layerpos + "_" + objectInfo.ilayerpos;
                            params.put("id", id);
                            // 查询类型，模板，等级配置信息
                            FoucusDataType foucusDataType = FocusDataStore.getInstance().getDataTypes().get("" + bean.getTypeCode());
                            Template template = FocusDataStore.getInstance().getTemplates().get("" + bean.getTemplateId());
                            FocusLevelConfig focusLevelConfig = FocusDataStore.getInstance().getLevelConfig();
                            // Weights from the level configuration are passed alongside the
                            // object's own parameters, so the formatter can rank the prompt.
                            Map<String, Double> params1 = new HashMap<>();
                            params1.put("distance", focusLevelConfig.getDistance());
                            params1.put("angle", focusLevelConfig.getAngle());
                            params1.put("fan_level", focusLevelConfig.getFan_level());
                            params1.put("focus_type", focusLevelConfig.getFocus_type());
                            params1.put("data_source", focusLevelConfig.getData_source());
                            JSONObject string = null;
                            int curTime = 100;
                            // The getter calls are evaluated inside the try. A data type or
                            // template missing from the store throws here, and the loop skips that
                            // object instead of aborting the whole list.
                            try {
                                string = MsgHandler.getMasgInfo(params, fanData.getRadii(), focusFanData.getRadii(), focusFanData.getAnglesLeft(), fanData.getLevel(), foucusDataType.getFocusIndex(), template.getTemplate(), params1, curTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            // The reply carries the spoken text under "content", the item id under
                            // "id" and a rank under "indexNum".
                            text = string.getString("content");

                            // Removes the "0度" left in by the dead-ahead case, so the prompt does
                            // not speak a zero-degree bearing.
                            if ((int) angle == 0) {
                                text = text.replace("0度", "");
                            }


                            // The reply's id replaces the local layer_index id, and the
                            // de-duplication below compares coordinates rather than ids.
                            id = string.getString("id");
                            priority = string.getDouble("indexNum");
                            item.setText(text);
                            item.setId(id);
                            item.setPriority(priority);


                            // Overrides the formatter's rank with a distance score that runs from
                            // 0.39 at the ship to 0 at the merged radius. With radius 3704 m and
                            // distance 1 nm: 0.39 × (3704 − 1852) / 3704 = 0.195.
                            double priority2 = 0.39 * (focusFanData.getRadii() - 1852 * distance) / focusFanData.getRadii();
                            item.setPriority(priority2);


                            FileLogger.error("point_priority", item.getId() + "  " + priority2 + "  " + string.getString("content"));


                            // Records where and what the object is, so later items can be compared
                            // with it and a voice handler can refer back to it.
                            CollisionAttribute collisionAttribute = new CollisionAttribute();
                            collisionAttribute.setLon(coor.x);
                            collisionAttribute.setLat(coor.y);
                            collisionAttribute.setIlayerpos(objectInfo.ilayerpos);
                            collisionAttribute.setMempos(objectInfo.mempos);
                            collisionAttribute.setLayerpos(objectInfo.layerpos);

                            item.setCollisionAttribute(collisionAttribute);

                            // Items from layer 15 get warn level 1, and all other items keep the
                            // default level.
                            if(objectInfo.layerpos == 15){
                                item.setMsgWarnLevel(1);
                            }

                            if (item != null) {
                                boolean saveItem = true;
                                // Drops the new item if an already kept item on the same layer
                                // lies within 50 m of it. Items on different layers are never
                                // merged, however close they are.
                                for (int i = 0; i < items.size(); i++) {

                                    CollisionAttribute modelAttribute = items.get(i).getCollisionAttribute();
                                    // The stored lon/lat are cast back to int for the distance
                                    // call, and the result in nautical miles is scaled to metres:
                                    // 0.02 nm × 1.852 × 1000 = 37 m, which is under 50, so the
                                    // item is dropped.
                                    double dis = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint((int) item.getCollisionAttribute().getLon(), (int) item.getCollisionAttribute().getLat(), (int) modelAttribute.getLon(), (int) modelAttribute.getLat());
                                    double distance1 = dis * 1.852 * unit;
                                    if (item.getCollisionAttribute().getLayerpos() == modelAttribute.getLayerpos()) {
                                        if (distance1 < 50) {
                                            saveItem = false;
                                        }
                                    }

                                }
                                if (saveItem) {
                                    items.add(item);
                                }
                            }

                        }
                    }

                }
            }
            // An empty list is returned when nothing passes the filters, and the caller then skips
            // delivery just as it does for null.
            return items;
        }catch (Exception e){
            FileLogger.debug("sMap", "数据出错:" + e.getMessage());

        }
        return null;
    }

    /**
     * 构建线类型的关注点
     * @param focusFanData
     * @return
     */
    private static List<VoiceItem> buildLineFocusItems(FocusFanData focusFanData){
        // Unlike the point builder, this method has no surrounding try, so an exception here ends
        // the worker thread before any line delivery.
        OwnShipCurrentInfo ownShipCurrentInfo = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo();

        // 地图是经纬度单位
        M_POINT M_POINTCEN = ownShipCurrentInfo.currentPoint;
        float fAngleX = (float)(ownShipCurrentInfo.fHeading - focusFanData.getAnglesLeft()); // 左邊界
        float fAngleY = (float)(ownShipCurrentInfo.fHeading + focusFanData.getAnglesRight()); // 右邊界
        double fDisThreshold = focusFanData.getRadii(); // 扇形半径
        // The same edge wrapping as for point objects: heading 5 with left 20 gives -15, which
        // becomes 345.
        fAngleX = fAngleX < 0 ? 360 + fAngleX : fAngleX;
        fAngleY = fAngleY > 360 ? fAngleY - 360 : fAngleY;
        List<Integer> types = new ArrayList<>();
        // Only line-kind beans (type 1) feed the query filter.
        for (FocusFanData.FocusFanTypeListBean bean : focusFanData.getFocusFanTypeList()) {
            // key为layer_pos
            if (bean.getType() == 1) {
                types.add(bean.getTypeCode());
            }
        }
        // No line types configured means no query and a null return, which the caller treats as
        // nothing to deliver.
        int[] typesTemp = new int[types.size()];
        if (typesTemp.length == 0) {
            return null;
        }
        for (int i = 0; i < types.size(); i++) {
            // 图层要加1
            typesTemp[i] = types.get(i) + 1;
        }

        // Here the sector query is filtered by the shifted layer codes, while the matching below
        // compares object layerpos with the unshifted typeCode.
        ObjectArrayInfo objectArrayInfo = MapEngine.getInstance().getPrimaryLib().SelectObjectsByGeoSector(M_POINTCEN.x, M_POINTCEN.y, (int)
                        fDisThreshold, fAngleX, fAngleY, typesTemp,
                typesTemp.length);
        List<ObjectInfo> objectInfos = objectArrayInfo.objects;
        // As in the point builder, every stored fan is tested separately against the merged
        // query's result.
        List<FocusFanData> newFocusFanData = FocusDataStore.getInstance().getFocusFanData();
        List<VoiceItem> items = new ArrayList<>();
        VoiceItem item = null;
        for (FocusFanData fanData : newFocusFanData) {
            for (FocusFanData.FocusFanTypeListBean bean : fanData.getFocusFanTypeList()) {
                for (ObjectInfo objectInfo : objectInfos) {
                    // Objects on layers 10 and 134 are excluded before any bean matching.
                    if (objectInfo.layerpos != 10 && objectInfo.layerpos != 134) {
                        if (bean.getType() == 1) {
                            if (objectInfo.layerpos == bean.getTypeCode()) {
                                FileLogger.error("FocusFanDataLine", "" + objectInfo.layerpos);
                                item = new VoiceItem();
                                item.setType(1);
                                List<M_POINT> tempPoints = null;
                                // Objects on layer 149 are measured against their outer boundary
                                // ring, and all others against their line vertices.
                                if (objectInfo.layerpos == 10 || objectInfo.layerpos == 149) {
                                    tempPoints = MapEngine.getInstance().getPrimaryLib().getFaceOutBndryCoors(objectInfo.mempos, objectInfo.layerpos, objectInfo.ilayerpos).arrPoints;
                                } else {
                                    tempPoints = MapEngine.getInstance().getPrimaryLib().getLineObjectCoors(objectInfo.mempos, objectInfo.layerpos, objectInfo.ilayerpos).arrPoints;
                                }
                                // 999999 nm is a sentinel. With a null point list, or fewer than
                                // two points, no segment is measured, so the distance stays huge
                                // and the radius check drops the object.
                                double minDis = 999999;
                                if (tempPoints != null) {
                                    // Takes the smallest ship-to-segment distance over consecutive
                                    // vertex pairs, so the prompt gives the nearest approach to
                                    // the polyline rather than to a vertex.
                                    for (int i = 0; i < tempPoints.size() - 1; i++) {
                                        // 求点线距离 海里
                                        GetLinePointHistance point = MapEngine.getInstance().getPrimaryLib().getLinePointNearestToPoint(M_POINTCEN.x, M_POINTCEN.y, tempPoints.get(i).x, tempPoints.get(i).y, tempPoints.get(i + 1).x, tempPoints.get(i + 1).y, true);
                                        minDis = (point.distByNm < minDis) ? point.distByNm : minDis;

                                    }
                                }

                                // 转成对应的米
                                if ((minDis * 1.852 * 1000) > fanData.getRadii()) {
                                    continue;
                                }


                                // The same unit switch as for points: 0.05 nm is spoken as 92.6 米,
                                // and 0.3 nm as 0.3海里.
                                Map<String, String> params = new HashMap<>();
                                if (minDis < 0.1) {
                                    params.put("distance", MsgHandler.getDecimalDouble(minDis * 1852, 1) + "米");
                                } else {
                                    params.put("distance", MsgHandler.getDecimalDouble(minDis, 1) + "海里");
                                }
                                params.put("degree", "999");
                                // This id concatenates the two positions without a separator. Like
                                // the point id, it is replaced by the formatter's id.
                                String id = objectInfo.layerpos + "" + objectInfo.ilayerpos;
                                params.put("id", id);
                                // 查询类型，模板，等级配置信息
                                FoucusDataType foucusDataType = FocusDataStore.getInstance().getDataTypes().get("" + bean.getTypeCode());
                                Template template = FocusDataStore.getInstance().getTemplates().get("" + bean.getTemplateId());
                                FocusLevelConfig focusLevelConfig = FocusDataStore.getInstance().getLevelConfig();
                                Map<String, Double> params1 = new HashMap<>();
                                params1.put("distance", focusLevelConfig.getDistance());
                                params1.put("angle", focusLevelConfig.getAngle());
                                params1.put("fan_level", focusLevelConfig.getFan_level());
                                params1.put("focus_type", focusLevelConfig.getFocus_type());
                                params1.put("data_source", focusLevelConfig.getData_source());

                                JSONObject string = null;

                                try {
                                    // The getters are again evaluated inside the try, so a missing
                                    // data type or template skips only this object.
                                    string = MsgHandler.getMasgInfo(params, fanData.getRadii(), focusFanData.getRadii(), focusFanData.getAnglesLeft(), fanData.getLevel(), foucusDataType.getFocusIndex(), template.getTemplate(), params1, 100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                String text1 = string.getString("content");
                                id = string.getString("id");
                                double priority = string.getDouble("indexNum");
                                item.setText(text1);
                                item.setId(id);
                                item.setPriority(priority);
                                // The stored priority ends up as the distance score, from 0.39 at
                                // zero distance down to 0 at the merged radius; the formatter's
                                // rank is overwritten.
                                item.setPriority(0.39 * (focusFanData.getRadii() - 1852 * minDis) / focusFanData.getRadii());

                                CollisionAttribute collisionAttribute = new CollisionAttribute();
                                // No coordinate is kept for line objects. The minimum distance
                                // stands in for position in the duplicate test below.
                                collisionAttribute.setMinDis(minDis);
                                collisionAttribute.setIlayerpos(objectInfo.ilayerpos);
                                collisionAttribute.setMempos(objectInfo.mempos);
                                collisionAttribute.setLayerpos(objectInfo.layerpos);

                                item.setCollisionAttribute(collisionAttribute);

                                // When invoked, the handle highlights the stored object on the
                                // primary map with the fixed argument 10.
                                item.setVoiceHandle(new VoiceHandle() {
                                    @Override
                                    public void handleVoice(CollisionAttribute collisionAttribute) {
                                        HighlightController.getInstance().highlightObject(MapEngine.getInstance().getPrimaryLib(), collisionAttribute.getMempos(),
                                                collisionAttribute.getLayerpos(),
                                                collisionAttribute.getIlayerpos(), 10);
                                    }
                                });

                                boolean saveItem = true;
                                // Rejects the item if an already kept item has the same id, or if
                                // its nearest distance differs from any kept item's by under 50 m.
                                // For example, 0.50 nm and 0.52 nm differ by 37 m and are merged,
                                // even across layers.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getId().equals(item.getId())) {
                                        saveItem = false;
                                    }
                                    if (Math.abs((item.getCollisionAttribute().getMinDis() - items.get(i).getCollisionAttribute().getMinDis())*1852) < 50) {
                                        saveItem = false;
                                    }

                                }
                                if (saveItem) {
                                    items.add(item);
                                }

                            }
                        }
                    }

                }
            }
        }




        return items;
    }

    // ==================== POI检测模块 ====================

    private EnavNdk navEngine;
    /**
     * Null means the next runPoiSearch is a first search for the native engine. It is cleared
     * after every index rebuild and by reset().
     */
    private String[] spaceIndexes;
    /**
     * The grid whose index is currently loaded. Null forces the next searchPoi to reinitialize
     * even when the grid is unchanged.
     */
    private String lastGridId;
    private int searchCount = 0;

    private GridInfo[] gridInfos;
    /**
     * Identifies the latest dynamic-update request. Listener callbacks carrying an older token are
     * ignored.
     */
    private String dynamicUpdateToken;

    // 1表示网络，2表示本地
    private int poiNetworkMode = 0;
    /**
     * Serves as an in-progress guard rather than a done flag. It is set false when a grid init
     * starts and true when that init ends, whether it succeeded or not, so concurrent calls skip
     * instead of starting a second init.
     */
    private static volatile boolean poiInitialized = true;
    /**
     * Together with focusRequestId, this lets only the most recent search deliver results. Both
     * are static, so every user of the singleton shares them.
     */
    private static volatile String poiRequestId;
    private static volatile String focusRequestId;

    private boolean searchEnabled = true;

    private HttpUtils httpClient = new HttpUtils();

    // ========== 构造方法和单例 ==========

    private NavVoiceManager() {}

    private static NavVoiceManager instance;

    /**
     * Lazily creates the single manager without locking, so all POI state above is shared by every
     * caller.
     */
    public static NavVoiceManager getInstance() {
        if (instance == null) {
            instance = new NavVoiceManager();
        }
        return instance;
    }

    public void searchPoi(final double lon, final double lat,
                           final double wgsX, final double wgsY,
                           final double startDis, final double endDis,
                           final SearchResultCallback callback) {
        // Each call spawns a thread. Overlapping calls are ordered only by the synchronized
        // methods and the request-id check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long timer = System.currentTimeMillis();
                // Debug-only instrumentation that records the request's position, angle and range
                // under the current timer.
                if (DebugConfig.enabled) {
                    TitleRegistry.putTitle("navi/poi_check",
                            "POI"
                                    + "检测:("
                                    + lat
                                    + ","
                                    + lon
                                    + ")"
                                    + " 角度:" + wgsX + " 开始距离:" + startDis + " 结束距离:"
                                    + endDis);
                    TestDataCache.startPoiCheck(timer);
                }

                // Stored before any init, so results from an older call that finishes later are
                // blocked in runPoiSearch.
                String requestId = UUID.randomUUID().toString();
                poiRequestId = requestId;

                // Grid areas are loaded from the store only until a non-empty array is obtained.
                // With no grid areas configured, the call does nothing.
                if (gridInfos == null || gridInfos.length == 0) {
                    gridInfos = FocusDataStore.getInstance().getGridAreas();
                }
                if (gridInfos == null || gridInfos.length == 0) {
                    return;
                }

                // Created on first use here or in other methods. The index instance is allocated
                // here, before FindGridId needs it.
                if (navEngine == null) {
                    navEngine = new EnavNdk();
                    navEngine.InstanceSpaceIndex();
                }
                // An empty id means the position lies in no configured grid, and the search ends
                // there.
                final String currentGridId = navEngine.FindGridId(lon, lat, gridInfos);
                FileLogger.error("currentGridId", currentGridId);
                if (StringUtils.isEmpty(currentGridId)) {
                    if (DebugConfig.enabled) {
                        TestDataCache.failPoiCheck(timer, "当前经纬度对应区域为空");
                    }
                    return;
                } else if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {// 网络可用
                    FileLogger.debug("sPoiVoice", "当前POI网络状况:使用网络");
                    if (DebugConfig.enabled) {
                        TestDataCache.setPoiCheckStage(timer, "网络");
                    }
                    // Switching from local to network mode clears lastGridId, so the index is
                    // rebuilt under the new mode even in the same grid.
                    if (poiNetworkMode == 2) {
                        lastGridId = null;
                    }
                    poiNetworkMode = 1;
                    FileLogger.debug("sPoiVoice", "当前POI网格ID：" + currentGridId + ",历史网格ID：" + ((lastGridId == null) ? "NULL" : lastGridId));
                    // The loaded index still matches the grid, so it searches at once on this
                    // thread.
                    if (lastGridId != null && currentGridId.equals(lastGridId)) {
                        FileLogger.debug("sPoiVoice", "当前POI网格检测语音");
                        runPoiSearch(timer, requestId, lon, lat,
                                wgsX, wgsY, startDis, endDis, callback);
                        detectObstacles(timer, requestId, lon, lat, callback);

                    } else if (!poiInitialized) {
                        if (DebugConfig.enabled) {
                            TestDataCache.setPoiCheckMessage(timer, "初始化中:" + (lastGridId == null ? currentGridId : lastGridId));
                            TestDataCache.setPoiCheckTime(timer, lastGridId == null ? currentGridId : lastGridId);
                        }
                        FileLogger.debug("sPoiVoice", "当前POI未完成初始化，返回");
                    } else {

                        // Marks the init as in progress before the asynchronous request, and makes
                        // a fresh token so that only the listener for this request acts.
                        poiInitialized = false;
                        dynamicUpdateToken = UUID.randomUUID().toString();
                        if (DebugConfig.enabled) {
                            TestDataCache.setPoiCheckMessage(timer, "动态更新中:" + currentGridId);
                        }
                        FileLogger.debug("sPoiVoice", "网格ID改变，请求动态更新");
                        OfflineManager.getInstance().getDynamicArea(currentGridId, dynamicUpdateToken, new OfflineManager.OnDynamicPoiUpdateListener() {
                            @Override
                            public void onSuccess(String token) {
                                FileLogger.debug("sPoiVoice", "网格动态更新成功");
                                // A reply for an older token is ignored, which leaves the init
                                // started by the newer request to clear the flag.
                                if (dynamicUpdateToken.equals(token)) {
                                    FileLogger.debug("sPoiVoice", "网格动态更新成功,开始初始化");
                                    // Init and search run on a new thread rather than on the
                                    // thread that delivers the listener reply.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (initPoiSpaceIndex(timer, currentGridId)) {
                                                lastGridId = currentGridId;
                                                poiInitialized = true;
                                                FileLogger.debug("sPoiVoice", "当前POI网格更新完成,初始化完成,检测语音");
                                                runPoiSearch(timer, requestId,
                                                        lon, lat, wgsX, wgsY, startDis, endDis, callback);
                                                detectObstacles(timer, requestId, lon, lat, callback);
                                            } else {
                                                FileLogger.debug("sPoiVoice", "初始化失败:网路初始化失败");
                                                // The flag is cleared on failure too. Otherwise no
                                                // later call could retry, because every call would
                                                // take the in-progress branch.
                                                poiInitialized = true;
                                            }
                                        }
                                    }).start();
                                }
                            }

                            @Override
                            public void onFailed(String token, String msg) {
                                FileLogger.debug("sPoiVoice", "网格动态更新失败");
                                // A failed update still rebuilds from the locally stored grid
                                // data, with the same token check.
                                if (dynamicUpdateToken.equals(token)) {
                                    FileLogger.debug("sPoiVoice", "网格动态更新失败,使用本地数据初始化");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (initPoiSpaceIndex(timer, currentGridId)) {
                                                lastGridId = currentGridId;
                                                poiInitialized = true;
                                                FileLogger.debug("sPoiVoice", "当前POI网格初始化完成,检测语音");
                                                runPoiSearch(timer, requestId, lon, lat,
                                                        wgsX, wgsY, startDis, endDis, callback);
                                                detectObstacles(timer, requestId, lon, lat, callback);
                                            } else {
                                                poiInitialized = true;
                                                FileLogger.debug("sPoiVoice", "初始化失败：网络和本地都失败");
                                            }
                                        }
                                    }).start();
                                }
                            }
                        });
                    }

                } else {
                    // Local mode: switching from network mode clears lastGridId for the same
                    // reason as the opposite switch.
                    if (DebugConfig.enabled) {
                        TestDataCache.setPoiCheckStage(timer, "本地");
                    }
                    FileLogger.debug("sPoiVoice", "当前POI网络状况:使用本地");
                    if (poiNetworkMode == 1) {
                        lastGridId = null;
                    }
                    poiNetworkMode = 2;
                    FileLogger.debug("sPoiVoice", "当前LOCAL-POI网格ID：" + currentGridId + ",历史网格ID：" + ((lastGridId == null) ? "NULL" : lastGridId));
                    if (lastGridId != null && currentGridId.equals(lastGridId)) {
                        FileLogger.debug("sPoiVoice", "当前LOCAL-POI网格检测语音");
                        runPoiSearch(timer, requestId, lon, lat, wgsX, wgsY, startDis, endDis, callback);
                        detectObstacles(timer, requestId, lon, lat, callback);
                    } else if (!poiInitialized) {
                        FileLogger.debug("sPoiVoice", "当前LOCAL-POI未完成初始化，返回");
                        if (DebugConfig.enabled) {
                            TestDataCache.setPoiCheckMessage(timer, "初始化中:" + (lastGridId == null ? currentGridId : lastGridId));
                        }
                    } else {
                        poiInitialized = false;
                        FileLogger.debug("sPoiVoice", "当前LOCAL-POI网格ID变化，初始化");
                        // With no network, the index is rebuilt on this worker thread and then
                        // searched.
                        if (initPoiSpaceIndex(timer, currentGridId)) {
                            lastGridId = currentGridId;
                            poiInitialized = true;
                            FileLogger.debug("sPoiVoice", "当前LOCAL-POI网格初始化完成,检测语音");
                            runPoiSearch(timer, requestId, lon, lat, wgsX, wgsY, startDis, endDis, callback);
                            detectObstacles(timer, requestId, lon, lat, callback);
                        } else {
                            poiInitialized = true;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the native spatial index for one grid from voice files already on disk. It is
     * synchronized with runPoiSearch and reset, so a rebuild cannot overlap a search or a dispose
     * on this instance.
     */
    private synchronized boolean initPoiSpaceIndex(long startTime, String gridId) {
        if (DebugConfig.enabled) {
            TestDataCache.setPoiCheckMessage(startTime, "初始化中:" + gridId);
            TimingTracker.recordStart(gridId, startTime);
            PoiRecorder.setShipName(gridId);
            PoiRecorder.recordTrackPoint();
        }
        FileLogger.debug("sPoiVoice", "poi初始化开始");
        long begin = System.currentTimeMillis();
        String dirPath = FileUtils.getVoiceDirectory(AppContext.getContext());
        // Requires a stored area record for the grid before anything else; without one, init fails
        // and the index is left untouched.
        if (OfflineDataManager.getInstance().getPoiArea(gridId) == null) {
            FileLogger.debug("sPoiVoice", "poi初始化失败：获取本地保存POI信息为空,网格:" + gridId);
            if (DebugConfig.enabled) {
                TestDataCache.failPoiCheck(startTime, "初始化失败,对应区域本地数据库为空:" + gridId);
            }
            return false;
        }
        // A grid with no recorded voice entries fails before the disk is touched.
        List<OfflineVoice> voices = OfflineDataManager.getInstance().getPoiVoices(gridId);
        if (voices == null || voices.size() == 0) {
            FileLogger.debug("sPoiVoice", "poi初始化失败：获取本地保存VOICE信息为空,网格:" + gridId);
            if (DebugConfig.enabled) {
                TestDataCache.failPoiCheck(startTime, "初始化失败,对应区域本地数据库语音信息为空:" + gridId);
            }
            return false;
        }
        List<String> files = new ArrayList<>();
        // Keeps only the names whose files exist in the voice directory. Missing files are logged
        // and skipped.
        for (int i = 0; i < voices.size(); i++) {
            File localSaveFile = new File(dirPath + voices.get(i).getName());
            if (localSaveFile.exists()) {
                files.add(voices.get(i).getName());
            }
            FileLogger.debug("sPoiVoice", "初始化POI文件路径:" + dirPath + voices.get(i).getName());
            File localSaveFile2 = new File(dirPath + voices.get(i).getName());
            if (localSaveFile2.exists()) {
                FileLogger.debug("sPoiVoice", "语音文件大小:" + localSaveFile2.length());
            } else {
                FileLogger.debug("sPoiVoice", "语音文件不存在");
            }

        }
        // If none of the recorded files exist, init fails without touching the existing index.
        if (files.size() == 0) {
            FileLogger.debug("sPoiVoice", "poi初始化失败：获取本地保存文件为空,网格:" + gridId);
            return false;
        }
        // Normally already created by searchPoi, but init also runs from listener threads.
        if (navEngine == null) {
            navEngine = new EnavNdk();
        }
        FileLogger.debug("sPoiVoice", "poi初始化：调用JNI初始化,网格:" + gridId + ",文件数量:" + files.size());
        boolean result = false;
        // The index is disposed, re-created and loaded only when exactly one file exists. With two
        // or more files, result stays false and init reports failure.
        if (files.size() == 1) {
            FileLogger.debug("sPoiVoice", "Poi初始化文件路径:" + dirPath + files.get(0));
            navEngine.SpaceIndexDispose();
            navEngine.InstanceSpaceIndex();
            result = navEngine.CreateSpaceIndex(dirPath + files.get(0));
        }

        FileLogger.error("sPoiVoice", "poi初始化，调用JNI初始化结果:" + result + ",网格:" + gridId);
        // Cleared after every init attempt, so the next search is flagged as a first search.
        spaceIndexes = null;
        if (DebugConfig.enabled) {
            if (result) {
                TitleRegistry.putTitle("navi/poi_check", "POI检测:区域" + gridId + ",POI文件数量:" + files.size());
            } else {
                TestDataCache.failPoiCheck(startTime, "POI初始化结果:" + result);
            }
            TimingTracker.setIntValue(gridId, files.size());
            TimingTracker.stopTimer(gridId);
            PoiRecorder.recordStopPoint();
        }
        FileLogger.debug("sPoiVoice", "POI语音初始化完成,耗时:" + (System.currentTimeMillis() - begin) + ",网格:" + gridId);
        // True only when the native index was created from the single file.
        return result;
    }

    /**
     * Runs a native POI search and trims the result. The angle and heading parameters receive
     * searchPoi's wgsX and wgsY in that order.
     */
    private synchronized void runPoiSearch(long startTime, String requestId,
                                            double lon, double lat, double angle,
                                            double heading, double startDis,
                                            double endDis, SearchResultCallback callback) {
        if (DebugConfig.enabled) {
            TestDataCache.reportPoiCheckArea(startTime, lastGridId);
        }
        // Guards the path where an init never created the engine. Only the debug log records the
        // failure.
        if (navEngine == null) {
            if (DebugConfig.enabled) {
                TestDataCache.failPoiCheck(startTime, "ENAV_NDK未初始化");
            }
            return;
        }

        FileUtils.getVoiceDirectory(AppContext.getContext());
        boolean isFirstSearch = false;
        // The first search after an init or reset passes true, and the empty array then marks
        // later searches as not first.
        if (spaceIndexes == null) {
            isFirstSearch = true;
            spaceIndexes = new String[0];
        }

        OwnShipCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo();
        // The angle is doubled to a full sector width and the end distance converted from nautical
        // miles to metres, so 1.5 nm becomes 2778 m.
        ArrayList<SearchInfo> infos = navEngine.SearchMessage(isFirstSearch, lon, lat, heading, info.fSpeedOverGround, angle * 2, endDis * 1852);
        if (infos != null && infos.size() > 0) {
            FileLogger.error("infos_count", "POI检测数量:" + infos.size());
            FileLogger.info("dVoice", "JNI POI检测结果:" + JSON.toJSONString(infos));
            // Sorted before the loop, so the result list and the collected index order follow the
            // comparator's priority.
            Collections.sort(infos, new SearchInfoPriorityComparator());

            List<String> indexList = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                // Space indexes of entries whose status is not 3 are recorded before any of the
                // filters below.
                if (infos.get(i).getStatus() != 3) {
                    indexList.add(infos.get(i).getSpaceindex());
                }

                // For type-0 entries, the first two path values are scaled by 10^7 to the integer
                // form of the ship's point. Any object on the segment between them skips the rest
                // of the loop for that entry.
                if (infos.get(i).getType() == 0) {
                    M_POINT cenPoint = info.currentPoint;
                    String[] points = infos.get(i).getPaths().split(",");
                    double lonPo = Double.parseDouble(points[0]);
                    double latPo = Double.parseDouble(points[1]);
                    ObjectArrayInfo lineObjects = MapEngine.getInstance().getPrimaryLib().
                            SelectObjectsByLine((int) (lonPo * 10000000), (int) (latPo * 10000000),
                                    cenPoint.x, cenPoint.y, 70, 100);
                    if (lineObjects.objects != null && lineObjects.objects.size() > 0) {
                        continue;
                    }
                }

                // Entries with a null or empty template are removed, and i is stepped back so the
                // element that shifts into this slot is not skipped. For example, removing index 2
                // of 5 and decrementing re-checks index 2.
                if (infos.get(i).getMtmplate() == null || infos.get(i).getMtmplate().equals("")) {
                    infos.remove(i);
                    // 删除后下一个元素移到当前下标
                    i--;
                } else {
                    infos.get(i).ToString();
                }
            }
            // The recorded indexes replace the previous ones, and a non-null array marks later
            // searches as not first.
            spaceIndexes = indexList.toArray(new String[indexList.size()]);
            if (DebugConfig.enabled) {
                TestDataCache.completePoiCheck(startTime, JSON.toJSONString(infos), "POI检测结果,当前范围POI数量:" + infos.size());
            }

            // Results are delivered only if no newer searchPoi has replaced the id meanwhile.
            if (requestId.equals(poiRequestId)) {
                callback.onPoiResult(infos);
            }
        } else {
            // No results still sets an empty, non-null array, so the next search is not flagged as
            // first; no POI callback fires.
            FileLogger.debug("dVoice", "POI检测：结果为空");
            spaceIndexes = new String[0];
            if (DebugConfig.enabled) {
                TestDataCache.completePoiCheck(startTime, null, "POI检测结果:当前范围无POI信息");
            }
        }
    }

    /**
     * Searches for obstacle points in a circle around the ship after each POI search. It has no
     * request-id check, so each call's obstacle list is delivered.
     */
    private void detectObstacles(final long startTime, final String requestId,
                                  final double lon, final double lat, final SearchResultCallback callback) {

        // The radius in nautical miles comes from preferences and defaults to 3. An unparsable
        // value such as "abc" falls back to 3.
        String obstacleDis = ConfigPreferences.getInstance(AppContext.getContext()).getString2("obstacle_dis");
        double radius = 3.0;
        if (!StringUtils.isEmpty(obstacleDis)) {
            try {
                radius = Double.parseDouble(obstacleDis);
            } catch (Exception e) {
                FileLogger.debug("sObstacle", "碍拖点数据转换失败:" + obstacleDis);
                radius = 3.0;
            }
        }
        if (DebugConfig.enabled) {
            TestDataCache.startObstacleCheck(startTime);
        }

        FileLogger.debug("sObstacle", "检测碍拖点:" + lon + "," + lat + "," + radius);


        ArrayList<SearchInfo> list;
        // Only the native call is locked, so it cannot overlap an index rebuild, a search or a
        // dispose.
        synchronized (this) {
            list = navEngine.SearchByCircle(lon, lat, radius * 1852);
        }

        if (list != null && !list.isEmpty()) {
            // Iterates backwards so that removals do not shift unvisited elements. An entry is
            // kept only if its search type is 1 and bit 4 of its show type is clear: show type 5
            // has that bit set and is removed, show type 3 is kept.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getSearchType() != 1 || (list.get(i).getShowType() & 4) == 4) {
                    list.remove(i);
                }
            }
        }

        // The callback receives the list even when it is null or empty.
        callback.onObstacleResult(list);
        if (DebugConfig.enabled) {
            String message = "";
            int count = 0;
            if (list == null || list.isEmpty()) {
                message = "";
                count = 0;
            } else {
                count = list.size();
                message = JSON.toJSONString(list);
            }
            TestDataCache.completeObstacleCheck(startTime, message, "(" + lon + "," + lat + ")" + "碍拖点检测成功:" + count);
        }
    }

    // ==================== 状态管理方法 ====================

    /**
     * 开始一次导航: 检索重新打开, 之前未返回的检测结果作废
     */
    public void start() {
        // Reopens searching and invalidates the POI, focus and AIS request ids, so results from
        // before this point are dropped. The inflection request id is not touched.
        searchEnabled = true;
        resetRequestIds();
        resetAisRequestId();
    }

    /**
     * Clears the loaded grid and the first-search marker, so the next searchPoi rebuilds the
     * index. Synchronized so the dispose cannot overlap a search or an init.
     */
    public synchronized void reset() {
        spaceIndexes = null;
        lastGridId = null;
        searchEnabled = true;
        if (navEngine != null) {
            navEngine.SpaceIndexDispose();
        }
    }

    /**
     * New random ids match no running request, so pending POI and focus results are discarded on
     * arrival.
     */
    public void resetRequestIds() {
        poiRequestId = UUID.randomUUID().toString();
        focusRequestId = UUID.randomUUID().toString();
    }

    // ========== 拐点检测 ==========

    private static volatile String inflectionRequestId;

    /**
     * Finds the route point nearest the ship and, close to a turn, prompts the new course and leg
     * length. Points hold map coordinates, cast to int for the distance and bearing calls.
     */
    public void queryInflectionPrompts(final List<Point> points,
                                        final int fullTimeMerge,
                                        final PromptCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id is set inside the worker thread, so a later call replaces it and this
                // thread's prompts are suppressed.
                String requestId = UUID.randomUUID().toString();
                inflectionRequestId = requestId;

                OwnShipCurrentInfo info = MapEngine.getInstance().getPrimaryLib().getOwnShipCurrentInfo();
                M_POINT currentPoint = info.currentPoint;
                double minDistance = 0;
                int minIndex = 0;

                // minDistance starts at 0 and takes the first distance seen, so index 0 is the
                // default. A later point wins only if strictly closer; on ties the earliest index
                // is kept.
                for (int i = 0; i < points.size(); i++) {
                    double dis = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(
                            currentPoint.x, currentPoint.y,
                            (int) points.get(i).x, (int) points.get(i).y);
                    if (minDistance == 0) {
                        minDistance = dis;
                    }
                    if (dis < minDistance) {
                        minDistance = dis;
                        minIndex = i;
                    }
                }

                // No prompt when the nearest point is the last one, since no next leg exists. When
                // fullTimeMerge is 2, the first point is also skipped. Both cases keep minIndex +
                // 1 inside the list.
                if (!(minIndex == points.size() - 1
                        || (fullTimeMerge == 2 && minIndex == 0))) {

                    // The course to announce is the bearing from the nearest point to the next
                    // one.
                    double angle = MapEngine.getInstance().getPrimaryLib().GetBearingBetwTwoPoint(
                            (int) points.get(minIndex).x, (int) points.get(minIndex).y,
                            (int) points.get(minIndex + 1).x, (int) points.get(minIndex + 1).y);

                    double distance = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(
                            currentPoint.x, currentPoint.y,
                            (int) points.get(minIndex).x, (int) points.get(minIndex).y);

                    double nextVoyageLength = MapEngine.getInstance().getPrimaryLib().GetDistBetwTwoPoint(
                            (int) points.get(minIndex).x, (int) points.get(minIndex).y,
                            (int) points.get(minIndex + 1).x, (int) points.get(minIndex + 1).y);

                    // Distance in nautical miles divided by speed, times 60. When speed is in
                    // knots, this gives minutes: 0.4 nm at 12 knots is 2 minutes. At zero speed it
                    // stays 0, which passes the time test below.
                    double timeRemain = 0;
                    if (info.fSpeedOverGround != 0) {
                        timeRemain = distance / info.fSpeedOverGround * 60;
                    }
                    // The thresholds are 0.03 nm, about 56 m, for a turn-now prompt; 0.5 nm for an
                    // approach prompt; and 2 for the time test.
                    double v = 0.03;
                    double hVWithTurning = 0.5;
                    int timeH = 2;
                    // Within 0.03 nm, a "begin turning" prompt is sent with the heading, or "due
                    // north" when the angle truncates to 0. The pending alert, map and TTS items
                    // in the default voice processor are then cleared.
                    if (distance <= v && minIndex != points.size() - 1) {
                        String message = "开始转向，航向" + (int) angle + "度";
                        if ((int) angle == 0) {
                            message = "开始转向，航向正北";
                        }
                        if (callback != null) {
                            if (inflectionRequestId.equals(requestId)) {
                                // The conflict key joins the point coordinates with a distance
                                // tag. The time limit is 100 for the turn-now prompt and 50 for
                                // the approach prompt.
                                callback.onPrompt(message,
                                        points.get(minIndex).x + "_" + points.get(minIndex).x
                                                + "_inflectionPoint_0.05",
                                        100);
                            }
                        }

                        // 清理其他警告信息
                        VoiceProcessor.getDefaultInstance().removeAlertItems();
                        VoiceProcessor.getDefaultInstance().removeMapItems();
                        VoiceProcessor.getDefaultInstance().removeTtsItems();
                    } else if (distance <= hVWithTurning || timeRemain <= timeH) {
                        // The distance is rounded to one decimal place. A rounded value of 0 sends
                        // no approach prompt.
                        double mmm = MsgHandler.getDecimalDouble(distance, 1);
                        if (mmm != 0) {
                            String message = "距离转向点" + mmm + "海里，";
                            String message2 = "下个航向" + (int) angle + "度，";
                            String message3 = "下个航程" + MsgHandler.getDecimalDouble(nextVoyageLength, 1) + "海里";
                            if (mmm <= 0.05) {
                                message = "距离转向点100米内，";
                            }
                            if (angle == 0) {
                                message2 = "下个航向正北，";
                            }
                            message = message + message2 + message3;
                            if (callback != null) {
                                if (inflectionRequestId.equals(requestId)) {
                                    callback.onPrompt(message,
                                            points.get(minIndex).x + "_" + points.get(minIndex).x
                                                    + "_inflectionPoint_" + hVWithTurning,
                                            50);
                                }
                            }
                        }
                    }

                    FileLogger.error("getInflectionPoint", "" + distance);
                }
            }
        }).start();
    }

    // ========== AIS检测 ==========

    private static volatile String aisRequestId;

    /**
     * Invalidates any AIS count in flight without starting a new one.
     */
    public void resetAisRequestId() {
        aisRequestId = UUID.randomUUID().toString();
    }

    /**
     * Counts nearby vessels and turns the count into one of three warnings. Unlike the other
     * queries, the id is set before the thread starts, so a newer call replaces it at once.
     */
    public void queryAisCount(final AisCountCallback callback) {
        final String requestId = UUID.randomUUID().toString();
        aisRequestId = requestId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AisVesselManager aisVesselManager = AisVesselManager.getInstance();
                int aisShips = aisVesselManager.countNearbyVessels();
                FileLogger.error("get5MinAisShip", "" + aisShips);
                if (callback != null) {
                    if (aisRequestId.equals(requestId)) {
                        String warnMessage = null;
                        // More than 5 vessels gives the "complex situation" warning, 1 to 5 gives
                        // "keep watch", and 0 gives the reminder that no moving targets shown does
                        // not mean no ships.
                        if (aisShips > 5) {
                            warnMessage = "周围3海里有" + aisShips + "艘船舶,"
                                    + "情况复杂，请注意航行安全";
                            callback.onAisCount(warnMessage);
                        } else if (aisShips > 0) {
                            warnMessage = "周围3海里有" + aisShips + "艘船舶,"
                                    + "请加强观察";
                            callback.onAisCount(warnMessage);
                        } else {
                            warnMessage = "周围没有显示移动目标，不一定真的没有船舶，请加强瞭望，确保安全";
                            callback.onAisCount(warnMessage);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Runs the native outlier check for the given position, heading, speed and duration, creating
     * the engine if needed. There is no request id, so each call's result is delivered.
     */
    public void queryOutliers(final double lon, final double lat, final double heading, final double speed, final int duration, final OutlierCallback callback) {
        if (navEngine == null) {
            navEngine = new EnavNdk();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileLogger.debug("sAlarm", "开始检测是否挂网");
                List<OutlierMsg> msg = navEngine.OutlierDetect(lon, lat, speed, heading, duration);
                FileLogger.debug("sAlarm", "检查完毕是否挂网，返回消息:" + (msg == null ? "NULL" : msg.size() + ""));
                // A non-empty result is passed through. Null or empty results reach the callback
                // as null, so the callback never sees an empty list.
                if (callback != null && msg != null && msg.size() > 0) {
                    callback.onOutliers(msg);
                } else if (callback != null) {
                    callback.onOutliers(null);
                }

            }
        }).start();
    }

    // ========== 回调接口 ==========

    public interface SearchResultCallback {
        /**
         * Called only when the search's request id is still current, with templateless entries
         * already removed.
         */
        void onPoiResult(List<SearchInfo> infos);
        /**
         * May receive null or an empty list.
         */
        void onObstacleResult(List<SearchInfo> infos);
    }

    public interface VoiceItemCallback {
        /**
         * Called up to twice per focus query, first with point items and then with line items,
         * each list non-empty.
         */
        void onVoiceItems(List<VoiceItem> items);
    }

    public interface PromptCallback {
        /**
         * The conflict argument is a key built from the turn point, and timeLimit is 100 for
         * turn-now prompts and 50 for approach prompts.
         */
        void onPrompt(String message, String conflict, int timeLimit);
    }

    public interface AisCountCallback {
        /**
         * Always receives one of the three warning texts when the request id is current.
         */
        void onAisCount(String message);
    }

    public interface OutlierCallback {
        /**
         * Receives null when the check found nothing.
         */
        void onOutliers(List<OutlierMsg> msgs);
    }
}
