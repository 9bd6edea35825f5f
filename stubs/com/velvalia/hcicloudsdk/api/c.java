// Stand-in for the hcicloud SDK's obfuscated worker thread c (outside code): only what TxControlInstance uses.
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.push.utils.TxThread;

class c extends TxThread {

    final Context context;
    final b params;

    c(Context context, b params) {
        this.context = context;
        this.params = params;
    }
}
