package com.selnoren.taxi.driver.domain;

import java.util.LinkedList;

/**
 * 获取绑定银行卡页面数据
 */
public class BindbankData {

	private ProvinceCity provinceCity;
	private LinkedList<Bank> supportBankList; // 支持的银行名称及银行编号

	public ProvinceCity getProvinceCity() {
		return provinceCity;
	}

	/**
	 * Returns the stored list itself. It is null until set, and the caller's changes show here.
	 */
	public LinkedList<Bank> getSupportBankList() {
		return supportBankList;
	}

	public void setProvinceCity(ProvinceCity provinceCity) {
		this.provinceCity = provinceCity;
	}

	public void setSupportBankList(LinkedList<Bank> supportBankList) {
		this.supportBankList = supportBankList;
	}

}
