/*
 * Holds an Android Context and is built only through the static newInstance factory, because the
 * constructor is private.
 */
package com.synetec.networks.storage;

import android.content.Context;

public class PersistenceFactory {

    private Context context = null;

    private PersistenceFactory(Context context) {
        this.context = context;
    }

    public static PersistenceFactory newInstance(Context context) {
        return new PersistenceFactory(context);
    }

}
