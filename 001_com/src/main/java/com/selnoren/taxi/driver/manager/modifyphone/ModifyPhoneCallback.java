package com.selnoren.taxi.driver.manager.modifyphone;

/**
 * Screen hooks for PhoneVerifier. The verifier also works with a null callback.
 */
public interface ModifyPhoneCallback {
	
	/**
	 *  显示等待提示
	 * @param content
	 */
	void showProgress(String content);
	
	/**
	 * 隐藏等待提示
	 */
	void hideProgress();
	
	/**
	 * 显示错误
	 * @param content
	 */
	void showError(String content);

}
