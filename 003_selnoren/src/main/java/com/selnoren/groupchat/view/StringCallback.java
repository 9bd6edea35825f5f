package com.selnoren.groupchat.view;

/**
 * Hands one string result back to the caller.
 */
public interface StringCallback {

    void onResult(String result);
}
