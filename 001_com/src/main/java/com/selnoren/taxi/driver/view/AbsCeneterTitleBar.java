/*
 * Builds a title bar from an inflated layout. The layout holds three menu buttons, a badge text on
 * the left, and an icon and label inside the third button. The two-argument constructor inflates
 * the layout into this view and keeps the returned root. onFinishInflate then looks up every child
 * from that root, so the setters work only after inflation has finished. The work-state, day/night
 * and badge calls just swap resources, text or visibility, and each button's click listener is
 * wrapped before it is attached.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

public class AbsCeneterTitleBar extends RelativeLayout {

    /**
     * Root returned by inflate with this as the parent, which is this view itself; only the
     * two-argument constructor assigns it.
     */
    private View contentView;
    /**
     * These stay null until onFinishInflate runs, so a mode or listener setter called earlier
     * throws a NullPointerException.
     */
    private View menuBtn1 = null, menuBtn2 = null, menuBtn3 = null;
    private TextView leftRedText;
    private ImageView menuBtn3Image;
    private TextView menuBtn3Text;

    public AbsCeneterTitleBar(Context context) {
        super(context);
    }

    public AbsCeneterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.abscenter_menu_titlebar, this);
    }

    /**
     * 上下班相关
     */
    public void showOffWork() {
        // Only the third button's icon and label change here; the other two buttons keep their
        // current state.
        menuBtn3Image.setImageResource(R.drawable.tab_icon_get_off_work);
        menuBtn3Text.setText(R.string.onwork_offwork);
    }

    public void showOnWork() {
        menuBtn3Image.setImageResource(R.drawable.tab_icon_work);
        menuBtn3Text.setText(R.string.onwork_work);
    }

    /**
     * 模式相关
     */
    public void setNightMode() {
        // Night and day modes apply one shared selector to all three buttons, so switching back
        // and forth only replaces their backgrounds.
        menuBtn1.setBackgroundResource(R.drawable.bg_mainbottom_nightmodel_selector);
        menuBtn2.setBackgroundResource(R.drawable.bg_mainbottom_nightmodel_selector);
        menuBtn3.setBackgroundResource(R.drawable.bg_mainbottom_nightmodel_selector);
    }

    public void setDayMode() {
        menuBtn1.setBackgroundResource(R.drawable.bg_mainbottom_selector);
        menuBtn2.setBackgroundResource(R.drawable.bg_mainbottom_selector);
        menuBtn3.setBackgroundResource(R.drawable.bg_mainbottom_selector);
    }

    @Override
    protected void onFinishInflate() {
        leftRedText = (TextView) contentView.findViewById(R.id.left1_red);
        menuBtn1 = contentView.findViewById(R.id.menu_btn1);
        menuBtn2 = contentView.findViewById(R.id.menu_btn2);
        menuBtn3 = contentView.findViewById(R.id.menu_btn3);
        menuBtn3Image = (ImageView)contentView.findViewById(R.id.menu_btn3_image);
        menuBtn3Text = (TextView)contentView.findViewById(R.id.menu_btn3_text);
    }

    public void setBtn1OnclickListener(OnClickListener onClickListener) {
        // A new ClickThrottleListener with a 500L interval wraps the listener and replaces any
        // earlier one on this button.
        ClickThrottleListener debouncedClickListener = new ClickThrottleListener(
                onClickListener, 500L);
        menuBtn1.setOnClickListener(debouncedClickListener);
    }

    public void setBtn2OnclickListener(OnClickListener onClickListener) {
        ClickThrottleListener debouncedClickListener = new ClickThrottleListener(
                onClickListener, 500L);
        menuBtn2.setOnClickListener(debouncedClickListener);
    }

    public void setBtn3OnclickListener(OnClickListener onClickListener) {
        ClickThrottleListener debouncedClickListener = new ClickThrottleListener(
                onClickListener, 500L);
        menuBtn3.setOnClickListener(debouncedClickListener);
    }

    /**
     * 左1的小红点
     * @method setLeftRedPoint1
     * @param isShow
     * @param numText
     */
    public void setLeftRedPoint1(boolean isShow, String numText) {
        // numText is written only on the show path, so a hidden badge keeps its old text until the
        // next call that shows it.
        if (isShow) {
            leftRedText.setText(numText);
            leftRedText.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden badge also gives up its layout space.
            leftRedText.setVisibility(View.GONE);
        }
    }

}
