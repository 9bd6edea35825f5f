/*
 * Reads and writes message_center rows through the ContentResolver at
 * MessageCenterColumns.CONTENT_URI, and almost every query is scoped to the logged-in driver's
 * did. toContentValues and fromCursor map between MessageCenterDomain and the columns, with
 * isread, assuming_read, controlled and isimportant stored as 1 or 0. An endtime of 0 means no
 * expiry, and any other value is compared with the current time in milliseconds. Most methods do
 * nothing when no user or did is known. deleteOverflow, deleteExpired and clearImportantFlags read
 * the user info without that check. markReadById and markAllAssumingRead set assuming_read, which
 * is what countUnread counts.
 */
package com.selnoren.taxi.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;

/**
 * @ClassName: MessageCenterDao
 * @Description: (消息中心操作列表)
 */
public class MessageCenterDao {

    /**
     * Builds a complete row with assuming_read reset to 0, so insertOrUpdateBySid also clears it
     * when it overwrites an existing row. A null or empty sid is stored as "".
     */
    public static ContentValues toContentValues(MessageCenterDomain messageDomain, String did) {
        ContentValues values = new ContentValues();
        //收到消息,默认不确认
        values.put("assuming_read", 0);
        //内容
        values.put("body", messageDomain.getViewBody());
        //正文
        values.put("content", messageDomain.getMsgContent());
        //创建时间
        values.put("create_time", messageDomain.getMsgCreteTime());
        //did
        values.put("did", did);
        //id
        values.put("sid", TextUtils.isEmpty(messageDomain.getSid()) ? "" : messageDomain.getSid());
        //是否重要
        if (messageDomain.isImportant()) {
            values.put("isimportant", 1);
        } else {
            values.put("isimportant", 0);
        }
        //是否已读
        if (messageDomain.isRead()) {
            values.put("isread", 1);
        } else {
            values.put("isread", 0);
        }
        //标题
        values.put("title", messageDomain.getViewTitle());
        //消息类型
        values.put("type", messageDomain.getMsgType());
        //消息展示类型
        values.put("view_type", messageDomain.getViewType());
        //到期时间
        values.put("endtime", messageDomain.getEndTime());
        //重要消息到期时间
        values.put("important_endtime", messageDomain.getImportantEndtime());
        //是否处理
        if (messageDomain.isControlled()) {
            values.put("controlled", messageDomain.isControlled());
        } else {
            values.put("controlled", 0);
        }
        return values;
    }

    /**
     * 封装消息
     *
     * @param cursor
     * @return
     */
    private static MessageCenterDomain fromCursor(Cursor cursor) {
        // Expects the cursor to sit on a row that has every named column. A flag is true only when
        // its stored value is exactly 1. endtime and assuming_read are not copied onto the
        // returned object.
        MessageCenterDomain messageDomain = new MessageCenterDomain();
        //id
        messageDomain.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        //sid
        messageDomain.setSid(cursor.getString(cursor.getColumnIndex("sid")));
        //消息类型
        messageDomain.setMsgType(cursor.getInt(cursor.getColumnIndex("type")));
        //消息正文
        messageDomain.setMsgContent(cursor.getString(cursor.getColumnIndex("content")));
        //消息创建时间
        messageDomain.setMsgCreteTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        //消息展示类型
        messageDomain.setViewType(cursor.getInt(cursor.getColumnIndex("view_type")));
        //消息标题
        messageDomain.setViewTitle(cursor.getString(cursor.getColumnIndex("title")));
        //内容
        messageDomain.setViewBody(cursor.getString(cursor.getColumnIndex("body")));
        //透出在消息中心首页
        if (cursor.getInt(cursor.getColumnIndex("isimportant")) == 1) {
            messageDomain.setImportant(true);
        } else {
            messageDomain.setImportant(false);
        }
        // 重要到期时间
        messageDomain.setImportantEndtime(cursor.getLong(cursor.getColumnIndex("important_endtime")));

        //是否已读
        if (cursor.getInt(cursor.getColumnIndex("isread")) == 1) {
            messageDomain.setRead(true);
        } else {
            messageDomain.setRead(false);
        }
        //是否处理
        if (cursor.getInt(cursor.getColumnIndex("controlled")) == 1) {
            messageDomain.setControlled(true);
        } else {
            messageDomain.setControlled(false);
        }
        return messageDomain;
    }

    /**
     * 插入一条消息
     *
     * @param messageDomain
     * @param did
     * @param context
     * @return
     */
    public static String insertMessageForDid(MessageCenterDomain messageDomain, String did, Context context) {
        // Returns the new row's URI as text, which is the form markControlledByUri accepts. It
        // returns "" when messageDomain is null, did is empty or the resolver returns no URI.
        String result = "";
        if (messageDomain != null && !TextUtils.isEmpty(did)) {
            ContentValues values = toContentValues(messageDomain, did);
            Uri uri = context.getContentResolver().insert(MessageCenterColumns.CONTENT_URI, values);
            if (uri != null) {
                result = uri.toString();
            }
        }
        return result;

    }

