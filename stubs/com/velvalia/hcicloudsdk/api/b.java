// Stand-in for the hcicloud SDK's obfuscated class b (outside code): only what TxControlInstance uses.
package com.velvalia.hcicloudsdk.api;

/**
 * Parameters read from the JSON that the account carries.
 */
class b {

    final String json;

    b(String json) {
        this.json = json;
    }
}
