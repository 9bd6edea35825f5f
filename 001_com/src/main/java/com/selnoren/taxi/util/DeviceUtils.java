/*
 * Static helpers covering number and size formatting, JSON request encoding from an Envelope,
 * address text from a reverse-geocode result, file copying and byte reading, server response
 * checks, and queries of telephony, Wi-Fi, storage, APN and installed-package state. Most device
 * queries get their system services from the TaxiApp singleton, while a few take a Context
 * instead. The two response checkers are where this class acts on the app itself: on codes -3 or
 * -6 they post a message Runnable to the given Handler and call logout, and on -200 they post an
 * error message and broadcast the response's cmd. The only fields are constants, so the methods
 * share no mutable state and can be called in any order.
 */
package com.selnoren.taxi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;
import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.TaxiApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息工具类
 */

public class DeviceUtils {

    /**
     * Built from the external storage path once, when the class loads; the other directory
     * constants nest under it, and none of these directories is created here.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory()+"/kuaidi";   //工作目录
    public static final String IMAGE_DIR = APP_DIR + "/image";   //图片目录
    public static final String VOICE_DIR = APP_DIR + "/voice";   //语音目录
    public static final String RADIO_DIR = APP_DIR + "/radio";   //广播目录
    /**
     * Unlike the other directory constants this one ends with a slash, so a file name can be
     * appended directly.
     */
    public static final String SOUND_TEMP_DIR = VOICE_DIR + "/sndtmp/";  //音频临时目录

    //地点关键字
    private static final String[] BUILDING_KEYWORDS = {"大厦", "大楼", "医院", "大学", "高中",
            "中学", "小学", "酒店", "宾馆", "小区", "公寓",
            "车站", "机场", "客运中心"};


    /**
     * 按指定精度和舍入模式取整
     */
    public static double round(double value,int places, int flag) {
        // new BigDecimal(double) keeps the exact binary value, so rounding applies to that value
        // rather than the decimal literal; flag is a BigDecimal rounding-mode constant, e.g.
        // round(1.25, 1, BigDecimal.ROUND_HALF_UP) gives 1.3 because 1.25 is exact in binary.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, flag);
        return bd.doubleValue();
    }

    /**
     * 对文件大小进行格式化 字节转换为KB或M
     */
    public static String formatFileSize(long size){
        String fileSize = "";
        // Integer division truncates: 1536 bytes gives "1K", 1,048,575 bytes gives "1023K" and
        // anything under 1024 bytes gives "0K"; from 1024K up the byte count is shown in megabytes
        // with one decimal, so 5,242,880 bytes gives "5.0M".
        long fileSizeK = size / 1024;
        if(fileSizeK<1024){
            fileSize = String.format("%dK", fileSizeK);
        }else {
            double fileSizeM = size / (1024d * 1024d);
            fileSize = String.format("%.1fM", fileSizeM);
        }
        return fileSize;
    }

    /**
     * 获取设备的唯一标识
     */
    @SuppressLint("NewApi")
	public static String getDeviceUuid(Context context){

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, androidId,simSerialNumber;
        // Concatenating with "" turns a null value into the text "null" instead of failing at
        // hashCode().
        tmDevice = "" + telephonyManager.getDeviceId();
        simSerialNumber = "" + telephonyManager.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID's high 64 bits come from the Android ID's hash and its low bits from the
        // device-ID hash shifted left 32 and OR-ed with the SIM serial hash, so the result stays
        // the same only while all three inputs do.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | simSerialNumber.hashCode());

        return deviceUuid.toString();
    }

