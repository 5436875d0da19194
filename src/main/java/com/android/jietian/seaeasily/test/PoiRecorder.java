/*
 * Collects test records while a vessel drives along a series of registered routes, and writes each
 * batch of records to a JSON text file. addRoute registers routes by name, and getCurrentRoute and
 * nextRoute walk them by a shared index. Before handing out a route they flush the pending batch
 * through saveRecords, and they clear the recording flag once the index passes the last route.
 * While recording is true, the position and ship name set through setPosition and setShipName are
 * copied into track points, stop points and voice records, which pile up in pendingRecords. A
 * voice record is built in currentRecord and moves into the batch when the next voice record
 * starts or a route change flushes a non-empty batch.
 */
package com.android.jietian.seaeasily.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.bean.RoutePoint;
import com.android.jietian.seaeasily.test.model.GeoPoint;
import com.android.jietian.seaeasily.test.model.TestPlan;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PoiRecorder 类用于记录和管理POI（Point of Interest，兴趣点）测试计划的录制功能。
 * 它负责添加路线、管理录制状态、记录位置信息以及保存录制的数据。
 */
public class PoiRecorder {

    // 存储路线名称与路线点的映射
    private static Map<String, List<RoutePoint>> routesByName = new HashMap<>();
    // 存储路线名称的列表
    private static List<String> routeNames = new ArrayList<>();
    // 存储路线ID的列表
    private static List<String> routeIds = new ArrayList<>();

    /**
     * 新增路线
     *
     * @param name   路线名称
     * @param routeId 路线ID
     * @param list   路线点列表
     */
    public static void addRoute(String name, String routeId,List<RoutePoint> list) {
        // The route is ignored when the name is empty or the point list is null or empty, so every
        // registered name maps to at least one point.
        if(StringUtils.isEmpty(name) || list == null || list.isEmpty()){
            return;
        }
        // Names are kept unique, so adding a name again replaces its points without changing its
        // place in the walk order; adding "A", then "B", then "A" keeps the order [A, B] and
        // stores A's newer list.
        if(!routeNames.contains(name)){
            routeNames.add(name);
        }
        // Route ids are kept unique apart from names, and a record's id is read from routeIds at
        // the same routeIndex used for routeNames.
        if(!routeIds.contains(routeId)){
            routeIds.add(routeId);
        }
        routesByName.put(name, list);
    }

    /**
     * Position of the route being recorded; it starts at 0 and only nextRoute moves it forward. It
     * is volatile, unlike the other static state apart from recording.
     */
    private static volatile int routeIndex = 0;
    /**
     * Voice record still collecting steps; it stays outside pendingRecords so the second and third
     * step lists can still be appended to it, until the next addVoiceItem or a flush moves it in.
     */
    private static TestPlan currentRecord;

    /**
     * 获取当前路线
     *
     * @return 当前路线的路线点列表
     */
    public static List<RoutePoint> getCurrentRoute(){
        // Flushes only after the first route (routeIndex > 0) and only when the batch has entries;
        // currentRecord joins the batch only in that case. The list is swapped for a fresh one
        // before saving, so records made afterwards start a new batch.
        if(routeIndex > 0 && pendingRecords != null && !pendingRecords.isEmpty()) {
            if(currentRecord != null){
                pendingRecords.add(currentRecord);
                currentRecord = null;
            }
            List<TestPlan> list = pendingRecords;
            pendingRecords = new ArrayList<>();
            saveRecords(list);
        }
        // Past the end of the route list, recording is switched off and null is returned; with no
        // routes registered, the first call already returns null.
        if(routeIndex >= routeNames.size()){
            recording = false;
            return null;
        }
        return routesByName.get(routeNames.get(routeIndex));
    }

    /**
     * 获取下一条路线
     *
     * @return 下一条路线的路线点列表
     */
    public static List<RoutePoint> nextRoute(){
        // Same flush as getCurrentRoute, without the routeIndex > 0 check, so the finishing
        // route's batch is saved before the index advances.
        if(pendingRecords != null && !pendingRecords.isEmpty()) {
            if(currentRecord != null){
                pendingRecords.add(currentRecord);
                currentRecord = null;
            }
            List<TestPlan> list = pendingRecords;
            pendingRecords = new ArrayList<>();
            saveRecords(list);
        }
        // With routes [A, B] and routeIndex 0, the first call returns B's points; the second call
        // makes routeIndex 2, turns recording off and returns null.
        routeIndex += 1;
        if(routeIndex >= routeNames.size()){
            recording = false;
            return null;
        }
        return routesByName.get(routeNames.get(routeIndex));
    }

