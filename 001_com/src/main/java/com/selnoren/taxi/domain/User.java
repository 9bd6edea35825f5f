package com.selnoren.taxi.domain;

/**
 * 司机和乘客共有的用户信息。id 为身份证号，mob 为手机号。
 */
public class User {
	private String id;
	private String name;
	private String mob;
	private String countrycode;
	private int level;
	private int exp;
	private int nextexp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getNextexp() {
		return nextexp;
	}

	public void setNextexp(int nextexp) {
		this.nextexp = nextexp;
	}
}
