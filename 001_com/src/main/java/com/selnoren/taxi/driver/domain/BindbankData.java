/*
 * Data for the bank-card binding page: the province and city tree, the list of supported banks,
 * and a lookup of a province by name.
 */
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

	public LinkedList<Bank> getSupportBankList() {
		return supportBankList;
	}

	/** The province of that name, else null (also before the provinces are loaded). */
	public Province findProvince(String name) {
		// A null tree, a null province list or a null name gives null instead of throwing.
		if (provinceCity != null && provinceCity.getProvince() != null && name != null) {
			for (Province province : provinceCity.getProvince()) {
				// Calling equals on name skips provinces whose name is null; if two provinces
				// share a name, the first in list order is returned.
				if (name.equals(province.getName())) {
					return province;
				}
			}
		}
		return null;
	}

	public void setProvinceCity(ProvinceCity provinceCity) {
		this.provinceCity = provinceCity;
	}

	public void setSupportBankList(LinkedList<Bank> supportBankList) {
		this.supportBankList = supportBankList;
	}

}
