/*
 * One reward part of an ongoing task: an int value paired with a unit string, both plain mutable
 * fields.
 */
package com.selnoren.taxi.driver.domain;

/**
 * Data :进行中的任务奖励描述
 */
public class OngoingTaskUnitBean {

	private String unit;
	private int value;
	
	public String getUnit() {
		return unit;
	}

	public int getValue() {
		return value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
