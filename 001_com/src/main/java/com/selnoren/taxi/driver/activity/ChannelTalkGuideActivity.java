/*
 * Shows a window with no content layout that is drawn even over the lock screen. Its background is
 * red at alpha 50 out of 255, so it stays mostly see-through.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

public class ChannelTalkGuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		Drawable drawable = new ColorDrawable(Color.argb(50, 255, 0, 0));
		getWindow().setBackgroundDrawable(drawable);
		
	}
}
