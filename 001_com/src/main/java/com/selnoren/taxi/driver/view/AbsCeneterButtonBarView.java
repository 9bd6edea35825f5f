/*
 * A bar with left and right text buttons, inflated into this layout. The attribute constructor
 * reads a style value, default 0. onFinishInflate then looks up both buttons and applies that
 * style, so the setters work only after inflation has finished. Style 0 gives white text on green
 * backgrounds, and any other value gives grey backgrounds with their own text colour. Click
 * listeners are wrapped with a 500 ms throttle.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

public class AbsCeneterButtonBarView extends RelativeLayout {
    private TextView leftButton,
    rightButton;
    private View root;
    private int style;
    /**
     * Built from code, style stays 0 and the buttons stay null until onFinishInflate runs.
     */
    public AbsCeneterButtonBarView(Context context) {
        super(context);
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.abscenter_menu_titlebar, this);
    }

    public AbsCeneterButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.abscenter_menu_titlebar, this);
        TypedArray a=context.obtainStyledAttributes(attrs, ResourceIds.Styleable.Buttombar);
        // Reads the first attribute of the styleable, and 0 when it is unset.
        style=a.getInt(0, 0);
        a.recycle();
    }
    
    /**
     * Needs both buttons looked up first, as onFinishInflate does, or it fails on null.
     */
    public void applyStyle(int style){
    	if(style==0){
    		leftButton.setTextColor(getContext().getResources().getColor(R.color.white));
    		rightButton.setTextColor(getContext().getResources().getColor(R.color.white));
    		leftButton.setBackgroundResource(R.drawable.bg_btn_green_selector);
    		rightButton.setBackgroundResource(R.drawable.bg_btn_green_selector);
    	} else{
    		leftButton.setTextColor(getContext().getResources().getColor(R.color.buttombar_onwork_textcolor));
    		rightButton.setTextColor(getContext().getResources().getColor(R.color.buttombar_onwork_textcolor));
    		leftButton.setBackgroundResource(R.drawable.bg_btn_gray_selector);
    		rightButton.setBackgroundResource(R.drawable.bg_btn_gray_selector);
    	}
    }
    
    @Override
    protected void onFinishInflate() {
        leftButton = (TextView) root.findViewById(R.id.title_left_btn);
        rightButton = (TextView) root.findViewById(R.id.title_right_btn);
        applyStyle(style);
    }

    public void setLeftBtnOnclickListener(OnClickListener listener) {
        // Wrapped with a 500 ms interval. A new call replaces any earlier listener on the button.
        OnClickListener wrapper = new ClickThrottleListener(listener, 500L);
        leftButton.setOnClickListener(wrapper);
    }

    public void setLeftText(int id) {
        leftButton.setText(id);
    }

    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    /**
     * Same throttling as the left button, applied to the right one.
     */
    public void setRightBtnOnclickListener(OnClickListener listener) {
        OnClickListener wrapper = new ClickThrottleListener(listener, 500L);
        rightButton.setOnClickListener(wrapper);
    }

    public void setRightText(int id) {
        rightButton.setText(id);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }
}
