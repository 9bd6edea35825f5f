/*
 * A title bar that inflates its own layout and takes its initial title, left text, right text and
 * style number from XML attributes. The values are read in the constructor but applied only in
 * onFinishInflate, after the child views have been looked up, so any setter called before that
 * finds null view fields. Buttons hide when given empty text and the red count badges hide for
 * counts of zero or less. Colors switch between two sets chosen by a style number, or by
 * DriverWorkChecker.isDriverWorking in the no-argument setTitleStyle.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

public class TitleBar extends RelativeLayout {

	/**
	 * Attribute values held from construction until onFinishInflate applies them.
	 */
	private String title;
	private String leftText;
	private String rightText;
	private int titleStyle;
	private TextView leftButton;
	private TextView rightButton;
	private TextView leftRedDot;
	private TextView rightRedDot;
	private TextView titleView;

	private View contentView = null;

	/**
	 * Inflating with this as root attaches the layout at once and returns this view, so
	 * contentView is the bar itself.
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.view_title_bar, this);

		// 获取设置默认值
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.Styleable.TitleBar);
		// Attributes are read by position in the TitleBar styleable: 0 title, 1 left text, 2 right
		// text, 3 style defaulting to 0. recycle must come after the last read, because the
		// TypedArray may not be used once it is recycled.
		title = a.getString(0);
		leftText = a.getString(1);
		rightText = a.getString(2);
		titleStyle = a.getInt(3, 0);
		a.recycle();

	}

	/**
	 * Style 0 selects the gray background and button drawables with the unwork colors; any other
	 * value selects the work set.
	 */
	private void setTitleStyle(int titleStyle) {
		if (titleStyle == 0) {
			this.setBackgroundResource(R.drawable.titlebar_bg_unwork);
			titleView.setTextColor(getResources().getColor(
					R.color.title_textcolor_unwork));
			leftButton
					.setBackgroundResource(R.drawable.bg_circlebtn_gray_selector);
			leftButton.setTextColor(getResources().getColor(
					R.color.title_btn_unwork_textcolor));
			rightButton
					.setBackgroundResource(R.drawable.bg_circlebtn_gray_selector);
			rightButton.setTextColor(getResources().getColor(
					R.color.title_btn_unwork_textcolor));
		} else {
			this.setBackgroundResource(R.drawable.titlebar_bg_work);
			titleView.setTextColor(getResources().getColor(
					R.color.title_textcolor_work));
			leftButton
					.setBackgroundResource(R.drawable.bg_circlebtn_green_selector);
			leftButton.setTextColor(getResources().getColor(
					R.color.title_btn_work_textcolor));
			rightButton
					.setBackgroundResource(R.drawable.bg_circlebtn_green_selector);
			rightButton.setTextColor(getResources().getColor(
					R.color.title_btn_work_textcolor));
		}
	}

	/**
	 * Adds a RIGHT_OF rule so the title sits to the right of the left button; the rule stays for
	 * all later layouts.
	 */
	public void layoutTitleAfterLeftButton() {
		RelativeLayout.LayoutParams params = (LayoutParams) titleView
				.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, R.id.title_left_btn);
		titleView.setLayoutParams(params);
	}

	public TextView getTitleLeftBtn() {
		return leftButton;
	}

	/**
	 * Child lookups happen here instead of in the constructor; the stored attribute values are
	 * then applied, so a null left or right text hides that button from the start.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftButton = (TextView) contentView.findViewById(R.id.title_left_btn);
		leftRedDot = (TextView) contentView.findViewById(R.id.title_left_red);
		rightButton = (TextView) contentView.findViewById(R.id.title_right_btn);
		rightRedDot = (TextView) contentView.findViewById(R.id.title_right_red);
		titleView = (TextView) contentView.findViewById(R.id.title);
		setTitle(title);
		setLeftButton(leftText);
		setRightButton(rightText);
		setTitleStyle(titleStyle);
	}

	/**
	 * If the int is not a string resource the lookup throws and the number itself is shown, e.g. 5
	 * becomes "5".
	 */
	public void setLeftButton(int text) {
		try {
			setLeftButton(getContext().getString(text));
		} catch (Exception e) {
			setLeftButton(String.valueOf(text));
		}
	}

	public void setLeftButton(String text) {
		if (TextUtils.isEmpty(text)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(text);
		}
	}

	/**
	 * Counts of zero or below hide the badge; a count of 3 shows "3".
	 */
	public void setLeftRed(int count) {
		if (count <= 0) {
			leftRedDot.setVisibility(View.GONE);
		} else {
			leftRedDot.setVisibility(View.VISIBLE);
			leftRedDot.setText(count + "");
		}
	}

	public void setOnLeftBtnClickListener(OnClickListener listener) {
		// The listener is wrapped in a ClickThrottleListener with a value of 500 instead of being
		// set directly.
		leftButton.setOnClickListener(new ClickThrottleListener(listener, 500l));
	}

	public void setOnRightBtnClickListener(OnClickListener listener) {
		rightButton.setOnClickListener(new ClickThrottleListener(listener, 500l));
	}

	public void setRightBtnEnable(boolean isEnbale) {
		rightButton.setEnabled(isEnbale);
	}

	public void setRightBtnVisible(boolean isVisible) {
		if (isVisible) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Same fallback as setLeftButton(int): a non-string id is shown as its number.
	 */
	public void setRightButton(int text) {
		try {
			setRightButton(getContext().getString(text));
		} catch (Exception e) {
			setRightButton(String.valueOf(text));
		}
	}

	public void setRightButton(String text) {
		if (TextUtils.isEmpty(text)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(text);
		}
	}

	public void setRightRed(int count) {
		if (count <= 0) {
			rightRedDot.setVisibility(View.GONE);
		} else {
			rightRedDot.setVisibility(View.VISIBLE);
			rightRedDot.setText(count + "");
		}
	}

	/**
	 * Same fallback as setLeftButton(int): a non-string id is shown as its number.
	 */
	public void setTitle(int text) {
		try {
			setTitle(getContext().getString(text));
		} catch (Exception e) {
			setTitle(String.valueOf(text));
		}
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}

	/**
	 * Only swaps the stored reference; the given view is not added to this bar, and later
	 * left-button setters and listeners act on it instead of the inflated one.
	 */
	public void setTitleLeftBtn(TextView leftButton) {
		this.leftButton = leftButton;
	}

	/**
	 * 根据司机是否在线设置标题栏的样式
	 */
	public void setTitleStyle() {
		// Style 1 when the checker reports working, otherwise 0; it must run after onFinishInflate
		// because it recolors the child views.
		if (DriverWorkChecker.isDriverWorking()) {
			setTitleStyle(1);
		} else {
			setTitleStyle(0);
		}
	}
}
