/*
 * Sends chat content by handing each kind to a launcher together with the stage and session. Voice
 * and files go through ChannelCreateLauncher with type codes 2 and 3, and location and typed text
 * go through ChannelQueryLauncher, with type code 4 for location.
 */
package com.selnoren.groupchat.controller;

import android.net.Uri;

import com.selnoren.groupchat.rpc.request.launcher.ChannelCreateLauncher;
import com.selnoren.groupchat.rpc.request.launcher.ChannelQueryLauncher;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;

public final class MessageSender {
	
	private MainStage stage;
	private Session session;
	
	public MessageSender(MainStage stage, Session session){
		this.stage = stage;
		this.session = session;
	}
	
	public final void sendVoice(String messagePath, double doubleSeconds, Uri voiceUri){
		// Durations under one second become 1 and longer ones are truncated, so 0.4 gives 1 and
		// 2.9 gives 2.
		int seconds = (int) ((doubleSeconds < 1.0) ? 1.0 : doubleSeconds);
		new ChannelCreateLauncher(stage, session, 2, messagePath, seconds, voiceUri).startCreateChannel();
	}
	
	public final void sendFile(String filePath, Uri uri) {
		new ChannelCreateLauncher(stage, session, 3, filePath, uri).startUploadImage();
	}
	
	public final void sendLocation(String locationAddress, Uri imageUri, double longitude, double latitude){
		ChannelQueryLauncher prelaunch = new ChannelQueryLauncher(stage, session, longitude, latitude, 4, imageUri);
		prelaunch.startNearbyChannel(locationAddress);
	}
	
	public final void sendTyped(String message, Uri imageUri, int imageCount){
		ChannelQueryLauncher prelaunch = new ChannelQueryLauncher(stage, session, imageCount, imageUri);
		prelaunch.startChannelByName(message);
	}

}
