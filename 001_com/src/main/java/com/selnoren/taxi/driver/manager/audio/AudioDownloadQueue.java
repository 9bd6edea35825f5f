/*
 * Keeps a set of audio URLs that are being fetched, so a URL already in flight is not started
 * twice. Each new URL starts a background downloader, and that downloader's completion listener
 * takes the URL out of the set again.
 */
package com.selnoren.taxi.driver.manager.audio;

import java.util.HashSet;

/**
 * 音频下载队列
 * 
 */
public class AudioDownloadQueue {
	
	private static AudioDownloadQueue instance;
	
    public static AudioDownloadQueue getInstance() {
    	if (instance == null) {
    		instance = new AudioDownloadQueue();
    	}
    	return instance;
    }
    
	/**
	 * 所有待下载URL
	 */
    HashSet<String> pendingUrls = new HashSet<String>();
    
    public void enqueue(String url) {
    	if (!pendingUrls.contains(url)) {
    		pendingUrls.add(url);
    		new FileDownloader(url, new DownloadDoneListener(this)).execute();
    	}
    }
    
    public boolean isPending(String url) {
    	return pendingUrls != null && pendingUrls.contains(url);
    }
    
    
}
