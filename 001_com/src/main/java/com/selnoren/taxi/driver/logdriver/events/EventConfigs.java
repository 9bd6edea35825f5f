/*
 * Lists the loggable driver events, each with a category, a numeric code and a flag. Every
 * constant has category 1, and the codes run from 1 to 11 in declaration order. The flag is 0 only
 * for the to-screen event and the two slide events.
 */
package com.selnoren.taxi.driver.logdriver.events;

/**
 * 事件配置
 */
public enum EventConfigs {

	EVENT_DROP_AWAY(1, 1, 1),

	EVENT_TO_SCEEN_WHEN_TTSOFF(1, 2, 0),

	EVENT_SLIDE_WHEN_TTSOFF(1, 3, 0),

	EVENT_SLIDE_WHEN_TTSON(1, 4, 0),

	EVENT_OFF_WORK(1, 5, 1),

	EVENT_ONWORK_ALL(1, 6, 1),

	EVENT_ONWORK_IMD(1, 7, 1),

	EVENT_ONWORK_RES(1, 8, 1),

	EVENT_SWITH_ALL(1, 9, 1),

	EVENT_SWITH_IMD(1, 10, 1),

	EVENT_SWITH_RES(1, 11, 1);

	private int category;

	private int code;

	private int flag;

	private EventConfigs(int category, int code, int flag) {
		this.category = category;
		this.code = code;
		this.flag = flag;
	}

	public int getCategory() {
		return category;
	}

	public int getCode() {
		return code;
	}

	public int getFlag() {
		return flag;
	}
}
