/*
 * A lazily created singleton that keeps driver-app settings and small pieces of state in three
 * SharedPreferences files: default, taxi and cityconfig. A fourth file is used only to reset a
 * channel record. setContext must run before any accessor, because every file helper goes through
 * the stored context. Each getter and setter opens its file afresh, and each write uses commit(),
 * which blocks until the value is on disk. Values are stored in different forms: plain primitives,
 * "_"-joined number pairs, and JSON built with JsonUtils (the daily GPS-alert counter, the
 * smooth-move config, hitch info, directions and the bank list). psgDirectCache is the only value
 * held in memory.
 */
package com.selnoren.taxi.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.domain.Bank;
import com.selnoren.taxi.driver.domain.DirectionResult;
import com.selnoren.taxi.driver.domain.HitchHikingInfo;
import com.selnoren.taxi.driver.domain.SmoothMoveConfig;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AppPreferences {

	/**
	 * Null until setContext is called. Until then every file helper, and clearChannelJoinTime,
	 * throws NullPointerException on dereference.
	 */
	private Context context;
	private static AppPreferences instance;

	/**
	 * Key in the default file that setLocationString writes to.
	 */
	private final String locationKey = "com.selnoren.taxi.driver.location";
	/**
	 * Key in the taxi file under which saveDirections keeps a single JSON DirectionResult,
	 * replaced on each save.
	 */
	private final String directionAreaKey = "key_direction_area";

	/**
	 * Above FROYO the helper adds MODE_MULTI_PROCESS. Since every accessor calls the helper again
	 * instead of keeping the SharedPreferences object, each call lets Android reload the file if
	 * another process changed it.
	 */
	private SharedPreferences defaultPrefs() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			return context.getSharedPreferences(Consts.PREFS_DEFAULT,
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		else
			return context.getSharedPreferences(Consts.PREFS_DEFAULT,
					Context.MODE_PRIVATE);
	}

	/**
	 * Same mode choice as defaultPrefs, for the taxi file. Most order, location and counter state
	 * lives there.
	 */
	private SharedPreferences taxiPrefs() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			return context.getSharedPreferences(Consts.PREFS_TAXI,
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		else
			return context.getSharedPreferences(Consts.PREFS_TAXI,
					Context.MODE_PRIVATE);
	}

	/**
	 * Same mode choice, for the cityconfig file. Only getCityConfig and saveCityConfig use it.
	 */
	private SharedPreferences cityConfigPrefs() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			return context.getSharedPreferences(Consts.PREFS_CITYCONFIG,
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		else
			return context.getSharedPreferences(Consts.PREFS_CITYCONFIG,
					Context.MODE_PRIVATE);
	}

	/**
	 * Formats the current day in the device's default time zone as a zero-padded year-month-day
	 * string. The daily counter uses it as a map key, so two calls on the same local day give
	 * equal strings, and the key changes at local midnight.
	 */
	private String todayDate() {
		Date bd = new Date();
		return new SimpleDateFormat("yyyy-MM-dd").format(bd);
	}

	/**
	 * Raw stored pair of two longs joined by "_". It is empty when never set, which parseLongPair
	 * turns into null.
	 */
	public String offlineMapNotifyTime() {
		return taxiPrefs().getString(Consts.PREFS_OFFLINE_MAP_NOTIFY_TIME_22,
				"");
	}

	public String offlineMapContinueDown() {
		return taxiPrefs().getString(Consts.PREFS_OFFLINE_MAP_CONTINUEDOWN_22,
				"");
	}

	/**
	 * Created on the first call. The returned instance cannot read or write until setContext has
	 * supplied a context.
	 */
	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	/**
	 * Later calls replace the context used by all following reads and writes.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Latitude and longitude are stored as strings because SharedPreferences has no putDouble, and
	 * putFloat would lose double precision. Only the six fields below are saved; accuracy and
	 * other location fields are not.
	 */
	public void saveLatestLocation(AMapLocation location) {
		SharedPreferences prefs = taxiPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Consts.LATEST_LOCATION_LAT_GD, location.getLatitude() + "");
		editor.putString(Consts.LATEST_LOCATION_LNG_GD, location.getLongitude() + "");
		editor.putLong(Consts.LATEST_LOCATION_TIME_GD, location.getTime());
		editor.putString(Consts.LATEST_LOCATION_PROVIDER_GD, location.getProvider());
		editor.putFloat(Consts.LATEST_LOCATION_SPEED_GD, location.getSpeed());
		editor.putFloat(Consts.LATEST_LOCATION_BEARING_GD, location.getBearing());
		editor.commit();
	}

	/**
	 * Rebuilds a location from the six saved fields. When nothing was saved, the provider is
	 * "lbs", lat and lng come back as -888888.0, and time, speed and bearing are 0, so callers can
	 * test for that default. The string values parse cleanly because saveLatestLocation writes
	 * them as double + "".
	 */
	public AMapLocation getLatestLocation() {
		SharedPreferences prefs = taxiPrefs();
		String provider = prefs.getString(Consts.LATEST_LOCATION_PROVIDER_GD, "lbs");
		AMapLocation location = new AMapLocation(provider);
		double lat = Double.parseDouble(prefs.getString(Consts.LATEST_LOCATION_LAT_GD, "-888888"));
		double lng = Double.parseDouble(prefs.getString(Consts.LATEST_LOCATION_LNG_GD, "-888888"));
		long time = prefs.getLong(Consts.LATEST_LOCATION_TIME_GD, 0);
		float speed = prefs.getFloat(Consts.LATEST_LOCATION_SPEED_GD, 0f);
		float bearing = prefs.getFloat(Consts.LATEST_LOCATION_BEARING_GD, 0f);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		location.setSpeed(speed);
		location.setBearing(bearing);
		return location;
	}

	/**
	 * 是否接收广播时弹出activity
	 */
	public boolean isPopOrder() {
		// Defaults to true, so orders pop up until the driver turns this off.
		SharedPreferences prefs = defaultPrefs();
		return prefs.getBoolean(Consts.PREFS_POPORDER, true);
	}

	public void setPopOrder(boolean value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putBoolean(Consts.PREFS_POPORDER, value).commit();
	}

	public boolean isNotMute() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getBoolean(Consts.PREFS_NOTMUTE, true);
	}

	public boolean isAutoGuide() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getBoolean(Consts.PREFS_AUTO_GUIDE, false);
	}
	public void setAutoGuide(boolean value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putBoolean(Consts.PREFS_AUTO_GUIDE, value).commit();
	}

	/**
	 * Reads the file only on the first call and serves the cached value afterwards. A change to
	 * this key made other than through setPsgDirection, for example by another process, is not
	 * seen after that first read.
	 */
	public boolean isPsgDirection() {
		if (psgDirectCache == null) {
			SharedPreferences prefs = defaultPrefs();
			psgDirectCache = prefs.getBoolean(Consts.PREFS_KEY_PSG_DIRECTION, true);
		}
		return psgDirectCache;
	}
	/**
	 * Boxed so that null can mean "not loaded yet", as distinct from a stored false.
	 */
	private Boolean psgDirectCache = null;

	public void setPsgDirection(boolean open) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putBoolean(Consts.PREFS_KEY_PSG_DIRECTION, open).commit();
		// Updates the cache after the commit, so isPsgDirection returns the new value without
		// re-reading the file.
		psgDirectCache = open;
	}

	/**
	 * Uses a literal key in the taxi file rather than a Consts entry; the default is false.
	 */
	public boolean isAppActived() {
		SharedPreferences prefs = taxiPrefs();
		return prefs.getBoolean("appactivedkey", false);
	}
	/**
	 * 是否TMC自动打开
	 */
	public boolean isTmcOpen() {
		SharedPreferences prefs = taxiPrefs();
		return prefs.getBoolean(Consts.KEY_TMC, true);
	}
	public void setTmcOpen(boolean value) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putBoolean(Consts.KEY_TMC, value).commit();
	}
	public void setAppActived(boolean value) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putBoolean("appactivedkey", value).commit();
	}

	/**
	 * Both night-mode accessors lock on the singleton, so a read never runs in the middle of a
	 * write made through this class. The default mode is 0.
	 */
	public synchronized void setNightMode(int value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putInt("settingNightMode", value).commit();
	}

	public synchronized int getNightMode() {
		return defaultPrefs().getInt("settingNightMode", 0);
	}

	/** Whether the order list's "GPS is off" tip was shown (it shows once). */
	public boolean isGpsTipShown() {
		return defaultPrefs().getBoolean("gpsTipShown", false);
	}

	/**
	 * Only ever writes true; nothing in this class sets the flag back.
	 */
	public void setGpsTipShown() {
		defaultPrefs().edit().putBoolean("gpsTipShown", true).commit();
	}

	/**
	 * Callers check this before showing a GPS alert and call incrementGpsAlertCount after showing
	 * one, so at most MAX_GPS_ALERT_PER_DAY (3) alerts appear per local day.
	 */
	public boolean isGpsAlertLimitReached() {
		return isDailyLimitReached(Consts.PREFS_KEY_NOTICE_GPS_ALERT);
	}

	/**
	 * Parses the stored JSON map of day string to count and compares only today's entry. For
	 * example, today→3 gives true and today→2 gives false. A map that holds only another day's
	 * entry gives null, so the result is false. An empty or missing string, or a null parse
	 * result, also yields false.
	 */
	private boolean isDailyLimitReached(String key) {
		SharedPreferences prefs = taxiPrefs();
		String str = prefs.getString(key, "");
		if (!TextUtils.isEmpty(str)) {
			HashMap<String, Integer> map = JsonUtils.fromJson(str,
					HashMap.class);
			if (map != null) {
				Integer today = map.get("" + todayDate());
				if (today != null && today >= Consts.MAX_GPS_ALERT_PER_DAY) {
					return true;
				}
			}
		}
		return false;
	}

	public void incrementGpsAlertCount() {
		incrementDailyCount(Consts.PREFS_KEY_NOTICE_GPS_ALERT);
	}

	/**
	 * Keeps a JSON map of date to count that holds at most today's entry afterwards. On first use,
	 * an empty string, it writes {today: 1}. Otherwise it increments today's count or starts it at
	 * 1, then drops every other day. For example, {D1: 3} read on day D2 becomes {D1: 3, D2: 1}
	 * and then {D2: 1}. If the stored string parses to null, nothing is written.
	 */
	private void incrementDailyCount(String key) {
		SharedPreferences prefs = taxiPrefs();
		String str = prefs.getString(key, "");
		if (!TextUtils.isEmpty(str)) {
			HashMap<String, Integer> map = JsonUtils.fromJson(str,
					HashMap.class);
			if (map != null) {
				String date = todayDate();
				Integer today = map.get(date);
				if (today != null) {
					today++;
				} else {
					today = 1;
				}
				map.put("" + date, today);

				// 只保留当天的
				if (map.size() > 1)
					for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
						String d = it.next();
						if (!date.equals(d)) {
							// Removing through the iterator is required; calling map.remove inside
							// the keySet loop would throw ConcurrentModificationException.
							it.remove();
						}
					}

				String json = JsonUtils.toJson(map);
				prefs.edit().putString(key, json).commit();
			}
		} else {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put(todayDate(), 1);
			String json = JsonUtils.toJson(map);
			prefs.edit().putString(key, json).commit();
		}
	}

	/**
	 * The value must be two longs joined by "_" for getOfflineMapNotifyRange and
	 * getOfflineMapNotifyLevel to read it back; any other shape reads as null or -1.
	 */
	public void setOfflineMapNotifyTime(String value) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putString(Consts.PREFS_OFFLINE_MAP_NOTIFY_TIME_22, value)
				.commit();
	}

	public void setOfflineMapContinueDown(String value) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit()
				.putString(Consts.PREFS_OFFLINE_MAP_CONTINUEDOWN_22, value)
				.commit();
	}

	/**
	 * Stored as a long in the default file; getBulletinUpdate returns 0 until this is called.
	 */
	public void setBulletinUpdate(long value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putLong(Consts.PREFS_BULLETIN_UPDATE, value).commit();
	}

	public void setCmallUpdate(long value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putLong(Consts.PREFS_CMALL_UPDATE, value).commit();
	}

	public long getBulletinUpdate() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getLong(Consts.PREFS_BULLETIN_UPDATE, 0);
	}

	public long getCmallUpdate() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getLong(Consts.PREFS_CMALL_UPDATE, 0);
	}

	/**
	 * Returns null when nothing is stored or when the value does not split into exactly two parts.
	 */
	public long[] getOfflineMapNotifyRange() {
		return parseLongPair(offlineMapNotifyTime());
	}

	public long[] getOfflineMapContinueRange() {
		return parseLongPair(offlineMapContinueDown());
	}

	/**
	 * Splits on "_" and parses both halves. For example, "1500_12" gives {1500, 12}, while "5" or
	 * "1_2_3" give null. A part that is not a valid long throws NumberFormatException to the
	 * caller.
	 */
	private long[] parseLongPair(String value) {
		if (!TextUtils.isEmpty(value)) {
			String[] values = value.split("_");
			if (values.length == 2) {
				long[] longValues = new long[2];
				longValues[0] = Long.parseLong(values[0]);
				longValues[1] = Long.parseLong(values[1]);
				return longValues;
			}
		}
		return null;
	}

	/**
	 * Returns the second number of the stored pair, cast to int, or -1 when no pair is stored. For
	 * example, "1500_12" gives 12. A second value outside int range is truncated by the cast.
	 */
	public int getOfflineMapNotifyLevel() {
		long[] longValues = parseLongPair(offlineMapNotifyTime());
		return longValues != null && longValues.length == 2 ? (int)longValues[1] : -1;
	}

	public int getOfflineMapContinueLevel() {
		long[] longValues = parseLongPair(offlineMapContinueDown());
		return longValues != null && longValues.length == 2 ? (int)longValues[1] : -1;
	}

	public void setApnDialogNotify(long value) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putLong(Consts.PREFS_KEY_APN_DIALOG_NOTIFY, value)
				.commit();
	}

	public long getApnDialogNotify() {
		SharedPreferences prefs = taxiPrefs();
		return prefs.getLong(Consts.PREFS_KEY_APN_DIALOG_NOTIFY, 0);
	}

	public void setChannelSound(boolean value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putBoolean(Consts.PREFS_KEY_CHANNEL_SOUND, value).commit();
	}

	public boolean isChannelSound() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getBoolean(Consts.PREFS_KEY_CHANNEL_SOUND, true);
	}

	public void setOrderMode(int mode) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putInt(Consts.PREFS_KEY_ORDER_MODE, mode).commit();
	}

	/**
	 * The caller supplies the default returned when no mode has been saved.
	 */
	public int getOrderMode(int value) {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getInt(Consts.PREFS_KEY_ORDER_MODE, value);
	}

	public void setTaskRequest(int type) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putInt(Consts.PREFS_TASK_REQUEST, type).commit();
	}

	public int getTaskRequest() {
		SharedPreferences prefs = defaultPrefs();
		// -1 means no task request has been stored.
		return prefs.getInt(Consts.PREFS_TASK_REQUEST, -1);
	}

	public void setGuideMode(int guideMode) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putInt(Consts.PREFS_KEY_GUIDE_MODE, guideMode).commit();
	}

	public int getGuideMode() {
		SharedPreferences prefs = taxiPrefs();
		return prefs.getInt(Consts.PREFS_KEY_GUIDE_MODE, 0);
	}

	public void setLocationString(String value) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putString(locationKey, value).commit();
	}

	/**
	 * One entry per order, keyed by the prefix plus orderId, so entries for different orders sit
	 * side by side. Nothing in this class removes them.
	 */
	public void saveHitchHikingInfo(HitchHikingInfo info, String orderId) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit()
				.putString(Consts.PREFS_HITCH_RIDE + orderId,
						JsonUtils.toJson(info)).commit();
	}

	/**
	 * Returns the raw JSON for the order, or an empty string when none was saved.
	 */
	public String getHitchRideInfo(String orderId) {
		SharedPreferences prefs = taxiPrefs();
		return prefs.getString(Consts.PREFS_HITCH_RIDE + orderId, "");
	}

	public HitchHikingInfo getHitchHikingInfo(String orderId) {
		SharedPreferences prefs = taxiPrefs();
		String str = prefs.getString(Consts.PREFS_HITCH_RIDE + orderId, "");
		return JsonUtils.fromJson(str, HitchHikingInfo.class);
	}

	public String getSqCodeUrl() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getString(Consts.PREFS_SQCODE_URL, "");
	}

	public String getSqCodeMd5() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getString(Consts.PREFS_SQCODE_MD5, "");
	}

	public void setSqCodeUrl(String url) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putString(Consts.PREFS_SQCODE_URL, url).commit();
	}

	public void setSqCodeMd5(String md5) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putString(Consts.PREFS_SQCODE_MD5, md5).commit();
	}

	public SmoothMoveConfig getSmoothMoveConfig() {
		SharedPreferences prefs = defaultPrefs();
		String str = prefs.getString(Consts.PREFS_KEY_SMOOTH_CONFIG, "");
		// This default is used only when nothing is stored; a stored JSON value replaces it
		// entirely.
		SmoothMoveConfig config = new SmoothMoveConfig(10, 6);
		if (!TextUtils.isEmpty(str)) {
			config = JsonUtils.fromJson(str, SmoothMoveConfig.class);
		}
		Logger.info("SMOOTH_MOVE", " getSmoothMoveConfig:  " + JsonUtils.toJson(config));
		return config;
	}

	public void saveSmoothMoveConfig(SmoothMoveConfig config) {
		String json = JsonUtils.toJson(config);
		Logger.info("SMOOTH_MOVE", " saveSmoothMoveConfig:  "+json);
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putString(Consts.PREFS_KEY_SMOOTH_CONFIG, json).commit();
	}

	/**
	 * Packs both levels into one int as level0 * 100 + level1, so 3 and 7 are stored as 307. The
	 * packing stays unambiguous only while level1 stays within 0..99; for example, (2, 107) would
	 * also give 307. The key is per account.
	 */
	public void saveDriverLevel(String account, int level0, int level1) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putInt(account + "savedDriverLevel", level0 * 100 + level1)
				.commit();
	}

	public int getDriverLevel(String account) {
		SharedPreferences prefs = taxiPrefs();
		// -1 when no level was saved for this account.
		return prefs.getInt(account + "savedDriverLevel", -1);
	}

	/**
	 * Shares the taxi file's key space with every other taxi key, so passing a key equal to one in
	 * Consts overwrites that setting.
	 */
	public void saveString(String key, String value) {
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		SharedPreferences prefs = taxiPrefs();
		return prefs.getString(key, "");
	}

	public void saveDirections(DirectionResult directionResult) {
		String str = JsonUtils.toJson(directionResult);
		SharedPreferences prefs = taxiPrefs();
		prefs.edit().putString(directionAreaKey, str).commit();
		Logger.info("direction", "Pref saveDirections: " + str);
	}

	public DirectionResult getDirections() {
		SharedPreferences prefs = taxiPrefs();
		String str = prefs.getString(directionAreaKey, "");
		Logger.info("direction", "Pref getDirections() str: " + str);
		DirectionResult results = JsonUtils.fromJson(str, DirectionResult.class);
		Logger.info("direction", "Pref getDirections() directionAreas: " + results);
		return results;
	}

	/**
	 * Serialises each Bank to a JSON string, then serialises the list of strings, so the stored
	 * value is a JSON array of JSON strings. getBankCards undoes both steps in the same order.
	 */
	public void saveBankCards(LinkedList<Bank> supportCardBanks) {
		LinkedList<String> list = new LinkedList<String>();
		for (Bank bank : supportCardBanks) {
			String json = JsonUtils.toJson(bank);
			list.add(json);
		}
		String str = JsonUtils.toJson(list);
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putString(Consts.PREFS_KEY_BIND_BANK_CARD_21_SUPPORT_BANKS, str).commit();
	}

	/**
	 * Returns null, not an empty list, when nothing is stored. Otherwise it returns a new list in
	 * the stored order, with each element parsed from its own JSON string.
	 */
	public LinkedList<Bank> getBankCards() {
		SharedPreferences prefs = defaultPrefs();
		String json = prefs.getString(
				Consts.PREFS_KEY_BIND_BANK_CARD_21_SUPPORT_BANKS, "");
		LinkedList<Bank> list = null;
		if (!TextUtils.isEmpty(json)) {
			LinkedList<String> stringLinkedList = JsonUtils.fromJson(json,
					LinkedList.class);
			list = new LinkedList<Bank>();
			for (String str : stringLinkedList) {
				Bank bank = JsonUtils.fromJson(str,
						Bank.class);
				list.add(bank);
			}
		}
		return list;
	}

	public String getCityConfig(String key1, String key2, String defaultValue) {
		SharedPreferences prefs = cityConfigPrefs();
		// key1 and key2 are appended with no separator, so ("ab", "c") and ("a", "bc") read and
		// write the same entry.
		String key = Consts.PREFS_KEY_CITY_CONFIG_PIX + key1 + key2;
		return prefs.getString(key, defaultValue);
	}

	public void saveCityConfig(String key1, String key2, String value) {
		SharedPreferences prefs = cityConfigPrefs();
		String key = Consts.PREFS_KEY_CITY_CONFIG_PIX + key1 + key2;
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * The argument is stored as is under PREFS_KEY_ENABLE_TTS, so passing true makes isTtsEnabled,
	 * which defaults to true, return true.
	 */
	public void setTtsEnabled(boolean mute) {
		SharedPreferences prefs = defaultPrefs();
		prefs.edit().putBoolean(Consts.PREFS_KEY_ENABLE_TTS, mute).commit();
	}

	public boolean isTtsEnabled() {
		SharedPreferences prefs = defaultPrefs();
		return prefs.getBoolean(Consts.PREFS_KEY_ENABLE_TTS, true);
	}

	/**
	 * Names of the preference files and of most keys. A few keys, such as "appactivedkey",
	 * "settingNightMode" and "gpsTipShown", are literal strings in the accessors instead.
	 */
	public static class Consts {
		public static final String PREFS_DEFAULT = "default";
		public static final String PREFS_TAXI = "taxi";
		public static final String PREFS_CITYCONFIG = "cityconfig";
		public static final String PREFS_NOTMUTE = "notMute";
		public static final String PREFS_AUTO_GUIDE = "autoGuide";
		// GPS提醒计数器
		public static final String PREFS_KEY_NOTICE_GPS_ALERT = "notice_gps_alert";
		// GPS每日最大提醒次数
		public static final int MAX_GPS_ALERT_PER_DAY = 3;
		// 离线图
		public static final String PREFS_OFFLINE_MAP_NOTIFY_TIME_22 = "offline_map_notify_time_22";
		public static final String PREFS_OFFLINE_MAP_CONTINUEDOWN_22 = "offline_map_continuedown_22";
		// 公告更新时间
		public static final String PREFS_BULLETIN_UPDATE = "BULLETIN_UPDATE";
		public static final String PREFS_CMALL_UPDATE = "CMALL_UPDATE";
		// APN
		public static final String PREFS_KEY_APN_DIALOG_NOTIFY = "key_apn_dialog_notify";
		// 渠道声音开关
		public static final String PREFS_KEY_CHANNEL_SOUND = "channel_sound";
		// 订单模式
		public static final String PREFS_KEY_ORDER_MODE = "key_order_mode";
		// 任务请求
		public static final String PREFS_TASK_REQUEST = "task_request";
		public static final String PREFS_KEY_GUIDE_MODE = "key_guidemode";
		public static final String PREFS_HITCH_RIDE = "hitch_ride_info";

		public static final String PREFS_SQCODE_URL = "SQCODE_URL";
		public static final String PREFS_SQCODE_MD5 = "SQCODE_MD5";
		public static final String PREFS_KEY_SMOOTH_CONFIG = "key_smooth_config";
		public static final String PREFS_POPORDER = "PopOrder";

		public static final String PREFS_KEY_BIND_BANK_CARD_21_SUPPORT_BANKS = "bindbankcardSupportBanks2.1";
		public static final String PREFS_KEY_PSG_DIRECTION = "key_psg_direction";

		//实时路况开关
		public static final String KEY_TMC = "key_tmc_open";

		public static final String PREFS_KEY_CITY_CONFIG_PIX = "key_cityconfig";

		// 开启语音组件
		public static final String PREFS_KEY_ENABLE_TTS = "enableTTS";
		public static final String  LATEST_LOCATION_LAT_GD = "latest_location_lat_key_gd";
		public static final String LATEST_LOCATION_LNG_GD = "latest_location_lng_key_gd";
		public static final String LATEST_LOCATION_TIME_GD = "latest_location_time_key_gd";
		public static final String LATEST_LOCATION_PROVIDER_GD = "latest_location_provider_key_gd";
		public static final String LATEST_LOCATION_SPEED_GD = "latest_location_speed_key_gd";
		public static final String LATEST_LOCATION_BEARING_GD = "latest_location_bearing_key_gd";
	}

	/**
	 * On leaving a channel: the driver's record in the channel-talk preferences is reset to 0,
	 * as the quit reply (60005) does.
	 */
	public void clearChannelJoinTime() {
		// Opens its own file with MODE_PRIVATE only, unlike the three helpers. The entry is keyed
		// by the driver's did. Nothing is written when there is no user info.
		if (App.getInstance2().getUserInfo() != null) {
			context.getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE).edit()
					.putInt(App.getInstance2().getUserInfo().getDid(), 0).commit();
		}
	}
}
