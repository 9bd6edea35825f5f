package com.selnoren.taxi.driver.business.messages;

/**
 * 带时间间隔的触发器
 */
public interface TimeTriger extends Trigger {

	/**
	 * 开始时间
	 */
	public long start();

	/**
	 * 结束 时间
	 */
	public long stop();

}
