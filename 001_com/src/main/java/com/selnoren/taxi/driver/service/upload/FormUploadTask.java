/*
 * Runnable that sends one chat form to the form URL on a channel's executor thread and posts the
 * outcome as a SmsSendResponse message to the manager's handler. A "type" of 1 sends the bundle as
 * text. Any other value reads the file named by "fileName" and uploads its bytes in the "file"
 * field. An empty or rejected response becomes a code -200 result that carries the task's uri.
 */
package com.selnoren.taxi.driver.service.upload;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.response.SmsSendResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;

import java.io.File;

class FormUploadTask implements Runnable{

	final UploadChannel channel;
	final Bundle params;
	final Uri uri;
	
	FormUploadTask(UploadChannel channel, Bundle params, Uri uri){
		this.channel = channel;
		this.params = params;
		this.uri = uri;
		
	}
	@Override
	public void run() {
		// "type" must hold a decimal integer string; otherwise parsing throws and no message is
		// sent.
		int type = Integer.valueOf(params.getString("type")).intValue();
		String response = null;
		if (type != 1) 
		{
			File file = new File(params.getString("fileName"));
			byte[] filedata = DeviceUtils.readFileBytes(file);
			response = HttpClient.uploadFile(
					new UrlBuilder().buildUrl(ServerConfig2.getFormUrl()),
					params, "file", file.getName(),
					"application/x-www-form-urlencoded", filedata, null);
		} 
		else 
		{
			response = HttpClient.sendText(
					new UrlBuilder().buildUrl(ServerConfig2.getFormUrl()),
					params);
		}

		Message msg = channel.manager.handler.obtainMessage();
		if (TextUtils.isEmpty(response)
				|| !DeviceUtils.checkResponse(response,
						channel.manager.handler)) {
			SmsSendResponse smsSendResponse = new SmsSendResponse();
			smsSendResponse.setUri(uri);
			smsSendResponse.setCode(-200);
			msg.obj = smsSendResponse;
			msg.sendToTarget();
			return;
		}

		SmsSendResponse smsSendResponse = JsonUtils.fromJson(response,
				SmsSendResponse.class);

		// If the JSON does not parse, msg.obj is null and the handler ignores the message.
		if (smsSendResponse != null) {
			smsSendResponse.setUri(uri);
		}
		msg.obj = smsSendResponse;
		msg.sendToTarget();

	}

}
