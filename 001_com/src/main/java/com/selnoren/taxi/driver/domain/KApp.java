/*
 * Bean with two package-private fields behind plain getters and setters; it sets no defaults.
 */
package com.selnoren.taxi.driver.domain;

public class KApp {
	/**
	 * 告警打印信息的延时时间(毫秒)
	 */
	int d;
	/**
	 * 指定需要告警的日志标记前缀，只要Log的TAG标记以此前缀开头，都纳入告警检测
	 */
	String p;
	public int getD() {
		return d;
	}
	public String getP() {
		return p;
	}
	public void setD(int d) {
		this.d = d;
	}
	public void setP(String p) {
		this.p = p;
	}

	
}
