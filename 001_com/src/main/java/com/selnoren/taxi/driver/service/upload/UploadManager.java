/*
 * Base for upload managers. It keeps channels looked up by key and owns the handler that receives
 * every channel's upload results. Its service field supplies the context the handler uses for
 * database updates and toasts.
 */
package com.selnoren.taxi.driver.service.upload;

import android.os.Handler;

import com.selnoren.taxi.driver.service.CoreService;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class UploadManager {

	public CoreService service;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the manager, and
	 * results are handled there.
	 */
	protected Handler handler = new UploadResultHandler(this);

	private CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();
	
	protected Vector<UploadChannel> channels = new Vector<UploadChannel>();
	
	protected UploadManager(){
		
	}
	
	public synchronized UploadChannel getOrCreateChannel(String key){
		Iterator<UploadChannel> i = channels.iterator();
		while( i.hasNext()){
			UploadChannel channel = i.next();
			if( channel.getKey().equals(key))
				return channel;
		}
		
		// Listeners see the channel before it joins the list; because the method is synchronized,
		// concurrent calls with the same key get one channel.
		UploadChannel channel = new UploadChannel(key, this);
		Iterator<UploadListener> j = listeners.iterator();
		while( j.hasNext()){
			UploadListener dlListener = j.next();
			dlListener.onChannelCreated(channel);
		}
		channels.add(channel);
		return channel;
	}
	
	public void removeChannel(UploadChannel channel){
		channels.remove(channel);
	}
	
}
