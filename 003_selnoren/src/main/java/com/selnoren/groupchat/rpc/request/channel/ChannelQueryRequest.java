/*
 * Sends a status query for a channel. onPrepare records a local status message, or reuses a given
 * URI and marks the request suppressed, and onBuild puts the type, the current time and the name
 * into a ChannelFileDataPacket for the current channel and user.
 */
package com.selnoren.groupchat.rpc.request.channel;

import android.net.Uri;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.AbstractChannelRequest;
import com.selnoren.groupchat.rpc.request.packet.ChannelFileDataPacket;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;

public final class ChannelQueryRequest extends AbstractChannelRequest {
	
	private int type;
	private String name = null;

	public ChannelQueryRequest(MainStage stage, Session session, String name,int type, Uri uri) {
		super(stage, session, uri);
		this.name = name;
		this.type = type;
	}
	
	@Override
	public final void onPrepare(){
		if(uri == null){
			uri = stage.getMessageStore().insertStatusMessage(this.name, System.currentTimeMillis(), this.type, 1, 1);
		}else{
			super.setSuppressed(true);
		}
		
		super.setMessageUri(uri);
	}
	

	@Override
	public final void onBuild() {		
		// The type is sent as text, so type 3 becomes "3", and the timestamp is taken at build
		// time rather than when the status message was inserted.
		super.setPacket(new ChannelFileDataPacket(App.getApp().getChannelInfo().getCid(),App.getApp().getUser().getId(),2,"60009",String.valueOf(type),String.valueOf(System.currentTimeMillis()),name));		
	}
		

}
