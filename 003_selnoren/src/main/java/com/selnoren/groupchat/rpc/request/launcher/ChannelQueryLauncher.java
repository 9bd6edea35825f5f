/*
 * Creates ChannelCreateRequest messages and dispatches them through the app's work station. The
 * coordinate constructor fixes mode 4, which startNearbyChannel sends as a location message. The
 * other constructor keeps the given mode, and startChannelByName acts only for mode 1 or 5. A
 * start method whose mode does not match returns without dispatching.
 */
package com.selnoren.groupchat.rpc.request.launcher;

import android.net.Uri;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.AbstractChannelRequest;
import com.selnoren.groupchat.rpc.request.channel.ChannelCreateRequest;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;

public final class ChannelQueryLauncher {

	private MainStage stage = null;
	private Session   session = null;
	private int mode;
	private double latitude;
	private double longitude;
	private Uri uri = null;
	
	private AbstractChannelRequest request = null;
	
	public ChannelQueryLauncher(MainStage stage,Session session,double latitude,double longitude,int mode,Uri uri){
		this.stage = stage;
		this.session = session;
		this.mode = 4;
		this.latitude = latitude;
		this.longitude = longitude;
		this.uri = uri;
	}
	
	public ChannelQueryLauncher(MainStage stage,Session session,int mode,Uri uri){
		this.stage = stage;
		this.session = session;
		// If mode 4 is set here, startNearbyChannel would send coordinates of 0.0, 0.0, because
		// this constructor leaves them unset.
		this.mode = mode;
		this.uri = uri;
	}
	
	
	public final void startChannelByName(String name){
		
		if(this.mode == 5 || this.mode == 1){
			// The mode doubles as the message type of the request, so mode 5 takes the image
			// branch in onPrepare.
			request = new ChannelCreateRequest(stage,session,name,mode,uri);
		    App.getApp().getWorkStation().dispatch(request);
		}
		
	}
	
	public final void startNearbyChannel(String name){		
		if(this.mode == 4){
			request = new ChannelCreateRequest(stage,session,name,latitude,longitude,mode,uri);
			App.getApp().getWorkStation().dispatch(request);
		}
	}

}
