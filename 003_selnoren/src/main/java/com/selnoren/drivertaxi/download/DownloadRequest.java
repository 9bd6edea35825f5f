package com.selnoren.drivertaxi.download;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadRequest {

	String path;
	private URL url;
	int notificationId = 0;
	private String name;
	Context context;

	/**
	 * A malformed URL is printed and leaves url null. notificationId selects the notification that
	 * NotificationDownloadListener updates.
	 */
	public DownloadRequest(String url, String name, String path, Context context, int notificationId) {

		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.name = name;
		this.context = context;
		this.path = path;
		this.notificationId = notificationId;
	}

	public URL getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

}
