/*
 * Relative layout that inflates the popup layout into itself, keeps a reference to its speak_view
 * image and starts hidden until something makes it visible.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnoren.taxi.driver.R;

/**
 *  录音弹框
 */
public class SpeechPopUpView extends RelativeLayout {

	private ImageView speakView;

	public SpeechPopUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// With attachToRoot true, the inflated views are added directly under this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.group_chat_popup_window, this, true);
		speakView = (ImageView) view.findViewById(R.id.speak_view);
		setVisibility(View.GONE);
	}

}
