/*
 * Carries one download's URL, cached ETag, destination path, context and priority into Downloader,
 * which reads the package-private fields directly.
 */
package com.selnoren.taxi.download;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRequest {
	private URL url;
	Context context;
	String localPath;
	private String etag;
	int priority = 0;

	public DownloadRequest(String url, String etag, String localPath, Context context, int prioriy) {
		// A malformed URL is printed and leaves url null; unless the file is already up to date,
		// Downloader's connection attempt then throws inside its try block and reports onFailure
		// with code 0.
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.setEtag(etag);
		this.context = context;
		this.localPath = localPath;
		this.priority = prioriy;
	}

	public URL getUrl() {
		return url;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getEtag() {
		return etag;
	}
}
