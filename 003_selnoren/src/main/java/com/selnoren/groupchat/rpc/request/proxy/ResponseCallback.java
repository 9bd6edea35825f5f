/*
 * Receives the JSON reply of an RPC packet and forwards it to the caller's Handler. A logged-out
 * reply becomes an empty message, and any other reply becomes a message carrying the endpoint type
 * as what and the JSON as obj. Without a Handler the reply is parsed and then dropped.
 */
package com.selnoren.groupchat.rpc.request.proxy;

import android.os.Handler;
import android.os.Message;

import com.selnoren.groupchat.rpc.response.ResponseBean;
import com.synetec.networks.datapacketes.http.JsonDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.MessageHandler;

final class ResponseCallback implements MessageHandler {
	
	private int what;
	private Handler handler = null;
	
	public ResponseCallback(ProxyInvocationHandler proxyInvocationHandler, int what, Handler handler){
		this.what = what;
		this.handler = handler;
	}

	@Override
	public final void handler(int messageType, RemoteObject response) {
		JsonDataPacket jdp = (JsonDataPacket)(response.target());
		ResponseBean rspBean = new ResponseBean(jdp.getJson());
		
		if(handler != null && handler instanceof Handler){
			
			// 2015 tells the handler that the session was logged out
			if(rspBean.logout()){
				this.handler.sendEmptyMessage(2015);
				return;
			}else{
				// obtainMessage ties the message to this handler, so sendToTarget delivers it back
				// to the same handler.
				Message msg = this.handler.obtainMessage();
				msg.what = what;
				msg.obj = jdp.getJson();
				msg.sendToTarget();
			}
			
		}
	}
	
	@Override
	public final boolean undispatchAble() {
	
		return false;
	}

	@Override
	public final boolean shouldRunOnBackground() {
		
		return false;
	}

}
