/*
 * Creates, migrates and resets the SQLite database "driver.db" at schema version 14. onCreate
 * builds the full schema in one pass: records, chat_sms, channel_talk_msg, task, picktask,
 * requestcache, message_center, message_dynamic and order_record_locker. onUpgrade walks a
 * fall-through switch from the stored version, and each case applies one step of column additions,
 * new tables or data rewrites until case 13. Downgrades, higher stored versions and unknown
 * versions go to dropAllTables, which drops tables and calls onCreate again. Several later steps
 * catch their own failures and fall back to that same reset.
 */
package com.selnoren.taxi.driver.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;

import java.util.ArrayList;
import java.util.List;

public class DriverDbHelper extends SQLiteOpenHelper {

    public DriverDbHelper(Context context) {
        // The stored version is compared with 14, and SQLiteOpenHelper then routes to onUpgrade or
        // onDowngrade. A schema change in onCreate therefore needs this number raised and a
        // matching onUpgrade case.
        super(context, "driver.db", null, 14);
    }

    /**
     * 添加promote字段
     *
     * @param db
     */
    private void addPromoteColumn(SQLiteDatabase db) {
        // Runs only for databases coming from version 3. onCreate's records table already has this
        // column.
        db.execSQL("ALTER TABLE records ADD COLUMN promote INTEGER;");
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // The "0" limit returns no rows, but the cursor still carries the table's column names, so
        // getColumnIndex gives -1 exactly when the column is absent. The finally block closes the
        // cursor on both paths.
        Cursor cursor = db.query(table, null, null, null, null, null, null, "0");
        try {
            return cursor.getColumnIndex(column) >= 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 订单表：sndurl, hasnotify
     *
     * @param db 数据库的操作句柄
     */
    private void addSndUrlAndNotifyColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE records ADD sndurl TEXT");
        db.execSQL("ALTER TABLE records ADD hasnotify INTEGER");
    }

    /**
     * 更新订单表中的ecp和mobileStr字段
     *
     * @param db 数据库的操作句柄
     */
    private void addEcpAndMobileStrColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE records ADD ecp INTEGER");
        db.execSQL("ALTER TABLE records ADD mobileStr TEXT");
        // All rows are read into memory and the cursor is closed before any update runs against
        // the same table.
        List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
        String columns[] = {"order_id", "mobile"};
        // 查询旧表中所有的订单ID和mobile字段
        Cursor oldCursor = db.query("records", columns, null, null, null, null, null);
        while (oldCursor.moveToNext()) {
            String oid = oldCursor.getString(oldCursor.getColumnIndex("order_id"));
            long mob = oldCursor.getLong(oldCursor.getColumnIndex("mobile"));
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setOid(oid);
            orderInfo.setMob(mob + "");
            orderInfos.add(orderInfo);
        }
        oldCursor.close();

        // 更新新表中的mobileStr,为了类型兼容，添加mobileStr字段
        for (OrderInfo orderInfo : orderInfos) {
            // A mobile stored as the integer 12345 becomes the text "12345". Rows are matched back
            // by order_id, so when two rows share an order_id, both end with the value of
            // whichever entry is written last.
            ContentValues values = new ContentValues();
            values.put("mobileStr", orderInfo.getMob());
            db.update("records", values, "order_id = ?", new String[]{orderInfo.getOid()});
        }
    }

