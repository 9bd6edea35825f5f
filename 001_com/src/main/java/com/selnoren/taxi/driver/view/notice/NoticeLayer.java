package com.selnoren.taxi.driver.view.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.webpage.RenderController;
import com.selnoren.taxi.driver.business.messages.webpage.RenderHost;

/**
 * 消息层：承载触发器的显示视图，由其RenderHost控制显示周期
 */
public class NoticeLayer extends FrameLayout {

	private RenderHost controller = null;

	public NoticeLayer(Context context) {
		super(context);
	}

	public NoticeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RenderHost getController() {
		return controller;
	}

	public void setController(RenderHost controller) {
		this.controller = controller;
	}

	/**
	 * 准备显示消息，默认由RenderController控制
	 */
	public void showNotice() {
		if (null == controller) {
			controller = new RenderController(this);
		}
	}

	/**
	 * 显示指定的消息
	 */
	public void showMessage(Trigger trigger) {
		controller.select(trigger);
	}

	public void setNoticeView(View view) {
		removeAllViews();
		addView(view);
	}

	public void startNotice() {
		controller.start();
	}

	public void stopNotice() {
		controller.pause();
	}

	/**
	 * 暂停消息，直到clearNotice
	 */
	public void pauseNotice() {
		controller.close();
	}

	public void clearNotice() {
		controller.resume();
	}

	public void dismissNotice() {
		controller.destroy();
	}

	/**
	 * 当前消息是否处理返回键
	 */
	public boolean isNoticeActive() {
		return controller.isModal();
	}
}
