/*
 * Uncaught-exception handler that writes a crash report and then kills the process. The report
 * holds the build version, a timestamp, the exception and its stack frames, then each cause in the
 * chain with its own frames. It goes to a timestamped file under external storage when that is
 * mounted, otherwise under the app's files directory.
 */
package com.selnoren.taxi.driver;

import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * App.getInstance() must already exist when this handler is built, because the version is read
	 * here and not at crash time.
	 */
	public CrashLogHandler() {
		appVersion = App.getInstance().getBuildVersion();
	}

	String appVersion = "";

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String crashTime = dataFormat.format(new Date());
		StringBuilder sb = new StringBuilder("");
		sb.append("bver:" + appVersion).append("\n");
		sb.append("crashtime:" + crashTime).append("\n");
		sb.append("[" + ex.toString() + "]").append("\n");
		StackTraceElement[] stackArray = ex.getStackTrace();
		Throwable cause = ex.getCause();
		// This branch runs only when there are no frames and no cause, so the report still gets a
		// bracketed line naming the error.
		if (stackArray == null && cause == null) {
			sb.append("[" + "Throwable无错误栈日志,错误信息:" + ex.toString()+"]").append("\n");
		} else {

			if (stackArray != null) {
				for (StackTraceElement element : stackArray) {
					sb.append("[" + element.getClassName()).append(".").append(element.getMethodName()).append("(")
							.append(element.getFileName()).append(":").append(element.getLineNumber()).append(")]")
							.append("\n");
				}
			}

			// Walks the chain until getCause returns null; A caused by B caused by C gives a Cause
			// by line for B, then one for C, each with its frames.
			while (null != cause) {
				sb.append("[Cause by:" + cause.toString() + "]").append("\n");
				StackTraceElement[] stackArray1 = cause.getStackTrace();
				if (stackArray1 != null) {
					for (StackTraceElement element : stackArray1) {
						sb.append("[" + element.getClassName()).append(".").append(element.getMethodName()).append("(")
								.append(element.getFileName()).append(":").append(element.getLineNumber()).append(")]")
								.append("\n");
					}
				}
				cause = cause.getCause();
			}
		}

		String fileName = "crash-" + crashTime + ".log";
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(), "taxiapp/way/logs");
		} else {
			file = new File(App.getInstance().getFilesDir(), "logs");
		}
		file.mkdirs();
		File crashFile = new File(file, fileName);
		try {
			PrintWriter pw = new PrintWriter(crashFile);
			pw.println(sb.toString());
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The process is killed whether or not the write succeeded, so no later handler runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
