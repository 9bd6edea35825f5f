package com.selnoren.taxi.domain;

/**
 * 上报的一条崩溃日志：类型、标题和日志内容
 */
public class CrashLog {
	private int type;
	private String title;
	private String content;

	public CrashLog(int type, String title, String content) {
		this.type = type;
		this.title = title;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
