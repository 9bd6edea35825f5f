/*
 * Holds the reply returned after a pick-up point is confirmed, as a flat set of fields on top of
 * the response base. Each field has a plain getter and setter and there is no other logic. Numeric
 * fields start at 0 and object fields at null, so any field the reply leaves unset reads back as
 * that default. The money-related values (amount, consume, balance) are ints and so carry no
 * fractional part.
 */
package com.selnoren.taxi.driver.response.orders;

import com.selnoren.taxi.driver.domain.SmoothMoveConfig;
import com.selnoren.taxi.response.ResponseBean;

/**
 * 司机选择上客点确定后返回结果对象
 */
public class OrderPickUpResultBean extends ResponseBean {
	private SmoothMoveConfig smconfig = null; // 平滑移动参数
	/**
	 * The only long field, so unlike the int fields it can hold values beyond the int range.
	 */
	private long cstime = 0l; // 行程开始时间
	private int scode = 0; // 运行时状态
	/**
	 * Kept as a string even though it describes a count, so callers must parse it before doing
	 * arithmetic with it.
	 */
	private String consumekp = null; // 可消费红包数
	private String kpsdesc = null; // 客户红包获得描述
	private String cpscenedesc = null; // 使用红包描述
	private int state = 0; // 异常时返回的状态

	/**
	 * Starts at 0, so a reply without a fare is indistinguishable from a zero fare.
	 */
	private int amount = 0; // 车费
	private int rdelay = 0; // 比计价器延时缩小
	private String oid = null; // 订单id
	private int consume = 0; // 实际消费
	private int balance = 0; // 余额
	private String did = null; // 司机ID
	private String carno = null; // 车牌
	private String name = null;// 命令提交后阐述
	private String sdesc = null;// 可使用跳短服务时的描述
	private String fdesc = null;// 如果使用跳短服务返回的描述

	public int getAmount() {
		return amount;
	}

	public int getBalance() {
		return balance;
	}

	public String getCarno() {
		return carno;
	}

	public int getConsume() {
		return consume;
	}

	public String getConsumekp() {
		return consumekp;
	}

	public String getCpscenedesc() {
		return cpscenedesc;
	}

	public long getCstime() {
		return cstime;
	}

	public String getDid() {
		return did;
	}

	public String getFdesc() {
		return fdesc;
	}

	public String getKpsdesc() {
		return kpsdesc;
	}

	public String getName() {
		return name;
	}

	public String getOid() {
		return oid;
	}

	public int getRdelay() {
		return rdelay;
	}

	public int getScode() {
		return scode;
	}

	public String getSdesc() {
		return sdesc;
	}

	/**
	 * Returns the stored reference itself, so changes made through it are seen by this bean too.
	 */
	public SmoothMoveConfig getSmconfig() {
		return smconfig;
	}

	public int getState() {
		return state;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public void setConsumekp(String consumekp) {
		this.consumekp = consumekp;
	}

	public void setCpscenedesc(String cpscenedesc) {
		this.cpscenedesc = cpscenedesc;
	}

	public void setCstime(long cstime) {
		this.cstime = cstime;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}

	public void setKpsdesc(String kpsdesc) {
		this.kpsdesc = kpsdesc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setRdelay(int rdelay) {
		this.rdelay = rdelay;
	}

	public void setScode(int scode) {
		this.scode = scode;
	}

	public void setSdesc(String sdesc) {
		this.sdesc = sdesc;
	}

	public void setSmconfig(SmoothMoveConfig smconfig) {
		this.smconfig = smconfig;
	}

	public void setState(int state) {
		this.state = state;
	}

}
