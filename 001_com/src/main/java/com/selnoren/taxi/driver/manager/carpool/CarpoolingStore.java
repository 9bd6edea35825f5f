/*
 * Keeps one carpool destination in memory and mirrors it to the private "carpooling"
 * SharedPreferences file. The destination is an address, coordinates as strings, a POI id, a text
 * and a timestamp. The constructor loads whatever keys exist, so a new instance resumes the last
 * saved values. save accepts data only if its timestamp is not older than the stored one, then
 * writes all fields in one commit. clear and clearText update memory and disk together. Getters
 * read memory only, and the plain setters don't persist anything.
 */
package com.selnoren.taxi.driver.manager.carpool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CarpoolingStore {

    private String latitude;

    private String longitude;

    private String address;

    private String poiId;

    /**
     * Zero means nothing has been saved yet. save compares against this value to reject older
     * data.
     */
    private long timestamp;

    private String text;

    private final String prefsName;

    private final String addKey;

    private final String latKey;

    private final String lngKey;

    private final String poiIdKey;

    private final String timestampKey;

    private final String textKey;

    private Context context;

    public CarpoolingStore(final Context context) {

        this.latitude = null;
        this.longitude = null;
        this.address = null;
        this.poiId = null;
        this.timestamp = 0;
        this.prefsName = "carpooling";
        this.addKey = "add";
        this.latKey = "lat";
        this.lngKey = "lng";
        this.poiIdKey = "poiid";
        this.timestampKey = "ts";
        this.textKey = "text";

        this.context = context;

        this.loadFromPrefs();
    }

    /**
     * Each field is read only if its key exists, so a missing key keeps the constructor's null or
     * zero default.
     */
    private void loadFromPrefs() {
        SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs.contains(addKey)) {
            this.address = prefs.getString(addKey, null);
        }
        if (prefs.contains(timestampKey)) {
            this.setTimestamp(prefs.getLong(timestampKey, 0));
        }
        if (prefs.contains(latKey)) {
            this.latitude = prefs.getString(latKey, null);
        }
        if (prefs.contains(lngKey)) {
            this.longitude = prefs.getString(lngKey, null);
        }
        if (prefs.contains(poiIdKey)) {
            this.setPoiId(prefs.getString(poiIdKey, null));
        }
        if (prefs.contains(textKey)) {
            this.setText(prefs.getString(textKey, null));
        }
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /**
     * A null or empty value deletes the key instead of storing it. loadFromPrefs then finds no key
     * and leaves the field null.
     */
    public void putOrRemove(final String key, final String value, final SharedPreferences.Editor editor) {
        if (TextUtils.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
    }

    public void save(String address, String longitude, String latitude, final String poiId, long ts, final String text) {
        // Equal timestamps are accepted. For example, with a stored ts of 100, a save with 100 or
        // 150 writes everything, while a save with 99 is ignored entirely.
        if (ts >= this.timestamp) {
            this.address = address;
            this.longitude = longitude;
            this.latitude = latitude;
            this.setPoiId(poiId);
            this.setTimestamp(ts);
            this.text = text;

            // In memory an empty string is kept as given, but putOrRemove drops it on disk, so
            // after a reload that field becomes null.
            final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            putOrRemove(addKey, address, editor);
            putOrRemove(latKey, latitude, editor);
            putOrRemove(lngKey, longitude, editor);
            putOrRemove(poiIdKey, poiId, editor);
            putOrRemove(textKey, text, editor);
            // The timestamp is always written, even when every string field was removed.
            editor.putLong(timestampKey, ts);
            editor.commit();
        }
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void clear() {
        this.latitude = null;
        this.longitude = null;
        this.address = null;
        this.setPoiId(null);
        this.setTimestamp(0);
        this.text = null;

        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // editor.clear removes every key in the file, not only the keys this class names.
        editor.clear();
        editor.commit();
    }

    public String getAddress() {
        return this.address;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Only the text is removed. The timestamp stays, so saves older than it are still rejected.
     */
    public void clearText() {
        this.text = null;
        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(textKey);
        editor.commit();
    }

}
