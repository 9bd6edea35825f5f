/*
 * Creates one channel request and dispatches it through the app's work station. The constructor
 * chosen fixes the mode: the one taking a type sets mode 2, which lets startCreateChannel send a
 * ChannelQueryRequest, and the one without a type sets mode 3, which lets startUploadImage send an
 * ImageUploadRequest. Calling the start method that does not match the mode does nothing.
 */
package com.selnoren.groupchat.rpc.request.launcher;

import android.net.Uri;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.AbstractChannelRequest;
import com.selnoren.groupchat.rpc.request.channel.ChannelQueryRequest;
import com.selnoren.groupchat.rpc.request.channel.ImageUploadRequest;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;

public final class ChannelCreateLauncher {
	
	
	private MainStage stage = null;
	private Session   session = null;
	private String name = null;
	private int mode;
	private int type;
	private Uri uri = null;
	
	/**
	 * Holds the last dispatched request, and each successful start call replaces it.
	 */
	private AbstractChannelRequest request = null;
	
	public ChannelCreateLauncher(MainStage stage,Session session,int mode,String name,int type,Uri uri){
		this.uri = uri;
		this.stage = stage;
		this.session = session;
		this.mode = 2;
		this.name = name;
		this.type = type;
	}
	
	public ChannelCreateLauncher(MainStage stage,Session session,int mode,String name,Uri uri){
		this.uri = uri;
		this.stage = stage;
		this.session = session;
		this.mode = 3;
		this.name = name;
	}
	
	
	public final void startCreateChannel(){
		if(this.mode == 2){
			request = new ChannelQueryRequest(stage,session,name,type,uri);
			App.getApp().getWorkStation().dispatch(request);
		}		
	}
	
	public final void startUploadImage(){
		if(this.mode == 3){
			// The name becomes the upload's file name and uri becomes the image URI, and a
			// non-null uri makes the request reuse the existing message.
			request = new ImageUploadRequest(stage,session,name,uri);
			App.getApp().getWorkStation().dispatch(request);
		}
	}
	
	

}
