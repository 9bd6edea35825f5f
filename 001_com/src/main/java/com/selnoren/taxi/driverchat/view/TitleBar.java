/*
 * Title bar with a centred title, left and right text buttons and a number badge beside each
 * button, laid out from driverchat_view_title_bar. The constructor inflates the layout into this
 * view and reads the title, button texts and style from styled attributes; onFinishInflate then
 * looks up the child views and applies those values. The setters touch the child views, so they
 * work only after onFinishInflate has run. Click listeners are wrapped in a 500 ms
 * ThrottledClickListener.
 */
package com.selnoren.taxi.driverchat.view;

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

public class TitleBar extends RelativeLayout {

    private View rootView = null;
    private TextView leftButton;
    private TextView leftRedDot;
    private TextView rightButton;
    private TextView rightRedDot;
    private TextView titleView;
    private String leftText;
    private String rightText;
    private int titleStyle;

    private String titleText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, so rootView is the
        // bar itself and findViewById searches them.
        rootView = LayoutInflater.from(context).inflate(R.layout.driverchat_view_title_bar, this);

        // Attributes are read by position: 0 title, 1 left text, 2 right text, 3 style, which
        // defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.TitleBar);
        titleText = a.getString(0);
        leftText = a.getString(1);
        rightText = a.getString(2);
        titleStyle = a.getInt(3, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftButton = (TextView) rootView.findViewById(R.id.title_left_btn);
        leftRedDot = (TextView) rootView.findViewById(R.id.title_left_red);
        rightButton = (TextView) rootView.findViewById(R.id.title_right_btn);
        rightRedDot = (TextView) rootView.findViewById(R.id.title_right_red);
        titleView = (TextView) rootView.findViewById(R.id.title);

        // Missing button texts hide their buttons; a missing title just leaves the title empty.
        setTitle(titleText);
        setLeftButton(leftText);
        setRightButton(rightText);
        setTitleStyle(titleStyle);
    }

    /**
     * When getString throws, for example for an id that names no string, the number itself is
     * shown as the text.
     */
    public void setLeftButton(int resId) {
        try {
            setLeftButton(getContext().getString(resId));
        } catch (Exception e) {
            setLeftButton(resId + "");
        }
    }

    /**
     * Null or empty text hides the button with GONE, so it takes no space; any other text shows
     * it.
     */
    public void setLeftButton(String text) {
        if (TextUtils.isEmpty(text)) {
            leftButton.setVisibility(GONE);
        } else {
            leftButton.setVisibility(VISIBLE);
            leftButton.setText(text);
        }
    }

    /**
     * Zero or negative counts hide the badge; positive counts show as plain digits.
     */
    public void setLeftRed(int number) {
        if (number <= 0) {
            leftRedDot.setVisibility(GONE);
        } else {
            leftRedDot.setVisibility(VISIBLE);
            leftRedDot.setText(number + "");
        }
    }

    public void setOnLeftBtnClickListener(OnClickListener listener) {
        // Each call wraps the listener anew, and since the click time is shared, a click here also
        // blocks the right button for 500 ms.
        leftButton.setOnClickListener(new ThrottledClickListener(listener, 500));
    }

    public void setOnRightBtnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(new ThrottledClickListener(listener, 500));
    }

    /**
     * Same fallback as setLeftButton(int): a failed lookup shows the id as text.
     */
    public void setRightButton(int resId) {
        try {
            setRightButton(getContext().getString(resId));
        } catch (Exception e) {
            setRightButton(resId + "");
        }
    }

    /**
     * Same rule as the left button: empty text hides it.
     */
    public void setRightButton(String text) {
        if (TextUtils.isEmpty(text)) {
            rightButton.setVisibility(GONE);
        } else {
            rightButton.setVisibility(VISIBLE);
            rightButton.setText(text);
        }
    }

    public void setRightRed(int number) {
        if (number <= 0) {
            rightRedDot.setVisibility(GONE);
        } else {
            rightRedDot.setVisibility(VISIBLE);
            rightRedDot.setText(number + "");
        }
    }

    /**
     * Unlike the buttons, the title is never hidden; a failed lookup shows the id's number.
     */
    public void setTitle(int resId) {
        try {
            setTitle(getContext().getString(resId));
        } catch (Exception e) {
            setTitle(resId + "");
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Style 0 applies the gray unwork look and any other value the green work look, to the
     * background, the title colour and both buttons.
     */
    public void setTitleStyle(int style) {
        if (style == 0) {
            setBackgroundResource(R.drawable.driverchat_titlebar_bg_unwork);
            titleView.setTextColor(getResources().getColor(R.color.title_textcolor_unwork));
            leftButton.setBackgroundResource(R.drawable.driverchat_bg_circlebtn_gray_selector);
            leftButton.setTextColor(getResources().getColor(R.color.title_btn_unwork_textcolor));
            rightButton.setBackgroundResource(R.drawable.driverchat_bg_circlebtn_gray_selector);
            rightButton.setTextColor(getResources().getColor(R.color.title_btn_unwork_textcolor));
        } else {
            setBackgroundResource(R.drawable.driverchat_titlebar_bg_work);
            titleView.setTextColor(getResources().getColor(R.color.title_textcolor_work));
            leftButton.setBackgroundResource(R.drawable.driverchat_bg_circlebtn_green_selector);
            leftButton.setTextColor(getResources().getColor(R.color.title_btn_work_textcolor));
            rightButton.setBackgroundResource(R.drawable.driverchat_bg_circlebtn_green_selector);
            rightButton.setTextColor(getResources().getColor(R.color.title_btn_work_textcolor));
        }
    }

}
