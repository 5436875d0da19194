package cn.cyvarix.voice.utils;

/**
 * Constants are identified by name, so renaming one changes the identifier that any stored or
 * compared name depends on.
 */
public enum MsgType {

    SUBMARINE_CABLE, // 海底电缆
    ROCK_WARN, // 礁石警告
    OBSTACLE_CHECk, // 障碍物检查
    AREA_FORBID, // 禁航区
    BUYO_LIGTTHOUSE, // 浮标灯塔
    OVERHEAD_CABLE, // 架空电缆
    SEA_BRIDGE, // 跨海大桥
    LANE_SEPARATION, // 分道分隔
    SPECIAL_POINT, // 特殊点位
    COMPLEX_AREA, // 复杂区域
    SHOAL_PATCH, // 浅滩
    NARROW_AREA, // 狭水道
    ABOUT_TO_ARRIVE, // 即将到达
    MANEY_DANGER, // 多处危险
}
