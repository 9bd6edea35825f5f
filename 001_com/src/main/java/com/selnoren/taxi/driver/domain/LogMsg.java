/*
 * Carries one log record: strings named did and pid, a short and an absolute file name, and an
 * integer delay. Strings start as null and delay starts at 0, so a field that was never set is
 * told apart from an empty one.
 */
package com.selnoren.taxi.driver.domain;

/**
 * Data: 记录日志结构
 */
public class LogMsg {
	private String did = null;
	private String pid = null;
	private String fn = null;
	private String absfn = null;
	private int delay = 0;
	
	public String getAbsfn() {
		return this.absfn;
	}

	public int getDelay() {
		return this.delay;
	}

	public String getDid() {
		return this.did;
	}

	public String getFn() {
		return this.fn;
	}

	public String getPid() {
		return this.pid;
	}

	public void setAbsfn(String absfn) {
		this.absfn = absfn;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setFn(String fn) {
		this.fn = fn;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
