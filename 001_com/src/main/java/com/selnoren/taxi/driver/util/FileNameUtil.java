package com.selnoren.taxi.driver.util;

import android.text.TextUtils;

import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

/**
 * 文件名及显示文字的处理
 */
public class FileNameUtil {

	/** 标题最多显示的字数 */
	private static final int MAX_TITLE_LENGTH = 10;

	/**
	 * 取得url中最后一个"/"之后、"?"之前的文件名
	 */
	public static String getFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		int end = url.indexOf("?");
		if (end == -1) {
			end = url.length();
		}
		int start = url.lastIndexOf("/", end - 1) + 1;
		return url.substring(start, end);
	}

	/**
	 * 音频是否已下载到广播目录
	 */
	public static boolean isFileCached(String url) {
		String fileName = getFileName(url);
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		File file = new File(DeviceUtils.RADIO_DIR + "/" + fileName);
		return file.exists() && file.length() > 0;
	}

	/**
	 * 过长的标题截断并加省略号
	 */
	public static String ellipsizeText(String text) {
		if (text != null && text.length() > MAX_TITLE_LENGTH) {
			return text.substring(0, MAX_TITLE_LENGTH) + "...";
		}
		return text;
	}

	/**
	 * 把文字中的"\n"转义序列换成换行
	 */
	public static String formatNewlines(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\\n", "\n");
	}
}
