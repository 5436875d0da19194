/*
 * Defines and opens the local SQLite database track_route.db at version 2 through one shared
 * helper. A new install runs onCreate, which creates every table: tracks, routes, searched points
 * and ships, SOS messages, recent query menus, offline map and POI data, navigation notices,
 * ports, fleets, area borders and map areas. An install at version 1 runs onUpgrade, which adds
 * only map_area. Every table has a user_phone column, which QueryMenuDao, for one, filters on.
 */
package com.android.jietian.seaeasily.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.jietian.seaeasily.util.FileLogger;

public class TrackRouteOpenHelper extends SQLiteOpenHelper {

    private static  TrackRouteOpenHelper instance;
    /**
     * Database file name, which SQLiteOpenHelper resolves inside the app's databases directory.
     */
    private static String dbName="track_route.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, with the stored version as
     * oldVersion, the next time the database is opened; a fresh install goes straight to onCreate
     * and is stamped with this number.
     */
    private static int dbVersion=2;
    /**
     * Private lock for the double-checked creation in getInstance, so no outside code can hold it.
     */
    private static final Object instanceLock = new Object();

    /**
     * Returns the one shared helper, which is built on the first call with whatever context is
     * passed then; later calls ignore their context argument.
     */
    public static TrackRouteOpenHelper getInstance(Context context) {

        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null)
                    instance = new TrackRouteOpenHelper(context);
            }
        }
        return instance;
    }

    /**
     * Binds the shared helper to track_route.db at dbVersion with the default cursor factory.
     */
    private TrackRouteOpenHelper(Context context) {
        this(context, dbName, null, dbVersion);
    }

    /**
     * Public, so a helper for another name or version can also be built; it still runs this
     * class's onCreate and onUpgrade.
     */
    public TrackRouteOpenHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper calls this once, inside a transaction, the first time the database is
     * opened; if any statement throws, the whole creation rolls back and the version stays unset,
     * so the next open runs onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The two track tables and the two route tables share one layout and differ only in
        // track_id versus route_id. Under SQLite's affinity rules, long gets NUMERIC, double gets
        // REAL and varchar gets TEXT affinity, and the lengths given in varchar are not enforced.
        String createTrackCollection = "CREATE TABLE " + TableNames.trackCollection + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,track_id varchar(100)," +
                "name varchar(100)," +
                "server_id long, " +
                "lat double," +
                "lon double, " +
                "time long, " +
                "type integer," +
                "collection integer," +
                "user_phone varchar(20)" +
                ")";
        db.execSQL(createTrackCollection);
        // track_history repeats the columns of track_collection exactly, so a change to one layout
        // has to be made to the other as well.
        String createTrackHistory= "CREATE TABLE " + TableNames.trackHistory + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,track_id varchar(100)," +
                "name varchar(100)," +
                "server_id long, " +
                "lat double," +
                "lon double, " +
                "time long, " +
                "type integer," +
                "collection integer," +
                "user_phone varchar(20)" +
                ")";
        db.execSQL(createTrackHistory);
        String createRouteCollection = "CREATE TABLE " + TableNames.routeCollection + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,route_id varchar(100)," +
                "name varchar(100)," +
                "server_id long, " +
                "lat double," +
                "lon double, " +
                "time long, " +
                "type integer," +
                "collection integer," +
                "user_phone varchar(20)" +
                ")";
        db.execSQL(createRouteCollection);
        String createRouteHistory= "CREATE TABLE " + TableNames.routeHistory + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,route_id varchar(100)," +
                "name varchar(100)," +
                "server_id long, " +
                "lat double," +
                "lon double, " +
                "time long, " +
                "type integer," +
                "collection integer," +
                "user_phone varchar(20)" +
                ")";
        db.execSQL(createRouteHistory);
        // search_point keeps the server_id, name and position of a point, with the same time,
        // type, collection and user_phone columns as the track tables.
        String createSearchPoint= "CREATE TABLE " + TableNames.searchPoint + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "server_id long," +
                "name varchar(100)," +
                " lat double," +
                "lon double, " +
                "time long, " +
                "type integer," +
                "collection integer," +
                "user_phone varchar(20)" +
                ")";
        db.execSQL(createSearchPoint);
        // search_ship requires mmsi, so an insert without it fails the NOT NULL constraint; ship
        // figures such as length, speed and heading are kept as text.
        String createSearchShip = "CREATE TABLE " + TableNames.searchShip + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,server_id long," +
                "name varchar(100)," +
                " nation varchar(40)," +
                "mmsi integer not null," +
                "call_sign varchar(40)," +
                "imo varchar(100)," +
                " lat double," +
                "lon double, " +
                "time long, " +
                "type varchar(100), " +
                "length varchar(40)," +
                "width varchar(40)," +
                "draught varchar(40), " +
                "speed varchar(40)," +
                "status varchar(40)," +
                "dest varchar(40)," +
                "heading varchar(40)," +
                "rail varchar(40), " +
                "eta varchar(40)," +
                "create_time long," +
                "modify_time long, " +
                "collection integer," +
                "user_phone varchar(20)" +
                ")";
        // The tables up to here use a plain CREATE TABLE, which fails if the table already exists;
        // onCreate only runs on a new database, so none exists yet.
        db.execSQL(createSearchShip);

        //添加发送的SOS信息的本地记录
        String create_SOS_message = "CREATE TABLE IF NOT EXISTS " + TableNames.sosMessage+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER,"+
                "name varchar(100), " +
                "user_phone varchar(20),"+
                "sos_code varchar(40),"+
                "msg text,"+
                "remark varchar(100), " +
                "send_id varchar(40)," +
                "receive_id varchar(40), " +
                "state integer, " +
                "send_time long, " +
                "create_time long," +
                "modify_time long," +
                "msg_type integer, " +
                "type integer," +
                "message_code varchar(40)"+
                ")";

        // From the SOS table on, the statements use IF NOT EXISTS and do nothing when the table is
        // already there.
        db.execSQL(create_SOS_message);

        //添加最近查询的指标缓存表
        String create_last_query_menu_table = "CREATE TABLE IF NOT EXISTS "+ TableNames.lastQueryMenuTable+" (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "id long," +
                "name varchar(100), " +
                "url varchar(255),"+
                "icon varchar(255)," +
                "user_phone varchar(20)," +
                "code varchar(100), " +
                "time long," +
                "type INTEGER,"+
                "targetId INTEGER"+
                ")";
        // These columns are the ones QueryMenuDao writes and reads; id is declared long, though
        // the DAO maps it as an int.
        db.execSQL(create_last_query_menu_table);
        //水图离线数据的管理表
        CREATE_OFFLINE_POI_TABLE(db);

        //地图区域信息创建
        String sMapArea="CREATE TABLE IF NOT EXISTS map_area (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "admin_id integer not null, " +
                "name varchar(100)," +
                "status integer default 0," +
                "progress float default 0, " +
                "need_check_update integer default 0," +
                "force_download integer default 0," +
                "is_update integer default 0, " +

                "map_version integer default 0," +
                "poi_version integer default 0," +
                "map_names text, " +

                "default_area integer," +
                "version_date long," +
                "path text,"+
                "chart_class_id varchar(20), " +

                //地图信息
                "min_lat double," +
                "max_lat double," +
                "min_lon double," +
                "max_lon double, " +

                //文件下载下载地址
                "download_size long," +
                "download_url varchar(100)," +
                "download_md5 varchar(32), " +

                //文件补丁地址
                "update_size long," +
                "update_url varchar(100)," +
                "update_md5 varchar(32), "+

                // 文件下载下载地址
                "update_download_size long," +
                "update_download_url varchar(100)," +
                "update_download_md5 varchar(32), " +

                //文件补丁地址
                "update_update_size long," +
                "update_update_url varchar(100)," +
                "update_update_md5 varchar(32), "+

                //补丁的信息：版本号和替换的文件列表
                "update_poi_version integer," +
                "update_map_version integer," +
                "update_poi_delete text," +
                "update_map_delete text, " +

                //时间相关
                "create_time long not null,"+
                "modify_time long," +
                "user_phone varchar(20) not null)";
        // map_area is created last, after the offline tables. Its create_time and user_phone are
        // NOT NULL, so inserts must supply both. The same statement is repeated in onUpgrade, and
        // both copies must stay identical for new and upgraded installs to end up with the same
        // table.
        db.execSQL(sMapArea);
        // Writes the full CREATE statement to the file log under the sMapArea tag.
        FileLogger.debug("sMapArea","海图新区域数据库创建:"+sMapArea);
    }

    //离线数据、导航、港口、船队及边界等表的创建
    private void CREATE_OFFLINE_POI_TABLE(SQLiteDatabase db) {
        // Called only from onCreate, so these tables exist only on new installs, because onUpgrade
        // does not add them. poi_offline holds per-area status, progress, version, size and patch
        // columns, and several flags default to 0, so rows inserted without them start at 0.
        String createOfflinePoiTable = "CREATE TABLE IF NOT EXISTS poi_offline ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                //区域 + 状态相关
                + "admin_id varchar(40),"
                + "name varchar(100), "
                + "status integer,"
                + "progress float,"
                + "download integer default 0,"
                + "need_check_update integer default 0, "
                + "is_update integer default 0,"

                +"map_ids text,"
                + "download_map_names text, "
                + "hot integer default 0, "

                //补丁下载以及解压相关
                + "zip_file_path varchar(100),"
                + "zip_url varchar(100), "

                //版本号与海图地址相关
                + "poi_version_num varchar(20),"
                + "map_version_num varchar(20), "
                + "path text,"
                + "sort integer,"
                + "force_download integer default 0, "

                //大小从此开始
                + "version_num varchar(20),"
                + "total_size long,"
                + "map_size long,"
                + "voice_size long, "

                //时间处理
                + "update_time long,"
                + "create_time long,"
                + "modify_time long, "
                + "map_load_status integer default 0,"

                //更新补丁信息
                + "zip_type integer default 0, "
                + "update_json text,"
                + "download_json text, "
                + "poi_area_ids text,"
                + "map_names text,"
                + "user_phone varchar(20) not null"
                + ")";

        db.execSQL(createOfflinePoiTable);

        // poi_sector, poi_voice and poi_map each hold one item with its version, timestamps, file
        // path and size, plus user_phone, which is NOT NULL in all three.
        String createOfflineSectorTable = "CREATE TABLE IF NOT EXISTS poi_sector ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                //区域 + 状态相关
                + "poi_area_id varchar(40),"
                + "name varchar(100), "

                + "version_num varchar(20),"
                + "update_time long, "
                + "create_time long,"
                + "modify_time long, "

                + "poi_voice_ids text,"
                + "poi_path varchar(100),"
                + "poi_size long, "
                + "user_phone varchar(20) not null"
                + ")";
        db.execSQL(createOfflineSectorTable);

        String createOfflineVoiceTable = "CREATE TABLE IF NOT EXISTS poi_voice ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                //区域 + 状态相关
                + "poi_voice_id varchar(40),"
                + "name varchar(100), "

                + "filename varchar(20),"
                + "version_num varchar(20),"
                + "update_time long, "
                + "create_time long,"
                + "modify_time long,"

                + "poi_relative_ids text, "
                + "voice_path varchar(100),"
                + "voice_size long, "
                + "user_phone varchar(20) not null"
                + ")";
        db.execSQL(createOfflineVoiceTable);


        String createOfflineMapTable = "CREATE TABLE IF NOT EXISTS poi_map ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                //区域 + 状态相关
                + "map_id varchar(40),"
                + "name varchar(100), "
                + "version_num varchar(20),"
                + "update_time long, "
                + "create_time long,"
                + "modify_time long, "

                + "map_path varchar(100),"
                + "map_size long, "
                + "user_phone varchar(20) not null"
                + ")";
        db.execSQL(createOfflineMapTable);


        //水图导航
        String create_navigation_information = "CREATE TABLE IF NOT EXISTS navigation_information ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "navigation_id long," +
                "pub_time long, " +
                "start_time long," +
                "end_time long," +
                "id long," +
                "type integer," +
                "level integer," +
                "line_type varchar(2), " +
                "point text not null," +
                "navi_valid integer," +
                "navi_number text," +
                "navi_pub_name varchar(200), " +
                "navi_update_date long," +
                "navi_index_number varchar(100)," +
                "navi_id long," +
                "navi_time varchar(20), " +
                "navi_title text," +
                "navi_type integer," +
                "navi_content text," +
                "navi_is_pub varchar(1)," +
                "navi_create_date long, " +
                "max_lat double," +
                "min_lat double," +
                "max_lon double," +
                "min_lon double," +
                "user_phone varchar(20) not null);";
        // The column names of navigation_information are the ones NavigationInfoMapper reads by
        // name, so renaming one here breaks that mapping. point is NOT NULL, and navi_is_pub is a
        // single character that the mapper compares with "1".
        db.execSQL(create_navigation_information);

        //港口表
        String create_port = "CREATE TABLE IF NOT EXISTS port ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "province varchar(20) not null," +
                "city varchar(20), " +
                "name varchar(200) not null," +
                "lat double,"+
                "lon double," +
                "create_time long," +
                "modify_time long, " +
                "lat_lng text,"+
                "user_phone varchar(20));";
        // port requires province and name, while its user_phone may be NULL.
        db.execSQL(create_port);

        String create_fleet_data = "CREATE TABLE IF NOT EXISTS fleet_data (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fleet_server_id long," +
                "sort long, "+
                "is_default integer default 0," +
                "name varchar(40) not null, " +
                "member_id integer not null," +
                "ship_count integer, " +
                "create_time long," +
                "modify_time long, " +
                "user_phone varchar(20) not null)";
        // fleet_data requires name, member_id and user_phone, and is_default defaults to 0.
        db.execSQL(create_fleet_data);
        String create_fleet_ship = "CREATE TABLE fleet_ship (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ship_server_id long," +
                "name varchar(100)," +
                " nation varchar(40)," +
                "mmsi integer not null," +
                "call_sign varchar(40)," +
                "imo varchar(100)," +
                " lat double," +
                "lon double, " +
                "time long, " +
                "type varchar(100), " +
                "length varchar(40)," +
                "width varchar(40)," +
                "draught varchar(40), " +
                "speed varchar(40)," +
                "status varchar(40)," +
                "dest varchar(40)," +
                "heading varchar(40)," +
                "rail varchar(40), " +
                "eta varchar(40)," +
                "create_time long," +
                "modify_time long, " +
                "user_phone varchar(20)"+")";
        // fleet_ship is created with a plain CREATE TABLE and repeats the ship columns of
        // search_ship, keyed by ship_server_id instead of server_id.
        db.execSQL(create_fleet_ship);
        String create_fleet_relative = "CREATE TABLE IF NOT EXISTS fleet_relative (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fleet_id integer not null,"+
                "ship_id integer not null, " +
                "name varchar(100),"+
                "cn_name varchar(100), " +
                "call_sign varchar(40),"+
                "captain varchar(40), " +
                "phone varchar(20)," +
                "remark text," +
                "is_leader integer default 0, " +
                "create_time long," +
                "modify_time long, " +
                "user_phone varchar(20) not null)";
        // fleet_relative links a fleet_id to a ship_id, both NOT NULL, and adds name, cn_name,
        // call sign, captain, phone and remark columns, with is_leader defaulting to 0.
        db.execSQL(create_fleet_relative);

        //边界（含列表）数据的创建
        String create_areaBorderTypeTable = "CREATE TABLE IF NOT EXISTS area_border_type (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type_id integer not null, " +
                "name text not null,"+
                "display integer default 0," +
                "create_time long," +
                "modify_time long," +
                "user_phone varchar(20) not null)";
        // area_border_type requires type_id, name and user_phone, and display defaults to 0.
        db.execSQL(create_areaBorderTypeTable);
        String create_areaBorderTable = "CREATE TABLE IF NOT EXISTS area_border (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "border_id integer not null, " +
                "create_date LONG,"+
                "creator varchar(20)," +
                "update_date long,"+
                "updator varchar(20), "+
                "valid integer,"+
                "name text,"+
                "area text,"+
                "name_lon double,"+
                "name_lat double,"+
                "sort integer,"+
                " type integer," +
                "poi_type integer," +
                "line_type integer," +
                "color varchar(10), " +
                "max_lat double," +
                "min_lat double," +
                "max_lon double," +
                "min_lon double, " +
                "create_time long," +
                "modify_time long," +
                "user_phone varchar(20) not null)";
        // area_border requires border_id and user_phone; no other column has a default, so any
        // column left unset is stored as NULL.
        db.execSQL(create_areaBorderTable);

    }

    /**
     * Runs inside a transaction when the stored version is below dbVersion. Example: a version 1
     * database opened at version 2 gets oldVersion 1, so map_area is created, while a version 2
     * database never reaches this method. No other table is added or altered on this path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            //地图区域信息创建
            String sMapArea="CREATE TABLE IF NOT EXISTS map_area (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "admin_id integer not null, " +
                    "name varchar(100)," +
                    "status integer default 0," +
                    "progress float default 0, " +
                    "need_check_update integer default 0," +
                    "force_download integer default 0," +
                    "is_update integer default 0, " +

                    "map_version integer default 0," +
                    "poi_version integer default 0," +
                    "map_names text, " +

                    "default_area integer," +
                    "version_date long," +
                    "path text,"+
                    "chart_class_id varchar(20), " +

                    //地图信息
                    "min_lat double," +
                    "max_lat double," +
                    "min_lon double," +
                    "max_lon double, " +

                    //文件下载下载地址
                    "download_size long," +
                    "download_url varchar(100)," +
                    "download_md5 varchar(32), " +

                    //文件补丁地址
                    "update_size long," +
                    "update_url varchar(100)," +
                    "update_md5 varchar(32), "+

                    // 文件下载下载地址
                    "update_download_size long," +
                    "update_download_url varchar(100)," +
                    "update_download_md5 varchar(32), " +

                    //文件补丁地址
                    "update_update_size long," +
                    "update_update_url varchar(100)," +
                    "update_update_md5 varchar(32), "+

                    //补丁的信息：版本号和替换的文件列表
                    "update_poi_version integer," +
                    "update_map_version integer," +
                    "update_poi_delete text," +
                    "update_map_delete text, " +

                    //时间相关
                    "create_time long not null,"+
                    "modify_time long," +
                    "user_phone varchar(20) not null)";
            // IF NOT EXISTS leaves an existing map_area untouched, along with its data.
            db.execSQL(sMapArea);
            FileLogger.debug("sMapArea","海图新区域数据库创建:"+sMapArea);
        }
    }


}
