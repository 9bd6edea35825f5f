/*
 * Holds a user's id, idx, token, password and UserInfo in memory, backed by the private
 * SharedPreferences file "default". Each getter reloads from that file when its field is empty.
 * Idx and token are written in encoded form: idx is mixed with creationTime by XorUtils.mixKey,
 * the token is encoded with that mixed idx and then by CodecUtil, and creationTime is saved as
 * "timestamp" so readers can reverse both steps. resetPreferences wipes the file but carries a
 * fixed set of settings across.
 */
package com.selnoren.taxi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.response.UpdateFlag;
import com.selnoren.taxi.util.CodecUtil;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.XorUtils;

import java.io.IOException;
import java.io.Serializable;

public class UserSession {

    private String userId = "";
    private int idx = 0;
    private String token = "";

    private String password = "";

    /**
     * Set once per instance. Every value this instance encodes uses it as the mixing key, and it
     * is saved beside the data so a later instance with a different value can still decode it.
     */
    private long creationTime;

    private int lastIdx = -1;

    private UserInfo userInfo = null;

    /**
     * Guards only the load and store of userInfo. The other fields are read and written without
     * it.
     */
    private Object lock = new Object();

    private Context context;

    public UserSession(Context context) {
        this.context = context;
        creationTime = XorUtils.currentTimeToken();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    /**
     * Clears the in-memory fields only, not the preferences. userInfo is told to log out but the
     * reference is kept, so getUserInfo returns that same object afterwards instead of re-reading
     * storage.
     */
    private void clearSession() {
        userId = "";
        idx = 0;
        token = "";
        lastIdx = -1;
        password = "";
        if (userInfo != null) {
            userInfo.logout();
        }
    }

    public void login(String userId, int idx, String token) {

        this.userId = userId;
        this.token = token;
        this.idx = idx;

        Logger.error("login ===" + idx);
        // The stored idx is the mixed value. getIdx undoes it by calling mixKey again with the
        // saved timestamp, so this relies on mixKey reversing itself for a fixed second argument.
        int encodeIdx = XorUtils.mixKey(idx, creationTime);
        // The token is keyed with the mixed idx, the same number written under "idx", which
        // getToken reads back as its key.
        byte[] encodeToken = XorUtils.encodeBytes(token, encodeIdx);


        getPrefs().edit()
                .putString("userid", userId)
                .putLong("timestamp", creationTime)
                .putInt("idx", encodeIdx)
                .putString("token", new String(CodecUtil.encode(encodeToken)))
                .commit();

        Logger.error("login called===");
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = getPrefs().getString("userid", "");
        }
        return userId;
    }

