/*
 * Fetches JSON from a URL with an HTTP GET, caching each response body in an on-disk data mirror
 * keyed by the URL. A cached URL is served from the mirror without network access. Otherwise the
 * body is streamed into the mirror and read back, so both paths parse the same stored bytes.
 * Failures are printed and give null.
 */
package com.synetec.rainbow.rpc;

import com.synetec.rainbow.networking.NetworkManager;
import com.synetec.rainbow.storage.Accesser;
import com.synetec.rainbow.storage.DataMirror;
import com.synetec.rainbow.storage.StorageManager;
import com.synetec.rainbow.workstation.ToolSet;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class RestRemoteOjbect implements RemoteObject<String, JSONObject>{

	@Override
	public JSONObject call(ToolSet toolset, String... params) {
		
		String url = params[0];
		
		JSONObject json = null;
		
		StorageManager storageManager = toolset.getStorageManager();
		File dir = storageManager.getAvliableDir();
		// The mirror lives under bluesky/json in whichever directory the storage manager picks,
		// and is prepared on the first request for that path.
		DataMirror dataMirror = storageManager.getDataMirror(dir.getPath() + "/bluesky/json");
		Accesser accesser = dataMirror.accesser();
		if(accesser.contains(url)){
			ByteBuffer buffer = accesser.pull(url);
			if(buffer != null){
				try {
					// The pulled buffer's backing array is exactly the stored length, decoded with
					// the platform default charset.
					json = new JSONObject(new String(buffer.array()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}else{
			
			NetworkManager network = toolset.getNetworkManager();
			HttpGet get = new HttpGet(url);
			
			try {
				HttpResponse reponse = network.get(get);
				if(reponse != null){
					HttpEntity en = reponse.getEntity();
					if(en != null){
						// cache the response body, then read it back from the mirror
						accesser.push(url, en.getContent());
						// push skips and closes the stream if the URL was stored in the meantime,
						// so this pull returns the earlier body; it returns null once the mirror
						// is released.
						ByteBuffer buffer = accesser.pull(url);
						if(buffer != null){
							try {
								json = new JSONObject(new String(buffer.array()));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return json;
	}
}
