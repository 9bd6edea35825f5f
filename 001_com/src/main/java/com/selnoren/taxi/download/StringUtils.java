/*
 * True for null or zero-length strings; Downloader uses it to skip empty cache validators.
 */
package com.selnoren.taxi.download;

public class StringUtils {
  
  public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
