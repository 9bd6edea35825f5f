/*
 * Turns an uncaught exception into a crash log and a broadcast. The exception and each cause in
 * its chain are written as bracketed lines, one per stack frame. The file gets a timestamped name
 * and goes under external storage when that is mounted, or under the app's files directory
 * otherwise. A broadcast carrying the package name and the log path is then sent, and the handler
 * installed before this one, if any, receives the exception last.
 */
package com.tellaza.swing.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String ACTION="com.selnoren.taxi.driver.action.CRASH";
	public static final String KEY_PACKAGE_NAME="KEY_PACKAGE_NAME";
	public static final String KEY_LOG="KEY_LOG";
	private String packageName=null;
	private Context context=null;
	/**
	 * Previous handler, kept so that its handling still runs after the log is written.
	 */
	private Thread.UncaughtExceptionHandler older=null;
	public CrashHandler(Context context,String packageName,Thread.UncaughtExceptionHandler handler) {
		this.older=handler;
		this.packageName=packageName;
		this.context=context;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuilder builder=new StringBuilder("");
		builder.append("[").append(ex.toString()).append("]").append("\n");
		StackTraceElement[] elements=ex.getStackTrace();
		Throwable throwable=ex.getCause();
		// When both are null, only the message can be printed. Otherwise the top frames come
		// first, then each cause with its own frames, following getCause until it returns null.
		if(null==elements&&null==throwable) {
			builder.append("[").append("Throwable无错误栈日志,错误信息:"+ex.toString()).append("]").append("\n");
		}else {
			if(null!=elements) {
				for(StackTraceElement traceElement:elements) {
					builder.append("[").append(traceElement.getClassName()).append(".").append(traceElement.getMethodName()).append("(").append(traceElement.getFileName()).append(":").append(traceElement.getLineNumber()).append(")]").append("\n");
				}
			}
			while(null!=throwable) {
				builder.append("[Cause by:").append(throwable.toString()).append("]").append("\n");
				elements=throwable.getStackTrace();
				if(null!=elements) {
					for(StackTraceElement traceElement:elements) {
						builder.append("[").append(traceElement.getClassName()).append(".").append(traceElement.getMethodName()).append("(").append(traceElement.getFileName()).append(":").append(traceElement.getLineNumber()).append(")]").append("\n");
					}
				}
				throwable=throwable.getCause();
			}
		}
		// The name has one-second resolution, so two crashes in the same second share a name and
		// the second write replaces the first.
		String fineName="crash-"+(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")).format(new Date())+".log";
		File file=null;
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(), "kuaidi/way/logs");
		}else {
			file =new File(this.context.getFilesDir(), "logs");
		}
		// mkdirs creates any missing parent folders, but its result is not checked, so a failure
		// shows up only as the write exception caught below.
		file.mkdirs();
		File dstFile=new File(file, fineName);
		try {
			PrintWriter printWriter=new PrintWriter(dstFile);
			printWriter.println(builder.toString());
			printWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The broadcast is sent even when writing failed, so the path under KEY_LOG may point to
		// no file.
		Intent intent=new Intent(ACTION);
		Bundle bundle=new Bundle();
		bundle.putString(KEY_PACKAGE_NAME, this.packageName);
		bundle.putString(KEY_LOG, dstFile.getPath());
		intent.putExtras(bundle);
		this.context.sendBroadcast(intent);
		// Delegating last means the previous handler acts after the log and broadcast; any
		// exception it throws is printed, not rethrown.
		if(null!=this.older) {
			try {
				this.older.uncaughtException(thread, ex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
