/*
 * Receives one signal that loaded images changed and views should refresh.
 */
package com.synetec.rainbow.resource;

public interface ImageObserver {

    void notifyDataSetChanged();

}
