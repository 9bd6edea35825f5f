/*
 * Common type for every packet passed to Session. Each packet reports a channel from the constants
 * below, and CHARSET names the encoding used for URL parameters.
 */
package com.synetec.networks.datapacketes;

public interface DataPacket {
	
	public static final String CHARSET = "UTF-8";
	
	/**
	 * 本地通讯
	 */
	public static final int CHANNEL_MEMORY = 0;
	
	/**
	 * HTTP 请求
	 */
	public static final int CHANNEL_HTTP = 1;
	
	/**
	 * HTTP 文件请求
	 */
	public static final int CHANNEL_HTTP_FILE = 2;
	
	/**
	 * 模拟请求
	 */
	public static final int CHANNEL_MOCK = 3;
	
	/**
	 * TCP 请求
	 */
	public static final int CHANNEL_TCP = 4;
	
	/**
	 * REMOTE 请求
	 */
	public static final int CHANNEL_REMOTE = 5;
	
	/**
	 * Returns one of the CHANNEL values above.
	 */
	public int channel();

}
