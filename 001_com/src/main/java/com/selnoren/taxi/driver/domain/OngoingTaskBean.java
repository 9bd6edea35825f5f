/*
 * Describes one task in progress: its tid, type, state, title, reward text, progress text, an int
 * pvalue and a list of OngoingTaskUnitBean entries. Nothing is computed or checked; every field is
 * set and read through plain accessors.
 */
package com.selnoren.taxi.driver.domain;

import java.util.ArrayList;

public class OngoingTaskBean {

	private int type;
	private int pvalue;
	private String tid;
	private int state;
	private String title;
	private String reward;
	private String progress;
	/**
	 * Null until setRvalues is called. The list is kept and returned by reference, so changes the
	 * caller makes to it show through this bean.
	 */
	private ArrayList<OngoingTaskUnitBean> rvalues;

	public String getProgress() {
		return progress;
	}

	public int getPvalue() {
		return pvalue;
	}

	public String getReward() {
		return this.reward;
	}

	public ArrayList<OngoingTaskUnitBean> getRvalues() {
		return rvalues;
	}

	public int getState() {
		return this.state;
	}

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return this.type;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setPvalue(int pvalue) {
		this.pvalue = pvalue;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setRvalues(ArrayList<OngoingTaskUnitBean> rvalues) {
		this.rvalues = rvalues;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
