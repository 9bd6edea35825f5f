/*
 * Turns a policy type number plus url, data and title strings into an action: showing a web page,
 * launching or calling a class registered under a channel id, opening UnreceivedActivity, marking
 * message-center rows, or submitting a comment. dispatchWithFlag and dispatchOption reshape their
 * inputs and then call dispatchPolicy. For channels, the PolicyEntry from MessageManager names a
 * class, and its Policy priority decides whether the class is started as an activity or whether
 * its first public method carrying @EntryPoint is invoked statically. The Context given at
 * construction is used for every launch and broadcast.
 */
package com.selnoren.taxi.driver.business.messages.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.UnreceivedActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.business.comment.CommentSubmitter;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.registry.EntryPoint;
import com.selnoren.taxi.driver.business.messages.registry.PolicyEntry;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.manager.message.MessageManager;
import com.selnoren.taxi.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PolicyDispatcher {
	private Context context = null;

	public PolicyDispatcher(Context context) {
		this.context = context;
	}
	
	private Method findAnnotatedMethod(Class clazz) throws NoSuchMethodException {
		Method annotatedMethod = null;
		Method[] methods = clazz.getMethods();
		for (Method method : methods) {
			if (Logger.debugEnabled) Log.d("bluesky", method.getName());
			EntryPoint annotation = method.getAnnotation(EntryPoint.class);
			if (annotation != null) {
				annotatedMethod = method;
				break;
			}
		}
		if (annotatedMethod == null) {
			throw new NoSuchMethodException("can't find method:" + clazz.getName());
		}
		return annotatedMethod;
	}
	
	private void invokeHandler(Class clazz, String criticalInfo, PolicyEntry entry,
			 String abstractMessage) {
		// Handlers receive an Activity, so with any other Context the call is skipped without
		// notice.
		if (context instanceof Activity) {
			try {
				Method method = findAnnotatedMethod(clazz);
				if (Logger.debugEnabled) Log.d("bluesky", method.getName());
				// The null receiver means the entry point must be static and accept (Activity,
				// String, String); an argument mismatch raises IllegalArgumentException, and
				// errors thrown inside the handler arrive as InvocationTargetException, both only
				// printed.
				method.invoke(null, (Activity)context, criticalInfo, abstractMessage);
			} catch (NoSuchMethodException nsme) {
				nsme.printStackTrace();
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (IllegalAccessException iace) {
				iace.printStackTrace();
			} catch (InvocationTargetException ite) {
				ite.printStackTrace();
			}
		}
	}
	
	private void openActivity(Class targetClass) {
		Intent intent = new Intent(context, targetClass);
		// Every activity opened through a channel policy receives work_state 1.
		intent.putExtra("work_state", 1);
		context.startActivity(intent);
		// The slide-in transition is applied only when the context is an Activity.
		if (context instanceof Activity) {
			((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
		}
	}

	// returns 0 when handled, 1000001 when the policy could not be dispatched
	public int dispatchPolicy(int type, String criticalInfo,
			String abstractMessage, String title) {
		// Stays 0 unless a branch below sets 1000001; a priority-2 handler that fails still yields
		// 0, because invokeHandler swallows its errors.
		int ret = 0;
		if (Logger.debugEnabled) Log.d("bluesky", "policy id:"+type+" url:"+criticalInfo);
		switch(type) {
			// Type 0 is accepted and does nothing.
			case 0:
				break;
			case 1:
				// Type 1 treats criticalInfo as the page url, shown with the title and
				// abstractMessage.
				WebViewActivity.startWebViewActivity(context, title, criticalInfo, abstractMessage);
				break;
			case 2: {
				// Type 2 treats criticalInfo as a channel id and looks it up in MessageManager's
				// policy map.
				PolicyEntry entry = MessageManager.getInstance().findChannel(criticalInfo);
				if (entry != null) {
					Class targetClass = null;
					try {
						targetClass = Class.forName(entry.getClassName());
					} catch (ClassNotFoundException cnfe) {
						cnfe.printStackTrace();
						// A class name that cannot be loaded returns 1000001 at once.
						return 1000001;
					}
					// Priority 0 opens the class as an activity and 2 calls its entry point; any
					// other priority, for example 1, takes no action and reports 1000001.
					switch(entry.getPolicy().priority()) {
						case 0:
							openActivity(targetClass);
							break;
						case 2:
							invokeHandler(targetClass, criticalInfo, entry, abstractMessage);
							break;
						default:
							ret = 1000001;
							break;
					}
				} else {
					ret = 1000001;
					new IllegalArgumentException("page not find:"+criticalInfo);
				}
				break;
			}
			// Opens UnreceivedActivity for the id in criticalInfo, then marks the message-center
			// entry whose uri is abstractMessage and broadcasts the change.
			case 1000002: {
				Intent intent = new Intent(context, UnreceivedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_OID", criticalInfo);
				bundle.putInt("KEY_TYPE", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);

				MessageCenterDao.markControlledByUri(context,abstractMessage);
				context.sendBroadcast(new Intent("broadcast_messagecenter_change"));

				break;
			}
			// Does the same marking and broadcast as 1000002 without opening a screen.
			case 1000003: {

				MessageCenterDao.markControlledByUri(context,abstractMessage);
				context.sendBroadcast(new Intent("broadcast_messagecenter_change"));
				break;
			}
			// Opens the same screen as 1000002 but leaves message-center entries unchanged.
			case 1000004:{
				Intent intent = new Intent(context, UnreceivedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("KEY_OID", criticalInfo);
				bundle.putInt("KEY_TYPE", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			}
			case 1000005: {
                // criticalInfo and abstractMessage become the two arguments of the comment
                // submission.
                CommentSubmitter commentSubmitter = new CommentSubmitter(context);
                commentSubmitter.submitComment(criticalInfo, abstractMessage);
				break;
			}
			default:
				ret = 1000001;
		}
		
		return ret;
	}

	public int dispatchWithFlag(int type, String criticalInfo,
			String abstractMessage, boolean webBooster) {
		switch(type) {
			case 1:
				// Only type 1 urls are rewritten through formatUrl with the webBooster flag; other
				// types pass through unchanged.
				criticalInfo = App.getInstance2().formatUrl(criticalInfo, webBooster);
				break;
			default:
				break;
		}
		// The url, possibly rewritten, is also passed as the title.
		return dispatchPolicy(type, criticalInfo, abstractMessage, criticalInfo);
	}
	
	public int dispatchOption(OptionTriger option, TrigerOption optionConfig) {
		// The option's id, url, data and label become the type, url, data and title.
		return dispatchPolicy(optionConfig.getId(), optionConfig.getUrl(),
				optionConfig.getData(), optionConfig.getLabel());
	}

	public boolean checkState(Trigger triger) {
		if (Logger.debugEnabled) Logger.debug(triger.tag(), "check\t"+triger.consoleLine());
		// True only when the trigger's state is 2; the trigger is logged first when debug logging
		// is on.
		return triger.state() == 2;
	}

	public boolean canMerge(ServerTriger server1, ServerTriger server2) {
		return false;
	}

}
