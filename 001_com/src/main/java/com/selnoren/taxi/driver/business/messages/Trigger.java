/*
 * Defines a message trigger with an id, a topic, a state and feature bits, execute and prepare
 * steps, plus the channel and logging contracts of its parents. TriggerActions holds static
 * helpers that hand a trigger to the message manager. They either open NoticeMessageActivity for
 * it or post it for processing.
 */
package com.selnoren.taxi.driver.business.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.NoticeMessageActivity;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.message.MessageManager;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;

/**
 * 消息触发器接口
 */
public interface Trigger extends ChannelProvider, ConsoleLoggable {

	void execute();

	int features();

	void features(int features);

	boolean hasSuchFeature(int feature);

	/**
	 * 监听器ID
	 */
	String id();

	void prepare();

	int state();

	void state(int state);

	/**
	 * 触发器监听主题
	 */
	public String topic();

	class TriggerActions {

		/**
		 * 显示触发器
		 */
		public static void showInNewTask(Context context, Trigger triger) {
			// 窗口模式
			triger.features(9);
			/* make trigger accessible */
			MessageManager.getInstance().putWaiting(triger);
			// Only the id travels in the intent; the trigger object itself goes through putWaiting
			// above.
			Intent intent = new Intent(context, NoticeMessageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("KEY_ID", triger.id());
			intent.putExtras(bundle);
			// Needed when context is not an Activity, because Android requires a new task to start
			// an activity from such a context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Transition overrides apply only to an Activity, so other contexts open with the
			// default animation.
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(
						R.anim.fragment_custom_top_in,
						R.anim.fragment_no_anim);
			}
		}

		/**
		 * 显示触发器
		 */
		public static void showInActivity(Context context, Trigger triger) {
			// 窗口模式
			triger.features(27);
			// Same flow as showInNewTask, but with feature value 27 instead of 9 and no new-task
			// flag.
			MessageManager.getInstance().putWaiting(triger);
			Intent intent = new Intent(context, NoticeMessageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("KEY_ID", triger.id());
			intent.putExtras(bundle);
			// Without FLAG_ACTIVITY_NEW_TASK, Android expects context to be an Activity here.
			context.startActivity(intent);
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(
						R.anim.fragment_custom_top_in,
						R.anim.fragment_no_anim);
			}
		}

		/**
		 * 注册触发器
		 */
		public static void register(Trigger triger) {
			MessageManager messageManager = (MessageManager) ManagerRegistry
					.getInstance().get("MANGAER_MESSAGE");
			messageManager.post(triger);
		}

		/**
		 * 将触发器状态置为2后重新提交给消息管理器
		 */
		public static void dismiss(Trigger trigger) {
			MessageManager messageManager = (MessageManager) ManagerRegistry
					.getInstance().get("MANGAER_MESSAGE");
			// TriggerQueue drops state-2 triggers when it adds or polls, so a dismissed trigger
			// still queued is never polled for display.
			trigger.state(2);
			messageManager.post(trigger);
		}
	}

}
