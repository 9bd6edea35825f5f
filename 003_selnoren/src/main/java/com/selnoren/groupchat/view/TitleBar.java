/*
 * Title bar whose constructor inflates the layout and reads the title text, the left and right
 * button texts and a style number from XML; onFinishInflate then finds the child views and applies
 * those values. Buttons with empty text and badges with counts of zero or less are hidden, and the
 * style picks one of two colour schemes, which setTitleStyle chooses from the current user's
 * gender value.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.view.listener.ClickDebounceListener;

public class TitleBar extends RelativeLayout {

	private TextView leftButton;
	private String leftText;

	private TextView rightButton;
	private String rightText;

	private TextView titleView;
	private String titleText;
	
	private TextView leftRedView;
	private TextView rightRedView;

	/**
	 * 0 selects the first scheme in applyStyle, and any other value selects the second.
	 */
	private int style;

	/**
	 * inflate with this as the parent returns this, so these lookups search the bar itself.
	 */
	private View contentView = null;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.title_bar, this);
		
		// The attributes are only stored here; the child views are set up later in
		// onFinishInflate.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		titleText = ta.getString(R.styleable.TitleBar_titlebarTxt);
		leftText = ta.getString(R.styleable.TitleBar_titlebarLeftBtnTxt);
		rightText = ta.getString(R.styleable.TitleBar_titlebarRightBtnTxt);
		// A missing titlebarmodel attribute gives 0.
		style = ta.getInt(R.styleable.TitleBar_titlebarmodel, 0);
		ta.recycle();
	}

	private void applyStyle(int s) {
		// Only 0 gives the first look; 1, 2 or -1 all take the else branch.
		if (s == 0) {
			setBackgroundResource(R.drawable.common_title);
			titleView.setTextColor(getResources().getColor(R.color.white));
			leftButton.setBackgroundResource(R.drawable.common_title_btn);
			leftButton.setTextColor(getResources().getColor(R.color.common_title_green));
			rightButton.setBackgroundResource(R.drawable.common_title_btn);
			rightButton.setTextColor(getResources().getColor(R.color.common_title_green));
		} else {
			setBackgroundResource(R.drawable.common_title_male);
			titleView.setTextColor(getResources().getColor(R.color.common_male_bg));
			leftButton.setBackgroundResource(R.drawable.common_title_bg_male);
			leftButton.setTextColor(getResources().getColor(R.color.common_bule_bg));
			rightButton.setBackgroundResource(R.drawable.common_title_bg_male);
			rightButton.setTextColor(getResources().getColor(R.color.common_bule_bg));
		}
	}
	
	public final TextView getLeftButton() {
		// Returns leftButton either way, which is null until onFinishInflate has run.
		return leftButton != null ? leftButton : null;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		leftButton = (TextView) this.contentView.findViewById(R.id.left_button);
		leftRedView = (TextView) this.contentView.findViewById(R.id.left_red);
		rightButton = (TextView) this.contentView.findViewById(R.id.right_button);
		rightRedView = (TextView) this.contentView.findViewById(R.id.right_red);
		titleView = (TextView) this.contentView.findViewById(R.id.title);

		// A null title attribute shows an empty title, while null button texts hide those buttons.
		this.setTitle(titleText);
		this.setLeftButton(leftText);
		this.setRightButton(rightText);
		this.applyStyle(style);
	}

	public void setLeftButton(int resId) {
		// A missing resource makes getString throw, so the number itself is shown instead: resId
		// 42 shows "42".
		try {
			String text = getContext().getString(resId);
			this.setLeftButton(text);
		} catch (Exception e) {
			this.setLeftButton("" + resId);
		}
	}

	public void setLeftButton(String text) {
		// Null or empty text hides the button with GONE.
		if (TextUtils.isEmpty(text)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(text);
		}
	}
	
	public void setLeftRed(int num) {
		// Zero or negative hides the badge; 5 shows "5".
		if (num <= 0) {
			leftRedView.setVisibility(View.GONE);
		} else {
			leftRedView.setVisibility(View.VISIBLE);
			leftRedView.setText(num + "");
		}
	}
	
	public void setOnLeftBtnClickListener(View.OnClickListener listener) {
		// Wrapped in ClickDebounceListener with 500 ms, shorter than the 800 ms used in
		// SettingLineItem.
		leftButton.setOnClickListener(new ClickDebounceListener(listener, 500L));
	}
	
	public void setOnRightBtnClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(new ClickDebounceListener(listener, 500L));
	}

	public void setRightButton(int resId) {
		// A missing resource makes getString throw, so the number itself is shown instead.
		try {
			String text = getContext().getString(resId);
			this.setRightButton(text);
		} catch (Exception e) {
			this.setRightButton("" + resId);
		}
	}

	public void setRightButton(String text) {
		// Null or empty text hides the button with GONE.
		if (TextUtils.isEmpty(text)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(text);
		}
	}
	
	public void setRightRed(int num) {
		// Zero or negative hides the badge; 5 shows "5".
		if (num <= 0) {
			rightRedView.setVisibility(View.GONE);
		} else {
			rightRedView.setVisibility(View.VISIBLE);
			rightRedView.setText(num + "");
		}
	}

	public void setTitle(int resId) {
		// A missing resource makes getString throw, so the number itself is shown instead.
		try {
			String text = getContext().getString(resId);
			this.setTitle(text);
		} catch (Exception e) {
			this.setTitle("" + resId);
		}
	}

	public void setTitle(String text) {
		// Unlike the buttons, the title stays visible even when its text is empty.
		titleView.setText(text);
	}
	
	public void setTitleStyle() {
		DriverUser user = App.getApp().getUser();
		// A null user, or any gender value other than 1, gets style 0.
		boolean m = user != null && user.getGender() == 1;
		if (m) {
			this.applyStyle(1);
		} else {
			this.applyStyle(0);
		}
	}

}
