/*
 * Runs one media download on a MessageDownloader thread. It sends a conditional GET that carries
 * any cached Last-Modified and ETag for the URL, then writes the body to the target path on 200 or
 * copies the cached file there on 304. The result is recorded on the message row through the
 * downloader's writer. Any other status, an exception or a close error marks the message failed
 * and removes the URL from the downloader's queue, so the URL can be requested again.
 */
package com.selnoren.groupchat.controller;

import android.content.ContentValues;
import android.net.Uri;

import com.selnoren.drivertaxi.download.CacheInfo;
import com.selnoren.drivertaxi.download.CacheInfoStore;
import com.selnoren.drivertaxi.media.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadTask implements Runnable {
	
	private Uri messageUri;
	private String url;
	private MessageDownloader downloader;
	private String filePath;
	private int messageType;
	
	public DownloadTask(MessageDownloader downloader, String urlString, Uri messageUri, String downloadPath, int messageType){
		this.downloader = downloader;
		this.url = urlString;
		this.messageUri = messageUri;
		this.filePath = downloadPath;
		this.messageType = messageType;
	}

	@Override
	public final void run() {
		boolean downloadSuccess = true;
		
		URL mUrl = null;
		try {
			mUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			downloadSuccess = false;
		}
		
		// a malformed URL skips the download and counts as a failure
		if(mUrl != null) {
			File saveFile = new File(filePath);
			// Missing parent folders are created first, because FileOutputStream does not create
			// them.
			if(!saveFile.getParentFile().exists()) {
				saveFile.getParentFile().mkdirs();
			}
			
			BufferedOutputStream bo = null;
			BufferedInputStream bi = null;
			try {
				HttpURLConnection connect = (HttpURLConnection) mUrl.openConnection();
				// A cache entry for this URL makes the request conditional; header values that are
				// empty are not sent.
				CacheInfo cacheInfo = CacheInfoStore.getInstance(downloader.context).getCacheInfo(mUrl.toString());
				if(cacheInfo != null) {
					if(!AppUtils.isEmpty(cacheInfo.getLastModified())) {
						connect.setRequestProperty("If-Modified-Since", cacheInfo.getLastModified());
					}
					if(!AppUtils.isEmpty(cacheInfo.getEtag())) {
						connect.setRequestProperty("If-None-Match", cacheInfo.getEtag());
					}
				}
				
				switch (connect.getResponseCode()) {
				case HttpURLConnection.HTTP_OK:
					if (saveFile.exists()) {
						saveFile.delete();
						saveFile.createNewFile();
					}
					bi = new BufferedInputStream(
							connect.getInputStream(), 512 * 1024);
					bo = new BufferedOutputStream(
							new FileOutputStream(saveFile), 512 * 1024);
					// Reads and writes in chunks of 512 * 1024 = 524288 bytes; read returns -1 at
					// the end of the stream.
					byte[] bs = new byte[512 * 1024];
					int len = -1;
					while ((len = bi.read(bs)) != -1) {
						bo.write(bs, 0, len);
					}
					break;
				case HttpURLConnection.HTTP_NOT_MODIFIED:
					// not modified: copy the cached file to the target path
					File cachedFile = new File(cacheInfo.getFilePath());
					// The connection is closed before the copy, since a 304 reply has no body and
					// the data comes from the cached file path.
					connect.disconnect();
					
					bi = new BufferedInputStream(
							new FileInputStream(cachedFile), 512 * 1024);
					bo = new BufferedOutputStream(
							new FileOutputStream(saveFile), 512 * 1024);
					byte[] bs304 = new byte[512 * 1024];
					int len304 = -1;
					while ((len304 = bi.read(bs304)) != -1) {
						bo.write(bs304, 0, len304);
					}
					break;
				default:
					downloadSuccess = false;
				}
			} catch (Exception e) {
				downloadSuccess = false;
			} finally {
				// Output is flushed before it is closed so the last buffered bytes reach the file;
				// an error here fails the download even if the copy loop finished.
				try {
					if (bo != null) {
						bo.flush();
						bo.close();
					}
					if (bi != null) {
						bi.close();
					}
				} catch (IOException e) {
					downloadSuccess = false;
				}
			}
		}
		
		if(downloadSuccess){
			ContentValues values = new ContentValues();
			// Type 3 puts the local path in both message_content and extra_info with state 2, and
			// type 2 puts the path in message_content with state 3; any other type passes no
			// values.
			if(messageType == 3){
				values.put("message_content", filePath); //$NON-NLS-1$
				values.put("extra_info", filePath); //$NON-NLS-1$
				values.put("message_state", 2); //$NON-NLS-1$
			}else if(messageType == 2){
				values.put("message_content", filePath); //$NON-NLS-1$
				values.put("message_state", 3); //$NON-NLS-1$
			}
			downloader.writer.updateMessageUri(messageUri, values);
		}else{
			ContentValues values = new ContentValues();
			// State 4 marks the failure, and removing the URL under the same lock that
			// MessageDownloader uses lets a later download call queue it again.
			values.put("message_state", 4); //$NON-NLS-1$
			downloader.writer.updateMessageUri(messageUri, values);
			
			synchronized (downloader.queuedUrls) {
				downloader.queuedUrls.remove(url);
			}
		}
	}

}
