/*
 * Mutable string key and value pair with package-visible fields and no accessors.
 */
package com.selnoren.groupchat.view;

public final class KeyValue {

    String key;
    String value;

    public KeyValue() {
    }

    public KeyValue(final String pKey, final String pValue) {
        key = pKey;
        value = pValue;
    }
}
