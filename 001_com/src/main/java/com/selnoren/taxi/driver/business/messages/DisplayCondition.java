package com.selnoren.taxi.driver.business.messages;

/**
 * 显示条件
 */
public interface DisplayCondition {

	/**
	 * 是否处于显示状态
	 */
	public boolean isDisplayed();
}
