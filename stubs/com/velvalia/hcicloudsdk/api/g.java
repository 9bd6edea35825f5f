// Stand-in for the hcicloud SDK's obfuscated worker thread g (outside code): only what TxControlInstance uses.
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.push.utils.TxThread;

class g extends TxThread {

    final Context context;
    final f params;

    g(Context context, f params) {
        this.context = context;
        this.params = params;
    }
}