    public int getIdx() {
        // Zero means not loaded. With no saved timestamp the stored idx is taken as plain;
        // otherwise it is unmixed.
        if (idx == 0) {
            if (getPrefs().getLong("timestamp", -1) == -1) {
                idx = getPrefs().getInt("idx", 0);
            } else
                idx = XorUtils.mixKey(getPrefs().getInt("idx", 0), getPrefs().getLong("timestamp", -1));
        }
        return idx;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = getPrefs().getString("token", "");
            // With no timestamp, or nothing stored, the raw string is returned as is. The decode
            // key is the stored mixed idx, matching what login used.
            if (getPrefs().getLong("timestamp", -1) != -1 && !TextUtils.isEmpty(token)) {
                byte[] decodeToken = CodecUtil.decode(token.getBytes());
                token = XorUtils.decodeString(decodeToken, getPrefs().getInt("idx", 0));
            }
        }
        return token;
    }

    public UserInfo getUserInfo() {
        synchronized (lock) {
            if (userInfo == null) {
                String userInfoStr = getPrefs().getString("user", null);
                // Nothing stored yields null, and null is not cached, so the next call reads
                // storage again.
                if (TextUtils.isEmpty(userInfoStr)) {
                    return null;
                } else {
                    userInfo = JsonUtils.fromJson(userInfoStr, UserInfo.class);
                    Logger.error("mUserInfo.getTimeStamp()" + userInfo.getTimeStamp());
                    // A nonzero timeStamp marks a record written by setUserInfo with encoded idx
                    // and token. Zero means those fields were stored plain.
                    if (userInfo.getTimeStamp() != 0) {
                        Logger.error("从sp里面读取的user的timestap不为0，表明是加密过后的idx&token 需要解密");
                        userInfo = JsonUtils.fromJson(userInfoStr, UserInfo.class);

                        byte[] decodeToken = CodecUtil.decode(userInfo.getToken().getBytes());

                        // The token must be decoded before setIdx runs, because decoding needs the
                        // still-mixed idx held in the record.
                        userInfo.setToken(XorUtils.decodeString(decodeToken, userInfo.getIdx()));
                        userInfo.setIdx(XorUtils.mixKey(userInfo.getIdx(), userInfo.getTimeStamp()));

                    }

                }
            }
            return userInfo;
        }
    }

    /**
     * userInfo must not be null. The caller's object is cached unchanged with its plain values,
     * while a copy with encoded idx and token goes to storage. Any UserInfo field not copied below
     * is left at its default in the stored copy.
     */
    public void setUserInfo(UserInfo userInfo) {
        synchronized (lock) {
            this.userInfo = userInfo;
            UserInfo dstRegInfo = new UserInfo();

            Logger.error("setUser ===" + "idx is ===" + userInfo.getIdx());

            dstRegInfo.setIdx(XorUtils.mixKey(userInfo.getIdx(), creationTime));
            byte[] encodeToken = XorUtils.encodeBytes(userInfo.getToken(), dstRegInfo.getIdx());
            dstRegInfo.setTimeStamp(creationTime);
            dstRegInfo.setToken(new String(CodecUtil.encode(encodeToken)));

            dstRegInfo.setCountryCode(userInfo.getCountryCode());
            dstRegInfo.setDid(userInfo.getDid());
            dstRegInfo.setDriverInfo(userInfo.getDriverInfo());
            dstRegInfo.setInfo(userInfo.getInfo());
            dstRegInfo.setPassengerInfo(userInfo.getPassengerInfo());
            dstRegInfo.setPid(userInfo.getPid());
            dstRegInfo.setStatus(userInfo.getStatus());
            dstRegInfo.setStatusdesc(userInfo.getStatusdesc());

            String json = JsonUtils.toJson(dstRegInfo);
            Logger.debug("保存用户信息: " + json);
            getPrefs().edit().putString("user", json).commit();

            Logger.error("setUser is called ===" + "idx is ===" + userInfo.getIdx());
        }
    }

    /**
     * The field holds the serialized form, not the text. The result is null when nothing is stored
     * or deserializing fails.
     */
    public String getPassword() {
        if (TextUtils.isEmpty(password)) {
            this.password = getPrefs().getString("password", null);
        }

        String srcPassword = null;
        if (password != null) {
            try {
                srcPassword = (String) CodecUtil.deserialize(password);
            } catch (IOException ignored) {
            } catch (ClassNotFoundException ignored) {
            }
        }
        return srcPassword;
    }

    /**
     * A null password, or one that fails to serialize, is saved as null, which SharedPreferences
     * treats as removing the key.
     */
    public void setPassword(String password) {

        if (password != null) {

            try {
                password = CodecUtil.serialize((Serializable) password);
            } catch (IOException e) {
                password = null;
            }
        }

        this.password = password;
        getPrefs().edit().putString("password", password).commit();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Reads the listed settings, clears the whole file and the session, then writes those settings
     * back. Login keys such as userid, token, idx, timestamp and user are therefore dropped.
     */
    public void resetPreferences() {
        String hotPlacePrefs = getPrefs().getString("hotplace", "");
        String startPlacePrefs = getPrefs().getString("start_place", "");
        String passwordPrefs = getPrefs().getString("password", "");
        String updateFlag = getPrefs().getString("update_flag", null);
        UpdateFlag flag = JsonUtils.fromJson(updateFlag, UpdateFlag.class);
        boolean enableGPS = getPrefs().getBoolean("enableGPS", true);
        boolean notMute = getPrefs().getBoolean("notMute", true);
        boolean popOrder = getPrefs().getBoolean("PopOrder", true);
        String kuaidiaudio = getPrefs().getString("kuaidiaudio", "");
        long lastPlayTime = getPrefs().getLong("lastPlayTimeKey", 0);
        long lastRewardTime=getPrefs().getLong("lastRewardTime",0);
        long lastProblemNew=getPrefs().getLong("lastProblemNew",0);
        long lastUpdateBulletin = getPrefs().getLong("BULLETIN_UPDATE", 0);

        // clearSession empties the in-memory password, and the restored "password" key below lets
        // getPassword reload it.
        getPrefs().edit().clear().commit();
        clearSession();

        // The boolean and long keys are always rewritten, using their defaults if they were
        // absent. The string keys come back only when non-empty, and update_flag only when it
        // parsed.
        getPrefs().edit().putString("kuaidiaudio", kuaidiaudio).commit();
        getPrefs().edit().putLong("lastPlayTimeKey", lastPlayTime).commit();
        getPrefs().edit().putLong("lastRewardTime",lastRewardTime).commit();
        getPrefs().edit().putLong("lastProblemNew",lastProblemNew).commit();
        getPrefs().edit().putBoolean("enableGPS", enableGPS).commit();
        getPrefs().edit().putBoolean("notMute", notMute).commit();
        getPrefs().edit().putBoolean("PopOrder", popOrder).commit();
        getPrefs().edit().putLong("BULLETIN_UPDATE", lastUpdateBulletin).commit();

        if (!TextUtils.isEmpty(hotPlacePrefs))
            getPrefs().edit().putString("hotplace", hotPlacePrefs).commit();
        if (!TextUtils.isEmpty(startPlacePrefs))
            getPrefs().edit().putString("start_place", startPlacePrefs).commit();
        if (!TextUtils.isEmpty(passwordPrefs))
            getPrefs().edit().putString("password", passwordPrefs).commit();
        if (flag != null)
            getPrefs().edit().putString("update_flag", JsonUtils.toJson(flag)).commit();
    }

}
