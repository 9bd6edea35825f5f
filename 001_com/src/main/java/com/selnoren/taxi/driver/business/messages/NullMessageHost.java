/*
 * Implements RenderHost with no behaviour: every method does nothing or returns false or null.
 * NoticePresenter extends it and overrides the methods it uses.
 */
package com.selnoren.taxi.driver.business.messages;

import android.content.Context;

import com.selnoren.taxi.driver.business.messages.action.Callback;
import com.selnoren.taxi.driver.business.messages.webpage.RenderHost;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;

public class NullMessageHost implements RenderHost {

	@Override
	public void start() {

	}

	@Override
	public void dismissAfter(long delay) {

	}

	@Override
	public void setCallback(Callback callback) {

	}

	@Override
	public void select(Trigger trigger) {

	}

	@Override
	public void addFilter(ServerTriggerFilter filter) {

	}

	@Override
	public void putExtra(String key, Object value) {

	}

	@Override
	public boolean hasExtra(String key) {
		return false;
	}

	@Override
	public Object getExtra(String key) {
		return null;
	}

	@Override
	public void pause() {

	}

	@Override
	public boolean isModal() {
		return false;
	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public Context getContext() {
		// A bare host yields null here and from getNoticeLayer, so callers holding one must handle
		// null.
		return null;
	}

	@Override
	public NoticeLayer getNoticeLayer() {
		return null;
	}

	/**
	 * These defaults, never blocked and never dismissable, are what NoticePresenter replaces.
	 */
	public boolean isBlocked() {
		return false;
	}

	public boolean isDismissable() {
		return false;
	}

	public void resetState() {

	}

	@Override
	public void close() {

	}

}
