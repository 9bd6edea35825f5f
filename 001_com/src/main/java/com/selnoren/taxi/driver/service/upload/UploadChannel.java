/*
 * Named upload queue created by UploadManager. Every task submitted runs on the channel's own
 * single thread, so uploads on one channel run one at a time in submission order.
 */
package com.selnoren.taxi.driver.service.upload;

import android.net.Uri;
import android.os.Bundle;

import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.rpc.request.AssitorPictureDataPacket;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UploadChannel {

	UploadManager manager;
	
	Session2 client = null;
	
	private String key;
	
	private Executor executor;
	
	private CopyOnWriteArrayList<UploadListener> listeners;
	
	UploadChannel(String key, UploadManager manager){
		this.key = key;
		this.manager = manager;
		
		executor = Executors.newSingleThreadExecutor();
		listeners   = new CopyOnWriteArrayList<UploadListener>();
		// The session is captured once at creation, and every picture upload on this channel sends
		// through it.
		client = Session2.current();
	}
	
	public String getKey(){
		return key;
	}
	
	public void submitFormUpload(Bundle params, Uri uri){
		executor.execute(new FormUploadTask(this, params, uri));
	}
	
	public void submitPictureUpload(AssitorPictureDataPacket packet, Uri uri){
		executor.execute(new PictureUploadTask(this, packet, uri));
	}
}
