package com.android.jietian.seaeasily.test;

import java.util.HashMap;
import java.util.Map;

public class TitleRegistry {
    
    private static final Map<String, String> keyTitles = new HashMap<>();
    private static final Map<String, String> lookupTitles = new HashMap<>();
    /**
     * The map that getTitle and putTitle read and write; its titles are labels of the form
     * "screen: action".
     */
    private static final Map<String, String> titles = new HashMap<>();

    static{
        // Entries are put in order, so when two puts use equal keys the later title wins; this
        // constant is put again further down.
        titles.put(ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, "欢迎:YIMA KEY");
        titles.put(ApiEndpoints.APP_UTILS_INDEX_LIST_URL, "首页:菜单");
        titles.put(ApiEndpoints.UNREAD_INFO_URL, "首页:未读消息");
        titles.put(ApiEndpoints.BANNERS_BY_CHANNEL_CODE_URL, "首页:BANNER");
        titles.put(ApiEndpoints.UNREAD_INFO_ALT_URL, "首页-我的:未读消息");
        titles.put(ApiEndpoints.EXIT_APP_URL, "首页：退出登录");
        titles.put(ApiEndpoints.VERSION_UPDATE_INFO_URL, "首页-我的：APP更新");
        titles.put(ApiEndpoints.MESSAGES_URL, "首页-新闻");
        titles.put(ApiEndpoints.MEMBER_WIFIS_URL, "首页-天线");
        titles.put(ApiEndpoints.SHIP_POSITION_BY_NMI_URL, "导航：周围船舶");
        titles.put(ApiEndpoints.WIND_AREA_DATA_URL, "导航：大风");
        titles.put(ApiEndpoints.CONTOUR_URL, "导航：大风区域");
        titles.put(ApiEndpoints.EXIT_APP_ALT_URL, "导航：退出");
        titles.put(ApiEndpoints.POSITIONING_URL, "导航：上报位置");
        titles.put(ApiEndpoints.SHORE_BASED_CLASS_URL, "导航：附近所有");
        titles.put(ApiEndpoints.DEFAULT_SHORE_BASED_CLASS_URL, "导航：附近热点");
        titles.put(ApiEndpoints.BASE_URL, "导航：海图区域");
        titles.put(ApiEndpoints.MOVING_POI_DATA_URL, "导航：海图区域动态更新");
        // Literal keys are not endpoint constants; they match only callers that pass exactly the
        // same string.
        titles.put("navi/poi_check", "导航：语音信息");
        titles.put("navi/alarm_check", "导航：挂网报警");
        titles.put("navi/ditance_check", "导航：偏航检测");
        titles.put("navi/obstacle", "导航：碍拖点检测");
        // Replaces the title put for the same constant at the start of the block; the two differ
        // only in the colon character.
        titles.put(ApiEndpoints.YIMA_AUTHORIZATION_CODE_URL, "欢迎：YIMA KEY");
        titles.put(ApiEndpoints.LOGIN1_URL, "登录：登录");
        titles.put(ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT2_URL, "登录：YIMA KEY");
        titles.put(ApiEndpoints.WEIXIN_LOGIN_ALT_URL, "登录：微信登录");
        titles.put(ApiEndpoints.QQ_LOGIN_ALT_URL, "登录：QQ登录");
        titles.put(ApiEndpoints.BEFORE_GET_VERCODE_URL, "三方登录：SIGN CODE");
        titles.put(ApiEndpoints.GET_VERCODE_2_URL, "三方登录：CODE");
        titles.put(ApiEndpoints.WEIXIN_LOGIN_URL, "三方登录：微信登录");
        titles.put(ApiEndpoints.QQ_LOGIN_URL, "三方登录：QQ登录");
        // This constant is put three times, for third-party login, registration and password
        // change; each put replaces the one before.
        titles.put(ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "三方登录：YIMA KEY");
        titles.put(ApiEndpoints.BEFORE_GET_VERCODE_ALT2_URL, "注册：SIGN CODE");
        titles.put(ApiEndpoints.GET_VERCODE_2_ALT2_URL, "注册：CODE");
        titles.put(ApiEndpoints.CHECK_SMS_VERCODE_URL, "注册：检查验证码");
        titles.put(ApiEndpoints.REGISTER_URL, "注册：注册");
        titles.put(ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "注册：YIMA KEY");
        titles.put(ApiEndpoints.BEFORE_GET_VERCODE_ALT3_URL, "修改密码：SIGN CODE");
        titles.put(ApiEndpoints.GET_VERCODE_2_ALT3_URL, "修改密码：CODE");
        titles.put(ApiEndpoints.CHECK_SMS_VERCODE_ALT_URL, "修改密码：检查验证码");
        titles.put(ApiEndpoints.REGISTER_ALT_URL, "修改密码：修改密码");
        // Last put for this constant, so this is the title getTitle returns for it.
        titles.put(ApiEndpoints.YIMA_AUTHORIZATION_CODE_ALT_URL, "修改密码：YIMA KEY");
        titles.put(ApiEndpoints.CONFIRM_MEMBER_URL, "修改密码：检查手机号");
        titles.put(ApiEndpoints.SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL, "关键字搜索");
        titles.put(ApiEndpoints.APP_UTILS_LIST_URL, "综合查询");
        titles.put(ApiEndpoints.HARBOUR_LIST_URL, "航线规划：港口");
        titles.put(ApiEndpoints.DEFAULT_LINE_URL, "航线规划：航线");
        titles.put(ApiEndpoints.BUOY_URL, "长江航道：浮标");
        titles.put(ApiEndpoints.WATER_STATION_URL, "长江航道：港埠水位站");
        titles.put(ApiEndpoints.WATER_STATION_7_DAY_URL, "长江航道：港埠水位");
        titles.put(ApiEndpoints.SD_INFO_URL, "长江航道：航道尺度");
        titles.put(ApiEndpoints.SD_YB_INFO_BY_NAME_URL, "长江航道：水深");
        titles.put(ApiEndpoints.SEA_AREA_DATA_URL, "海区气象：海区");
        titles.put(ApiEndpoints.AREA_TXT_INFO_URL, "海区气象：文本信息");
        titles.put("server/h5", "H5界面");
        titles.put(ApiEndpoints.ROLES_URL, "角色：列表");
        titles.put(ApiEndpoints.SELECT_ROLE_URL, "角色：设置角色");
        titles.put(ApiEndpoints.POST_POI_INFO_URL, "意见反馈");
        titles.put(ApiEndpoints.MESSAGE_TYPES_URL, "消息：消息类型列表");
        titles.put(ApiEndpoints.MESSAGES_ALT_URL, "消息：消息内容列表");
        titles.put(ApiEndpoints.SHORE_BASED_LIST_BY_CLASS_URL, "附近");
        titles.put(ApiEndpoints.COLLECTION_ROUTE_URL, "上传航线或者轨迹到服务端");
        titles.put(ApiEndpoints.COLLECTION_ROUTES_URL, "下载收藏航线或者轨迹到本地APP");
        titles.put(ApiEndpoints.DELETE_COLLECTION_ROUTE_URL, "服务端删除指定航线或者轨迹");
        titles.put(ApiEndpoints.ROUTE_URL, "获取指定航线或者轨迹详情到本地APP");
        titles.put(ApiEndpoints.COLLECTION_POINT_URL, "上传点到服务器");
        titles.put(ApiEndpoints.COLLECTION_POINTS_URL, "下载收藏点到本地");
        titles.put(ApiEndpoints.DELETE_COLLECTION_POINT_URL, "服务端删除指定点");
        titles.put(ApiEndpoints.POINT_URL, "获取指定点详情");
        titles.put(ApiEndpoints.COLLECTION_SHIP_URL, "上传船舶到服务器");
        titles.put(ApiEndpoints.COLLECTION_SHIPS_URL, "下载收藏船舶到本地");
        titles.put(ApiEndpoints.DELETE_COLLECTION_SHIP_URL, "服务端删除指定船舶");
        titles.put(ApiEndpoints.SHIP_URL, "获取指定船舶详情");
        titles.put("db://track_history", "轨迹历史");
        titles.put("db://track_collection", "轨迹收藏");
        titles.put("db://route_history", "航线历史");
        titles.put("db://route_collection", "航线收藏");
        titles.put("db://search_point", "点、港口");
        titles.put("db://search_ship", "船舶");
        titles.put("db://sos_message", "SOS消息");
        titles.put("db://last_query_menu_table", "综合点击历史");
        titles.put("db://poi_offline", "海区行政区域");
        titles.put("db://poi_sector", "海图划分区域");
        titles.put("db://poi_voice", "海图POI信息");
        titles.put("db://poi_map", "海图底图信息");
        titles.put("db://navigation_information", "通航信息");
        titles.put("db://port", "港口");
        titles.put(ApiEndpoints.MESSAGE_INFO_URL, "新闻详情");
        titles.put("pay/json_qr", "二维码生成");
        titles.put("pay/connect", "一键连接");
        titles.put("scan/connect", "扫码连接");
        titles.put("navi/alarm", "导航挂网报警");
        titles.put("h5/log", "更新日志");
        titles.put(ApiEndpoints.REPORT_SOS_URL, "SOS意见反馈");
        titles.put(ApiEndpoints.CANCEL_SOS_URL, "SOS结束救援");
        titles.put(ApiEndpoints.SEND_SOS_MSG_URL, "SOS发送消息");
        titles.put(ApiEndpoints.SUBMIT_SOS_URL, "SOS发布求救");
        titles.put(ApiEndpoints.AGREE_SOS_URL, "SOS前往救援");
        titles.put(ApiEndpoints.SAVE_FLEET_SHIP_URL, "添加船只");
        titles.put(ApiEndpoints.FLEET_SHIP_LIST_URL, "船队船只列表");
        titles.put(ApiEndpoints.SET_FLEET_SHIP_LEADER_URL, "设置旗船");
        titles.put(ApiEndpoints.DELETE_FLEET_SHIP_URL, "删除船队船只");
        titles.put(ApiEndpoints.FLEET_GROUP_LIST_URL, "船队列表");
        titles.put(ApiEndpoints.SHIP_FLEET_GROUPS_URL, "船队列表:包含本船");
    }


    /**
     * Returns the stored title, or null when the key is absent; getTitle("navi/obstacle") returns
     * "导航：碍拖点检测", and an unregistered path returns null.
     */
    public static String getTitle(String s){
        if(titles.containsKey(s))return titles.get(s);
        return null;
    }

    /**
     * Adds or overwrites a mapping, so it can replace any title set in the static block; the
     * HashMap has no synchronization.
     */
    public static void putTitle(String url,String title){
        titles.put(url, title);
    }
   
}
