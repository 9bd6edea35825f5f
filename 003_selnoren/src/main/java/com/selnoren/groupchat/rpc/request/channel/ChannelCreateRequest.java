/*
 * Builds a channel request for a text (type 1), location (type 4) or image (type 5) message.
 * onPrepare stores a local message record unless a message URI was passed in, and onBuild wraps
 * the name, type and coordinates in a TextChannelPacket for the current channel id and user id.
 * The URI from onPrepare and the packet from onBuild are both handed to the base class.
 */
package com.selnoren.groupchat.rpc.request.channel;

import android.net.Uri;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.AbstractChannelRequest;
import com.selnoren.groupchat.rpc.request.packet.TextChannelPacket;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;

public final class ChannelCreateRequest extends AbstractChannelRequest {
	
	private int type;
	private String name = null;
	private double latitude;
	private double longitude;
	
	public ChannelCreateRequest(MainStage stage, Session session, String name, double latitude, double longitude, int type, Uri uri) {
		super(stage, session, uri);
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.type = type;
	}
	
	/**
	 * Latitude and longitude stay 0.0 with this constructor, so onBuild sends each of them as
	 * "0.0".
	 */
	public ChannelCreateRequest(MainStage stage, Session session, String name, int type, Uri uri) {
		super(stage, session, uri);
		this.name = name;
		this.type = type;
	}
	
	@Override
	public final void onPrepare(){
		// A non-null URI means the message already exists locally, so no record is inserted and
		// the request is marked suppressed; a type other than 1, 4 or 5 leaves uri null.
		if(uri == null){
		   switch(type){
		      case 1 : uri = stage.getMessageStore().insertTextMessage(name, System.currentTimeMillis(), 1, 1);break;
		      case 4 : uri = stage.getMessageStore().insertLocationMessage(latitude, longitude, System.currentTimeMillis(), name, 1, 1);break;
		      case 5 : uri = stage.getMessageStore().insertImageMessage(name, System.currentTimeMillis(), 1, 1);break;
		   }
		}else{
			super.setSuppressed(true);
		}
		
		super.setMessageUri(uri);
	}
	

	@Override
	public final void onBuild() {		
		// The packet carries the name and type; latitude and longitude are sent for a location (type 4).
		super.setPacket(new TextChannelPacket(name,App.getApp().getChannelInfo().getCid(),App.getApp().getUser().getId(),this.type,"60009",String.valueOf(latitude),String.valueOf(longitude)));		
	}
		

}
