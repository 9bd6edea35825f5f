/*
 * Eager singleton that forwards key event records to one EventDispatcher. setListener replaces any
 * earlier target, and events sent while none is set are dropped.
 */
package com.selnoren.taxi.driver.hardware.ble;

import com.selnoren.taxi.driver.hardware.model.KeyEventRecord;

public class KeyEventDispatcher {

    public static KeyEventDispatcher instance = new KeyEventDispatcher();

    private com.selnoren.taxi.driver.events.EventDispatcher listener = null;

    public static KeyEventDispatcher getInstance(){
        return instance;
    }

    public void setListener(com.selnoren.taxi.driver.events.EventDispatcher listener){
        this.listener = listener;
    }

    public void dispatchEvent(KeyEventRecord event){
        if(listener != null){
            listener.dispatchEvent(event);
        }
    }
}
