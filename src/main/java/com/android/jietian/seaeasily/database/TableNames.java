/*
 * Holds the shared table name strings that the open helper uses in its CREATE statements and the
 * DAOs use in their queries, so each value here must match the table that is created.
 */
package com.android.jietian.seaeasily.database;

public class TableNames {
    //海图：历史回放轨迹表、历史回放自定义路线表、自定义点查询、自定义船只查询、SOS信息表
    public static String trackHistory = "track_history";
    public static String trackCollection = "track_collection";

    public static String routeHistory = "route_history";
    public static String routeCollection = "route_collection";

    public static String searchPoint = "search_point";
    public static String searchShip = "search_ship";
    //sos消息表
    public static String sosMessage="sos_message";
    // 记录查询
    public static String lastQueryMenuTable="last_query_menu_table";
}
