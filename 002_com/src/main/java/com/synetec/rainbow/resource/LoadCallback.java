/*
 * Result sink for an image task, given the url and config it ran with.
 */
package com.synetec.rainbow.resource;

public interface LoadCallback {

    void onLoaded(String url, Config config, ImageBean bean);

    void onFailed(String url, Config config);

}
