/*
 * Tile with an icon, a description, a title, a red-point badge, a progress bar and a barcode
 * image. The attribute constructor reads the options and inflates one of two layouts depending on
 * halfWidth. onFinishInflate binds the views, applies the stored text and icon, and installs the
 * touch and click listeners. setHalfwidth swaps the layout at run time and reruns onFinishInflate,
 * so whatever is kept in fields is applied again to the new views.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.driver.view.click.ClickThrottleListener;

public class SettingNavIcon extends LinearLayout {
	TextView titleView;
	boolean halfWidth;
	private View contentView = null;
	TextView descView;
	private View barcodeView = null;
	private String desc;
	private TextView redPointView;
	private ProgressBar progressBar;
	/**
	 * Icon from the attribute; setImageIcon does not change it, so a later setHalfwidth brings
	 * this one back.
	 */
	int iconRes; 
	int altIconRes;
	/**
	 * In the half-width layout, true shows the description and hides the icon, and false does the
	 * reverse; attrIconFirst keeps the attribute value because the full-width branch overwrites
	 * this field.
	 */
	private boolean iconFirst;
	View iconView;
	private String title;
	private boolean attrIconFirst;
	private long clickControlTime = 400L;
	
	/**
	 * Default handler until setOnClickListener replaces it; stored unwrapped so onFinishInflate
	 * can wrap it again after a layout swap.
	 */
	private OnClickListener clickListener = new NavIconClickListener(this);
	
	/**
	 * Inflates nothing, so the view fields stay null and most methods need the attribute
	 * constructor.
	 */
	public SettingNavIcon(Context context) {
		super(context);
	}

	public SettingNavIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,ResourceIds.Styleable.SettingNavIcon);
		halfWidth = ta.getBoolean(5, true);
		
		desc = ta.getString(0);
		iconRes = ta.getResourceId(1, 0); 
		altIconRes = ta.getResourceId(2, 0);
		iconFirst = ta.getBoolean(3, true);
		attrIconFirst = iconFirst;
		title = ta.getString(4);
		if (halfWidth) {
			contentView = LayoutInflater.from(context).inflate(R.layout.t_setting_icon, this);
		} else {
			contentView = LayoutInflater.from(context).inflate(R.layout.t_setting_icon1, this);
		} 
		
		setGravity(Gravity.CENTER);
		
		ta.recycle();
	}

	/**
	 * 隐藏条形码
	 */
	public void hideBarCode() {
		barcodeView.setVisibility(View.GONE);
	}

	public void hideRedPoint() {
		redPointView.setVisibility(View.INVISIBLE);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);;
	}

	@Override
	protected void onFinishInflate() {
		descView = (TextView) findViewById(R.id.setting_icon_desc);
		iconView = findViewById(R.id.setting_icon_img);
		titleView = (TextView) findViewById(R.id.setting_icon_title);
		redPointView = (TextView) findViewById(R.id.setting_red_point);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		barcodeView = contentView.findViewById(R.id.barcodeImage);
		// In full-width mode titleView points at the description view, so a non-empty title
		// overwrites the description text set just below.
		if(!halfWidth){
			titleView = descView;
			iconFirst = false;
		}else{
			iconFirst = attrIconFirst;
			if(iconFirst){
				iconView.setVisibility(GONE);
				descView.setVisibility(VISIBLE);
			}else{
				descView.setVisibility(GONE);
				iconView.setVisibility(VISIBLE);
			}
		}
		 
		// A non-zero icon is shown even when the branch above hid it.
		if(iconRes != 0){
			iconView.setBackgroundResource(iconRes);
			iconView.setVisibility(VISIBLE);
		}
		 
		if (!TextUtils.isEmpty(desc)) {
			descView.setText(desc);
		} 
		
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		setBackgroundResource(R.color.bg_gray);
		setOnTouchListener(new NavIconTouchListener(this));
		// Wraps the current listener with the current interval; both are updated by the
		// setOnClickListener overloads, so a chosen listener survives setHalfwidth.
		setOnClickListener(clickListener, clickControlTime);
	}

	public void setBarCodeBtn(OnClickListener l) {
		barcodeView.setOnClickListener(l);
	}

	/**
	 * Empty text hides the view but keeps the old desc, which onFinishInflate writes again after
	 * setHalfwidth.
	 */
	public void setDescText(String descTxt) {
		if (TextUtils.isEmpty(descTxt)) {
			descView.setVisibility(View.GONE);
			return;
		}
		desc = descTxt;
		descView.setText(desc);
		descView.setVisibility(VISIBLE);
	}

	/**
	 * removeAllViews drops the old children so the two layouts never coexist; onFinishInflate is
	 * then called directly to rebind the new views.
	 */
	public void setHalfwidth(boolean halfWidth) {
		this.halfWidth = halfWidth;
		removeAllViews();
		if (halfWidth) {
			contentView = LayoutInflater.from(getContext()).inflate(R.layout.t_setting_icon, this);
		} else {
			contentView = LayoutInflater.from(getContext()).inflate(R.layout.t_setting_icon1, this);
		}

		onFinishInflate();
	}

	/**
	 * Zero hides the icon; the new resource is not stored in iconRes.
	 */
	public void setImageIcon(int iconRes) {
		if(iconRes == 0){
			iconView.setVisibility(GONE);
			return;
		}
		
		iconView.setBackgroundResource(iconRes);
		iconView.setVisibility(VISIBLE);
	}

	public void showBarCode() {
		barcodeView.setVisibility(View.VISIBLE);
	}

	public void showRedPoint(String text) {
		redPointView.setText(text);
		redPointView.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);;
	}
	
	/**
	 * Uses a fixed 400 ms interval and stores the raw listener and interval, replacing any
	 * interval set through the two-argument form.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		ClickThrottleListener throttleL = new ClickThrottleListener(l, 400L);
		this.clickListener = l;
		this.clickControlTime = 400L;
		super.setOnClickListener(throttleL);
	}

	
	public void setOnClickListener(OnClickListener l, long lControlTime) {
		ClickThrottleListener throttleL = new ClickThrottleListener(l, lControlTime);
		this.clickListener = l;
		this.clickControlTime = lControlTime;
		super.setOnClickListener(throttleL);
	}
}
