/*
 * Pre-draw callback that returns true so each pending frame is drawn; its constructor keeps
 * nothing from its argument.
 */
package com.selnoren.groupchat.stages;

import android.view.ViewTreeObserver;

/**
 * 预绘制时总是继续本次绘制
 */
final class PreDrawSkipListener implements ViewTreeObserver.OnPreDrawListener {
	
	PreDrawSkipListener(final ResetSelectionListener listener) {}

	@Override
	public final boolean onPreDraw() {
		return true;
	}
}