    /**
     * 更新country_code字段
     *
     * @param db
     */
    private void addCountryCodeColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE records ADD country_code TEXT ");
    }

    /**
     * 升级plevel、ptype、ptaxicount字段以及渠道对话表
     *
     * @param db
     */
    private void addLevelColumnsAndChannelTalkTable(SQLiteDatabase db) {
        // 增加plevel、ptype、ptaxicount字段
        db.execSQL("ALTER TABLE records ADD plevel INTEGER ");
        db.execSQL("ALTER TABLE records ADD ptype INTEGER");
        db.execSQL("ALTER TABLE records ADD ptaxicount INTEGER");
        // 增加coin字段
        db.execSQL("ALTER TABLE records ADD coin INTEGER");
        // 增加渠道聊天表
        db.execSQL("CREATE TABLE channel_talk_msg (_id INTEGER PRIMARY KEY, "
                + "channel_id TEXT,"
                + "driver_id TEXT,"
                + "owner_id TEXT,"
                + "message_type INTEGER,"
                + "message_content TEXT,"
                + "message_source INTEGER,"
                + "message_time INTEGER,"
                + "longitude DOUBLE,"
                + "latitude DOUBLE,"
                + "message_state INTEGER,"
                + "message_status INTEGER,"
                + "extra_info TEXT,"
                + "driver_name TEXT,"
                + "driver_head_icon TEXT);");
    }

    /**
     * 将订单中乘客的位置修改为gcj02坐标系
     *
     * @param db
     */
    private void upgradeCoordinates(SQLiteDatabase db) {
        // now only need to upgrade record's coordinate to gcj02
        convertRecordsToGcj02(db);
    }

    /**
     * drop notice data
     *
     * @param db
     */
    private void dropNoticesTable(SQLiteDatabase db) {
        // onCreate never creates notices, so no later step brings the table back.
        db.execSQL("DROP TABLE IF EXISTS notices");
    }

    /**
     * add note field
     *
     * @param db
     */
    private void addNoteColumn(SQLiteDatabase db) {
        // task and picktask use IF NOT EXISTS, so this call leaves existing tables alone. A throw
        // from the ALTER, such as one for an already present note column, wipes and rebuilds every
        // table through dropAllTables.
        createTaskTables(db);
        try {
            db.execSQL("ALTER TABLE records ADD note TEXT ");
        } catch (Exception e) {
            dropAllTables(db);
        }
    }

    /**
     * 创建请求缓存表，增加订单的features、action、conmenttext、lastconmentType字段
     *
     * @param db
     */
    private void addFeatureColumns(SQLiteDatabase db) {
        // requestcache also uses IF NOT EXISTS. A throw from any of the four ALTERs resets the
        // whole database.
        createRequestCacheTable(db);
        try {
            db.execSQL("ALTER TABLE records ADD features INTEGER ");
            db.execSQL("ALTER TABLE records ADD action INTEGER ");
            db.execSQL("ALTER TABLE records ADD conmenttext TEXT ");
            db.execSQL("ALTER TABLE records ADD lastconmentType INTEGER ");
        } catch (Exception e) {
            dropAllTables(db);
        }
    }

    /**
     * 增加多媒体的描述、图片、附加信息、点击url、头像、应用类型、应用名称、多媒体标题
     *
     * @param db
     */
    private void addMessageComplexColumns(SQLiteDatabase db) {
        // If any ALTER throws, the columns added before it are discarded by dropAllTables, and
        // onCreate then builds channel_talk_msg with the full column list.
        try {
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_description TEXT ");
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_imgurl TEXT");
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_inscribe TEXT");
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_linkurl TEXT");
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_avatar TEXT");
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_stype TEXT");
            db.execSQL("ALTER TABLE channel_talk_msg ADD sname TEXT");
            db.execSQL("ALTER TABLE channel_talk_msg ADD message_complex_title TEXT");
        } catch (Exception e) {
            dropAllTables(db);
        }
    }

    /**
     * Drops nine tables by name and rebuilds them through onCreate. requestcache and
     * order_record_locker are not in this list, and onCreate recreates them with IF NOT EXISTS, so
     * their rows survive a reset. Any table that onCreate creates without IF NOT EXISTS must also
     * be dropped here, or onCreate will throw on it.
     */
    private void dropAllTables(SQLiteDatabase db) {
        // 清空所有数据重来
        db.execSQL("DROP TABLE IF EXISTS records");
        db.execSQL("DROP TABLE IF EXISTS chat_sms");
        db.execSQL("DROP TABLE IF EXISTS notices");
        db.execSQL("DROP TABLE IF EXISTS channel_talk_msg");
        db.execSQL("DROP TABLE IF EXISTS notice_center");
        db.execSQL("DROP TABLE IF EXISTS task");
        db.execSQL("DROP TABLE IF EXISTS picktask");
        db.execSQL("DROP TABLE IF EXISTS message_center");
        db.execSQL("DROP TABLE IF EXISTS message_dynamic");
        onCreate(db);
    }

    /**
     * 将旧的信息格式转换为gcj02格式
     *
     * @param db
     */
    private void convertRecordsToGcj02(SQLiteDatabase db) {
        // Reads the _id and position of every record. The cursor is drained and closed before the
        // transaction opens.
        Cursor cursor = db.query("records", new String[]{"_id", "lat", "lng"},
                null, null, null, null, null);
        if (cursor != null) {
            ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();
            while (cursor.moveToNext()) {
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                // A 0,0 pair is skipped and keeps its stored value.
                if (lat == 0 && lng == 0) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                cv.put("lat", cursor.getDouble(cursor.getColumnIndex("lat")));
                cv.put("lng", cursor.getDouble(cursor.getColumnIndex("lng")));
                dataList.add(cv);

            }
            cursor.close();
            // All coordinate updates share one transaction, committed by setTransactionSuccessful
            // before endTransaction.
            db.beginTransaction();
            for (ContentValues data : dataList) {
                // GeoUtil.convert takes longitude before latitude, the reverse of the order read
                // above. Each result is rounded through DeviceUtils.round before it is stored.
                GeoUtil.LatLng2 latLng2 = GeoUtil.convert(GeoUtil.GeoType.BD09, GeoUtil.GeoType.GCJ02, data.getAsDouble("lng"),
                        data.getAsDouble("lat"));
                double lat = DeviceUtils.round(latLng2.getLat(), 6, 4);
                double lng = DeviceUtils.round(latLng2.getLng(), 6, 4);
                data.put("lng", lng);
                data.put("lat", lat);
                int id = data.getAsInteger("_id");
                // _id leaves the values so the update rewrites only lat and lng, and it targets
                // the row through the where clause instead.
                data.remove("_id");
                db.update("records", data, "_id = ? ", new String[]{id + ""});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    private void createTaskTables(SQLiteDatabase db) {
        // PVALUE and RVALUES are part of this create statement, which is why
        // addTaskAndRecordColumns checks for them before adding them.
        String sqlTask = "CREATE TABLE IF NOT EXISTS task ("
                + "_id INTEGER PRIMARY KEY, "
                + "tid TEXT,"
                + "type INTEGER,"
                + "title TEXT,"
                + "reward TEXT,"
                + "progress TEXT,"
                + "state INTEGER,"
                + "PVALUE INTEGER,"
                + "RVALUES TEXT,"
                + "DID TEXT"
                + ");";

        String sqlPickTask = "CREATE TABLE IF NOT EXISTS picktask ("
                + "_id INTEGER PRIMARY KEY, "
                + "msgId INTEGER,"
                + "content TEXT,"
                + "type INTEGER,"
                + "did TEXT"
                + ");";
        db.execSQL(sqlTask);
        db.execSQL(sqlPickTask);
    }

    /**
     * 创建请求缓存表
     *
     * @param db
     */
    private void createRequestCacheTable(SQLiteDatabase db) {
        String sqlRequest = "CREATE TABLE IF NOT EXISTS requestcache ("
                + "_id INTEGER PRIMARY KEY, "
                + "did TEXT,"
                + "msgid TEXT,"
                + "cmd INTEGER,"
                + "content TEXT,"
                + "format INTEGER,"
                + "channel INTEGER,"
                + "handler TEXT"
                + ");";
        db.execSQL(sqlRequest);
    }

    /**
     * add task and record table columns
     *
     * @param db
     */
    private void addTaskAndRecordColumns(SQLiteDatabase db) {
        try {
            // task may come from an earlier create statement without these columns, or from
            // createTaskTables with them, so each is added only when hasColumn reports it missing.
            // The records columns are added without a check, and a throw from any of them sends
            // the catch to a full reset.
            if (!hasColumn(db, "task", "PVALUE")) {
                db.execSQL("ALTER TABLE task ADD PVALUE INTEGER ");
            }
            if (!hasColumn(db, "task", "RVALUES")) {
                db.execSQL("ALTER TABLE task ADD RVALUES TEXT ");
            }
            db.execSQL("ALTER TABLE records ADD tlat DOUBLE ");
            db.execSQL("ALTER TABLE records ADD tlng DOUBLE ");
            db.execSQL("ALTER TABLE records ADD toarea TEXT ");
            db.execSQL("ALTER TABLE records ADD kdpoint INTEGER ");
            db.execSQL("ALTER TABLE records ADD pevalicontag INTEGER ");
            db.execSQL("ALTER TABLE records ADD pevalres TEXT ");
            // IF NOT EXISTS lets this run again without touching existing message tables or their
            // rows.
            createMessageTables(db);
        } catch (Exception e) {
            dropAllTables(db);
        }
    }

    /**
     * Creates message_center, message_dynamic and order_record_locker. MessageCenterDao compares
     * create_time, endtime and important_endtime against System.currentTimeMillis().
     */
    private void createMessageTables(SQLiteDatabase db) {
        // 消息中心表
        db.execSQL("CREATE TABLE IF NOT EXISTS message_center ("
                + "_id INTEGER PRIMARY KEY, "
                + "sid TEXT,"
                + "did TEXT,"
                + "type INTEGER,"
                + "create_time LONG,"
                + "content TEXT,"
                + "view_type INTEGER,"
                + "title TEXT,"
                + "body TEXT,"
                + "isread INTEGER,"
                + "isimportant INTEGER,"
                + "important_endtime LONG,"
                + "endtime LONG,"
                + "controlled INTEGER,"
                + "assuming_read INTEGER"
                + ");");
        // 消息中心动态消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS message_dynamic ("
                + "_id INTEGER PRIMARY KEY, "
                + "sid TEXT,"
                + "did TEXT,"
                + "type INTEGER,"
                + "create_time LONG,"
                + "content TEXT,"
                + "view_type INTEGER,"
                + "title TEXT,"
                + "body TEXT,"
                + "endtime LONG,"
                + "important_endtime LONG,"
                + "isimportant INTEGER"
                + ");");
        // 创建Order保存表
        db.execSQL("CREATE TABLE IF NOT EXISTS order_record_locker ("
                + "_id INTEGER PRIMARY KEY, "
                + "did TEXT,"
                + "orderkey INTEGER,"
                + "stime LONG,"
                + "createdate LONG,"
                + "type INTEGER"
                + ");");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // records already holds every column that the migrations add, so a fresh database at
        // version 14 needs no upgrade step. A new records column must go both here and into a new
        // onUpgrade case.
        db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY,type INTEGER,order_type INTEGER,order_id TEXT,"
                + "user_id TEXT,target_uid TEXT,consume INTEGER,balance INTEGER,name TEXT,level INTEGER,lbr INTEGER,"
                + "mobile INTEGER,from_loc TEXT,to_loc TEXT,lat DOUBLE,lng DOUBLE,car_polling INTEGER,ecp INTEGER,"
                + "tip INTEGER,promote INTEGER,evaluate INTEGER,newmsg_count INTEGER,created INTEGER,updated INTEGER,"
                + "stime INTEGER,source TEXT,mobileStr TEXT,sndurl TEXT,hasnotify INTEGER,country_code TEXT,"
                + "plevel INTEGER,ptype INTEGER,ptaxicount INTEGER,note TEXT,features INTEGER,action INTEGER,"
                + "conmenttext TEXT,lastconmentType INTEGER,tlat DOUBLE,tlng DOUBLE,toarea TEXT,kdpoint INTEGER,"
                + "pevalicontag INTEGER,pevalres TEXT,coin INTEGER);");
        // chat_sms is created only here; no migration step adds to it or alters it.
        db.execSQL("CREATE TABLE chat_sms (_id INTEGER PRIMARY KEY,user_id TEXT,order_id TEXT,source INTEGER,"
                + "type INTEGER,content TEXT,orig_image TEXT,voice_len DOUBLE,lat DOUBLE,lng DOUBLE,"
                + "mark_read INTEGER,status INTEGER,created INTEGER);");
        // 渠道聊天信息
        db.execSQL("CREATE TABLE channel_talk_msg (_id INTEGER PRIMARY KEY, channel_id TEXT,driver_id TEXT,"
                + "owner_id TEXT,message_type INTEGER,message_content TEXT,message_source INTEGER,"
                + "message_time INTEGER,longitude DOUBLE,latitude DOUBLE,message_state INTEGER,"
                + "message_status INTEGER,extra_info TEXT,driver_name TEXT,message_complex_description TEXT,"
                + "message_complex_imgurl TEXT,message_complex_inscribe TEXT,message_complex_linkurl TEXT,"
                + "message_complex_avatar TEXT,sname TEXT,message_complex_stype TEXT,message_complex_title TEXT,"
                + "driver_head_icon TEXT);");

        createTaskTables(db);

        // 请求缓存
        createRequestCacheTable(db);
        // 消息中心表
        createMessageTables(db);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade discards all data and rebuilds the current schema.
        dropAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version above the target also resets everything.
        if (oldVersion > newVersion) {
            dropAllTables(db);
            return;
        }
        // Cases have no break, so every step from oldVersion's case through case 13 runs in order.
        // oldVersion 10 runs addNoteColumn, addFeatureColumns, addMessageComplexColumns and
        // addTaskAndRecordColumns, and oldVersion 3 runs all eleven steps.
        switch (oldVersion) {
            case 3://添加promote字段
                addPromoteColumn(db);

            case 4:
                addSndUrlAndNotifyColumns(db);

            case 5:
                // 增加ecp和mobileStr字段,并更新mobileStr字段
                addEcpAndMobileStrColumns(db);

            case 6:
                addCountryCodeColumn(db);

            case 7:
                // Creates channel_talk_msg without sname and the message_complex_* columns, which
                // case 12 adds later in the same pass.
                addLevelColumnsAndChannelTalkTable(db);

            case 8:
                upgradeCoordinates(db);

            case 9:
                dropNoticesTable(db);

            case 10:
                // From here on, each step catches its own failure and resets. After a reset, the
                // remaining steps run against onCreate's full schema, their ALTERs throw on
                // columns that already exist and reset again, and the pass ends at the fresh full
                // schema.
                addNoteColumn(db);

            case 11:
                addFeatureColumns(db);

            case 12:
                addMessageComplexColumns(db);

            case 13:
                addTaskAndRecordColumns(db);
                break;
            // Stored versions below 3, and any other unlisted value, have no migration path and
            // get a full reset.
            default:
                dropAllTables(db);
                break;
        }
    }

}
