package com.selnoren.taxi.driver.manager.datacache;

import java.util.List;

import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;

/**
 * 数据包缓存
 */
public interface PacketSource {
	
	/**
	 * 是否过期
	 * @return
	 */
	boolean isExpired();
	
	/**
	 * 获取键值
	 * @return
	 */
	String getKey();
	
	/**
	 * 获取数据包
	 * @return
	 */
	List<ConsoleLoggable> getPackets();
	
}
