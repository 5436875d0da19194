package com.android.jietian.seaeasily.test;

import java.util.HashMap;
import java.util.Map;

public class TitleRegistry {
    
    private static final Map<String, String> keyTitles = new HashMap<>();
    private static final Map<String, String> lookupTitles = new HashMap<>();
    /**
     * Only this map is ever written or read; keyTitles and lookupTitles stay empty.
     */
    private static final Map<String, String> titles = new HashMap<>();

    static{
        // HashMap.put overwrites, so when a key appears twice the later entry wins: this key is
        // put again further down with a full-width colon, and that title is the one kept.
        titles.put(ApiEndpoints.yimaAuthorizationCodeUrl, "欢迎:YIMA KEY");
        titles.put(ApiEndpoints.appUtilsIndexListUrl, "首页:菜单");
        titles.put(ApiEndpoints.unreadInfoUrl, "首页:未读消息");
        titles.put(ApiEndpoints.bannersByChannelCodeUrl, "首页:BANNER");
        titles.put(ApiEndpoints.unreadInfoAltUrl, "首页-我的:未读消息");
        titles.put(ApiEndpoints.exitAppUrl, "首页：退出登录");
        titles.put(ApiEndpoints.versionUpdateInfoUrl, "首页-我的：APP更新");
        titles.put(ApiEndpoints.messagesUrl, "首页-新闻");
        titles.put(ApiEndpoints.memberWifisUrl, "首页-天线");
        titles.put(ApiEndpoints.shipPositionByNmiUrl, "导航：周围船舶");
        titles.put(ApiEndpoints.windAreaDataUrl, "导航：大风");
        titles.put(ApiEndpoints.contourUrl, "导航：大风区域");
        titles.put(ApiEndpoints.exitAppAltUrl, "导航：退出");
        titles.put(ApiEndpoints.positioningUrl, "导航：上报位置");
        titles.put(ApiEndpoints.shoreBasedClassUrl, "导航：附近所有");
        titles.put(ApiEndpoints.defaultShoreBasedClassUrl, "导航：附近热点");
        titles.put(ApiEndpoints.baseUrl, "导航：海图区域");
        titles.put(ApiEndpoints.movingPoiDataUrl, "导航：海图区域动态更新");
        // Literal keys are used where no endpoint constant exists; they must match the caller's
        // lookup string exactly, including spelling.
        titles.put("navi/poi_check", "导航：语音信息");
        titles.put("navi/alarm_check", "导航：挂网报警");
        titles.put("navi/ditance_check", "导航：偏航检测");
        titles.put("navi/obstacle", "导航：碍拖点检测");
        titles.put(ApiEndpoints.yimaAuthorizationCodeUrl, "欢迎：YIMA KEY");
        titles.put(ApiEndpoints.login1Url, "登录：登录");
        titles.put(ApiEndpoints.yimaAuthorizationCodeAlt2Url, "登录：YIMA KEY");
        titles.put(ApiEndpoints.weixinLoginAltUrl, "登录：微信登录");
        titles.put(ApiEndpoints.qqLoginAltUrl, "登录：QQ登录");
        titles.put(ApiEndpoints.beforeGetVercodeUrl, "三方登录：SIGN CODE");
        titles.put(ApiEndpoints.getVercode2Url, "三方登录：CODE");
        titles.put(ApiEndpoints.weixinLoginUrl, "三方登录：微信登录");
        titles.put(ApiEndpoints.qqLoginUrl, "三方登录：QQ登录");
        // This key is put three times in a row of sections; only the last put, the change-password
        // title, survives static initialisation.
        titles.put(ApiEndpoints.yimaAuthorizationCodeAltUrl, "三方登录：YIMA KEY");
        titles.put(ApiEndpoints.beforeGetVercodeAlt2Url, "注册：SIGN CODE");
        titles.put(ApiEndpoints.getVercode2Alt2Url, "注册：CODE");
        titles.put(ApiEndpoints.checkSmsVercodeUrl, "注册：检查验证码");
        titles.put(ApiEndpoints.registerUrl, "注册：注册");
        titles.put(ApiEndpoints.yimaAuthorizationCodeAltUrl, "注册：YIMA KEY");
        titles.put(ApiEndpoints.beforeGetVercodeAlt3Url, "修改密码：SIGN CODE");
        titles.put(ApiEndpoints.getVercode2Alt3Url, "修改密码：CODE");
        titles.put(ApiEndpoints.checkSmsVercodeAltUrl, "修改密码：检查验证码");
        titles.put(ApiEndpoints.registerAltUrl, "修改密码：修改密码");
        titles.put(ApiEndpoints.yimaAuthorizationCodeAltUrl, "修改密码：YIMA KEY");
        titles.put(ApiEndpoints.confirmMemberUrl, "修改密码：检查手机号");
        titles.put(ApiEndpoints.searchAllByKeywordByPageUrl, "关键字搜索");
        titles.put(ApiEndpoints.appUtilsListUrl, "综合查询");
        titles.put(ApiEndpoints.harbourListUrl, "航线规划：港口");
        titles.put(ApiEndpoints.routePlanningUrl, "航线规划：航线");
        titles.put(ApiEndpoints.buoyUrl, "长江航道：浮标");
        titles.put(ApiEndpoints.waterStationUrl, "长江航道：港埠水位站");
        titles.put(ApiEndpoints.waterStation7DayUrl, "长江航道：港埠水位");
        titles.put(ApiEndpoints.sdInfoUrl, "长江航道：航道尺度");
        titles.put(ApiEndpoints.sdYbInfoByNameUrl, "长江航道：水深");
        titles.put(ApiEndpoints.seaAreaDataUrl, "海区气象：海区");
        titles.put(ApiEndpoints.areaTxtInfoUrl, "海区气象：文本信息");
        titles.put("server/h5", "H5界面");
        titles.put(ApiEndpoints.rolesUrl, "角色：列表");
        titles.put(ApiEndpoints.selectRoleUrl, "角色：设置角色");
        titles.put(ApiEndpoints.postPoiInfoUrl, "意见反馈");
        titles.put(ApiEndpoints.messageTypesUrl, "消息：消息类型列表");
        titles.put(ApiEndpoints.messagesAltUrl, "消息：消息内容列表");
        titles.put(ApiEndpoints.shoreBasedListByClassUrl, "附近");
        titles.put(ApiEndpoints.collectionRouteUrl, "上传航线或者轨迹到服务端");
        titles.put(ApiEndpoints.collectionRoutesUrl, "下载收藏航线或者轨迹到本地APP");
        titles.put(ApiEndpoints.deleteCollectionRouteUrl, "服务端删除指定航线或者轨迹");
        titles.put(ApiEndpoints.routeUrl, "获取指定航线或者轨迹详情到本地APP");
        titles.put(ApiEndpoints.collectionPointUrl, "上传点到服务器");
        titles.put(ApiEndpoints.collectionPointsUrl, "下载收藏点到本地");
        titles.put(ApiEndpoints.deleteCollectionPointUrl, "服务端删除指定点");
        titles.put(ApiEndpoints.pointUrl, "获取指定点详情");
        titles.put(ApiEndpoints.collectionShipUrl, "上传船舶到服务器");
        titles.put(ApiEndpoints.collectionShipsUrl, "下载收藏船舶到本地");
        titles.put(ApiEndpoints.deleteCollectionShipUrl, "服务端删除指定船舶");
        titles.put(ApiEndpoints.shipUrl, "获取指定船舶详情");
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
        titles.put(ApiEndpoints.messageInfoUrl, "新闻详情");
        titles.put("pay/json_qr", "二维码生成");
        titles.put("pay/connect", "一键连接");
        titles.put("scan/connect", "扫码连接");
        titles.put("navi/alarm", "导航挂网报警");
        titles.put("h5/log", "更新日志");
        titles.put(ApiEndpoints.reportSosUrl, "SOS意见反馈");
        titles.put(ApiEndpoints.cancelSosUrl, "SOS结束救援");
        titles.put(ApiEndpoints.sendSosMsgUrl, "SOS发送消息");
        titles.put(ApiEndpoints.submitSosUrl, "SOS发布求救");
        titles.put(ApiEndpoints.agreeSosUrl, "SOS前往救援");
        titles.put(ApiEndpoints.saveFleetShipUrl, "添加船只");
        titles.put(ApiEndpoints.fleetShipListUrl, "船队船只列表");
        titles.put(ApiEndpoints.setFleetShipLeaderUrl, "设置旗船");
        titles.put(ApiEndpoints.deleteFleetShipUrl, "删除船队船只");
        titles.put(ApiEndpoints.fleetGroupListUrl, "船队列表");
        titles.put(ApiEndpoints.shipFleetGroupsUrl, "船队列表:包含本船");
    }


    /**
     * Returns null both for an unknown key and for a key whose stored title is null; a null key is
     * allowed by HashMap and also yields null here.
     */
    public static String getTitle(String s){
        if(titles.containsKey(s))return titles.get(s);
        return null;
    }

    /**
     * Adds or replaces a title at runtime, overriding any entry from the static block; the map is
     * not synchronised, so concurrent calls need outside coordination.
     */
    public static void putTitle(String url,String title){
        titles.put(url, title);
    }
   
}
