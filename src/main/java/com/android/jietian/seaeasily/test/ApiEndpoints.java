package com.android.jietian.seaeasily.test;

import com.android.jietian.seaeasily.http.ServerConfig;

/**
 * 接口地址常量类
 */
public class ApiEndpoints {
    // 获取验证码（1.0版）
    public static final String GET_VERCODE_1_URL = ServerConfig.baseUrl + "app/getVercode1_0";

    // 获取意马授权码
    public static final String YIMA_AUTHORIZATION_CODE_URL = ServerConfig.baseUrl + "yima/getAuthorizationCode";

    // 获取App工具首页列表（0.8.3版）
    public static final String APP_UTILS_INDEX_LIST_URL = ServerConfig.baseUrl + "app/appUtilsIndexList0_8_3";

    // 获取未读信息
    public static final String UNREAD_INFO_URL = ServerConfig.baseUrl + "app/getUnreadInfo";

    // 根据渠道编码获取轮播图
    public static final String BANNERS_BY_CHANNEL_CODE_URL = ServerConfig.baseUrl + "app/getBannersByChannelCode";

    // 退出App
    public static final String EXIT_APP_URL = ServerConfig.baseUrl + "app/exitApp";

    // 获取未读信息
    public static final String UNREAD_INFO_ALT_URL = ServerConfig.baseUrl + "app/getUnreadInfo";

    // 获取版本更新信息
    public static final String VERSION_UPDATE_INFO_URL = ServerConfig.baseUrl + "app/getVersionUpdateInfo";

    // 获取App消息
    public static final String MESSAGES_URL = ServerConfig.baseUrl + "app/getMessages";

    // 获取会员的WiFi信息
    public static final String MEMBER_WIFIS_URL = ServerConfig.baseUrl + "member/getMemberWifis";

    // 根据NMI获取船舶位置信息
    public static final String SHIP_POSITION_BY_NMI_URL = ServerConfig.baseUrl + "ais/getShipPositionByNMI";

    // 获取风区数据
    public static final String WIND_AREA_DATA_URL = ServerConfig.baseUrl + "weather/getWindAreaData1_0_0";

    // 等值线服务
    public static final String CONTOUR_URL = ServerConfig.baseUrl + "contour";

    // 退出App
    public static final String EXIT_APP_ALT_URL = ServerConfig.baseUrl + "app/exitApp";

    // App定位
    public static final String POSITIONING_URL = ServerConfig.baseUrl + "app/positioning";

    // 获取岸基分类
    public static final String SHORE_BASED_CLASS_URL = ServerConfig.baseUrl + "navShoreBased/getShoreBasedClass";

    // 获取默认岸基分类
    public static final String DEFAULT_SHORE_BASED_CLASS_URL = ServerConfig.baseUrl + "navShoreBased/getDefaultShoreBasedClass";

    // 基础API地址
    public static final String BASE_URL = "" + ServerConfig.baseUrl;

    // 获取动态POI数据
    public static final String MOVING_POI_DATA_URL = ServerConfig.baseUrl + "navPoi/getMovingPoiData";

    // 获取验证码前的请求
    public static final String BEFORE_GET_VERCODE_URL = ServerConfig.baseUrl + "app/beforeGetVercode";

    // 获取验证码（2.0版）
    public static final String GET_VERCODE_2_URL = ServerConfig.baseUrl + "app/getVercode2_0";

    // 微信登录
    public static final String WEIXIN_LOGIN_URL = ServerConfig.baseUrl + "app/weixinLogin";

    // QQ登录
    public static final String QQ_LOGIN_URL = ServerConfig.baseUrl + "app/qqLogin";

    // 获取意马授权码
    public static final String YIMA_AUTHORIZATION_CODE_ALT_URL = ServerConfig.baseUrl + "yima/getAuthorizationCode";

    // 登录（1.0版）
    public static final String LOGIN1_URL = ServerConfig.baseUrl + "app/login1_0";

    // 获取意马授权码
    public static final String YIMA_AUTHORIZATION_CODE_ALT2_URL = ServerConfig.baseUrl + "yima/getAuthorizationCode";

    // 微信登录
    public static final String WEIXIN_LOGIN_ALT_URL = ServerConfig.baseUrl + "app/weixinLogin";

