/*
 * Runnable that compresses the picture at the packet's path, sends the packet through the
 * channel's session, and deletes the compressed copy. It reports the result the same way
 * FormUploadTask does. An empty or rejected response posts code -200 with the task's uri;
 * otherwise the parsed SmsSendResponse is given that uri.
 */
package com.selnoren.taxi.driver.service.upload;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.rpc.request.AssitorPictureDataPacket;
import com.selnoren.taxi.response.SmsSendResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;

import java.io.File;

class PictureUploadTask implements Runnable{

	final UploadChannel channel;
	final AssitorPictureDataPacket packet;
	final Uri uri;
	
	PictureUploadTask(UploadChannel channel, AssitorPictureDataPacket packet, Uri uri){
		this.channel = channel;
		this.packet = packet;
		this.uri = uri;
	}
	@Override
	public void run() {
		
		ImageCompressor compressor = new ImageCompressor(new File(packet.getPath()));
		// Points the packet at the compressed file, so send uploads that file instead of the
		// original.
		packet.setFilePath(compressor.compressSampled(true));
		
		TransactionResult result = channel.client.send(packet);
		// The compressed copy is deleted as soon as send returns, before the response is read.
		compressor.deleteCompressed();
		
		String response = ((TextPacket) result.getResponse()).getPayload();
		
		Message msg = channel.manager.handler.obtainMessage();
		if (TextUtils.isEmpty(response)
				|| !DeviceUtils.checkResponse(response,
						channel.manager.handler)) 
		{
			SmsSendResponse smsSendResponse = new SmsSendResponse();
			smsSendResponse.setUri(uri);
			smsSendResponse.setCode(-200);
			msg.obj = smsSendResponse;
			msg.sendToTarget();
			return;
		}

		SmsSendResponse smsSendResponse = JsonUtils.fromJson(response,
				SmsSendResponse.class);
		if (smsSendResponse != null) 
		{
			smsSendResponse.setUri(uri);
		}
		msg.obj = smsSendResponse;
		msg.sendToTarget();
	}

}