    /**
     * 查询消息
     *
     * @return
     */
    public static ArrayList<MessageCenterDomain> queryMessages(Context context) {
        // Stays null when no driver is logged in or the resolver returns no cursor. A query with
        // no matches gives an empty list instead.
        ArrayList<MessageCenterDomain> messageList = null;
        if (App.getInstance2().getUserInfo() != null && !TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())) {
            // With now at 1000, rows with endtime 0 and 2000 are returned and a row with endtime
            // 500 or 1000 is left out. Results come newest first by create_time.
            String selection = "did =? and (endtime =? or endtime >?) ";
            //did
            String did = App.getInstance2().getUserInfo().getDid();
            String offTime = "0";
            //当前时间
            String nowTime = System.currentTimeMillis() + "";
            String[] selectionArgs = new String[]{did, offTime, nowTime};
            Cursor cursor = context.getContentResolver().query(MessageCenterColumns.CONTENT_URI, null,
                    selection, selectionArgs, "create_time DESC ");
            if (cursor != null) {
                messageList = new ArrayList<MessageCenterDomain>();
                // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the
                // loop adds nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    messageList.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * 确认已读
     *
     * @param context
     * @param id
     */
    public static void markReadById(Context context, int id) {
        if (App.getInstance2().getUserInfo() != null && !TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())) {
            // Matching on did as well as _id limits the change to the current driver's rows.
            // Setting assuming_read also removes the row from the countUnread total.
            String selection = "did =? and _id=? ";
            //did
            String did = App.getInstance2().getUserInfo().getDid();
            //自增id
            String rowId = id + "";
            String[] selectionArgs = new String[]{did, rowId};
            ContentValues values = new ContentValues();
            values.put("assuming_read", 1);
            values.put("isread", 1);
            context.getContentResolver().update(MessageCenterColumns.CONTENT_URI, values, selection, selectionArgs);
        }
    }

    /**
     * 标示为已处理
     *
     * @param context
     * @param uriStr
     */
    public static void markControlledByUri(Context context, String uriStr) {
        // No selection or did filter is passed, so the parsed URI alone picks the rows. Any
        // exception from parsing or from the provider is swallowed, and the caller gets no signal.
        if (!TextUtils.isEmpty(uriStr)) {
            try {
                ContentValues values = new ContentValues();
                values.put("controlled", 1);
                Uri uri = Uri.parse(uriStr);
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 插入消息
     *
     * @param messageDomain
     * @param context
     */
    public static void insertMessage(MessageCenterDomain messageDomain, Context context) {
        // Uses the same mapping as insertMessageForDid but takes did from the logged-in user and
        // discards the returned URI.
        if (messageDomain != null && App.getInstance2().getUserInfo() != null && !TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())) {
            ContentValues values = toContentValues(messageDomain, App.getInstance2().getUserInfo().getDid());
            context.getContentResolver().insert(MessageCenterColumns.CONTENT_URI, values);
        }
    }

    /**
     * 有消息id则更新，没有消息id则插入
     *
     * @param messageDomain
     * @param context
     */
    public static void insertOrUpdateBySid(MessageCenterDomain messageDomain, Context context, String sid) {
        if (App.getInstance2().getUserInfo() != null && !TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())) {
            // Rows are matched by the sid argument, while the sid written comes from
            // messageDomain, so a mismatch changes the stored sid. A new row is inserted only when
            // the update touches zero rows.
            String selection = "did =? and sid=? ";
            //did
            String did = App.getInstance2().getUserInfo().getDid();
            String[] selectionArgs = new String[]{did, sid};
            ContentValues values = toContentValues(messageDomain, App.getInstance2().getUserInfo().getDid());
            int num = context.getContentResolver().update(MessageCenterColumns.CONTENT_URI, values, selection, selectionArgs);
            if (num == 0) {
                insertMessageForDid(messageDomain, App.getInstance2().getUserInfo().getDid(), context);
            }
        }
    }

    /**
     * 删除超过50条的消息
     *
     * @param context
     * @param number
     * @return
     */
    public static int deleteOverflow(Context context, int number) {
        // Requires a logged-in user, because getUserInfo() is dereferenced without a check. number
        // is used only in the log; the limit is fixed at 50. With 60 rows, position 50 is the 51st
        // row in create_time DESC order. Every row of this did whose create_time is at or before
        // that row's create_time is then deleted.
        Logger.info("消息中心删除超过" + number + "条数据");
        int result = 0;
        String selection = "did =? ";
        String[] selectionArgs = new String[]{App.getInstance2().getUserInfo().getDid()};
        Cursor cursorIds = context.getContentResolver().query(MessageCenterColumns.CONTENT_URI, null,
                selection, selectionArgs, " create_time DESC");
        // A null cursor, or 50 or fewer rows, deletes nothing and returns 0.
        if (cursorIds == null) {
            return result;
        } else if (cursorIds.getCount() <= 50) {
            cursorIds.close();
            return result;
        } else {
            if (cursorIds.moveToPosition(50)) {
                long operateMaxTime = cursorIds.getLong(cursorIds.getColumnIndex("create_time"));
                // The cut is by time, not by row, so rows ranked above position 50 with the same
                // create_time go too. If positions 49 and 50 share a time, both are deleted and 49
                // rows remain.
                String selections = " did =? and create_time<=" + operateMaxTime + " ";
                result = context.getContentResolver().delete(MessageCenterColumns.CONTENT_URI, selections, selectionArgs);
            }
            cursorIds.close();
        }
        return result;
    }

    /**
     * 消息全部默认确认
     *
     * @param context
     */
    public static void markAllAssumingRead(Context context) {
        if (App.getInstance2().getUserInfo() != null && !TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())) {
            // Only rows still at assuming_read 0 change, and isread is left as it is. countUnread
            // then returns zero while queryMessages still reports each row's read state.
            String selection = "did =? and assuming_read=?";
            //did
            String did = App.getInstance2().getUserInfo().getDid();
            //是否确认
            String isConfirm = "0";
            String[] selectionArgs = new String[]{did, isConfirm};
            ContentValues values = new ContentValues();
            values.put("assuming_read", 1);
            context.getContentResolver().update(MessageCenterColumns.CONTENT_URI, values, selection, selectionArgs);
        }
    }

    /**
     * Counts the current did's rows that are unconfirmed (assuming_read 0) and not expired, using
     * the same endtime rule as queryMessages; isread plays no part. Returns 0 when no driver is
     * logged in or the cursor is null.
     */
    public static int countUnread(Context context) {
        if (App.getInstance2().getUserInfo() != null && !TextUtils.isEmpty(App.getInstance2().getUserInfo().getDid())) {
            // 查询条件
            String selection = "did =? and assuming_read=? and (endtime =? or endtime >?) ";
            //did
            String did = App.getInstance2().getUserInfo().getDid();

            String isConfirm = "0";
            // 无结束时间
            String offTime = "0";
            //当前时间
            String nowTime = System.currentTimeMillis() + "";
            String[] selectionArgs = new String[]{did, isConfirm, offTime, nowTime};
            Cursor cursor = context.getContentResolver().query(MessageCenterColumns.CONTENT_URI, null,
                    selection, selectionArgs, null);
            if (cursor == null) {
                return 0;
            }
            int unReadCount = cursor.getCount();
            cursor.close();
            return unReadCount;
        }
        return 0;

    }

    /**
     * 删除过期的消息
     *
     * @param context
     */
    public static int deleteExpired(Context context) {
        // Expects a logged-in user, because getUserInfo() is dereferenced without a check.
        // endtime>0 keeps messages without expiry. With now at 1000, endtime 500 is deleted while
        // 0, 1000 and 2000 remain, and a row with endtime 1000 is already hidden by queryMessages.
        // Returns the count the provider reports.
        int deleteNumber = 0;
        // 查询条件,did,消息有结束时间，结束时间过了的
        String commitment = "did =? and endtime>? and endtime <? ";
        //did
        String did = App.getInstance2().getUserInfo().getDid();
        // 无结束时间
        String endTime = 0 + "";
        //当前时间
        String nowTime = System.currentTimeMillis() + "";
        String[] selectionArgs = new String[]{did, endTime, nowTime};
        deleteNumber = context.getContentResolver().delete(MessageCenterColumns.CONTENT_URI, commitment, selectionArgs);
        return deleteNumber;
    }

    /**
     * 清除过期的重要
     *
     * @param context
     */
    public static void clearImportantFlags(Context context) {
        // 条件
        String commitment = "did =? and important_endtime>? and important_endtime <? and isimportant =? ";
        //did
        String did = App.getInstance2().getUserInfo().getDid();
        // 无结束时间
        String endTime = 0 + "";
        //当前时间
        String nowTime = System.currentTimeMillis() + "";
        //是否重要
        String isImportant = 1 + "";
        // Has the same precondition as deleteExpired. Only isimportant is cleared, and only for
        // rows whose important_endtime is set and already past. The rows stay, and rows with
        // important_endtime 0 keep their flag.
        String[] selectionArgs = new String[]{did, endTime, nowTime, isImportant};

        ContentValues values = new ContentValues();
        values.put("isimportant", 0);
        context.getContentResolver().update(MessageCenterColumns.CONTENT_URI, values, commitment, selectionArgs);

    }
}
