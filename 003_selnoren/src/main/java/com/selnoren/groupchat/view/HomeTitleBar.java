/*
 * Implements a title bar with a left icon, a title, up to three right icons, a right text button
 * and two badge counters. The attribute constructor inflates the layout and copies the XML
 * attributes into fields. onFinishInflate then binds the child views and applies those values,
 * hiding each icon slot whose attribute was absent. After that, the public setters show, hide or
 * relabel single slots and attach click listeners.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.view.listener.ClickDebounceListener;

public class HomeTitleBar extends RelativeLayout {

    private ImageView homeIcon;
    private ImageView right1Icon;
    private ImageView right2Icon;
    private ImageView right3Icon;
    private Button rightTxtBtn;
    private TextView titleText;
    private View contentView = null;
    /**
     * Values from the XML attributes; 0 or null means the attribute was not set. They are read
     * only in onFinishInflate.
     */
    private int homeIconRes;
    private String titleStr;
    private String rightTxtStr;
    private int right1IconRes;
    private int right2IconRes;
    private int right3IconRes;
    private TextView redPoint1;
    private TextView redPoint2;
    private LinearLayout rightContainer;
    
    private View homeIconContainer;
    private View rightTxtBtnContainer;
    private View right1Container;
    private View right2Container;
    private View right3Container;
	/**
	 * This constructor inflates nothing and reads no attributes.
	 */
	public HomeTitleBar(Context context) {
		super(context);
	}

	public HomeTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		contentView = LayoutInflater.from(context).inflate(R.layout.view_home_title_bar, this, true);
		
		// The values are copied into fields before the TypedArray is recycled, because it must not
		// be read afterwards.
		TypedArray tArray = context.obtainStyledAttributes(attrs,R.styleable.HomeTitleBar);
        homeIconRes = tArray.getResourceId(R.styleable.HomeTitleBar_left_icon_res, 0);
        titleStr = tArray.getString(R.styleable.HomeTitleBar_title_text);
        rightTxtStr = tArray.getString(R.styleable.HomeTitleBar_right_text);
        right1IconRes = tArray.getResourceId(R.styleable.HomeTitleBar_right_icon1_res, 0);
        right2IconRes = tArray.getResourceId(R.styleable.HomeTitleBar_right_icon2_res, 0);
        right3IconRes = tArray.getResourceId(R.styleable.HomeTitleBar_right_icon3_res, 0);
        tArray.recycle();
	}
	
	@Override
    protected void onFinishInflate() {
		homeIcon = (ImageView)findViewById(R.id.home_icon_iv);
		right1Icon = (ImageView)findViewById(R.id.home_title_right_icon_iv1);
		right2Icon = (ImageView)findViewById(R.id.home_title_right_icon_iv2);
		right3Icon = (ImageView)findViewById(R.id.home_title_right_icon_iv3);
		homeIconContainer = findViewById(R.id.home_icon_iv_contain);
		right1Container = findViewById(R.id.home_title_right_icon_contain1);
		right2Container = findViewById(R.id.home_title_right_icon_contain2);
		right3Container = findViewById(R.id.home_title_right_icon_contain3);
		rightTxtBtn = (Button)findViewById(R.id.home_title_right_txt_btn);
		rightTxtBtnContainer = findViewById(R.id.home_title_right_txt_btn_contain);
		rightContainer = (LinearLayout)findViewById(R.id.home_title_right_container);
		titleText = (TextView)findViewById(R.id.home_title_text);
		redPoint1 = (TextView)findViewById(R.id.iv_red_dot_top_my_channels);
		redPoint2 = (TextView)findViewById(R.id.iv_red_dot_top_my_buildings);
		contentView.findViewById(R.id.message_red_dot);
		
        // An icon slot with no id hides both the image and its container, so no empty space is
        // kept for it.
        if (homeIconRes != 0) {
            setHomeIcon(homeIconRes);
        } else {
        	homeIcon.setVisibility(View.GONE);
        	homeIconContainer.setVisibility(View.GONE);
        }
        
        if (right1IconRes != 0) {
        	setRight1Icon(right1IconRes);
        } else {
        	right1Icon.setVisibility(View.GONE);
        	right1Container.setVisibility(View.GONE);
        }
        
        // Here the text button is only ever shown: without the attribute it keeps the layout's own
        // visibility.
        if (!TextUtils.isEmpty(rightTxtStr)) {
        	rightTxtBtn.setText(rightTxtStr);
        	rightTxtBtn.setVisibility(View.VISIBLE);
        	rightTxtBtnContainer.setVisibility(View.VISIBLE);
        }
        
        if (right2IconRes != 0) {
        	setRight2Icon(right2IconRes);
        } else {
        	right2Icon.setVisibility(View.GONE);
        	right2Container.setVisibility(View.GONE);
        }
        
        if (right3IconRes != 0) {
        	setRight3Icon(right3IconRes);
        } else {
        	right3Icon.setVisibility(View.GONE);
        	right3Container.setVisibility(View.GONE);
        }
        
        titleText.setText(titleStr);
        
        // Checks icons 2 and 3 only: if either is visible, the title becomes wrap-content between
        // the home icon and the right container. This runs once, so later setRight2Icon or
        // setRight3Icon calls do not redo it.
        if (right3Icon.getVisibility() == View.VISIBLE || right2Icon.getVisibility() == View.VISIBLE) {
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        	lp.addRule(RelativeLayout.RIGHT_OF, this.homeIcon.getId());
        	lp.addRule(RelativeLayout.LEFT_OF, this.rightContainer.getId());
        	titleText.setLayoutParams(lp);
        }
        
    }
	
	/**
	 * Passing 0 hides the icon and its container; any other id sets the image and shows both.
	 */
	public void setHomeIcon(int resId){
		if(resId != 0){
	        homeIcon.setImageResource(resId);
	        homeIcon.setVisibility(View.VISIBLE);
	        homeIconContainer.setVisibility(View.VISIBLE);
        } else {
        	homeIcon.setVisibility(View.GONE);
        	homeIconContainer.setVisibility(View.GONE);
        }
	}
	
	public void setLeftBtnOnclickListener(OnClickListener l){
		// Listeners go on the image views, not their containers. Each is wrapped in a
		// ClickDebounceListener with argument 500, as in the other click setters.
		homeIcon.setOnClickListener(new ClickDebounceListener(l, 500));
	}
	
	public void setRight1Icon(int resId){
		if(resId == 0) {
			right1Icon.setVisibility(View.GONE);
			right1Container.setVisibility(View.GONE);
		} else {
			right1Icon.setImageResource(resId);
			right1Icon.setVisibility(View.VISIBLE);
			right1Container.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRight2Icon(int resId){
		if(resId == 0) {
			right2Icon.setVisibility(View.GONE);
			right2Container.setVisibility(View.GONE);
		} else {
			right2Icon.setImageResource(resId);
			right2Icon.setVisibility(View.VISIBLE);
			right2Container.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRight3Icon(int resId){
		if(resId == 0) {
			right3Icon.setVisibility(View.GONE);
			right3Container.setVisibility(View.GONE);
		} else {
			right3Icon.setImageResource(resId);
			right3Icon.setVisibility(View.VISIBLE);
			right3Container.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightBtn3OnclickListener(OnClickListener l){
		right3Icon.setOnClickListener(new ClickDebounceListener(l, 500));
	}
	
	public void setRightBtn2OnclickListener(OnClickListener l){
		right2Icon.setOnClickListener(new ClickDebounceListener(l, 500));
	}
	
	public void setRightBtnOnclickListener(OnClickListener l){
		// Binds right icon 1; the setters for icons 2 and 3 carry their numbers in their names.
		right1Icon.setOnClickListener(new ClickDebounceListener(l, 500));
	}

	public void setTitleTxt(int resId){
		titleText.setText(resId);
	}
	
	public void setTitleTxt(String title){
		titleText.setText(title);
	}
	
	public void setTitleTxt(String title, float size) {
		// COMPLEX_UNIT_PX means size is taken in raw pixels, not scaled pixels.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		titleText.setText(title);
	}
	
	public void setRightRedPoint1(boolean visibility, String text){
		// text is applied only when showing; hiding keeps the old text until the next show.
		if(visibility){
			redPoint1.setText(text);
			redPoint1.setVisibility(View.VISIBLE);
		}else{
			redPoint1.setVisibility(View.GONE);
		}
	}
	
	public void setRightRedPoint2(boolean visibility, String text){
		if(visibility){
			redPoint2.setText(text);
			redPoint2.setVisibility(View.VISIBLE);
		}else{
			redPoint2.setVisibility(View.GONE);
		}
	}
	
	public void setRightTxtBtnOnclickListener(OnClickListener l){
		rightTxtBtn.setOnClickListener(new ClickDebounceListener(l, 500));
	}
	
	public void setRightTxtBtn(String title){
		// Empty or null text hides the button and its container; any other text shows both.
		if (!TextUtils.isEmpty(title)) {
        	rightTxtBtn.setText(title);
        	rightTxtBtn.setVisibility(View.VISIBLE);
        	rightTxtBtnContainer.setVisibility(View.VISIBLE);
        } else {
        	rightTxtBtn.setVisibility(View.GONE);
        	rightTxtBtnContainer.setVisibility(View.GONE);
        }
	}

}
