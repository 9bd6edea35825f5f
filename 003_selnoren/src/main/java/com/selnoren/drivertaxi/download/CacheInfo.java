package com.selnoren.drivertaxi.download;

/**
 * Validators from an earlier response for a URL. FileDownloadTask sends them back as conditional
 * headers and copies filePath on a 304.
 */
public final class CacheInfo {
    private String key;
    private String lastModified;
    private String etag;
    private String filePath;

    public CacheInfo() {

    }

    public CacheInfo(String key, String lastModified, String etag,
                     String filePath) {
        this.key = key;
        this.lastModified = lastModified;
        this.etag = etag;
        this.filePath = filePath;
    }

    public final String getLastModified() {
        return lastModified;
    }

    public final String getEtag() {
        return etag;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    /**
     * Falls back to Object's form when key is null.
     */
    public final String toString() {
        return (key != null ? key : super.toString());
    }
}
