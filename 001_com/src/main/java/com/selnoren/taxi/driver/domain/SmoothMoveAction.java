/*
 * Carries an integer action code and an id string through plain getters and setters, with no
 * validation.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 平滑移动动作
 *
 */
public class SmoothMoveAction {

	/**
	 * 平滑移动类型 0 停止 1 开始
	 */
	private int ac;
	/**
	 * 待平滑移动司机id
	 */
	private String oid;
	
	public int getAc() {
		return ac;
	}
	public String getOid() {
		return oid;
	}
	public void setAc(int ac) {
		this.ac = ac;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	
}
