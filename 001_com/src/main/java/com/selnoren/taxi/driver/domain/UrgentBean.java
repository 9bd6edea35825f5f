/*
 * Describes one task record in either the older form (type 0) or the newer form (type 1) and is
 * Serializable. Getters and setters cover every field, and TaskElement turns a whole instance into
 * JSON text and later rebuilds it from that text. Field defaults matter: a field that is never set
 * keeps the value given here, such as action 1, state 1 and an empty conditions list.
 */
package com.selnoren.taxi.driver.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class UrgentBean implements Serializable {
	
	private String tid = null;//全局唯一id，形式如t10000001
	private int errorCode = 0;//错误码:0=成功
	private int action = 1;//0表示取消该任务,1表示完成该任务,2表示再等等,3表示失败
	
	private int type = 0;//缺省即0=旧任务，1=新任务形式
	private int state = 1;//仅type=1新任务，表示当前任务状态state=0是有条件进行中，state=1是任务完成
	private String title = null;//仅type=1新任务，任务名称
	private String reward = null;//仅type=1新任务，奖励文案
	/**
	 * Starts as an empty list rather than null, so getConditions can be iterated without a null
	 * check unless setConditions is given null.
	 */
	private List<String> conditions = new ArrayList<String>();//仅type=1新任务，执行条件
	private String vtime = null;//仅type=1新任务，截至时间(格式如“yyyy-MM-dd”)
	private String btext = null;//仅type=1新任务，次级按钮文案
	private int duration = 0;//仅type=1新任务，独占时间限制，单位（秒），若未执行，自动放弃任务
	private int urgent = 0;//是否为急任务：0-普通任务，1-急任务
	/**
	 * TaskElement uses this tsid, not tid, as its message id when type is 0, so type-0 tasks need
	 * tsid filled.
	 */
	private String tsid = null;//type = 0 的一级任务id
	/**
	 * starttime and stoptime are plain longs with no check that the start comes before the stop.
	 */
	private long starttime = 0;//有效执行时间：开始时间
	private long stoptime = 0;//有效执行时间：结束时间
	
	public int getAction() {
		return action;
	}
	
	public String getBtext() {
		return btext;
	}
	
	public List<String> getConditions() {
		return conditions;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getReward() {
		return reward;
	}
	
	public long getStarttime() {
		return starttime;
	}
	
	public int getState() {
		return state;
	}
	
	public long getStoptime() {
		return stoptime;
	}
	
	public String getTid() {
		return tid;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getTsid() {
		return tsid;
	}
	
	public int getType() {
		return type;
	}
	
	public int getUrgent() {
		return urgent;
	}
	
	public String getVtime() {
		return vtime;
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setBtext(String btext) {
		this.btext = btext;
	}
	
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getConditions.
	 */
	public void setConditions(List<String> conditions) {
		this.conditions = conditions;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setReward(String reward) {
		this.reward = reward;
	}
	
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public void setStoptime(long stoptime) {
		this.stoptime = stoptime;
	}
	
	public void setTid(String tid) {
		this.tid = tid;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTsid(String tsid) {
		this.tsid = tsid;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUrgent(int urgent) {
		this.urgent = urgent;
	}
	
	public void setVtime(String vtime) {
		this.vtime = vtime;
	}
	
}
