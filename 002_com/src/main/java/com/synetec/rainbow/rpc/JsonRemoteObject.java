/*
 * Sends one JSON-RPC packet as an HTTP POST and parses the reply body into a JSONObject. The
 * packet writes its own header and body onto the request, the toolset's network manager performs
 * the post, and the whole body is buffered before parsing. Any caught failure is printed and
 * yields null.
 */
package com.synetec.rainbow.rpc;

import com.synetec.rainbow.networking.NetworkManager;
import com.synetec.rainbow.workstation.ToolSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRemoteObject implements RemoteObject<JsonRpcPacket, JSONObject>{

	private final String url;
	
	public JsonRemoteObject(String url){
		this.url = url;
	}
	
	@Override
	public JSONObject call(ToolSet toolset, JsonRpcPacket... packets) {
		
		// Only the first packet is sent; an empty argument array throws
		// ArrayIndexOutOfBoundsException.
		JsonRpcPacket packet = packets[0];
		
		JSONObject json = null;
		
		NetworkManager network = toolset.getNetworkManager();
		HttpPost post = new HttpPost(url);
		packet.attachTo(post);
		
		try {
			HttpResponse reponse = network.post(post);
			if(reponse != null){
				HttpEntity en = reponse.getEntity();
				if(en != null){
					InputStream is = en.getContent();
					
					// All bytes are collected before decoding with the platform default charset,
					// so a multi-byte character is never split at a 10 KB chunk boundary.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						byte[] arr = new byte[10240];
						int len;
						while((len = is.read(arr)) != -1){
							bos.write(arr, 0, len);
						}
					} finally {
						is.close();
					}
					bos.close();
					
					json = new JSONObject(new String(bos.toByteArray()));
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Null here means no response, no entity, or a caught exception.
		return json;
	}
}
