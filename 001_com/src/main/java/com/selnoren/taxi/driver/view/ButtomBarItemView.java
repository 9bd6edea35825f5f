/*
 * One bottom-bar tab: an inflated layout with a button area, icon, title and badge, added as this
 * view's child. Click listeners and the day or night background go to the button area rather than
 * to this view. The badge's text and visibility are set separately.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

public class ButtomBarItemView extends LinearLayout {
    private Context context;

    private RelativeLayout btnLayout;
    private ImageView icon;
    private TextView titleText, badgeText;
    private View root;

    public ButtomBarItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ButtomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        // Inflated without a parent, so the layout root's own layout parameters are not applied,
        // and addView gives it default ones.
        root = LayoutInflater.from(context).inflate(R.layout.tab_buttom_view, null);
        btnLayout = (RelativeLayout) root.findViewById(R.id.rl_tab_btn);
        icon = (ImageView) root.findViewById(R.id.img_buttombar_icon);
        titleText = (TextView) root.findViewById(R.id.tv_text);
        badgeText = (TextView) root.findViewById(R.id.tv_new);

        addView(root);
    }

    public RelativeLayout getBtnLayout() {
        return btnLayout;
    }

    public void setImageIcon(int imageId) {
        icon.setImageResource(imageId);
    }

    public void setNewCount(int newCount) {
        // Counts above 99 show "99+", so 120 becomes "99+". Counts of 0 or less keep the earlier
        // text, so hiding the badge needs setNewVisibility.
        if (newCount > 99) {
            badgeText.setText("99+");
        } else if (newCount > 0) {
            badgeText.setText(String.valueOf(newCount));
        }
    }

    public void setNewVisibility(int status) {
        badgeText.setVisibility(status);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Overridden so taps register on the button area. The bar view itself gets no listener.
        btnLayout.setOnClickListener(listener);
    }

    /** 0 day, 1 night. */
    public void applyTheme(int theme) {
        // Theme 1 picks the night background, and any other value picks the day one.
        btnLayout.setBackgroundResource(theme == 1 ? R.drawable.bg_mainbottom_nightmodel_selector : R.drawable.bg_mainbottom_selector);
    }

    public void setText(String text) {
        titleText.setText(text);
    }
}
