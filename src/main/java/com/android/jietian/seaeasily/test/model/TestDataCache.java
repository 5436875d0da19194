/*
 * Keeps a process-wide, in-memory log of test events in static maps: a list of TestRecord objects
 * per module key, an index of the same objects by record key, and at most one ChangeListener per
 * module key. Each start method builds a record keyed by a tag, '?' and the start time, then
 * appends it through addRecord. The matching update, fail, succeed and complete methods rebuild
 * that key from the same tag and time, change the record in place and notify the module's
 * listener. A caller must pass the exact start time used at start, or the later call finds nothing
 * and does nothing.
 */
package com.android.jietian.seaeasily.test.model;

import com.android.jietian.seaeasily.test.TimingTracker;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 测试数据的缓存
 */
public class TestDataCache {

    /**
     * 通过模块获得相应数据，先判断是否有相应的key
     */
    private static Map<String, List<TestRecord>> recordListsByKey = new HashMap<>();

    /**
     * Maps each record key to the same TestRecord objects held in the lists, so the update methods
     * find a record without scanning. addRecord keeps this index in step when it evicts.
     */
    private static Map<String, TestRecord> recordsByKey = new HashMap<>();

    /**
     * Holds one listener per module key; setListener replaces any earlier one for that key.
     */
    private static Map<String, ChangeListener> listeners = new HashMap<>();

    /**
     * 获取测试记录List
     *
     * @param key 测试模块的key
     * @return
     */
    public static List<TestRecord> getRecords(String key) {
        // Returns the cached list object itself, so later in-place record changes show through it.
        // An unknown key logs a debug line and returns null, which callers must check.
        if (recordListsByKey.containsKey(key)) {
            return recordListsByKey.get(key);
        } else {
            FileLogger.debug("sTest", "获取数据为空:" + key);
            return null;
        }
    }

    /**
     * 新增记录
     *
     * @param key    测试模块的key
     * @param record 测试记录项
     */
    public synchronized static void addRecord(String key, TestRecord record) {
        List<TestRecord> records = null;
        // A key's list is created on first use and stored by the put below, which is why that put
        // runs on every call.
        if (recordListsByKey.containsKey(key)) {
            records = recordListsByKey.get(key);
        }
        if (records == null) {
            records = new ArrayList<>();
        }
        // Caps each module at 1000 records. When the list already holds 1000, the oldest is
        // dropped from both the list and the index before appending, so a full list goes 1000,
        // then 999, then back to 1000.
        if (records.size() >= 1000) {
            TestRecord testRecord = records.remove(0);
            recordsByKey.remove(testRecord.getKey());
        }
        records.add(record);
        recordListsByKey.put(key, records);
        // A record key seen before replaces the older index entry, while the list keeps both
        // records.
        recordsByKey.put(record.getKey(), record);
        // The listener runs on the calling thread while this method still holds the class lock.
        notifyListener(key);
    }

    /**
     * 设置监听事件
     *
     * @param key
     * @param listener
     */
    public static void setListener(String key, ChangeListener listener) {
        listeners.put(key, listener);
    }

    /**
     * 通告变化
     *
     * @param key
     */
    private static void notifyListener(String key) {
        // Does nothing when no listener is registered for the key.
        if (listeners.containsKey(key) && listeners.get(key) != null) {
            listeners.get(key).onChanged();
        }
    }

    /**
     * 移除监听事件
     *
     * @param key
     */
    public static void removeListener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    /**
     * 监听请求
     *
     * @param key  模块key
     * @param time 当前时间（请求开始的时间）
     * @param url  请求URL（标记接口）
     */
    public static void startRequest(String key, long time, String url) {
        // Creates a network record (type 1) with a fixed POST operation and a starting status. The
        // url serves as both the description and the first name, and updateRequestUrl may later
        // replace the name.
        TestRecord newRecord = new TestRecord();
        newRecord.setType(1);
        newRecord.setKey(url + "?" + time);
        newRecord.setOperate("POST");
        newRecord.setStatus("开始请求");
        newRecord.setDescription(url);
        newRecord.setName(url);
        newRecord.setStartTime(time);
        addRecord(key, newRecord);
    }

