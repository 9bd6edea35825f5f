package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoren.groupchat.R;

/**
 * Starts as GONE and takes no layout space until made visible.
 */
public class SpeechPopUpView extends RelativeLayout {

	public SpeechPopUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.speech_pop_up_view, this, true);

		view.findViewById(R.id.record_view);
		setVisibility(View.GONE);
	}
}