    /**
     * Start position captured by recordStart and attached to the track point that opens a batch.
     */
    private static GeoPoint origin;

    /**
     * 记录录制启动信息
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param altitude  高度
     * @param s         备注1
     * @param s1        备注2
     */
    public static void recordStart(double latitude, double longitude,double altitude,String s,String s1){
        // Captured only while recording; s and s1 become the GeoPoint's label and note.
        if(recording) {
            origin = new GeoPoint();
            origin.setLatitude(latitude);
            origin.setLongitude(longitude);
            origin.setAltitude(altitude);
            origin.setLabel(s);
            origin.setNote(s1);
        }
    }

    /*
     * POI(什么时候发生了什么事)
     *
     * 1.线路名称(以及行驶轨迹)
     * 2.位置(仪表盘位置信息,自车位置)(高度,经纬度)
     * 3.POI类型
     * 4.POI内容
     */

    public static void setShipName(String shipName) {
        PoiRecorder.shipName = shipName;
    }

    private static String shipName;

    /**
     * Last position from setPosition, copied into every record created later; both stay 0.0 until
     * set.
     */
    private static double latitude, longitude;

    public static void setPosition(double latitude, double longitude) {
        PoiRecorder.latitude = latitude;
        PoiRecorder.longitude = longitude;
    }

    /**
     * 记录轨迹点
     */
    public static void recordTrackPoint(){
        // Level 0 marks a track point, 1 a stop point and 2 a voice record.
        if(recording) {
            TestPlan item = new TestPlan();
            item.setDescription(shipName);
            item.setLatitude(latitude);
            item.setLongitude(longitude);
            // The origin is attached only while the batch is still empty, that is, to a track
            // point that is the first record after a start or a flush.
            if (pendingRecords.isEmpty()) {
                item.setLocation(origin);
            }
            // The route id is set only when routeIds has an entry at routeIndex; otherwise the
            // record gets no name.
            if (routeIds != null && routeIndex >= 0 && routeIds.size() > routeIndex) {
                item.setName(routeIds.get(routeIndex));
            }
            item.setLevel(0);
            // Creation time in epoch milliseconds.
            item.setCreateTime(System.currentTimeMillis());
            pendingRecords.add(item);
        }
    }

    /**
     * 记录停止点
     */
    public static void recordStopPoint(){
        if(recording) {
            TestPlan item = new TestPlan();
            item.setDescription(shipName);
            item.setLatitude(latitude);
            item.setLongitude(longitude);
            if (routeIds != null && routeIndex >= 0 && routeIds.size() > routeIndex) {
                item.setName(routeIds.get(routeIndex));
            }
            item.setLevel(1);
            item.setCreateTime(System.currentTimeMillis());
            pendingRecords.add(item);
        }
    }

