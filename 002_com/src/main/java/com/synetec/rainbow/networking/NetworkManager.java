package com.synetec.rainbow.networking;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The work station's HTTP client and the connectivity state it watches. prepare() must run
 * before get/post; release() stops both.
 */
public class NetworkManager {
	private final Context context;
	private final ConnectionMonitor connectionMonitor;
	private DefaultHttpClient httpClient = null;

	public NetworkManager(Context context) {
		this.context = context;
		this.connectionMonitor = new ConnectionMonitor(context);
	}

	public ConnectionMonitor getConnectionMonitor() {
		return connectionMonitor;
	}

	public void prepare() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		DefaultHttpClient client = new DefaultHttpClient(params);
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, client
				.getConnectionManager().getSchemeRegistry()), params);
		connectionMonitor.refreshState();
		context.registerReceiver(connectionMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public HttpResponse get(HttpGet get) throws ClientProtocolException, IOException {
		return httpClient.execute(get);
	}

	public HttpResponse post(HttpPost post) throws ClientProtocolException, IOException {
		return httpClient.execute(post);
	}

	public void release() {
		context.unregisterReceiver(connectionMonitor);
		httpClient.getConnectionManager().shutdown();
	}
}