    // QQ登录
    public static final String QQ_LOGIN_ALT_URL = ServerConfig.baseUrl + "app/qqLogin";

    // 登录
    public static final String LOGIN_URL = ServerConfig.baseUrl + "app/login";

    // 获取验证码前的请求
    public static final String BEFORE_GET_VERCODE_ALT_URL = ServerConfig.baseUrl + "app/beforeGetVercode";

    // 获取验证码（2.0版）
    public static final String GET_VERCODE_2_ALT_URL = ServerConfig.baseUrl + "app/getVercode2_0";

    // 获取验证码前的请求
    public static final String BEFORE_GET_VERCODE_ALT2_URL = ServerConfig.baseUrl + "app/beforeGetVercode";

    // 获取验证码（2.0版）
    public static final String GET_VERCODE_2_ALT2_URL = ServerConfig.baseUrl + "app/getVercode2_0";

    // 检验短信验证码
    public static final String CHECK_SMS_VERCODE_URL = ServerConfig.baseUrl + "app/checkSmsVercode";

    // 注册
    public static final String REGISTER_URL = ServerConfig.baseUrl + "app/register";

    // 获取授权码
    public static final String AUTHORIZATION_CODE_URL = ServerConfig.baseUrl + "app/getAuthorizationCode";

    // 确认会员
    public static final String CONFIRM_MEMBER_URL = ServerConfig.baseUrl + "app/confirmMember";

    // 获取验证码前的请求
    public static final String BEFORE_GET_VERCODE_ALT3_URL = ServerConfig.baseUrl + "app/beforeGetVercode";

    // 获取验证码（2.0版）
    public static final String GET_VERCODE_2_ALT3_URL = ServerConfig.baseUrl + "app/getVercode2_0";

    // 检验短信验证码
    public static final String CHECK_SMS_VERCODE_ALT_URL = ServerConfig.baseUrl + "app/checkSmsVercode";

    // 注册
    public static final String REGISTER_ALT_URL = ServerConfig.baseUrl + "app/register";

    // 获取授权码
    public static final String AUTHORIZATION_CODE_ALT_URL = ServerConfig.baseUrl + "app/getAuthorizationCode";

    // 获取港口列表
    public static final String HARBOUR_LIST_URL = ServerConfig.baseUrl + "nav/getHarbourList";

    // 获取默认航线
    public static final String DEFAULT_LINE_URL = ServerConfig.baseUrl + "nav/getDefaultLine";

    // 获取App工具列表（0.8.3版）
    public static final String APP_UTILS_LIST_URL = ServerConfig.baseUrl + "app/appUtilsList0_8_3";

    // 根据关键字分页搜索所有数据
    public static final String SEARCH_ALL_BY_KEYWORD_BY_PAGE_URL = ServerConfig.baseUrl + "nav/searchAllByKeywordByPage";

    // 获取浮标信息
    public static final String BUOY_URL = ServerConfig.baseUrl + "river/getBuoy";

    // 获取水位站
    public static final String WATER_STATION_URL = ServerConfig.baseUrl + "river/getWaterStation";

    // 获取水位站7天信息
    public static final String WATER_STATION_7_DAY_URL = ServerConfig.baseUrl + "river/getWaterStation7Day";

    // 获取河道Sd信息
    public static final String SD_INFO_URL = ServerConfig.baseUrl + "river/getSdInfo";

    // 根据名称获取河道SdYb信息
    public static final String SD_YB_INFO_BY_NAME_URL = ServerConfig.baseUrl + "river/getSdYbInfoByName";

    // 获取海区数据
    public static final String SEA_AREA_DATA_URL = ServerConfig.baseUrl + "weather/getSeaAreaData1_0_0";

    // 获取区域文本信息
    public static final String AREA_TXT_INFO_URL = ServerConfig.baseUrl + "weather/getAreaTxtInfo";

    // 获取角色列表
    public static final String ROLES_URL = ServerConfig.baseUrl + "member/getRoles";

    // 选择角色
    public static final String SELECT_ROLE_URL = ServerConfig.baseUrl + "member/selectRole";

    // 提交POI信息
    public static final String POST_POI_INFO_URL = ServerConfig.baseUrl + "navPoi/postPoiInfo";

