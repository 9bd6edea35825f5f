package com.selnoren.groupchat.controller;

/**
 * Both paths are null when no bitmap could be decoded.
 */
public interface PhotoCallback {
	/**
	 * @param localPath 原始的
	 */
	void onPhotoReady(String localPath, String thumbPath);

}