    /**
     * 添加语音项
     *
     * @param voiceItem 语音项
     */
    public static void addVoiceItem(VoiceItem voiceItem){
        if(recording) {
            // Starting a new voice record moves the previous one into the batch, so currentRecord
            // always holds the latest voice event.
            if(currentRecord != null){
                pendingRecords.add(currentRecord);
            }
            currentRecord = new TestPlan();
            currentRecord.setDescription(shipName);
            currentRecord.setLatitude(latitude);
            currentRecord.setLongitude(longitude);
            if (routeIds != null && routeIndex >= 0 && routeIds.size() > routeIndex) {
                currentRecord.setName(routeIds.get(routeIndex));
            }
            currentRecord.setLevel(2);
            if(currentRecord.getPendingSteps() == null){
                currentRecord.setPendingSteps(new ArrayList<>());
            }
            // PlanStep is an inner class, so it is created through the currentRecord instance.
            TestPlan.PlanStep planStep = currentRecord.new PlanStep();
            // A null voiceItem still adds an empty step.
            if (voiceItem != null) {
                planStep.setDescription(voiceItem.getText());
                planStep.setName(voiceItem.getId());
                planStep.setIndex(voiceItem.getType());
                if (voiceItem.getCollisionAttribute() != null) {
                    planStep.setResult(voiceItem.getCollisionAttribute().getColor());
                    planStep.setResult(voiceItem.getCollisionAttribute().getColor());
                    // isDisplay and isHighlight set done and failed only when they equal 1; any
                    // other value gives false.
                    planStep.setDone(voiceItem.getCollisionAttribute().getIsDisplay() == 1);
                    planStep.setFailed(voiceItem.getCollisionAttribute().getIsHighlight() == 1);
                    // The extra geometry uses area points first, then line points, both as
                    // fastjson JSON, and otherwise a "(lat,lon)" text such as "(31.2,121.5)".
                    if(voiceItem.getCollisionAttribute().getAreaPoint() != null && !voiceItem.getCollisionAttribute().getAreaPoint().isEmpty()) {
                        planStep.setExtra(JSON.toJSONString(voiceItem.getCollisionAttribute().getAreaPoint()));
                    }else if(voiceItem.getCollisionAttribute().getLinePoint() != null && !voiceItem.getCollisionAttribute().getLinePoint().isEmpty()){
                        planStep.setExtra(JSON.toJSONString(voiceItem.getCollisionAttribute().getLinePoint()));
                    }else{
                        planStep.setExtra("("+voiceItem.getCollisionAttribute().getLat()+","+voiceItem.getCollisionAttribute().getLon()+")");
                    }
                }
            }
            currentRecord.getPendingSteps().add(planStep);
        }
    }

    /**
     * 添加语音项到第二列表
     *
     * @param voiceItem 语音项
     */
    public static void addVoiceItemToSecondList(VoiceItem voiceItem){
        // Steps attach only to an open voice record; nothing is stored when recording is off or no
        // addVoiceItem has run yet. The step is built as in addVoiceItem and goes to the
        // running-step list.
        if(!recording || currentRecord == null){
            return;
        }
        if(currentRecord.getRunningSteps() == null){
            currentRecord.setRunningSteps(new ArrayList<>());
        }
        TestPlan.PlanStep planStep = currentRecord.new PlanStep();
        if (voiceItem != null) {
            planStep.setDescription(voiceItem.getText());
            planStep.setName(voiceItem.getId());
            planStep.setIndex(voiceItem.getType());
            if (voiceItem.getCollisionAttribute() != null) {
                planStep.setResult(voiceItem.getCollisionAttribute().getColor());
                planStep.setResult(voiceItem.getCollisionAttribute().getColor());
                planStep.setDone(voiceItem.getCollisionAttribute().getIsDisplay() == 1);
                planStep.setFailed(voiceItem.getCollisionAttribute().getIsHighlight() == 1);
                if(voiceItem.getCollisionAttribute().getAreaPoint() != null && !voiceItem.getCollisionAttribute().getAreaPoint().isEmpty()) {
                    planStep.setExtra(JSON.toJSONString(voiceItem.getCollisionAttribute().getAreaPoint()));
                }else if(voiceItem.getCollisionAttribute().getLinePoint() != null && !voiceItem.getCollisionAttribute().getLinePoint().isEmpty()){
                    planStep.setExtra(JSON.toJSONString(voiceItem.getCollisionAttribute().getLinePoint()));
                }else{
                    planStep.setExtra("("+voiceItem.getCollisionAttribute().getLat()+","+voiceItem.getCollisionAttribute().getLon()+")");
                }
            }
        }
        currentRecord.getRunningSteps().add(planStep);
    }

