/*
 * Plugin entry point. onCreate records the package name in plugin metadata, attaches the context
 * to AppSettings, then hands the context and metadata to WorkClient; onDestroy terminates
 * WorkClient.
 */
package com.selnoren.driverchat.app;

import android.content.Context;

import com.selnoren.driverchat.i.AppSettings;
import com.synetec.configer.PluginMeta;
import com.synetec.mangers.WorkClient;

/**
 * Driver聊天插件主程序
 */
public class App {

	/**
	 * 初始化应用
	 * @param context
	 * @param pgName
	 */
	public void onCreate(Context context,String pgName){
		final PluginMeta appInfo = new PluginMeta();
		appInfo.setPgName(pgName);
		//初始化配置
		AppSettings.getInstance().attachContext(context);
		WorkClient.getInstance().onLoaded(context, appInfo);
		
	}

	/**
	 * 销毁时操作
	 */
	public void onDestroy(){
	
		WorkClient.getInstance().onTerminate();
	}
}
