/*
 * Builds request URLs by appending query parameters to a base URL: OS version, command, a
 * millisecond timestamp, the URL-encoded account city when present, and verification text. Both
 * forms read the account from ConfigerManager, so a login must have happened first. The packet
 * form puts cmd first and adds the packet's own verification text when the packet implements
 * VefriyAble.
 */
package com.synetec.networks.datapacketes.http;

import android.os.Build;
import android.text.TextUtils;

import com.synetec.configer.Account;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.datapacketes.DataPacket;

import java.net.URLEncoder;

public class URLAssitor {
	
	/**
	 * The url should carry no query string, because osver is appended after a literal question
	 * mark.
	 */
	public String wrapper(String url, String cmd) {
		StringBuilder sbd = new StringBuilder(url);
		sbd.append("?osver=" + Build.VERSION.RELEASE);
		// An empty or null cmd leaves out the cmd parameter.
		if (!TextUtils.isEmpty(cmd)) {
			sbd.append("&cmd=" + cmd);
		}
		sbd.append("&ts=" + System.currentTimeMillis());
		ConfigerManager manager = (ConfigerManager)WorkClient.getInstance().getManager(WorkClient.MANAGER_CONFIG);
		Account account = manager.getAccount();
		if (!TextUtils.isEmpty(account.getCity())){
			try {
				sbd.append("&city=" + URLEncoder.encode(account.getCity(), DataPacket.CHARSET));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The account's verification text is appended raw, with no separator added.
		sbd.append(account.getVerfiy());
		return sbd.toString();
	}
	
	/**
	 * Passes an empty cmd, so the URL gets osver, ts and the optional city, followed by the
	 * verification text.
	 */
	public String wrapper(String url) {
		return wrapper(url, "");
	}

	public String wrapper(String url, BaseBuessDataPacket source) {
		StringBuilder sbd = new StringBuilder(url);
		// For command 90004 the URL starts with url?cmd=90004&osver= followed by the OS release.
		sbd.append("?cmd=" + source.getCmd());
		sbd.append("&osver=" + Build.VERSION.RELEASE);
		sbd.append("&ts=" + System.currentTimeMillis());
		ConfigerManager manager = (ConfigerManager)WorkClient.getInstance().getManager(WorkClient.MANAGER_CONFIG);
		Account account = manager.getAccount();
		if (!TextUtils.isEmpty(account.getCity())){
			try {
				sbd.append("&city=" + URLEncoder.encode(account.getCity(), DataPacket.CHARSET));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (source instanceof VefriyAble) {
			VefriyAble vefriy = (VefriyAble)source;
			String ver = vefriy.vefriy();
			if (!TextUtils.isEmpty(ver)) {
				sbd.append(ver);
			}
		}
		// Unlike the string form, this form leaves out the account verification text when it is
		// empty.
		if (!TextUtils.isEmpty(account.getVerfiy())) {
			sbd.append(account.getVerfiy());
		}
		return sbd.toString();
	}
}
