/*
 * Builds a quick-settings panel from the quick_setting layout and turns its taps into
 * QuickSettingListener callbacks. The ttsplay and night-mode toggles report through one checked
 * listener. The three order-filter rows, the confirm button and the carpooling destination
 * controls share one click listener, which updates the view's own state first and then notifies
 * the host. The host fills the panel through setSettings and setCarPoolingUI and registers a
 * listener with setOnQuickSetListener; until it does, taps still move the highlight but nothing is
 * reported. Whether the carpooling section shows is read from the server config once, when the
 * view is built.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder.FilterKind;
import com.selnoren.taxi.driver.utils.ServerConfig;

public class QuickSettingView extends RelativeLayout {
	Context context;
	/**
	 * Receiver of the callbacks; null until setOnQuickSetListener is called, and each call site
	 * checks for null, so events are dropped while it is unset.
	 */
	QuickSettingListener listener;
	
	private ToggleButton ttsPlayButton;
	private ToggleButton nightModeButton;
	private Button confirmButton;
	
	private RelativeLayout orderAllLayout;
	private RelativeLayout orderActualLayout;
	private RelativeLayout orderBookLayout;
	
	private TextView orderAllText;
	private TextView orderActualText;
	private TextView orderBookText;
	
	private ImageView orderAllIcon;
	private ImageView orderActualIcon;
	private ImageView orderBookIcon;
	
	private LinearLayout carpoolingContent;
	private LinearLayout carpoolingInput;
	private TextView carpoolingAddress;
	private ImageView carpoolingClearButton;
	private RelativeLayout carpoolingAddressLayout;

	/**
	 * Tells the two toggles apart by comparing the sender with the toggle fields. It also fires
	 * when setSettings calls setChecked with a changed value, so restored values reach the
	 * listener too.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView == ttsPlayButton && listener != null)
				listener.onTtsPlayChecked(buttonView,isChecked);
			else if(buttonView == nightModeButton && listener != null)
				listener.onNightModeChecked(buttonView,isChecked);
			
		}
	};

	/**
	 * Runs three independent checks in order: the carpooling controls, the filter highlight, then
	 * the listener call for the filter rows and confirm. A row tap therefore recolors the rows
	 * before the host hears of it, while carpooling taps match only the first check.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clearing returns the section to the same empty state setCarPoolingUI gives for an
			// empty name (blank text, input row shown, address row gone), and then onClose
			// follows.
			if (v.getId() == R.id.carpooling_clearbutton) {
				carpoolingAddress.setText("");
				carpoolingInput.setVisibility(View.VISIBLE);
				carpoolingAddressLayout.setVisibility(View.GONE);
				if (listener != null) listener.onClose();
			} else if (v.getId() == R.id.carpooling_address_layout || v.getId() == R.id.carpooling_input) {
				
				// Tapping either the input row or the shown address only notifies the host via
				// onReset; the view leaves its own state for setCarPoolingUI to change.
				if (listener != null) listener.onReset();
			} 

			if (v.getId() == R.id.qs_order_all) {
				showFilter(FilterKind.ALL);
			} else if (v.getId() == R.id.qs_order_actural) {
				showFilter(FilterKind.IMMEDIATE);
			} else if (v.getId() == R.id.qs_order_book) {
				showFilter(FilterKind.RESERVE);
			}
			
			if(listener != null) {
				// QuickSetDialogFragment takes the rows as onConfirmClick (all), onCarpoolingClick
				// (immediate) and onClearClick (reserve), and the confirm button as onFilterClick.
				if(v.getId() == R.id.qs_order_all) {
					listener.onConfirmClick(v);
				}else if(v.getId() == R.id.qs_order_actural) {
					listener.onCarpoolingClick(v);
				}else if(v.getId() == R.id.qs_order_book) {
					listener.onClearClick(v);
				}else if(v.getId() == R.id.dialog_btn_confirm) {
					listener.onFilterClick(v);
				}
			}
		}
	};
	
	public QuickSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuickSettingView(Context context) {
		super(context);
		initView(context);
	}
	
	public QuickSettingView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView(context);
	}

	private void refreshCarpooling() {
		// The manager is fetched from the registry under config_manager and cast. This runs only
		// from initView, so a later config change is not reflected until a new view is built.
		ServerConfigManager configManager= (ServerConfigManager)ManagerRegistry.getInstance().get("config_manager");
		if(configManager.isEnabled(ServerConfig.DEST_EDIT_VISIBLE)) {
			carpoolingContent.setVisibility(View.VISIBLE);
		}else {
			carpoolingContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflating with this as root attaches the layout as children, which is what lets the
	 * findViewById calls below succeed. The carpooling views must be looked up before
	 * refreshCarpooling touches carpoolingContent.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.quick_setting, this);
		
		ttsPlayButton = (ToggleButton) findViewById(R.id.tg_ttsplay);
		nightModeButton = (ToggleButton) findViewById(R.id.tg_nightmode);
		confirmButton = (Button) findViewById(R.id.dialog_btn_confirm);
		
		orderAllLayout = (RelativeLayout) findViewById(R.id.qs_order_all);
		orderActualLayout = (RelativeLayout) findViewById(R.id.qs_order_actural);
		orderBookLayout = (RelativeLayout) findViewById(R.id.qs_order_book);
		
		orderAllText = (TextView) findViewById(R.id.tv_order_all);
		orderActualText = (TextView) findViewById(R.id.tv_order_actural);
		orderBookText = (TextView) findViewById(R.id.tv_order_book);
		
		orderAllIcon = (ImageView) findViewById(R.id.iv_order_all);
		orderActualIcon = (ImageView) findViewById(R.id.iv_order_actural);
		orderBookIcon = (ImageView) findViewById(R.id.iv_order_book);
		
		// The three rows and the confirm button share clickListener, which tells them apart by
		// view id.
		orderAllLayout.setOnClickListener(clickListener);
		orderActualLayout.setOnClickListener(clickListener);
		orderBookLayout.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		
		ttsPlayButton.setOnCheckedChangeListener(checkedListener);
		nightModeButton.setOnCheckedChangeListener(checkedListener);

		carpoolingContent = (LinearLayout) findViewById(R.id.carpooling_content);
		carpoolingInput= (LinearLayout)findViewById(R.id.carpooling_input);
		carpoolingAddress = (TextView) findViewById(R.id.carpooling_address);
		carpoolingClearButton = (ImageView) findViewById(R.id.carpooling_clearbutton);
		carpoolingAddressLayout = (RelativeLayout)findViewById(R.id.carpooling_address_layout);
		refreshCarpooling();
		carpoolingInput.setOnClickListener(clickListener);
		carpoolingClearButton.setOnClickListener(clickListener);
		carpoolingAddressLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Marks one filter as selected: its text turns green and its icon shows, while the other two
	 * get the normal color and INVISIBLE icons, so the rows keep their size. Any other value,
	 * including null, leaves the rows as they were. Example: RESERVE greens tv_order_book and
	 * shows only iv_order_book.
	 */
	void showFilter(FilterKind filterKind) {
		if(filterKind == FilterKind.ALL) {
			orderAllText.setTextColor(getContext().getResources().getColor(R.color.common_text_color_green));
			orderActualText.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
			orderBookText.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
			
			orderAllIcon.setVisibility(View.VISIBLE);
			orderActualIcon.setVisibility(View.INVISIBLE);
			orderBookIcon.setVisibility(View.INVISIBLE);
		}else if(filterKind == FilterKind.IMMEDIATE) {
			orderAllText.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
			orderActualText.setTextColor(getContext().getResources().getColor(R.color.common_text_color_green));
			orderBookText.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
			
			orderAllIcon.setVisibility(View.INVISIBLE);
			orderActualIcon.setVisibility(View.VISIBLE);
			orderBookIcon.setVisibility(View.INVISIBLE);
		}else if(filterKind == FilterKind.RESERVE) {
			orderAllText.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
			orderActualText.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
			orderBookText.setTextColor(getContext().getResources().getColor(R.color.common_text_color_green));
			
			orderAllIcon.setVisibility(View.INVISIBLE);
			orderActualIcon.setVisibility(View.INVISIBLE);
			orderBookIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Restores the saved filter, playback and night-mode state. nightMode is an int where only 1
	 * checks the toggle; 0, 2 or -1 all leave it unchecked.
	 */
	public void setSettings(FilterKind kind, boolean isPlay, int nightMode) {
		showFilter(kind);
		
		// setChecked notifies checkedListener when the value changes, so calling this after a
		// listener is set sends onTtsPlayChecked or onNightModeChecked back to the host.
		ttsPlayButton.setChecked(isPlay);
		nightModeButton.setChecked(nightMode == 1 ? true : false);
	}

	/**
	 * Null and empty names both show the input row and hide the address row. Any other text, even
	 * spaces, shows the address row with that text.
	 */
	public void setCarPoolingUI(String destName) {
		if(TextUtils.isEmpty(destName)) {
			carpoolingAddress.setText("");
			carpoolingInput.setVisibility(View.VISIBLE);
			carpoolingAddressLayout.setVisibility(View.GONE);
		}else {
			carpoolingAddress.setText(destName);
			carpoolingInput.setVisibility(View.GONE);
			carpoolingAddressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnQuickSetListener(QuickSettingListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Implemented by the host. onClose is sent after the clear button empties the destination, and
	 * onReset when the input or address row is tapped.
	 */
	public interface QuickSettingListener {
		
		public void onFilterClick(View view);
		
		public void onConfirmClick(View view);
		
		public void onCarpoolingClick(View view);

		void onClearClick(View v);

		void onTtsPlayChecked(CompoundButton button, boolean isChecked);

		void onNightModeChecked(CompoundButton button, boolean isChecked);
		
		void onClose();
		
		void onReset();

	}

}
