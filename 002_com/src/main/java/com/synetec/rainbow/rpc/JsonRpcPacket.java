/*
 * Holds a JSON-RPC call's id, method and string parameters and renders them as a JSON request
 * body. Callers fill the parameters with put and remove, then attachTo sets the Content-Type
 * header and uses the toString text as the POST entity.
 */
package com.synetec.rainbow.rpc;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class JsonRpcPacket {

	private Map<String, String> params = new HashMap<String, String>();
	
	private final String id;
	private final String method;
	
	public JsonRpcPacket(String id, String method){
		this.id = id;
		this.method = method;
	}
	
	public void put(String key, String value){
		params.put(key, value);
	}
	
	public void remove(String key){
		params.remove(key);
	}
	
	public void attachTo(HttpPost post){
		
		post.addHeader("Content-Type", "application/json");
		
		try {
			post.setEntity(new StringEntity(toString()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the JSON by hand; e.g. id 1, method sum and param a=2 give {"id":"1","params":
	 * {"a":"2"},"method":"sum"}, with params in HashMap iteration order.
	 */
	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder();
		
		sbd.append('{');
			
			sbd.append("\"id\":\""); sbd.append(id); sbd.append("\",");
			sbd.append("\"params\": ");
			
			sbd.append("{");
				String sep = "";
				for(String key : params.keySet()){
					sbd.append(sep);
					// sep is empty before the first pair and a comma after it, so no trailing
					// comma appears; a null value is appended as the text null inside quotes.
					sbd.append('"'); sbd.append(escape(key)); sbd.append("\":\"");
					sbd.append(escape(params.get(key)));
					sbd.append("\"");
					sep = ",";
				}
			sbd.append("}");
			sbd.append(",");
			sbd.append("\"method\":\""); sbd.append(method); sbd.append("\"");
			
		sbd.append('}');
		
		return sbd.toString();
	}
	
	/**
	 * Backslashes are escaped before quotes so the added escapes are not doubled.
	 */
	private static String escape(String s) {
		if (s == null) return null;
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
