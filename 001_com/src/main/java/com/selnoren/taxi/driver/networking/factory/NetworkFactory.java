/*
 * Hands out NetworkHandle instances only through create, because the constructor is private.
 */
package com.selnoren.taxi.driver.networking.factory;

import android.content.Context;

public class NetworkFactory implements NetworkHandle {
	private NetworkFactory(){
	}
	
	public static NetworkHandle create(Context ctx){
		return new NetworkFactory();
	}

}
