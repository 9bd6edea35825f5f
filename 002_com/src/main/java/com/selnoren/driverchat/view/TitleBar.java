/*
 * Title bar that inflates its own layout into itself, reads the title, button texts and a style
 * number from XML attributes in the constructor, then looks up its child views and applies those
 * values in onFinishInflate. Buttons are hidden when their text is empty, and the red badge views
 * show a positive count and hide otherwise. Click listeners are wrapped in LimitClickListener,
 * whose shared timestamp throttles these buttons together with every other wrapped view. The
 * setters use child view fields assigned only in onFinishInflate, so they must not be called
 * before it has run.
 */
package com.selnoren.driverchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.driverchat.R;

public class TitleBar extends RelativeLayout
{
	private View rootView = null;
	private TextView titleView;
	private String titleText;
	private TextView leftButtonView;
	private TextView rightButtonView;
	private String leftText;
	private String rightText;
	private TextView leftRedView;
	private TextView rightRedView;
	private int titleStyle;

	public TitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// With a parent given, inflate attaches the layout to this view and returns this view, so
		// rootView is the TitleBar itself.
		this.rootView = LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		this.titleText = typedArray.getString(R.styleable.TitleBar_titlebarTxt);
		this.leftText = typedArray.getString(R.styleable.TitleBar_titlebarLeftBtnTxt);
		this.rightText = typedArray.getString(R.styleable.TitleBar_titlebarRightBtnTxt);
		// 0, also the default when the attribute is missing, picks the blue style; any other
		// number picks the white one.
		this.titleStyle = typedArray.getInt(R.styleable.TitleBar_titlebarmodel, 0);
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		this.leftButtonView = (TextView) this.rootView.findViewById(R.id.btn_bar_left);
		this.leftRedView = (TextView) this.rootView.findViewById(R.id.txt_bar_left_red);
		this.rightButtonView = (TextView) this.rootView.findViewById(R.id.btn_bar_right);
		this.rightRedView = (TextView) this.rootView.findViewById(R.id.txt_bar_right_red);
		this.titleView = (TextView) this.rootView.findViewById(R.id.txt_bar_title);

		setTitle(this.titleText);
		setLeftButton(this.leftText);
		setRightButton(this.rightText);
		setTitleStyle(this.titleStyle);
	}

	/**
	 * If getString throws, for example on an id with no string, the number itself is shown, so id
	 * 7 becomes "7".
	 */
	public void setLeftButton(int resId)
	{
		try
		{
			setLeftButton(getContext().getString(resId));
		} catch (Exception e)
		{
			setLeftButton("" + resId);
		}
	}

	public void setLeftButton(String text)
	{
		// TextUtils.isEmpty is true for null as well as "", so a missing XML attribute hides the
		// button.
		if (TextUtils.isEmpty(text))
			this.leftButtonView.setVisibility(View.GONE);
		else
		{
			this.leftButtonView.setVisibility(View.VISIBLE);
			this.leftButtonView.setText(text);
		}
	}

	/**
	 * 0 or less hides the badge; a positive count shows its digits, so 3 shows "3".
	 */
	public void setLeftRed(int max)
	{
		if (max <= 0)
			this.leftRedView.setVisibility(View.GONE);
		else
		{
			this.leftRedView.setVisibility(View.VISIBLE);
			this.leftRedView.setText("" + max);
		}
	}

	public void setOnLeftBtnClickListener(View.OnClickListener listener)
	{
		// Because LimitClickListener's timestamp is static, a tap here within 500 ms of any other
		// throttled tap, even on the right button, is dropped.
		this.leftButtonView.setOnClickListener(new LimitClickListener(listener, 500L));
	}

	public void setOnRightBtnClickListener(View.OnClickListener listener)
	{
		this.rightButtonView.setOnClickListener(new LimitClickListener(listener, 500L));
	}

	public void setRightButton(int resId)
	{
		try
		{
			setRightButton(getContext().getString(resId));
		} catch (Exception e)
		{
			setRightButton("" + resId);
		}
	}

	public void setRightButton(String text)
	{
		if (TextUtils.isEmpty(text))
			this.rightButtonView.setVisibility(View.GONE);
		else
		{
			this.rightButtonView.setVisibility(View.VISIBLE);
			this.rightButtonView.setText(text);
		}
	}

	public void setRightRed(int max)
	{
		if (max <= 0)
			this.rightRedView.setVisibility(View.GONE);
		else
		{
			this.rightRedView.setVisibility(View.VISIBLE);
			this.rightRedView.setText("" + max);
		}
	}

	public void setTitle(int resId)
	{
		try
		{
			setTitle(getContext().getString(resId));
		} catch (Exception e)
		{
			setTitle("" + resId);
		}
	}

	public void setTitle(String text)
	{
		// Unlike the buttons, the title view stays visible when text is empty or null.
		this.titleView.setText(text);
	}

	public void setTitleStyle(int style)
	{
		if (style == 0)
		{
			setBackgroundResource(R.drawable.titlebar_blue_bg);
			this.titleView.setTextColor(getResources().getColor(R.color.titlebar_highlight));
			this.leftButtonView.setBackgroundResource(R.drawable.button_blue);
			this.leftButtonView.setTextColor(getResources().getColor(R.color.titlebar_btn_highlight));
			this.rightButtonView.setBackgroundResource(R.drawable.button_blue);
			this.rightButtonView.setTextColor(getResources().getColor(R.color.titlebar_btn_highlight));
		} else
		{
			setBackgroundResource(R.drawable.titlebar_white_bg);
			this.titleView.setTextColor(getResources().getColor(R.color.black));
			this.leftButtonView.setBackgroundResource(R.drawable.button_white);
			this.leftButtonView.setTextColor(getResources().getColor(R.color.gray));
			this.rightButtonView.setBackgroundResource(R.drawable.button_white);
			this.rightButtonView.setTextColor(getResources().getColor(R.color.gray));
		}
	}
}
