package com.synetec.rainbow.networking;

/**
 * File name helpers for URLs and paths.
 */
public class FilenameUtils {

	/**
	 * Position of the last '/' or '\\', or -1 when there is none.
	 */
	public static int indexOfLastSeparator(String filename) {
		if (filename == null) {
			return -1;
		}
		return Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
	}

	/**
	 * The text after the last dot of the last path segment, or "" when there is none.
	 */
	public static String getExtension(String filename) {
		if (filename == null) {
			return null;
		}
		int extensionPos = filename.lastIndexOf('.');
		if (indexOfLastSeparator(filename) > extensionPos) {
			return "";
		}
		return filename.substring(extensionPos + 1);
	}
}
