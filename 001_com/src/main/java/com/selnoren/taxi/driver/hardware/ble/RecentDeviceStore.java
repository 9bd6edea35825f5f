/*
 * Keeps up to ten device addresses, most recent first, as a JSON list in private
 * SharedPreferences, loaded once when the singleton is built. addDevice moves an address to the
 * front, trims the list and saves it. forgetDevice removes an address and saves. removeDevice
 * changes only memory, so its change is lost on restart unless a later save writes it.
 */
package com.selnoren.taxi.driver.hardware.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;

public class RecentDeviceStore {

    public static RecentDeviceStore instance;

    private final String prefsName = "kudisiji_ble";
    private final String devicesKey = "devices";

    private LinkedList<String> devices;
    private Context context;

    public static RecentDeviceStore getInstance(){
        if(instance == null){
            instance = new RecentDeviceStore();
        }
        return instance;
    }

    public RecentDeviceStore(){
        context = App.getInstance2();
        loadDevices();
    }

    private void loadDevices(){
        String json = readSavedJson();
        Logger.error("json================================="+json);
        // A missing key, an empty string and a parse that yields null all leave an empty list, so
        // devices is never null after loading.
        if(TextUtils.isEmpty(json)){
            devices = new LinkedList<String>();
            return;
        }else {
            devices = JsonUtils.fromJson(json, LinkedList.class);
        }
        if(devices == null){
            devices = new LinkedList<String>();
        }
    }

    private String readSavedJson(){
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if(prefs.contains(devicesKey)){
            return prefs.getString(devicesKey, null);
        }
        return null;
    }

    private void saveDevices(){
        if(devices == null)
            return;
        String json = JsonUtils.toJson(devices);
        if(!TextUtils.isEmpty(json)){
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(devicesKey, json);
            // commit writes synchronously, so the list is stored by the time addDevice or
            // forgetDevice returns.
            editor.commit();
        }
    }

    private void trimToLimit(){

        // Example: adding an eleventh address at the front makes the size 11, and removeLast drops
        // the oldest entry.
        while (devices.size() > 10){
            devices.removeLast();
        }
    }

    public void addDevice(String address){
        if(TextUtils.isEmpty(address))
            return;

        // The empty branch falls through to the move below; only an address that is already first
        // returns early, with no save.
        if(devices.isEmpty() || TextUtils.isEmpty(devices.getFirst()) || !devices.getFirst().equals(address)){
        }else {
            return;  //already exists in the first of the recent devices list.
        }

        // Example: [A, B, C] with addDevice(C) becomes [A, B], then [C, A, B].
        removeDevice(address);

        devices.addFirst(address);
        trimToLimit();
        saveDevices();
    }

    public void removeDevice(String address){
        if(devices.isEmpty() || TextUtils.isEmpty(address))
            return;

        Iterator<String> it = devices.iterator();
        // The loop continues after a match, so every copy of the address is removed.
        while (it.hasNext()) {
            if(it.next().equals(address)){
                it.remove();
            }
        }
    }

    public boolean isEmpty(){
        return (devices == null || devices.isEmpty());
    }

    public void forgetDevice(String address){
        if(devices.isEmpty() || TextUtils.isEmpty(address))
            return;
        removeDevice(address);
        saveDevices();
    }

    public boolean hasDevice(String address){
        if(devices.isEmpty() || TextUtils.isEmpty(address))
            return false;
        Iterator<String> it = devices.iterator();
        while (it.hasNext()) {
            if(it.next().equals(address))
                return true;
        }
        return false;
    }
}