    // 获取App消息分类
    public static final String MESSAGE_TYPES_URL = ServerConfig.baseUrl + "app/messageTypes";

    // 获取App消息
    public static final String MESSAGES_ALT_URL = ServerConfig.baseUrl + "app/getMessages";

    // 根据分类获取岸基列表
    public static final String SHORE_BASED_LIST_BY_CLASS_URL = ServerConfig.baseUrl + "navShoreBased/getShoreBasedListByClass";

    // 添加航线收集记录
    public static final String COLLECTION_ROUTE_URL = ServerConfig.baseUrl + "collect/route/collectionRoute";

    // 获取航线收集记录列表
    public static final String COLLECTION_ROUTES_URL = ServerConfig.baseUrl + "collect/route/getCollectionRoutes";

    // 删除航线收集记录
    public static final String DELETE_COLLECTION_ROUTE_URL = ServerConfig.baseUrl + "collect/route/deleteCollectionRoute";

    // 获取航线收集详情
    public static final String ROUTE_URL = ServerConfig.baseUrl + "collect/route/getRoute";

    // 添加坐标点收集记录
    public static final String COLLECTION_POINT_URL = ServerConfig.baseUrl + "collect/point/collectionPoint";

    // 获取坐标点收集记录列表
    public static final String COLLECTION_POINTS_URL = ServerConfig.baseUrl + "collect/point/getCollectionPoints";

    // 删除坐标点收集记录
    public static final String DELETE_COLLECTION_POINT_URL = ServerConfig.baseUrl + "collect/point/deleteCollectionPoint";

    // 获取坐标点收集记录详情
    public static final String POINT_URL = ServerConfig.baseUrl + "collect/point/getPoint";

    // 添加船舶收集记录
    public static final String COLLECTION_SHIP_URL = ServerConfig.baseUrl + "collect/ship/collectionShip";

    // 获取船舶收集记录列表
    public static final String COLLECTION_SHIPS_URL = ServerConfig.baseUrl + "collect/ship/getCollectionShips";

    // 删除船舶收集记录
    public static final String DELETE_COLLECTION_SHIP_URL = ServerConfig.baseUrl + "collect/ship/deleteCollectionShip";

    // 获取船舶收集记录详情
    public static final String SHIP_URL = ServerConfig.baseUrl + "collect/ship/getShip";

    // 获取消息详情
    public static final String MESSAGE_INFO_URL = ServerConfig.baseUrl + "app/getMessageInfo";

    // 购买流量前的请求
    public static final String BEFORE_BUY_TRAFFIC_URL = ServerConfig.baseUrl + "pay/beforeBuyTraffic";

    // 上报遇险
    public static final String REPORT_SOS_URL = ServerConfig.baseUrl + "sos/reportSos";

    // 取消遇险
    public static final String CANCEL_SOS_URL = ServerConfig.baseUrl + "sos/cancelSos";

    // 发送遇险消息
    public static final String SEND_SOS_MSG_URL = ServerConfig.baseUrl + "sos/sendMsg";

    // 提交遇险数据
    public static final String SUBMIT_SOS_URL = ServerConfig.baseUrl + "sos/submitSos";

    // 同意遇险
    public static final String AGREE_SOS_URL = ServerConfig.baseUrl + "sos/agreeSos";

    // 保存船队船舶信息
    public static final String SAVE_FLEET_SHIP_URL = ServerConfig.baseUrl + "fleet/saveFleetShip";

    // 获取船队船舶列表
    public static final String FLEET_SHIP_LIST_URL = ServerConfig.baseUrl + "fleet/getFleetShipList";

    // 设置船队船舶领队
    public static final String SET_FLEET_SHIP_LEADER_URL = ServerConfig.baseUrl + "fleet/setFleetShipLeader";

    // 删除船队船舶
    public static final String DELETE_FLEET_SHIP_URL = ServerConfig.baseUrl + "fleet/deleteFleetShip";

    // 获取船队组列表
    public static final String FLEET_GROUP_LIST_URL = ServerConfig.baseUrl + "fleet/getFleetGroupList";

    // 获取船舶关联的船队列表
    public static final String SHIP_FLEET_GROUPS_URL = ServerConfig.baseUrl + "fleet/getShipFleetGroups";
}
