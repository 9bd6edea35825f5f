/*
 * Plain mutable record of a name, a tel string and a city name. Each is null until set and is
 * stored without checks.
 */
package com.selnoren.taxi.driver.domain;

public class ProxyInfo {

	private String name;
	private String tel;
	private String city;

	public String getCity() {
		return city;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
