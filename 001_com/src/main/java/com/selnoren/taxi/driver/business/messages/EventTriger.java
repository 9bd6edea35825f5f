package com.selnoren.taxi.driver.business.messages;

/**
 * 事件消息触发器
 */
public interface EventTriger extends Trigger {

	/**
	 * 注册一个条件
	 */
	public boolean link(DisplayCondition condition);

}
