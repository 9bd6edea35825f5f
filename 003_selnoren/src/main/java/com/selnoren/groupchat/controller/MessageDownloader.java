/*
 * Queues media downloads for messages on a fixed thread pool, with at most one task per URL while
 * that URL is listed. DownloadTask reads the package fields context, writer and queuedUrls, and
 * takes the queuedUrls lock to remove its URL after a failure.
 */
package com.selnoren.groupchat.controller;

import android.content.Context;
import android.net.Uri;

import com.selnoren.groupchat.store.ChannelMessageWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MessageDownloader {
	
	ChannelMessageWriter writer = null;
	Context context;
	private final ExecutorService executor;
	
	List<String> queuedUrls = new ArrayList<String>();
	private List<String> inProgressUrls = new ArrayList<String>();
	
	public MessageDownloader(Context context, ChannelMessageWriter messageWriter){
		this.context = context;
		this.writer = messageWriter;
		
		// Three threads per processor, so 4 processors give 12 threads.
		int THREAD_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 3;
		executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}
	
	public final void shutdown(){
		if(executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}
	
	public final void download(Uri messageUri, String urlString, String filePath, int messageType) {
		// The check, the add and the submit run under one lock, so two callers with the same URL
		// start only one task.
		synchronized (queuedUrls) {
			if(queuedUrls.contains(urlString)) {
				return;
			}
			queuedUrls.add(urlString);
			executor.execute(new DownloadTask(this, urlString, messageUri, filePath, messageType));
		}
	}
	
	public final void cancelDownload(String urlString) {
		synchronized (queuedUrls) {
			// Only removes the URL from the list; a task already submitted keeps running.
			queuedUrls.remove(urlString);
		}
	}

}
