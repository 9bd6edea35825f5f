// Stand-in for the hcicloud SDK's obfuscated class f (outside code): only what TxControlInstance uses.
package com.velvalia.hcicloudsdk.api;

/**
 * Parameters read from the JSON that the account carries.
 */
class f {

    final String json;

    f(String json) {
        this.json = json;
    }
}
