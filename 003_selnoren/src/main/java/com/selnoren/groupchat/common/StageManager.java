/*
 * Keeps a lazily created, synchronised singleton with a static pending list. A static finishStage
 * sets BasicStage.sLoggedOut and posts a "finishStage" text packet carrying param over the given
 * session.
 */
package com.selnoren.groupchat.common;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.stages.BasicStage;
import com.synetec.ipc.SimpleTextDataPacket;
import com.synetec.networks.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理
 */
public final class StageManager {
	private static StageManager instance = null;
	private static List<Object> pending = null;
	
	private StageManager()
	{
		if( pending == null )
		{
			pending = new ArrayList<Object>();
		}
	}
	
	public static synchronized StageManager getInstance()
	{
		if( instance == null )
		{
			instance = new StageManager();
		}
		return instance;
	}
	
	public static void finishStage( Session session, String param )
	{
		BasicStage.sLoggedOut = true;
		SimpleTextDataPacket q  = new SimpleTextDataPacket( "com.selnoren.groupchat", "finishStage", param );
		// The header is the current account's app code written as a decimal string.
		q.addHeader(String.valueOf(App.getApp().getAccount().getAppCode()));
		session.post(q);
	}
	
}
