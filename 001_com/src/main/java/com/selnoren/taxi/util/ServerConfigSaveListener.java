/*
 * Handles the OK button of the server dialog. It reads the text fields and validates them. If
 * every check passes, it applies the endpoints to the in-memory server config and saves the whole
 * entry; if any check fails, it shows a toast and changes nothing.
 */
package com.selnoren.taxi.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.config.ServerConfig2;

final class ServerConfigSaveListener implements DialogInterface.OnClickListener{
	
	final EditText httpIpEdit;
	
	final EditText httpPortEdit;
	
	final EditText tcpPortEdit;
	
	final EditText tcpIpEdit;

	final EditText latEdit;

	final EditText lngEdit;

	final CheckBox mockCheckBox;
	
	final Context context;
	
	ServerConfigSaveListener(EditText httpIpEdit, EditText httpPortEdit,
			EditText tcpPortEdit, EditText tcpIpEdit, EditText latEdit, EditText lngEdit, CheckBox mockCB, Context context) {
		this.httpIpEdit = httpIpEdit;
		this.httpPortEdit = httpPortEdit;
		this.tcpPortEdit = tcpPortEdit;
		this.tcpIpEdit = tcpIpEdit;
		this.latEdit = latEdit;
		this.lngEdit = lngEdit;
		this.mockCheckBox = mockCB;
		this.context = context;
	}

	/**
	 * Accepts 1 through 65535. It rejects 0, 70000, and text too long for an int, which makes
	 * parseInt throw.
	 */
	private static boolean isValidPort(String port) {
		try {
			int value = Integer.parseInt(port);
			return value > 0 && value <= 65535;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Blank counts as valid because an empty coordinate is saved as 0.0. Otherwise any text
	 * parseDouble accepts passes, such as 1e3.
	 */
	private static boolean isValidCoordinate(String value) {
		if (TextUtils.isEmpty(value)) {
			return true;
		}
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		String httpIp = httpIpEdit.getText().toString();
		String httpPort = httpPortEdit.getText().toString();
		String tcpPort = tcpPortEdit.getText().toString();
		String tcpIp = tcpIpEdit.getText().toString();
		// Only the coordinates are trimmed, so a port typed with spaces fails the digit check
		// below.
		String latStr = latEdit.getText().toString().trim();
		String lngStr = lngEdit.getText().toString().trim();
		
		boolean mockEnabled = mockCheckBox.isChecked();
		
		
		// All four endpoint fields must be non-empty and both ports digits-only and in port range.
		// Lat and lng are optional, but must be numeric when given.
		if(!TextUtils.isEmpty(httpIp) 
				&& !TextUtils.isEmpty(httpPort)
				&& !TextUtils.isEmpty(tcpPort)
				&& TextUtils.isDigitsOnly(httpPort)
				&& TextUtils.isDigitsOnly(tcpPort)
				&& isValidPort(httpPort)
				&& isValidPort(tcpPort)
				&& isValidCoordinate(latStr)
				&& isValidCoordinate(lngStr)
				&& !TextUtils.isEmpty(tcpIp)){
			// Dev mode clears the dev server lists before setting them; release mode sets without
			// clearing.
			if(TaxiApp.devModeEnabled){
				ServerConfig2.devServers.clearHttpServer();
				ServerConfig2.devServers.clearTcpServer();
				ServerConfig2.devServers.setHttpServer(httpIp, Integer.parseInt(httpPort));
				ServerConfig2.devServers.setTcpServer(tcpIp, Integer.parseInt(tcpPort));
			} else {
				ServerConfig2.releaseServers.setHttpServer(httpIp, Integer.parseInt(httpPort));
				ServerConfig2.releaseServers.setTcpServer(tcpIp, Integer.parseInt(tcpPort));
			}
			
			
			
			ServerConfigDialog.ServerInfo2 info = new ServerConfigDialog.ServerInfo2();
			info.setHttpIp(httpIp);
			info.setHttpPort(httpPort);
			info.setTcpPort(tcpPort);
			info.setTcpIp(tcpIp);
			// An empty field stores 0.0 rather than keeping an earlier value.
			if(!TextUtils.isEmpty(latStr)){
				info.setLat(Double.parseDouble(latStr));
			} else {
				info.setLat(0.0d);
			}
			if(!TextUtils.isEmpty(lngStr)){
				info.setLng(Double.parseDouble(lngStr));
			} else {
				info.setLng(0.0d);
			}
			
			info.setMockEnabled(mockEnabled);
			
			// Saved in release mode too; applyServerConfig later writes these values into
			// devServers.
			ServerConfigDialog.saveServerConfig(info);
			
		} else {
			ToastUtil.showToast(context, "请检查是否正确！");
		}
		
	}

}
