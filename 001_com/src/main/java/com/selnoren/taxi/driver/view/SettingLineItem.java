/*
 * Settings row with an optional left icon, a title, a right-hand value, an arrow, notice text, a
 * number badge and a toggle. The attribute constructor reads the options and inflates the layout
 * into the row. onFinishInflate binds the child views, applies the options, sets a selector
 * background and makes the title, value and arrow copy the row's state. Clicks on the row and on
 * the value go through ClickThrottleListener with 800 ms, and the toggle ignores taps until
 * setToggleClickAble or setToggleListener makes it clickable.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

public class SettingLineItem extends LinearLayout {

	private boolean arrowVisible = true;
	private TextView titleView;
	private TextView rightTextView;
	private ImageView arrowView;
	private ImageView leftIconView;
	private TextView noticeTextView;
	private TextView noticeNumView;
	private String title;
	private String rightValue;
	private boolean toggleVisible = false;
	private ToggleButton toggleButton;
	private int leftIconRes;
	
	/**
	 * Inflates nothing, so every view field stays null and the setters need the attribute
	 * constructor.
	 */
	public SettingLineItem(Context context) {
		super(context);
	}

	public SettingLineItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,ResourceIds.Styleable.SettingLineItem);
        title = ta.getString(0);
		rightValue = ta.getString(2);
		arrowVisible = ta.getBoolean(3, true);
		toggleVisible = ta.getBoolean(4, false);
		leftIconRes = ta.getResourceId(5, 0);
		
		LayoutInflater.from(context).inflate(R.layout.t_setting_line_item, this);
		ta.recycle();
	}

	/**
	 * These three children take the row's drawable state, so they change together with the
	 * selector background set in onFinishInflate.
	 */
	private void enableDuplicateParentState() {
		titleView.setDuplicateParentStateEnabled(true);
		rightTextView.setDuplicateParentStateEnabled(true);
		arrowView.setDuplicateParentStateEnabled(true);
	}

	public boolean isToggleChecked() {
		return toggleButton.isChecked();
	}

	@Override
	protected void onFinishInflate() {
		titleView = (TextView) findViewById(R.id.setting_line_left_title);
		arrowView = (ImageView) findViewById(R.id.setting_line_arrow);
		rightTextView = (TextView) findViewById(R.id.setting_line_right_txt);

		leftIconView = (ImageView) findViewById(R.id.setting_line_left_icon_left);
		noticeTextView = (TextView) findViewById(R.id.setting_line_new_notice_txt);
		noticeNumView = (TextView) findViewById(R.id.setting_line_new_notice_num);
		toggleButton = (ToggleButton) findViewById(R.id.setting_line_switch_button);
		// Zero means no icon attribute was given; the icon view is then removed from the row's
		// layout.
		if(leftIconRes != 0){
			leftIconView.setVisibility(View.VISIBLE);
			leftIconView.setImageResource(leftIconRes);
		}else{
			leftIconView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(rightValue)) {
			rightTextView.setText(rightValue);
		}
		
		// INVISIBLE hides the arrow but keeps its space in the row.
		if(!arrowVisible){
			arrowView.setVisibility(View.INVISIBLE);
		}
		
		
		// A visible toggle replaces the arrow; here the right text is set even when the attribute
		// is empty, unlike the guarded call above.
		if(toggleVisible){
			arrowView.setVisibility(View.INVISIBLE);
			rightTextView.setText(rightValue);
			toggleButton.setVisibility(View.VISIBLE);
		}
		
		setBackgroundResource(R.drawable.bg_item_whiteblack_selector);
		enableDuplicateParentState();
		// The toggle starts unclickable so taps go to the row rather than to the toggle.
		toggleButton.setClickable(false);
	}

	public void setArrowDisplay(boolean visible) {
		arrowVisible = visible;
		if(arrowVisible){
			arrowView.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setNumNotice(int newNum){
		// Zero or negative counts hide the badge; 3 shows the text 3.
		if(newNum<=0){
			noticeNumView.setVisibility(View.GONE);
		}else{
			noticeNumView.setVisibility(View.VISIBLE);
			noticeNumView.setText(""+newNum);
		}
	}
	
	/**
	 * Every listener set on the row is wrapped in ClickThrottleListener with the same 800 ms as
	 * the right text.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {
		super.setOnClickListener(new ClickThrottleListener(l, 800L));
	}
	
	public void setRightOnClickListener(android.view.View.OnClickListener l) {
		ClickThrottleListener throttleL = new ClickThrottleListener(l, 800L);
		rightTextView.setOnClickListener(throttleL);
	}

	/**
	 * GONE, unlike the arrow's INVISIBLE, gives up the text's space in the row.
	 */
	public void setRightTxtViewDisplay(boolean visiable){
		if(visiable){
			rightTextView.setVisibility(View.VISIBLE);
		}else{
			rightTextView.setVisibility(View.GONE);
		}
	}
	
	public void setRightValue(Spanned spanStr){
		rightTextView.setText(spanStr);
	}
	
	public void setRightValue(String rightValue) {
		rightTextView.setText(rightValue);
	}
	
	/**
	 * Null or empty text hides the notice and clears it.
	 */
	public void setStringNotice(String noti){
		if(!TextUtils.isEmpty(noti)){
			noticeTextView.setVisibility(View.VISIBLE);
			noticeTextView.setText(noti);
		}else{
			noticeTextView.setVisibility(View.GONE);;
			noticeTextView.setText("");
		}
		
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * The size is in raw pixels, not scaled units.
	 */
	public void setTitleSize(float pxSize){
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);;
	}
	
	public void setToggleChecked(boolean checked){
		toggleButton.setChecked(checked);
	}

	public void setToggleClickAble(boolean able){
		toggleButton.setClickable(able);
	}
	
	public void setToggleClickListener(OnClickListener l) {
		toggleButton.setOnClickListener(l);
	}

	/**
	 * Only the toggle changes; an arrow hidden in onFinishInflate because of the toggle stays
	 * hidden.
	 */
	public void setToggleDisplay(boolean visible) {
		toggleVisible = visible;
		if(toggleVisible){
			toggleButton.setVisibility(View.VISIBLE);
		}else{
			toggleButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clicking was turned off in onFinishInflate, so it is enabled again before check changes are
	 * reported.
	 */
	public void setToggleListener(CompoundButton.OnCheckedChangeListener l) {
		toggleButton.setClickable(true);
		toggleButton.setEnabled(true);
		toggleButton.setOnCheckedChangeListener(l);
	}

}
