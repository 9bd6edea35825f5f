/*
 * Immutable progress report for one url, with status codes 1 to 4 for connected, failed, loaded
 * and loading. Byte counts are filled only by the four-argument constructor; the two-argument form
 * leaves both sizes at 0.
 */
package com.synetec.rainbow.resource;

public class TransEvent {

    public static final int CONNECTED = 1;
    public static final int FAILED = 2;
    public static final int LOADED = 3;
    public static final int LOADING = 4;

    public final String url;

    public final long receiveSize;
    public final long totalSize;
    public final int status;

    public TransEvent(String url, long receiveSize, long totalSize, int status) {
        this.url = url;
        this.receiveSize = receiveSize;
        this.totalSize = totalSize;
        this.status = status;
    }

    public TransEvent(String url, int status) {
        this.url = url;
        this.receiveSize = 0;
        this.totalSize = 0;
        this.status = status;
    }
}
