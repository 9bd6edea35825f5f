/*
 * Serializable holder of a link URL, a link phone string and a list of ProxyInfo entries, read and
 * written through getters and setters.
 */
package com.selnoren.taxi.driver.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyInfo implements Serializable{

	private String linkurl;
	private String linktel;

	/**
	 * Starts null, not empty, so getProxylist returns null until setProxylist is called; Java
	 * serialization also needs each ProxyInfo in the list to be serializable.
	 */
	private ArrayList<ProxyInfo> proxylist;

	public String getLinktel() {
		return linktel;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public ArrayList<ProxyInfo> getProxylist() {
		return proxylist;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setProxylist(ArrayList<ProxyInfo> proxylist) {
		this.proxylist = proxylist;
	}

}
