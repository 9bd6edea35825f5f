package com.synetec.configer;

import java.lang.reflect.Method;

/**
 * The driver's account as the host hands it to a plugin in the launch bundle ("id", "idx",
 * "token", "ccode", "appCode", "city", "ver", "verfiy", "bver").
 */
public class Account {
	private final String id;
	private String idx = null;
	private String token = null;
	private String ccode = null;
	private int appCode = 0;
	private String city = null;
	private String version = null;
	private String verfiy = null;
	private String bver = null;

	public Account(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCcode() {
		return ccode;
	}

	public void setCcode(String ccode) {
		this.ccode = ccode;
	}

	public int getAppCode() {
		return appCode;
	}

	public void setAppCode(int appCode) {
		this.appCode = appCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The host's version name, handed on as "ver".
	 */
	public String getVersionName() {
		return version;
	}

	public String getVerfiy() {
		return verfiy;
	}

	public void setVerfiy(String verfiy) {
		this.verfiy = verfiy;
	}

	public String getBver() {
		return bver;
	}

	public void setBver(String bver) {
		this.bver = bver;
	}

	/**
	 * Login parameters of a request, as the host sends them: idx=..&token=..
	 */
	public String getVerifyParams() {
		return "idx=" + idx + "&token=" + token;
	}

	/**
	 * Signs a message with the host's signing library, reached by name like the plugin's other
	 * host bridges. Gives "" when the host cannot sign.
	 */
	public String getSign(String message) {
		try {
			Class<?> clazz = Class.forName("com.selnoren.taxi.JNILib");
			Method method = clazz.getMethod("getSign", String.class);
			return (String) method.invoke(null, message);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
}