    /**
     * 更新Url
     *
     * @param key    模块key
     * @param time   当前时间（请求开始的时间）
     * @param url    请求URL（标记接口）
     * @param params 参数
     */
    public static void updateRequestUrl(String key, long time, String url, Map<String, String> params) {
        // Finds only a record started with the same url and time; otherwise nothing changes and no
        // listener is told.
        TestRecord testRecord = recordsByKey.get(url + "?" + time);
        if (testRecord != null) {
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(url);
            if (params != null && params.size() > 0) {
                nameBuilder.append("?");
                Set<Map.Entry<String, String>> entrySet = params.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    if (entry != null) {
                        // Appends each pair followed by '&', turning a null value into an empty
                        // string. Example: url "a/b" with {x=1, y=null} gives "a/b?x=1&y=", in the
                        // map's iteration order. With null or empty params the name is just the
                        // url.
                        nameBuilder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue()).append("&");
                    }
                }
                // Removes the '&' added after the last pair.
                nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            }
            testRecord.setName(nameBuilder.toString());
            notifyListener(key);
        }
    }

    /**
     * 获取请求结果--失败
     *
     * @param key     模块key
     * @param time    当前时间（请求开始的时间）
     * @param url     请求URL（标记接口）
     * @param summary 操作说明
     */
    public static void failRequest(String key, long time, String url, String summary) {
        TestRecord testRecord = recordsByKey.get(url + "?" + time);
        if (testRecord != null) {
            testRecord.setStatus("请求失败");
            testRecord.setSummary(summary);
            // Stamping endTime makes the adapter show the end time and elapsed seconds for the
            // failed request.
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener(key);
        }
    }

    /**
     * 获取请求结果--成功
     *
     * @param key     模块key
     * @param time    当前时间（请求开始的时间）
     * @param url     请求URL（标记接口）
     * @param detail  操作结果
     * @param summary 操作说明
     */
    public static void succeedRequest(String key, long time, String url, String detail, String summary) {
        TestRecord testRecord = recordsByKey.get(url + "?" + time);
        if (testRecord != null) {
            // An empty detail stores a fixed "empty result" summary in place of the caller's
            // summary and leaves detail as it was. Otherwise both values are stored.
            if (StringUtils.isEmpty(detail)) {
                testRecord.setSummary("返回结果为空");
            } else {
                testRecord.setDetail(detail);
                testRecord.setSummary(summary);
            }
            testRecord.setStatus("请求成功");
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener(key);
        }
    }

    /**
     * 监听数据库事件
     *
     * @param key      模块key
     * @param time     当前时间（请求开始的时间）
     * @param url      请求URL（标记接口）
     * @param operate  操作说明
     * @param fromPath 记录名称
     */
    public static void startOperation(String key, long time, String url, String operate, String fromPath) {
        // Creates a database record (type 2): the caller's operation label goes in operate, the
        // url in the description and fromPath in the name.
        TestRecord newRecord = new TestRecord();
        newRecord.setType(2);
        newRecord.setKey(url + "?" + time);
        newRecord.setOperate(operate);
        newRecord.setStatus("开始");
        newRecord.setDescription(url);
        newRecord.setName(fromPath);
        newRecord.setStartTime(time);
        addRecord(key, newRecord);
    }

    /**
     * 数据库事件--失败
     *
     * @param key     模块key
     * @param time    当前时间（请求开始的时间）
     * @param url     请求URL（标记接口）
     * @param summary 操作说明
     */
    public static void failOperation(String key, long time, String url, String summary) {
        TestRecord testRecord = recordsByKey.get(url + "?" + time);
        if (testRecord != null) {
            // endTime is not set here, so the adapter shows only the start time for this record.
            testRecord.setStatus("失败");
            testRecord.setSummary(summary);
            notifyListener(key);
        }
    }

    /**
     * 数据库事件--完成
     *
     * @param key     模块key
     * @param time    当前时间（请求开始的时间）
     * @param url     请求URL（标记接口）
     * @param detail  操作结果
     * @param summary 操作说明
     */
    public static void finishOperation(String key, long time, String url, String detail, String summary) {
        TestRecord testRecord = recordsByKey.get(url + "?" + time);
        if (testRecord != null) {
            // As in failOperation, endTime is left as it was.
            testRecord.setStatus("完成");
            testRecord.setDetail(detail);
            testRecord.setSummary(summary);
            notifyListener(key);
        }
    }

    /**
     * 开始POI检测
     *
     * @param time 当前时间（请求开始的时间）
     */
    public static void startPoiCheck(long time) {
        // Creates a POI check record (type 3) filed under module "navigation" with the fixed tag
        // navi/poi_check. The stage, message, time, area, fail and complete methods all rebuild
        // the same key from this time.
        TestRecord newRecord = new TestRecord();
        newRecord.setType(3);
        newRecord.setKey("navi/poi_check" + "?" + time);
        newRecord.setOperate("本地");
        newRecord.setStatus("开始请求");
        newRecord.setDescription("navi/poi_check");
        newRecord.setName("POI初始化");
        newRecord.setStartTime(time);
        addRecord("navigation", newRecord);
    }

    /**
     * POI检测失败
     *
     * @param time    当前时间（请求开始的时间）
     * @param summary 操作说明
     */
    public static void failPoiCheck(long time, String summary) {
        TestRecord testRecord = recordsByKey.get("navi/poi_check" + "?" + time);
        if (testRecord != null) {
            testRecord.setStatus("请求失败");
            testRecord.setSummary(summary);
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener("navigation");
        }
    }

    /**
     * 设置POI阶段变量
     *
     * @param time  当前时间（请求开始的时间）
     * @param stage 阶段名称
     */
    public static void setPoiCheckStage(long time, String stage) {
        TestRecord testRecord = recordsByKey.get("navi/poi_check" + "?" + time);
        if (testRecord != null) {
            // The stage text is shown in the operate column.
            testRecord.setOperate(stage);
            notifyListener("navigation");
        }
    }

    /**
     * 设置POI消息变量
     *
     * @param time  当前时间（请求开始的时间）
     * @param stage 消息明细
     */
    public static void setPoiCheckMessage(long time, String stage) {
        TestRecord testRecord = recordsByKey.get("navi/poi_check" + "?" + time);
        if (testRecord != null) {
            // The message overwrites the status column, so a later fail or complete status
            // replaces it.
            testRecord.setStatus(stage);
            notifyListener("navigation");
        }
    }

    /**
     * 完成POI检测
     *
     * @param time    当前时间（请求开始的时间）
     * @param detail  测试明细
     * @param summary 测试结果
     */
    public static void completePoiCheck(long time, String detail, String summary) {
        TestRecord testRecord = recordsByKey.get("navi/poi_check" + "?" + time);
        if (testRecord != null) {
            testRecord.setDetail(detail);
            testRecord.setSummary(summary);
            testRecord.setStatus("检测成功");
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener("navigation");
        }
    }

    /**
     * 设置POI时间标签
     *
     * @param time 当前时间（请求开始的时间）
     * @param tag  时间标记
     */
    public static void setPoiCheckTime(long time, String tag) {
        TestRecord testRecord = recordsByKey.get("navi/poi_check" + "?" + time);
        if (testRecord != null) {
            // Replaces the displayed start time with TimingTracker's start for the tag when that
            // value is positive. The record key still holds the original time, so later calls must
            // keep passing the original time. The listener is told even when nothing changed.
            long startTime = TimingTracker.getStartTime(tag);
            if (startTime > 0) {
                testRecord.setStartTime(startTime);
            }
            notifyListener("navigation");
        }
    }

    /**
     * 打印POI区域数字
     *
     * @param time 当前时间（请求开始的时间）
     * @param area 报告区域
     */
    public static void reportPoiCheckArea(long time, String area) {
        TestRecord testRecord = recordsByKey.get("navi/poi_check" + "?" + time);
        if (testRecord != null) {
            // Overwrites the name with the area, TimingTracker's count for that area and its
            // elapsed seconds.
            testRecord.setName("检测区域:" + area + ",总数量:" + TimingTracker.getIntValue(area) + ",初始化耗时:" + TimingTracker.getElapsedSeconds(area) + "秒");
            notifyListener("navigation");
        }
    }

    /**
     * 开始H5加载
     *
     * @param key     模块key
     * @param time    当前时间（请求开始的时间）
     * @param url     H5地址
     * @param summary 操作说明
     */
    public static void startH5Load(String key, long time, String url, String summary) {
        // Files the load as a network record (type 1), but keys it by the fixed tag server/h5 and
        // the time; the url goes only in the name. No method in this class looks up a server/h5
        // key afterwards.
        TestRecord newRecord = new TestRecord();
        newRecord.setType(1);
        newRecord.setKey("server/h5" + "?" + time);
        newRecord.setOperate("GET");
        newRecord.setStatus("加载H5");
        newRecord.setDescription("server/h5");
        newRecord.setName(url);
        newRecord.setStartTime(time);
        newRecord.setSummary(summary);
        addRecord(key, newRecord);
    }

    /**
     * 开始挂网报警检测
     *
     * @param time 当前时间（请求开始的时间）
     */
    public static void startAlarmCheck(long time) {
        // The alarm, deviation and obstacle checks follow the POI pattern: type 3, module
        // "navigation" and a key built from a fixed tag and the start time. Their complete and
        // fail methods need that same time.
        TestRecord newRecord = new TestRecord();
        newRecord.setType(3);
        newRecord.setKey("navi/alarm_check" + "?" + time);
        newRecord.setOperate("本地");
        newRecord.setStatus("开始检测");
        newRecord.setDescription("navi/alarm_check");
        newRecord.setName("挂网报警开始检测");
        newRecord.setStartTime(time);
        addRecord("navigation", newRecord);
    }

    /**
     * 完成挂网报警检测
     *
     * @param time    当前时间（请求开始的时间）
     * @param detail  测试明细
     * @param summary 测试结果
     */
    public static void completeAlarmCheck(long time, String detail, String summary) {
        TestRecord testRecord = recordsByKey.get("navi/alarm_check" + "?" + time);
        if (testRecord != null) {
            testRecord.setDetail(detail);
            testRecord.setSummary(summary);
            testRecord.setStatus("检测成功");
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener("navigation");
        }
    }

    /**
     * 开始偏航检测
     *
     * @param time 当前时间（请求开始的时间）
     */
    public static void startDistanceCheck(long time) {
        TestRecord newRecord = new TestRecord();
        newRecord.setType(3);
        // This tag must match the strings in completeDistanceCheck and failDistanceCheck character
        // for character, since lookups compare whole keys.
        newRecord.setKey("navi/ditance_check" + "?" + time);
        newRecord.setOperate("本地");
        newRecord.setStatus("开始检测");
        newRecord.setDescription("navi/ditance_check");
        newRecord.setName("偏航开始检测");
        newRecord.setStartTime(time);
        addRecord("navigation", newRecord);
    }

    /**
     * 完成偏航检测
     *
     * @param time    当前时间（请求开始的时间）
     * @param detail  测试明细
     * @param summary 测试结果
     */
    public static void completeDistanceCheck(long time, String detail, String summary) {
        TestRecord testRecord = recordsByKey.get("navi/ditance_check" + "?" + time);
        if (testRecord != null) {
            testRecord.setDetail(detail);
            testRecord.setSummary(summary);
            testRecord.setStatus("检测成功");
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener("navigation");
        }
    }

    /**
     * 偏航检测失败
     *
     * @param time    当前时间（请求开始的时间）
     * @param summary 操作说明
     */
    public static void failDistanceCheck(long time, String summary) {
        TestRecord testRecord = recordsByKey.get("navi/ditance_check" + "?" + time);
        if (testRecord != null) {
            testRecord.setStatus("请求失败");
            testRecord.setSummary(summary);
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener("navigation");
        }
    }

    /**
     * 开始碍拖点检测
     *
     * @param time 当前时间（请求开始的时间）
     */
    public static void startObstacleCheck(long time) {
        TestRecord newRecord = new TestRecord();
        newRecord.setType(3);
        newRecord.setKey("navi/obstacle" + "?" + time);
        newRecord.setOperate("本地");
        newRecord.setStatus("开始检测");
        newRecord.setDescription("navi/obstacle");
        newRecord.setName("碍拖点开始检测");
        newRecord.setStartTime(time);
        addRecord("navigation", newRecord);
    }

    /**
     * 完成碍拖点检测
     *
     * @param time    当前时间（请求开始的时间）
     * @param detail  测试明细
     * @param summary 测试结果
     */
    public static void completeObstacleCheck(long time, String detail, String summary) {
        TestRecord testRecord = recordsByKey.get("navi/obstacle" + "?" + time);
        if (testRecord != null) {
            testRecord.setDetail(detail);
            testRecord.setSummary(summary);
            testRecord.setStatus("检测成功");
            testRecord.setEndTime(System.currentTimeMillis());
            notifyListener("navigation");
        }
    }

    /**
     * Has a callback with no arguments, so a listener learns only that something in its module
     * changed and must reread the list through getRecords.
     */
    public interface ChangeListener {
        void onChanged();
    }
}