	/**
	 * Starts with street, number and the address_number suffix when a street number exists, then
	 * adds the first non-empty one of building, neighborhood or first POI; a null address gives
	 * "".
	 */
	public static String getFullAddress(RegeocodeAddress address,Context context) {
		StringBuilder fullAddress = new StringBuilder();
		if(address!=null){
			//门牌号
			StreetNumber streetNumber = address.getStreetNumber();
			if(streetNumber != null){
				// StringBuilder appends a null street or number as the text "null".
				fullAddress.append(streetNumber.getStreet()).append(streetNumber.getNumber());
				fullAddress.append(context.getString(AppResources.StringRes.address_number));
			}
			//附近建筑
			String building = address.getBuilding();
			if (!TextUtils.isEmpty(building)) {
				fullAddress.append(building);
			}else{
				//社区
				String neighborhood = address.getNeighborhood();
				if (!TextUtils.isEmpty(neighborhood)) {
					fullAddress.append(neighborhood);
				}else{
					//附近POI
					List<PoiItem> pois = address.getPois();
					// An empty or null POI list throws here; the exception is printed and the
					// result keeps only the street part, which may be "".
					try {
						fullAddress.append(pois.get(0).toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}

		return fullAddress.toString();
	}


    /**
     * Puts the extras nested under "request"; a null envelope gives "" rather than JSON.
     */
    public static String encodeRequest(Envelope envelope){
        String req = "";
        if(envelope==null){
            return req;
        }
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("cmd", envelope.getType());
        reqMap.put("request", envelope.getExtras());
        req = JsonUtils.toJson(reqMap);
        return req;
    }

    public static String encodeRequestWithExtras(Envelope envelope){
        String req = "";
        if(envelope==null){
            return req;
        }
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("cmd", envelope.getType());
        // Extras are merged at top level after "cmd" is put, so an extras key named "cmd" replaces
        // the envelope type.
        reqMap.putAll(envelope.getExtras());
        req = JsonUtils.toJson(reqMap);
        return req;
    }


    public static String encodeRequestWithDeviceInfo(Envelope envelope){
        String req = "";
        if(envelope==null){
            return req;
        }
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("cmd", envelope.getType());
        // Only these four envelope fields are sent, under the keys idx, ac and did for timestamp,
        // status and message; extras are left out.
        reqMap.put("idx", envelope.getTimestamp());
        reqMap.put("ac", envelope.getStatus());
        reqMap.put("did", envelope.getMessage());

        req = JsonUtils.toJson(reqMap);
        return req;
    }

    public static String getFileName(String url){
        String fileName = null;
        if(!TextUtils.isEmpty(url)){
            String[] arr = url.split("/");
            if(arr!=null&&arr.length>0){
                fileName = arr[arr.length-1];
            }
        }
        return fileName;
    }

    public static String getFileNameWithoutExtension(String url){
        String fileName = null;
        String fullFileName = getFileName(url);
        if(!TextUtils.isEmpty(fullFileName)){
            // Cuts at the first dot, not the last: "b.tar.gz" gives "b" and ".hidden" gives "".
            String[] arr = fullFileName.split("\\.");
            if(arr!=null&&arr.length>0){
                fileName = arr[0];
            }
        }
        return fileName;
    }

    public static boolean isSdCardMounted(){
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Returns false only for code -3 or -6, or for -200; a response that isn't JSON, has no "code"
     * or has any other code returns true, so true means "no handled error", not success.
     */
    public static boolean checkResponse(String response, Handler handler){
        try {
            JSONObject jsonResp = new JSONObject(response);
            
            if(jsonResp.getInt("code")==-3||jsonResp.getInt("code")==-6){
                handler.post(new AccountOfflineAlert());

                // The alert is only posted and shows later on the handler's thread, while
                // logout(null) runs at once on the calling thread.
                TaxiApp.getInstance().logout(null);
                return false;
            }
            if(jsonResp.getInt("code")==-200){
            	handler.post(new NetworkErrorAlert());
            	//发送事件广播
            	Bundle bundle = new Bundle();
            	// getInt("cmd") throws if the response has no cmd; the catch below swallows it and
            	// the method returns true even though the error message was already posted.
            	bundle.putInt("cmd", jsonResp.getInt("cmd"));
            	TaxiApp.getInstance().sendCancelDialogBroadcast(bundle);
            	return false;
            }
        }catch (JSONException e){

        }
        return true;
    }
    
    /**
     * 检查服务器错误码,并处理界面展示
     */
    public static boolean checkResponseAndLog(String response, Handler handler){
        try {
            JSONObject jsonResp = new JSONObject(response);
            
            if(jsonResp.getInt("code")==-3||jsonResp.getInt("code")==-6){
                handler.post(new AccountOfflineToast());
               
                FileLogger.getAllLogger().error("checkResponse2 ->param = " + response);
                TaxiApp.getInstance().logout(null);
                return false;
            }else if(jsonResp.getInt("code")==-200){
            	handler.post(new NetworkErrorToast());
              	//发送事件广播
            	Bundle bundle = new Bundle();
            	bundle.putInt("cmd", jsonResp.getInt("cmd"));
            	TaxiApp.getInstance().sendCancelDialogBroadcast(bundle);
            	return false;
            }
        }catch (JSONException e){

        }
        return true;
    }

    /**
     * Returns false for empty paths, a missing, unreadable or non-regular source, a missing
     * destination folder, an existing destination when overwrite is false, or a failed copy.
     * The destination folder is never created.
     */
    public static boolean copyFile(String srcFilePath, String destFilePath, boolean overwrite, boolean deleteSrcFile){
        if(TextUtils.isEmpty(srcFilePath)||TextUtils.isEmpty(destFilePath)){
            return false;
        }
        File srcFile = new File(srcFilePath);
        File destFile = new File(destFilePath);
        if(!srcFile.exists()||!srcFile.isFile()||!srcFile.canRead()){
            return false;
        }
        if(!destFile.getParentFile().exists()){
            return false;
        }
        // An existing destination is kept and false returned unless overwrite is set; with
        // overwrite it is deleted before the output stream is opened.
        if(destFile.exists()&&!overwrite){
            return false;
        }
        if(destFile.exists()&&overwrite){
            //如果包含同名文件，则删除已有的同名文件
            destFile.delete();
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1; any exception returns false after the
            // finally block closes both streams, and the source is then not deleted.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            // Closing here and again in finally is harmless, since closing an already closed file
            // stream does nothing.
            fis.close();
            fos.close();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
            return false;
        } finally {
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.debug(e.getMessage());
                }
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.debug(e.getMessage());
                }
            }
        }

        // The source is deleted only after a successful copy, and only when deleteSrcFile is set.
        if(deleteSrcFile){
            //复制后删除原文件
            srcFile.delete();
        }

        return true;
    }


    /**
     * Returns null when the file can't be opened, is empty or fails while reading, so callers must
     * check for null rather than for a zero-length array.
     */
    public static byte[] readFileBytes(File file){
        byte[] fileBytes = null;
        try {
            fileBytes = readStreamBytes(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            Logger.error(e.getMessage());
        }
        return fileBytes;
    }

    /**
     * Reads to the end and closes the passed stream through the buffered wrapper, so the caller
     * must not use it afterwards.
     */
    public static byte[] readStreamBytes(InputStream is) {
        byte[] streamBytes = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedInputStream bis = new BufferedInputStream(is);

        int readLen;
        byte[] temp = new byte[1024];

        try {
            while ((readLen = bis.read(temp)) != -1) {
                baos.write(temp, 0, readLen);
            }
            streamBytes = baos.toByteArray();
            // An empty stream is reported as null, the same as a read error.
            if(streamBytes.length==0){
                streamBytes = null;
            }
            baos.close();
            bis.close();
        } catch (IOException e) {
            Logger.error(e.getMessage());
        }finally {
            if(baos!=null){
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
            if(bis!=null){
                try {
                    bis.close();
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
        }

        return streamBytes;
    }

    /**
     * Decodes little-endian 16-bit pairs, e.g. bytes {0x34, 0x12} give 0x1234 (4660); bytes must
     * hold at least 2 * arrayLength entries or an ArrayIndexOutOfBoundsException is thrown, and
     * extra bytes are ignored.
     */
    public static short[] bytesToShortArray(byte[] bytes, int arrayLength){
        short[] shorts = new short[arrayLength];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) (((bytes[i * 2] & 0xff)) | (((bytes[i * 2 + 1] & 0xff)) << 8));
        }
        return shorts;
    }


    /**
     * 获取用户安装的应用包
     */
    public static String getUserAppPackages(Context context){
        // Every installed package name is logged, but only those without
        // ApplicationInfo.FLAG_SYSTEM go into the comma-separated result, e.g. "a.b,c.d"; if there
        // are none the result is "".
        final PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        StringBuilder sb = new StringBuilder();
        if(packageInfos!=null) {
            for(int i=0;i<packageInfos.size();i++){
                String packageName = packageInfos.get(i).packageName;
                Logger.info("-->" + packageName);
                if((packageInfos.get(i).applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0){
                    if(sb.length()>0){
                        sb.append(",");
                    }
                    sb.append(packageName);
                }
            }
        }
        Logger.info(sb.toString());
        return sb.toString();
    }


    /**
     * Returns 0 when external storage isn't mounted.
     */
    public static long getTotalExternalStorageMb(){
        long totalMb = 0;
        if(isSdCardMounted()){
            File externalStorageDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDir.getPath());
            long blockSize = statFs.getBlockSize();
            // blockSize is a long, so the product is computed in 64 bits; e.g. 4096-byte blocks
            // times 1,000,000 blocks is 4,096,000,000 bytes, which truncates to 3906 MB.
            long totalSize = blockSize * statFs.getBlockCount();
            totalMb = totalSize/1024/1024;
        }
        return totalMb;
    }

    public static long getUsedExternalStorageMb(){
        long usedMb = 0;
        if(isSdCardMounted()){
            File externalStorageDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDir.getPath());
            long blockSize = statFs.getBlockSize();
            // Subtracting blocks available to apps from the total counts reserved blocks as used.
            long usedSize = (statFs.getBlockCount()-statFs.getAvailableBlocks()) * blockSize;
            usedMb = usedSize/1024/1024;
        }
        return usedMb;
    }


    public static long getPollInterval() {
        // 1 minute (60000 ms) when devModeEnabled, otherwise 24 hours (86400000 ms).
        return TaxiApp.devModeEnabled?1*60*1000L:24*60*60*1000L;
    }
    
    /**
     * 判断网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing ConnectivityManager or no active network gives false;
        // otherwise the active network's isAvailable() decides, which doesn't show that a server
        // is reachable.
        boolean result = false; // 当前网络是否连接

        if (null != context) {
            // 获得网络连接服务
            ConnectivityManager connManager = (ConnectivityManager)context
            		.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connManager) {
                // 获取当前网络状态
                NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

                // 检查当前网络是否可用
                result = activeNetInfo != null ? activeNetInfo.isAvailable(): false;
            }
        }

        return result;
    }
    
    /**
     * 手机是否Root过
     */
    public static boolean isDeviceRooted(){
        // Only the presence of su at these two system paths is checked; either one makes the
        // result true, and any exception leaves it false.
        File f = null;
        boolean ksuSuExists = false;
        try{
          f = new File("/system/bin/su");
          if ((null != f) && f.exists())
	            {
	              ksuSuExists = true;
	            }
          f = new File("/system/xbin/su");
          if ((null != f) && f.exists())
		            {
		              ksuSuExists = true;
		            }
          Logger.debug("手机是否root过" + ksuSuExists);
        }
        catch (Exception e)
        {
        }

		return ksuSuExists;
  }
    
    public static   String getApn(Context context) {
		  // The localized cant_get text serves as the "unknown" result; isWapNetwork compares
		  // against the same resource, so both must keep using it.
		  String apn = context.getString(AppResources.StringRes.cant_get);
		  Cursor cur =null;

		  /* 查询首选APN */
		  try{
		  // Reads the apn column of the first row from the preferred-APN provider; a null cursor,
		  // an empty result or any exception keeps the cant_get text, and an opened cursor is
		  // closed in finally.
		  cur = context
					.getContentResolver()
					.query(Uri.parse("content://telephony/carriers/preferapn"),
							new String[] { "apn" }, null, null, null);
		  if(cur != null){
            if(cur.moveToFirst()){
                apn = cur.getString(cur.getColumnIndex("apn"));
            }
		  	}
		  }catch(Exception e){
			  e.printStackTrace();
		  }finally{
			  if(cur != null){
				  try {
					cur.close();
				  } catch (Exception e) {
					e.printStackTrace();
				  }
			  }
		  }
		 
		  return apn;
	}
    
    /**
     * 判断是否为wap网络
     */
    public static boolean isWapNetwork(Context context){
    	boolean isWapNetwork = false;
    	String apn = getApn(context);
    	// An empty or unreadable APN counts as not WAP; otherwise the name must equal CMWAP,
    	// UNIWAP or 3GWAP ignoring case, so a name such as "cmwap:1" doesn't match.
    	if(!TextUtils.isEmpty(apn)&&!apn.equals(context.getString(AppResources.StringRes.cant_get))){
    		String apn2 = apn.toUpperCase();
    		if (apn2.equalsIgnoreCase("CMWAP")||apn2.equalsIgnoreCase("UNIWAP")||apn2.equalsIgnoreCase("3GWAP")){  
    			isWapNetwork = true;
            } 
    	}
    	return isWapNetwork;
    }
    
    public static String getDeviceId() {
        TelephonyManager teleman = (TelephonyManager) TaxiApp
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns what TelephonyManager reports, which can be null; unlike getPhoneNumber, there
        // is no conversion to "".
        return teleman.getDeviceId();
    }
    
    /**
     * 获取国际移动用户识别码(IMSI)
     */
    public static String getSubscriberId() {
        TelephonyManager teleman = (TelephonyManager) TaxiApp
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        return teleman.getSubscriberId();
    }
    
    /**
     * 获取本机号码
     */
    public static String getPhoneNumber() {
        TelephonyManager phoneMgr = (TelephonyManager) TaxiApp
                .getInstance().getSystemService(
                        Context.TELEPHONY_SERVICE);
        String phoneNumber = phoneMgr.getLine1Number();
        // A null from getLine1Number becomes "" so callers can append the result without checking.
        if(phoneNumber == null){
        	return "";
        }else{
        	return phoneNumber;
        }
    }
    
    /**
     * 获取SIM状态
     */
    public static boolean isSimReady() {
        TelephonyManager phoneMgr = (TelephonyManager) TaxiApp
                .getInstance().getSystemService(
                        Context.TELEPHONY_SERVICE);
        int state = phoneMgr.getSimState();
        // State 1 is TelephonyManager.SIM_STATE_ABSENT; every other state, including unknown or
        // PIN-locked, is reported as ready.
        if (1 == state) { // 无卡
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 获取wifi网络名称
     */
    public static String getWifiSsid() {
        WifiManager wifiMan = (WifiManager) TaxiApp
                .getInstance().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off the result is ""; when it is on, the connection info is read even if no
        // network is joined.
        if (!wifiMan.isWifiEnabled()) {
            return "";
        }
        return wifiMan.getConnectionInfo().getSSID();
    }
    
    /**
     * 获取wifi BSSID
     */
    public static String getWifiBssid() {
        WifiManager wifiMan = (WifiManager) TaxiApp
                .getInstance().getSystemService(Context.WIFI_SERVICE);
        if (!wifiMan.isWifiEnabled()) {
            return "";
        }
        return wifiMan.getConnectionInfo().getBSSID();
    }
    
    /**
     * 获取cellId
     */
    public static String getCellId() {
        TelephonyManager phoneMgr = (TelephonyManager) TaxiApp
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // GSM cells give their cell ID and CDMA cells their base station ID; any other cell type
        // or a null location gives "".
        CellLocation location = phoneMgr.getCellLocation();
        if (location != null) {
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gGsmCellLocation = (GsmCellLocation) phoneMgr
                        .getCellLocation();
                if (gGsmCellLocation != null) {
                    return String.valueOf(gGsmCellLocation.getCid());
                }
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) phoneMgr
                        .getCellLocation();
                if (cdmaCellLocation != null) {
                    return String.valueOf(cdmaCellLocation
                            .getBaseStationId());
                }

            }
        }
        return "";
    }
    
    /**
     * 获取位置区域码
     */
    public static String getLac() {
        TelephonyManager phoneMgr = (TelephonyManager) TaxiApp
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Follows getCellId: the GSM location area code, or for CDMA the network ID.
        CellLocation location = phoneMgr.getCellLocation();
        if (location != null) {
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gGsmCellLocation = (GsmCellLocation) phoneMgr
                        .getCellLocation();
                if (gGsmCellLocation != null) {
                    return String.valueOf(gGsmCellLocation.getLac());
                }
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) phoneMgr
                        .getCellLocation();
                if (cdmaCellLocation != null) {
                    return String.valueOf(cdmaCellLocation.getNetworkId());
                }

            }
        }
        return "";
    }
    

    /**
     * 获取wifiMac地址
     */
    public static String getWifiMacAddress() {
        WifiManager wifiMan = (WifiManager) TaxiApp
                .getInstance().getSystemService(Context.WIFI_SERVICE);
        // Returns "" when Wi-Fi is off, otherwise the MAC address the connection info reports.
        if (!wifiMan.isWifiEnabled()) {
            return "";
        }
        return wifiMan.getConnectionInfo().getMacAddress();
    }
    
    /**
     * 获取Mac地址
     */
    public static String getMacAddress() {
        WifiManager wm = (WifiManager) TaxiApp
                .getInstance().getSystemService(Context.WIFI_SERVICE);
        // Unlike getWifiMacAddress, this skips the Wi-Fi enabled check and reads the connection
        // info directly.
        return wm.getConnectionInfo().getMacAddress();
    }
}
