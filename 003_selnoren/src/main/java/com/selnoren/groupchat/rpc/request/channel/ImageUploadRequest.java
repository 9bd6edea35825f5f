/*
 * Uploads an image to the current channel. onPrepare records a local file message under the file
 * name, unless an existing message URI is given, in which case the request is suppressed, and
 * onBuild builds the upload packet.
 */
package com.selnoren.groupchat.rpc.request.channel;

import android.net.Uri;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.AbstractChannelRequest;
import com.selnoren.groupchat.rpc.request.packet.ChannelFileDataPacket;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;

public final class ImageUploadRequest extends AbstractChannelRequest {
	
	private String fileName;
	
	public ImageUploadRequest(MainStage stage, Session session, String fileName, Uri imageUri) {
		super(stage, session, imageUri);
		this.session = session;
		this.fileName = fileName;
	}

	
	@Override
	public final void onPrepare(){
		if(uri == null){
			uri = stage.getMessageStore().insertFileMessage(this.fileName, this.fileName, System.currentTimeMillis(), 1, 1);
		}else{
			super.setSuppressed(true);
		}
		
		super.setMessageUri(uri);
	}
	

	@Override
	public final void onBuild() {		
		// The remote name is the build-time clock in milliseconds plus ".png", so a clock of 12345
		// gives "12345.png"; the local file name is sent alongside it.
		super.setPacket(new ChannelFileDataPacket(App.getApp().getChannelInfo().getCid(),App.getApp().getUser().getId(),3,"60009",System.currentTimeMillis()+".png",fileName));		
	}
		

}
