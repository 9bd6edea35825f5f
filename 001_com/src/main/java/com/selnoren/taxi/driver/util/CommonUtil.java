package com.selnoren.taxi.driver.util;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;

import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.util.ActivityStack;

import java.io.File;

public class CommonUtil {

    /**
     * 订单语音的播放来源。type4 的语音在语音目录（已保存），其它来源在临时目录。
     */
    public static class StateConstants {
        public static final int type0 = 0;
        public static final int type1 = 1;
        public static final int type2 = 2;
        public static final int type3 = 3;
        public static final int type4 = 4;
    }

    /**
     * 消息未读数。
     */
    public static class UnreadCounter {
        public static int getUnreadCount(Context context) {
            return RecordsDao.getUnreadCount(context);
        }
    }

    /**
     * 在线客服当前选择的问题类型。
     */
    public static class CustomerServiceSetting {
        private static int serviceType = 0;

        public static int getServiceType() {
            return serviceType;
        }

        public static void setServiceType(int type) {
            serviceType = type;
        }
    }

    /**
     * 订单语音文件路径，如 dir/oid.amr。
     */
    public static String getAmrPath(String dir, String oid) {
        return new File(dir, oid + ".amr").getAbsolutePath();
    }

    /**
     * 删除目录下的所有文件（不删除目录本身）。
     */
    public static void deleteFilesIn(String dir) {
        File folder = new File(dir);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 在当前界面上弹出提示框，没有界面时不提示。
     */
    public static void showAlert(int titleId, int messageId, int buttonId) {
        if (ActivityStack.getInstance().size() == 0) {
            return;
        }
        Activity activity = ActivityStack.getInstance().peek();
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).show();
    }
}