    /**
     * 添加语音项到第三列表
     *
     * @param voiceItem 语音项
     */
    public static void addVoiceItemToThirdList(VoiceItem voiceItem){
        // Same rule as the second list, but the step goes to the done-step list.
        if(!recording || currentRecord == null){
            return;
        }
        if(currentRecord.getDoneSteps() == null){
            currentRecord.setDoneSteps(new ArrayList<>());
        }
        TestPlan.PlanStep planStep = currentRecord.new PlanStep();
        if (voiceItem != null) {
            planStep.setDescription(voiceItem.getText());
            planStep.setName(voiceItem.getId());
            planStep.setIndex(voiceItem.getType());
            if (voiceItem.getCollisionAttribute() != null) {
                planStep.setResult(voiceItem.getCollisionAttribute().getColor());
                planStep.setResult(voiceItem.getCollisionAttribute().getColor());
                planStep.setDone(voiceItem.getCollisionAttribute().getIsDisplay() == 1);
                planStep.setFailed(voiceItem.getCollisionAttribute().getIsHighlight() == 1);
                if(voiceItem.getCollisionAttribute().getAreaPoint() != null && !voiceItem.getCollisionAttribute().getAreaPoint().isEmpty()) {
                    planStep.setExtra(JSON.toJSONString(voiceItem.getCollisionAttribute().getAreaPoint()));
                }else if(voiceItem.getCollisionAttribute().getLinePoint() != null && !voiceItem.getCollisionAttribute().getLinePoint().isEmpty()){
                    planStep.setExtra(JSON.toJSONString(voiceItem.getCollisionAttribute().getLinePoint()));
                }else{
                    planStep.setExtra("("+voiceItem.getCollisionAttribute().getLat()+","+voiceItem.getCollisionAttribute().getLon()+")");
                }
            }
        }
        currentRecord.getDoneSteps().add(planStep);
    }

    /**
     * 添加标志
     *
     * @param type 标志类型
     */
    public static void addFlag(int type){
        // Flags are stored in a list that allows duplicates and is never cleared here; hasFlag
        // matches by Integer equality.
        flags.add(type);
    }

    /**
     * 检查是否包含指定标志
     *
     * @param flag 标志类型
     * @return 是否包含该标志
     */
    public static boolean hasFlag(int flag){
        return flags.contains(flag);
    }

    /**
     * Every record method checks this flag; the route walk sets it false after the last route.
     */
    public static volatile boolean recording = false;

    /**
     * Batch awaiting saveRecords; each flush replaces it with a new list rather than clearing it,
     * so this class never changes a list after handing it to saveRecords.
     */
    private static List<TestPlan> pendingRecords = new ArrayList<>();
    private static List<Integer> flags = new ArrayList<>();

    /**
     * 保存记录
     *
     * @param list 记录列表
     */
    private static void saveRecords(List<TestPlan> list) {
        // An empty batch is only logged.
        if (list == null || list.isEmpty()){
            FileLogger.debug("sTestPoi", "保存POI信息为空");
            return;
        }
        try {
            // The whole batch is serialized as one JSON array.
            String result = JSON.toJSONString(list);
            String filePath = FileUtils.getTestPoiDir();
            File pathFile = new File(filePath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            // The file name is the test POI directory, then the first record's name, "_", the
            // current milliseconds and ".txt", with no separator inserted; a name "R7" at 12345 ms
            // gives the directory followed by "R7_12345.txt".
            StringBuilder sb = new StringBuilder();
            sb.append(filePath);
            sb.append(list.get(0).getName());
            sb.append("_");
            sb.append(System.currentTimeMillis());
            sb.append(".txt");
            //写入数据
            writeTextFile(sb.toString(), result);
        } catch (JSONException e) {
            FileLogger.debug("sTestPoi", "JSON转换失败:" + e.getMessage());
        } catch (Exception e) {
            // Any other failure is logged and the batch is dropped.
            FileLogger.debug("sTestPoi", "数据错误:" + e.getMessage());
        }
    }

    /**
     * POI数据文件写入
     *
     * @param filePath     输入文件路径
     * @param fileContent  输入文件内容
     */
    public static void writeTextFile(String filePath, String fileContent) {
        // Empty content is logged and nothing is written.
        if(fileContent.length() <= 0){
            FileLogger.debug("sTestPoi", "AIS数据文件写入失败,数据不存在");
            return;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream opens without append, so a file already at this path is
            // overwritten; IOExceptions from creating or opening it are logged, not thrown.
            PrintWriter out = new PrintWriter(new FileOutputStream(filePath));
            out.write(fileContent);
            out.flush();
            out.close();
            FileLogger.debug("sTestPoi", "POI数据文件写入成功:" + filePath);
        } catch (IOException e) {
            FileLogger.debug("sTestPoi", "POI数据文件写入失败:" + e.getMessage());
        }
    }

}
