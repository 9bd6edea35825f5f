package com.selnoren.drivertaxi.media;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.AppLog;
import com.selnoren.groupchat.common.UrlBuilder;
import com.synetec.configer.Account;
import com.synetec.ipc.SimpleTextDataPacket;
import com.synetec.networks.Session;
import com.synetec.utils.URL;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class AppUtils {

    /**
     * Content URIs read the MediaStore orientation column, already in degrees; file URIs read the
     * EXIF tag. Any other scheme, or an EXIF read error, gives 0.
     */
    public static int getImageOrientation(Context context,Uri imageUri){
        int rotation=0;
        if(imageUri.getScheme().equals("content")){
            String[] projection= {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor c =context.getContentResolver().query(imageUri, projection, null,null, null);
            // With no matching row the rotation stays 0.
            if(c.moveToFirst()){
                rotation=c.getInt(0);
            }
            c.close();
            return rotation;
        }else if(imageUri.getScheme().equals("file")){
            try {
                ExifInterface exif=new ExifInterface(imageUri.getPath());
                int rotationInt=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotation codes map to degrees; mirrored or transposed codes
                // give 0.
                rotation=rotationInt==ExifInterface.ORIENTATION_ROTATE_90?90:rotationInt==ExifInterface.ORIENTATION_ROTATE_180?180:rotationInt==ExifInterface.ORIENTATION_ROTATE_270?270:0;
                return rotation;
            } catch (IOException e) {
                return 0;
            }
        }else {
            return 0;
        }
    }
    /**
     * The zone offset at that instant is added before dividing by 86,400,000 ms, so the result
     * counts local calendar days. Example: UTC+8 and m = 57,600,000 gives 28,800,000 + 57,600,000
     * = 86,400,000, which is local day 1, not 0.
     */
    public static long getLocalDay(long m){
        TimeZone tz=TimeZone.getDefault();
        int offset=tz.getOffset(m);
        return (long)(offset+m)/(1000*60*60*24);
    }
    public static String getWebViewUrlTemplate(){
        // Placeholders are page path, token, idx and version name, in that order. Callers append
        // the locale parameter after formatting.
        return URL.getHttpUrl()+"/taxi/web/d/%1$s?token=%2$s&idx=%3$s&ver=%4$s&os=android";
    }
    public static String getRedPacketSendUrl(Context context){
        Account account = App.getApp().getAccount();
        String url = String.format(getWebViewUrlTemplate(),"red/packet/send_redpacket_view.htm",account.getToken(),account.getIdx(),account.getVersionName());
        url += getLocaleParam(context);
        AppLog.debug("formatRedPacketUrl web view url is ======" + url);
        return new UrlBuilder().buildRequestUrl(url, "");
    }
    /**
     * urlPath fills the page path placeholder of the template.
     */
    public static String getRankingListUrl(String urlPath,Context context){
        Account account = App.getApp().getAccount();
        String url = String.format(getWebViewUrlTemplate(),urlPath,account.getToken(),account.getIdx(),account.getVersionName());
        url += getLocaleParam(context);
        AppLog.debug("formatRankingListUrl web view url is ======" + url);
        return new UrlBuilder().buildRequestUrl(url, "");
    }

    /**
     * One Toast is shared and only its text is replaced, so quick repeated calls update one toast
     * instead of queueing several. It is built with the first caller's context.
     */
    private static Toast toast;
    public static void showToast(Context context, int res){
        if(toast == null){
            toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
        } else {
            toast.setText(res);
        }
        toast.show();
    }
    public static void showToast(Context context, String msg){
        if(toast == null){
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        else{
            toast.setText(msg);
        }
        toast.show();
    }
    public static void sendCloseBringFront(Session session) {
        // Every send method posts the same kind of packet with the account's app code as header.
        // Only the second and third arguments differ.
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver","closebringfront","closebringfront");
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }
    public static void sendUt(Session session, String msg) {
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver","ut",msg);
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }
    /**
     * Instants 24 hours or more apart are never the same day. Inside that window the local day
     * numbers decide.
     */
    public static boolean isSameDay(long t1, long t2){
        long dif =t1-t2;
        if(dif<24*3600*1000&&dif>-24*3600*1000){
            return getLocalDay(t1)==getLocalDay(t2);
        }
        else{
            return false;
        }
    }
    public static boolean isEmpty(String text){
        return (text==null || text.length()==0);
    }

    /**
     * Country codes ending in HK or TW select locale HK, and every other country selects CH.
     */
    private static String getLocaleParam(Context context){
        String locale = "&locale=CH";
        if(context.getResources().getConfiguration().locale.getCountry().endsWith("HK")
                || context.getResources().getConfiguration().locale.getCountry().endsWith("TW")){
            locale = "&locale=HK";
        }
        return locale;
    }

    public static String formatTime(long l) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(l);
        return cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE);
    }

    public static String ellipsize(String src) {
        // Keeps the first 7 characters and adds "...", so "abcdefghij" becomes "abcdefg...". Null
        // or empty input gives "".
        return TextUtils.isEmpty(src)? "" : (src.length()>7? src.substring(0, 7)+"...": src);
    }

    public static void sendOrder(Session session,String str){
        SimpleTextDataPacket p= new SimpleTextDataPacket("com.selnoren.taxi.driver","order",str);
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }

    public static void sendMakeSilence(Session session) {
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver", "orderSlience", "makeSlience");
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }

    public static void sendBreakSilence(Session session) {
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver", "orderSlience", "breakSlience");
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }

    public static void sendSound(Session session, String msg) {
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver", "sound", msg);
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }

    public static void sendChannelInfo(Session session, String msg) {
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver", "channelInfo", msg);
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }

    public static void sendLocation(Session session, String msg) {
        SimpleTextDataPacket p = new SimpleTextDataPacket("com.selnoren.taxi.driver", "location_from_plugin", msg);
        p.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
        session.post(p);
    }

    /**
     * Tomorrow, today and yesterday are tested against local days. Any other date falls back to
     * month and day.
     */
    public static String formatRelativeDate(long createtime) {
        long cur = System.currentTimeMillis();
        String text = "";
        if(isSameDay(createtime,cur+24*3600*1000L)) {
            text = "明天";
        }
        else if(isSameDay(createtime, cur)) {
            text = "今天";
        }
        else if(isSameDay(createtime,cur-24*3600*1000L)){
            text = "昨天";
        }else{
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(createtime);
            // Calendar.MONTH is zero-based, hence the +1.
            text = String.format("%1$s月%2$s日", (cal.get(Calendar.MONTH) + 1)+"", cal.get(Calendar.DAY_OF_MONTH)+"");
        }

        return text;
    }
}
