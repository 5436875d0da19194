/*
 * Collects static tables used across the app (label arrays indexed by code, numeric option lists
 * and a string-keyed Activity map) plus one function that turns a ship-type code into Chinese
 * description text. All tables are filled at class load; timestamp and counter are mutable static
 * fields, so every reader shares one value.
 */
package com.android.jietian.seaeasily.util;

import android.app.Activity;

import com.android.jietian.seaeasily.ui.activity.ComprehensiveQueryActivity;
import com.android.jietian.seaeasily.ui.activity.FeedbackActivity;
import com.android.jietian.seaeasily.ui.activity.HistoryRecordActivity;
import com.android.jietian.seaeasily.ui.activity.MyCollectionActivity;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.SafeDistanceActivity;
import com.android.jietian.seaeasily.ui.activity.SeaAreaWeatherActivity;
import com.android.jietian.seaeasily.ui.activity.SeaMapManagerActivity;
import com.android.jietian.seaeasily.ui.activity.SearchKeyActivity;
import com.android.jietian.seaeasily.ui.activity.SelectRouteActivity;
import com.android.jietian.seaeasily.ui.activity.SettingActivity;
import com.android.jietian.seaeasily.ui.activity.YangtzeRiverActivity;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {
    //ymp数据包文件
    public static final String [] CHART_FILES = new String[]{
            "WORLD.ymp"
    };
    /**
     * Like counter below, this is mutable process-wide state that nothing in this class writes;
     * both start at zero.
     */
    public static long timestamp = 0L;

    public static int counter = 0;

    //可选安全距离
    public static final Integer [] SAFE_DISTANCES = new Integer[]{
            10,
            20,
            30,
            40,
            50,
            60,
            90
    };

    /**
     * Each entry holds three comma-separated values in the ratio 1:2:4, for example 0.25, 0.5 and
     * 1.0, and the nine rows rise in step; a reader has to split on commas and parse each number.
     */
    public static final String [] SCALE_PARAMS = new String[]{
            "0.25,0.5,1.0",
            "0.5,1.0,2.0",
            "0.75,1.5,3.0",
            "1.0,2.0,4.0",
            "1.5,3.0,6.0",
            "2.0,4.0,8.0",
            "3.0,6.0,12.0",
            "4.0,8.0,16.0",
            "5.0,10.0,20.0",
    };

    /**
     * 功能名称。
     */
    public static final String [] FUNCTION_NAMES = new String [] {
            "默认",
            "避碰导航",
            "挂网报警",
            "潮汐查询",
            "通航信息"
    };

    /**
     * 船舶运动状态说明
     */
    public static final String [] NAV_STATUS_NAMES = {
            "在航(主机推动)",
            "锚泊",
            "失控",
            "操纵受限",
            "吃水受限",
            "靠泊",
            "搁浅",
            "从事捕鱼",
            "靠船帆提供动力",
            "为将来船舶运输DG,HS,MP或者IMO规定的有毒或污染C类货船的航行状态修正所保留",
            "为将来船舶运输DG,HS,MP或者IMO规定的有毒或污染A类货船的航行状态修正所保留",
            "为将来使用保留",
            "为将来使用保留",
            "为将来使用保留",
            "为将来使用保留",
            "未定义"
    };

    /**
     * 联系活动跳转
     */
    public static final Map<String, Class<? extends Activity>> ACTIVITY_CLASSES;
    static {
        // A plain HashMap filled once in this static block; each key is the Activity class name
        // without its Activity suffix, and a repeated put would replace the earlier class. The map
        // itself stays mutable even though the field is final.
        ACTIVITY_CLASSES = new HashMap<>();
        ACTIVITY_CLASSES.put("Navi", NaviActivity.class);
        ACTIVITY_CLASSES.put("SelectRoute", SelectRouteActivity.class);
        ACTIVITY_CLASSES.put("SearchKey", SearchKeyActivity.class);
        ACTIVITY_CLASSES.put("ComprehensiveQuery", ComprehensiveQueryActivity.class);
        ACTIVITY_CLASSES.put("SeaAreaWeather", SeaAreaWeatherActivity.class);
        ACTIVITY_CLASSES.put("MyCollection", MyCollectionActivity.class);
        ACTIVITY_CLASSES.put("HistoryRecord", HistoryRecordActivity.class);
        ACTIVITY_CLASSES.put("Setting", SettingActivity.class); //设置
        ACTIVITY_CLASSES.put("SeaMapManager", SeaMapManagerActivity.class); //海图管理
        ACTIVITY_CLASSES.put("SafeDistance", SafeDistanceActivity.class); //安全距离
        ACTIVITY_CLASSES.put("Feedback", FeedbackActivity.class); //意见反馈
        ACTIVITY_CLASSES.put("YangtzeRiver", YangtzeRiverActivity.class);
    }

    /**
     * 根据船类代码返回对应的文字描述
     */
    public static String getShipTypeDescription(int shipType) {
        // Codes at or below zero, codes 50 to 59, and codes 21, 32 and 43 get fixed texts from
        // this chain; every other code falls through to the digit split below.
        String description = "";
        if (shipType <= 0) { // N/A
            description = "不可用或非船舶";
        } else if (shipType == 50) {
            description = "引航船";
        } else if (shipType == 51) {
            description = "搜救船";
        } else if (shipType == 52) {
            description = "拖轮";
        } else if (shipType == 53) {
            description = "港口供应船";
        } else if (shipType == 54) {
            description = "载有防污染装置和设备的船舶";
        } else if (shipType == 55) {
            description = "执法船";
        } else if (shipType == 56) {
            description = "备用-分配给当地船舶使用";
        } else if (shipType == 57) {
            description = "备用-分配给当地船舶使用";
        } else if (shipType == 58) {
            description = "医疗船";
        } else if (shipType == 59) {
            description = "符合《无线电规则》 第 18号决议(Mob83)的船舶";
        } else if (shipType == 21) {
            description = "载有危险品(DG)有害物质(HS)或海上污染物,属IMO规定的A类有害或污染物质的船";
        } else if (shipType == 32) {
            description = "从事拖带作业,且拖带长度超过200 m,或宽度超过25m";
        } else if (shipType == 43) {
            description = "载有危险品,有害物质或海上污染物,属丁MO规定的C类有害或污染物质的船舶";
        } else if (shipType == 54) {
            description = "载有危险品,有害物质或海上污染物,属IMO规定的D类有害或污染物质的船";
        } else {
            // Codes of 10 or more split into tens and units, so 72 gives 7 and 2. A code below 10
            // is used whole as the first digit with no second digit (-1), so 7 alone reads as a
            // cargo ship with no hazard class. Codes of 100 or more give a first digit of 10 or
            // more, which no case names.
            int typeFirst = shipType >= 10 ? shipType / 10 : shipType;
            int typeSecond = shipType >= 10 ? shipType % 10 : -1;
            String typeShort = "";
            String typeLong = "";

            // Tens 1 and 3 leave the short label empty; the 30s get their text from the units
            // switch below instead.
            switch (typeFirst) {
                case 1:
                case 3:
                    break;
                case 2:
                    typeShort = "地效应船";
                    break;
                case 4:
                case 5:
                    typeShort = "高速船";
                    break;
                case 6:
                    typeShort = "客船";
                    break;
                case 7:
                    typeShort = "货船";
                    break;
                case 8:
                    typeShort = "油轮";
                    break;
                case 9:
                    typeShort = "其他类型的船舶";
                    break;
            }

            // The units switch applies only to the 30s; units 8 and 9 give empty text, so 38 and
            // 39 end at the generic other-ships label.
            if(typeFirst == 3 && typeSecond >= 0) {
                switch (typeSecond) {
                    case 0:
                        typeLong = "从事捕鱼";
                        break;
                    case 1:
                        typeLong = "从事拖带作业";
                        break;
                    case 2:
                        typeLong = "载有危险品,有害物质或海上污染物(MP),属IMO规定的B类有害或污染物质的船舶";
                        break;
                    case 3:
                        typeLong = "从事疏浚或水下作业";
                        break;
                    case 4:
                        typeLong = "从事潜水作业";
                        break;
                    case 5:
                        typeLong = "参与军事行动";
                        break;
                    case 6:
                        typeLong = "驶帆航行";
                        break;
                    case 7:
                        typeLong = "娱乐船";
                        break;
                    case 8:
                        typeLong = "";
                        break;
                    case 9:
                        typeLong = "";
                        break;
                }
            } else if (typeSecond >= 1 && typeSecond <= 4) {
                typeLong = "载有危险品,有害物质或海上污染物,属IMO规定的" + "ABCD".charAt(typeSecond - 1) + "类有害或污染物质的船舶";
            }

            // Labels are joined as short:long when both exist, otherwise whichever one is present
            // is used, otherwise the generic text; 72 yields the cargo label, a colon and the
            // category-B text, while 35 yields only the military-operation text.
            if (!StringUtils.isEmpty(typeShort) && !StringUtils.isEmpty(typeLong)) {
                description = typeShort + ":" + typeLong;
            } else if (!StringUtils.isEmpty(typeShort) && StringUtils.isEmpty(typeLong)) {
                description = typeShort;
            } else if (StringUtils.isEmpty(typeShort) && !StringUtils.isEmpty(typeLong)) {
                description = typeLong;
            } else {
                description = "其他船舶";
            }
        }

        return description;
    }
}
