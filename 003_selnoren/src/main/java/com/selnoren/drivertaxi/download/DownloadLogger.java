package com.selnoren.drivertaxi.download;

public final class DownloadLogger
{
	private static int counter = 0;

	/**
	 * Called from FileDownloadTask with the failing frame and exception.
	 */
	public static void logError(String message, Exception e)
	{
		String err = message + ": " + e.toString();
	}
}
