/*
 * Holds the package name that AppLog uses as its log tag.
 */
package com.selnoren.groupchat.common;

public final class AppConstants {
	
	/**
	 * 包名
	 */
	public static String PACKAGE_NAME = "com.selnoren.groupchat";

}
