/*
 * Mutable record of timings for one order-grab attempt. startFromOrder fills in the order ids and
 * stime, stamps ost with the current time, sets wt to -1 and zeroes the other timings. markLoaded
 * stamps olt, the remaining timings are set through setters, and flush posts a copy through
 * Session2. toCsv prints the fields in the order of the class comment and leaves out stime and
 * action.
 */
package com.selnoren.taxi.driver.domain;

import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.rpc.request.DriverRabLogRequest;

import java.io.Serializable;

/**
 * Driver Robbing Order Log 抢单数据日志
 * 
 * 订单ID,乘客ID,等待时间,订单到达时间,订单加载时间,抢单动作时间,抢单排队时间,总时间,返回结果
 */
public class DriverRabLog implements Serializable {
	private int action;
	private long ct;
	private String oid;
	private long olt;
	private long ost;
	private String pid;
	private int rsc;
	private long sqt;
	private long stime;
	private long tat;
	private long wt;

	public DriverRabLog() {
		oid = null;
		pid = null;
		// -1 marks a wait time that has not been set yet, because 0 can be a real value.
		wt = -1;
		// ost stays 0 until startFromOrder runs, and flush checks for exactly that.
		ost = 0;
		olt = 0;
		tat = 0;
		sqt = 0;
		ct = 0;
		rsc = 0;
		stime = 0;
		action = 0;
	}

	public void markLoaded() {
		olt = System.currentTimeMillis();
	}

	/**
	 * Copies every field, so the copy does not change when this log is restarted.
	 */
	public void copyFrom(DriverRabLog log) {
		oid = log.oid;
		pid = log.pid;
		wt = log.wt;
		ost = log.ost;
		olt = log.olt;
		tat = log.tat;
		sqt = log.sqt;
		ct = log.ct;
		rsc = log.rsc;
		action = log.action;
		stime = log.stime;
	}

	public void startFromOrder(OrderInfo info) {
		oid = info.getOid();
		pid = info.getPid();
		stime = info.getStime();

		// Both stamps use wall-clock milliseconds, so olt minus ost is the load time: 1500 minus
		// 1200 gives 300 ms.
		ost = System.currentTimeMillis();
		// rsc is not reset here, so it keeps the previous attempt's result until it is set again.
		olt = 0;

		wt = -1;
		tat = 0;
		sqt = 0;
		ct = 0;
		action = 0;
	}

	/**
	 * Reports this order's grab timings to the server (70014) once its countdown is over. A copy
	 * is sent, since startFromOrder reuses this log; a log that was never started is not sent.
	 */
	public void flush() {
		if (ost != 0) {
			DriverRabLog copy = new DriverRabLog();
			copy.copyFrom(this);
			Session2.current().post(new DriverRabLogRequest(copy, DriverRabLogRequest.TYPE_RAB));
		}
	}

	public String toCsv() {
		// A log that was started and loaded but not timed any further prints
		// o1,p1,-1,1200,1500,0,0,0,0.
		return oid + "," + pid + "," + wt + "," + ost + "," + olt + "," + tat + "," + sqt + "," + ct + "," + rsc;
	}

	public int getAction() {
		return action;
	}

	public long getCt() {
		return ct;
	}

	public String getOid() {
		return oid;
	}

	public long getOlt() {
		return olt;
	}

	public long getOst() {
		return ost;
	}

	public String getPid() {
		return pid;
	}

	public int getRsc() {
		return rsc;
	}

	public long getSqt() {
		return sqt;
	}

	public long getStime() {
		return stime;
	}

	public long getTat() {
		return tat;
	}

	public long getWt() {
		return wt;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setCt(long ct) {
		this.ct = ct;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setOlt(long olt) {
		this.olt = olt;
	}

	public void setOst(long ost) {
		this.ost = ost;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRsc(int rsc) {
		this.rsc = rsc;
	}

	public void setSqt(long sqt) {
		this.sqt = sqt;
	}

	public void setStime(long stime) {
		this.stime = stime;
	}

	public void setTat(long tat) {
		this.tat = tat;
	}

	public void setWt(long wt) {
		this.wt = wt;
	}

}
