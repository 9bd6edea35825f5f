/*
 * Holds a cached download's URL, its Last-Modified and ETag validators, and the stored file path;
 * Downloader sends the validators as conditional headers and copies from the file path on a 304
 * reply.
 */
package com.selnoren.taxi.download;

public class CacheEntry {

	private String url;

	private String lastModified;

	private String etag;

	private String filePath;

	public CacheEntry() {
	}

	public CacheEntry(String url, String lastModified, String etag, String filePath) {
		this.url = url;
		this.lastModified = lastModified;
		this.etag = etag;
		this.filePath = filePath;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getEtag() {
		return etag;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public String toString() {
		return url != null ? url : super.toString();
	}
}
