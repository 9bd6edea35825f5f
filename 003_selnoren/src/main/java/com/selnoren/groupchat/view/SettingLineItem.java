/*
 * Settings row driven by XML attributes: the constructor reads the title, the right text, the
 * arrow and toggle flags and an icon into fields and inflates the row layout, and onFinishInflate
 * then looks up the child views and applies those values. Setters change the children afterwards,
 * and click listeners are wrapped in ClickDebounceListener with 800 ms. The setters assume
 * onFinishInflate has run, and the Context-only constructor neither reads attributes nor inflates
 * the layout.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.view.listener.ClickDebounceListener;

public class SettingLineItem extends LinearLayout {

	private TextView titleView;
	private TextView rightText;
	private ImageView arrowView;
	private TextView numNoticeView;
	private TextView stringNoticeView;
	private ToggleButton toggle;
	private ImageView iconView;

	/**
	 * Attribute values are held here from construction until onFinishInflate applies them to the
	 * child views.
	 */
	private String titleText;

	private String rightValue;

	private boolean arrowVisible = true;

	private boolean toggleVisible = false;

	private int iconResId;

	public SettingLineItem(Context context) {
		super(context);
	}

	public SettingLineItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Defaults when an attribute is absent: the arrow is shown, the toggle is hidden, and icon
		// 0 means no icon.
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.SettingLineItem);
		titleText = styledAttrs.getString(R.styleable.SettingLineItem_title);
		rightValue = styledAttrs.getString(R.styleable.SettingLineItem_rightTxt);
		arrowVisible = styledAttrs.getBoolean(R.styleable.SettingLineItem_arrowDisplay, true);
		toggleVisible = styledAttrs.getBoolean(R.styleable.SettingLineItem_toggleDisplay, false);
		iconResId = styledAttrs.getResourceId(R.styleable.SettingLineItem_leftIcon, 0);

		LayoutInflater inflater = LayoutInflater.from(context);
		// The children come from this inflation, and the outer inflater calls onFinishInflate only
		// after this constructor has stored the attribute values.
		inflater.inflate(R.layout.setting_line_item, this);
		// Recycled only after the last read; the TypedArray must not be used afterwards.
		styledAttrs.recycle();
	}

	public final boolean isToggleChecked() {
		// toggle is assigned only in onFinishInflate, so this requires a row inflated from XML.
		return toggle.isChecked();
	}

	protected void onFinishInflate() {
		titleView = (TextView) findViewById(R.id.text_info);
		arrowView = (ImageView) findViewById(R.id.text_detail);
		rightText = (TextView) findViewById(R.id.text_location);
		iconView = (ImageView) findViewById(R.id.iconImg);

		stringNoticeView = (TextView) findViewById(R.id.mystring_notice);
		numNoticeView = (TextView) findViewById(R.id.num_notice);
		toggle = (ToggleButton) findViewById(R.id.btn_notification);

		// Resource id 0 (attribute absent) hides the icon with GONE, so it takes no space.
		if (this.iconResId != 0) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(iconResId);
		} else {
			iconView.setVisibility(View.GONE);
		}

		// A null or empty attribute leaves the layout's own default text in place.
		if (!TextUtils.isEmpty(this.titleText)) {
			titleView.setText(titleText);
		}
		if (!TextUtils.isEmpty(this.rightValue)) {
			rightText.setText(rightValue);
		}

		if (!this.arrowVisible) {
			arrowView.setVisibility(View.INVISIBLE);
		}
		// A visible toggle replaces the arrow, hiding it even when arrowDisplay is true, and sets
		// the right text again, which clears it when rightTxt was not given.
		if (this.toggleVisible) {
			arrowView.setVisibility(View.INVISIBLE);
			rightText.setText(rightValue);
			toggle.setVisibility(View.VISIBLE);
		}

		setBackgroundResource(R.drawable.bg_item_setting_selector);

		// These children copy the row's pressed state, so their state drawables change together
		// with the selector background set above.
		titleView.setDuplicateParentStateEnabled(true);
		rightText.setDuplicateParentStateEnabled(true);
		arrowView.setDuplicateParentStateEnabled(true);
		// The toggle starts unclickable so taps reach the row; setToggleListener makes it
		// clickable.
		toggle.setClickable(false);

	}

	public void setArrowDisplay(boolean visibility) {
		arrowVisible = visibility;
		// INVISIBLE keeps the arrow's space, so the other children do not move.
		if (arrowVisible) {
			arrowView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	public void setNumNotice(int num) {
		// Zero or negative counts hide the badge; 3 shows "3".
		if (num <= 0) {
			numNoticeView.setVisibility(View.GONE);
		} else {
			numNoticeView.setVisibility(View.VISIBLE);
			numNoticeView.setText(num + "");
		}
	}

	public void setOnClickListener(OnClickListener l) {
		// Every row click listener is wrapped with an 800 ms ClickDebounceListener before it is
		// installed.
		super.setOnClickListener(new ClickDebounceListener(l, 800L));
	}

	public void setRightOnClickListener(OnClickListener l) {
		ClickDebounceListener dbl = new ClickDebounceListener(l, 800L);
		rightText.setOnClickListener(dbl);
	}

	public void setRightTxtViewDisplay(boolean visibility) {
		// GONE here, unlike the arrow, frees the right text's space.
		if (visibility) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.GONE);
		}
	}

	public void setRightValue(Spanned value) {
		rightText.setText(value);
	}

	public void setRightValue(String value) {
		rightText.setText(value);
	}

	public void setStringNotice(String value) {
		// Null or empty text hides the notice and clears any old text.
		if (!TextUtils.isEmpty(value)) {
			stringNoticeView.setVisibility(View.VISIBLE);
			stringNoticeView.setText(value);
		} else {
			stringNoticeView.setVisibility(View.GONE);
			stringNoticeView.setText("");
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setToggleChecked(boolean checked) {
		this.toggle.setChecked(checked);
	}

	public void setToggleDisplay(boolean visibility) {
		// Only the toggle's visibility changes; an arrow hidden by the toggleDisplay attribute is
		// not shown again here.
		this.toggleVisible = visibility;
		if (toggleVisible) {
			toggle.setVisibility(View.VISIBLE);
		} else {
			toggle.setVisibility(View.GONE);
		}
	}

	public void setToggleListener(CompoundButton.OnCheckedChangeListener l) {
		// Undoes the setClickable(false) from onFinishInflate, so the toggle handles its own taps
		// from now on.
		toggle.setClickable(true);
		toggle.setEnabled(true);
		toggle.setOnCheckedChangeListener(l);
	}
}
