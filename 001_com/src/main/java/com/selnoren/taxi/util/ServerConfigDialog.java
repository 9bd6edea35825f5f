/*
 * Lets the user view and change the HTTP and TCP server endpoints, plus a latitude, longitude and
 * mock flag, and keeps the choice as JSON in shared preferences. showServerChooser fills a dialog
 * from the saved config or the current server config. Its OK button hands the fields to
 * ServerConfigSaveListener, which validates, applies and saves them. applyServerConfig later
 * pushes a saved config back into the dev server settings.
 */
package com.selnoren.taxi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.config.ServerConfig2;

public class ServerConfigDialog {
	
	/**
	 * Does nothing when no config was saved. A saved config is applied to devServers whether or
	 * not dev mode is on. The ports are parsed with parseInt, which throws on non-numeric text, so
	 * saved ports must stay numeric strings.
	 */
	public static void applyServerConfig(){
		ServerInfo2 info = loadServerConfig();
		
		if(null != info){
			ServerConfig2.devServers.clearHttpServer();
			ServerConfig2.devServers.clearTcpServer();
			ServerConfig2.devServers.setHttpServer(info.getHttpIp(), Integer.parseInt(info.getHttpPort()));
			ServerConfig2.devServers.setTcpServer(info.getTcpIp(), Integer.parseInt(info.getTcpPort()));
		}
	
	}
	
    public static void showServerChooser(Context context){
    	AlertDialog.Builder b = new AlertDialog.Builder(context);
    	b.setTitle("选择服务器");
    	LayoutInflater lf = LayoutInflater.from(context);
    	View contentView = lf.inflate(AppResources.LayoutRes.server_chooser, null);
    	b.setView(contentView);
    	
    	EditText httpIpEdit = (EditText) contentView.findViewById(AppResources.IdRes.httpIpET);
    	EditText httpPortEdit = (EditText) contentView.findViewById(AppResources.IdRes.httpPortET);
    	EditText tcpIpEdit = (EditText) contentView.findViewById(AppResources.IdRes.tcpIpET);
    	EditText tcpPortEdit = (EditText) contentView.findViewById(AppResources.IdRes.tcpPortET);
    	
    	EditText latEt = (EditText)contentView.findViewById(AppResources.IdRes.lat);
    	EditText lngEt = (EditText)contentView.findViewById(AppResources.IdRes.lng);
    	
    	CheckBox cb = (CheckBox)contentView.findViewById(AppResources.IdRes.mock_checkbox);
    	
    	
    	// Prefill order is the saved config first, then devServers when devModeEnabled, then
    	// releaseServers. Lat, lng and the mock flag come only from a saved config.
    	ServerInfo2 info = loadServerConfig();
    	if(null != info){
    		httpIpEdit.setText(info.getHttpIp());
    		httpPortEdit.setText(info.getHttpPort());
    		tcpPortEdit.setText(info.getTcpPort());
    		tcpIpEdit.setText(info.getTcpIp());
    		// Concatenation turns an unset coordinate into the text 0.0, which the save listener
    		// parses back to 0.
    		latEt.setText(info.getLat()+"");
    		lngEt.setText(info.getLng()+"");
    		cb.setChecked(info.isMockEnabled());
    	} else if(TaxiApp.devModeEnabled){
    		httpIpEdit.setText(ServerConfig2.devServers.getHttpIp());
        	httpPortEdit.setText(String.valueOf(ServerConfig2.devServers.getHttpPort()));
        	tcpPortEdit.setText(String.valueOf(ServerConfig2.devServers.getTcpPort()));
        	tcpIpEdit.setText(String.valueOf(ServerConfig2.devServers.getTcpIp()));
    	} else {
	    	httpIpEdit.setText(ServerConfig2.releaseServers.getHttpIp());
	    	httpPortEdit.setText(String.valueOf(ServerConfig2.releaseServers.getHttpPort()));
	    	tcpIpEdit.setText(ServerConfig2.releaseServers.getTcpIp());
	    	tcpPortEdit.setText(String.valueOf(ServerConfig2.releaseServers.getTcpPort()));	    	
    	}   	
    	
    	// The listener gets the widgets themselves and reads them only when OK is pressed.
    	b.setPositiveButton("确定", 
    			new ServerConfigSaveListener(httpIpEdit, httpPortEdit, tcpPortEdit, tcpIpEdit, latEt, lngEt, cb, context));
    	b.create();
    	b.show();

    }
    
    /**
     * Same result as loadServerConfig, made public; it may be null.
     */
    public static ServerInfo2 getServerConfig(){
    	return loadServerConfig();
    }
    
    /**
     * Stored under the key server in the private taxi preferences file; commit writes
     * synchronously on the calling thread.
     */
    static void saveServerConfig(ServerInfo2 info){
    	String json = JsonUtils.toJson(info);
    	SharedPreferences sp = TaxiApp.getInstance().getSharedPreferences("taxi", Context.MODE_PRIVATE);
    	sp.edit().putString("server", json).commit();
    }
    
    /**
     * Returns null when nothing is saved or when the stored JSON fails to parse, since fromJson
     * logs the error and returns null.
     */
    private static ServerInfo2 loadServerConfig(){
    	SharedPreferences sp = TaxiApp.getInstance().getSharedPreferences("taxi", Context.MODE_PRIVATE);
    	String json = sp.getString("server", "");
    	return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, ServerInfo2.class); 
    }
    
    /**
     * A plain bean that Jackson fills through its setters and writes through its getters. Ports
     * are kept as the typed strings, and lat and lng are 0.0 when left blank.
     */
    public static class ServerInfo2{
    	
    	private String httpIp;
    	
    	private String httpPort;
    	
    	private String tcpPort;
    	
    	private String tcpIp;

		private double lat;

		private double lng;
    	
    	private boolean mockEnabled;

		public String getHttpIp() {
			return httpIp;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setHttpIp(String httpIp) {
			this.httpIp = httpIp;
		}

		public void setMockEnabled(boolean mockEnabled) {
			this.mockEnabled = mockEnabled;
		}

		public String getHttpPort() {
			return httpPort;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public void setHttpPort(String httpPort) {
			this.httpPort = httpPort;
		}

		public String getTcpPort() {
			return tcpPort;
		}

		public void setTcpPort(String tcpPort) {
			this.tcpPort = tcpPort;
		}

		public String getTcpIp() {
			return tcpIp;
		}

		public void setTcpIp(String tcpIp) {
			this.tcpIp = tcpIp;
		}


		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public boolean isMockEnabled() {
			return mockEnabled;
		}
	}

	
	
}
