/*
 * Shows a row of five option buttons that can be swapped for an expression chooser of the same
 * height. Button clicks arrive in onClick, which either toggles the chooser or forwards a
 * selection to the single OptionsListener; expressions picked inside the chooser come back through
 * onExpressionSelected and are passed on the same way. Sizes are computed once at construction
 * from the screen width and a dimension resource, and expressionShown records which of the two
 * views is visible.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.util.DensityUtil;

public class MessageOptionsPanel extends FrameLayout implements View.OnClickListener,
		ExperssionChooserPanel.ExpressionIconListener {
	private ExperssionChooserPanel expressionChooser;

	private LinearLayout moreOptionsPanel;

	private View expressionButton;

	private View pictureButton;

	private View recordButton;

	private View locationButton;
	
	private View redPacketButton;

	private OptionsListener optionsListener;

	private boolean expressionShown;

	/**
	 * Field initializers run before the constructor body, so this minimum height is ready when
	 * initViews calls setOptionsPanelHeight.
	 */
	private int optionsPanelHeight = App.getInstance2().getResources()
			.getDimensionPixelOffset(R.dimen.message_options_panel_height);

	public interface OptionsListener {
		void onExpressionSelected(String code);

		void onPictureSelected();

		void onRecordSelected();

		void onLocationSelected();

		void onExpressionClicked();
		
		void onRedPacketSelected();
	}

	public MessageOptionsPanel(Context context) {
		super(context);
		initViews(context);
	}

	public MessageOptionsPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MessageOptionsPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		View ctx = LayoutInflater.from(context).inflate(R.layout.message_options_panel, this, true);
		moreOptionsPanel = (LinearLayout) ctx.findViewById(R.id.panel_more_options);
		initExpressionChooser(ctx);
		initOptionButtons(ctx);

		setOptionsPanelHeight(context);
	}

	private void initOptionButtons(View ctx) {
		// Icon width is the screen width less two 10dp and three 20dp spans, split four ways: if
		// dpToPx gives 30 and 60 on a 1080px screen, (1080 - 60 - 180) / 4 = 210px square icons.
		int screenWidth = App.getInstance2().getResources().getDisplayMetrics().widthPixels;
		screenWidth -= DensityUtil.dpToPx(App.getInstance2(), 10.0F) * 2;
		screenWidth -= DensityUtil.dpToPx(App.getInstance2(), 20.0F) * 3;
		int iconWidth = screenWidth / 4;
		
		// Each option button gets this margin on its left and right only.
		int margin = DensityUtil.dpToPx(App.getInstance2(), 10.0F);
		expressionButton = ctx.findViewById(R.id.option_expression);
		expressionButton.setOnClickListener(this);
		setOptionMargin(expressionButton, margin);
		setOptionIconSize(ctx.findViewById(R.id.option_expression_iv), iconWidth);
                
		pictureButton = ctx.findViewById(R.id.option_picture);
		pictureButton.setOnClickListener(this);
		setOptionMargin(pictureButton, margin);
		setOptionIconSize(ctx.findViewById(R.id.option_picture_iv), iconWidth);

		recordButton = ctx.findViewById(R.id.option_records);
		recordButton.setOnClickListener(this);
		setOptionMargin(recordButton, margin);
		setOptionIconSize(ctx.findViewById(R.id.option_records_iv), iconWidth);

		locationButton = ctx.findViewById(R.id.option_location);
		locationButton.setOnClickListener(this);
		setOptionMargin(locationButton, margin);
		setOptionIconSize(ctx.findViewById(R.id.option_location_iv), iconWidth);

		redPacketButton = ctx.findViewById(R.id.option_redpacket);
		redPacketButton.setOnClickListener(this);
		setOptionMargin(redPacketButton, margin);
		setOptionIconSize(ctx.findViewById(R.id.option_redpacket_iv), iconWidth);
		
	}
	
	private void setOptionMargin(View view, int margin) {
		// The cast requires a LinearLayout parent; the params are changed in place before the
		// first layout, so they apply when the view is laid out.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.setMargins(margin, 0, margin, 0);
	}

	private void setOptionIconSize(View view, int izeWidth) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = izeWidth;
		layoutParams.height = izeWidth;
	}

	private void toggleExpressionChooser() {
		// After each toggle exactly one of the grid and the chooser is visible.
		expressionShown = !expressionShown;
		if (expressionShown) {
			moreOptionsPanel.setVisibility(View.GONE);
			expressionChooser.setVisibility(View.VISIBLE);
		} else {
			expressionChooser.setVisibility(View.GONE);
			moreOptionsPanel.setVisibility(View.VISIBLE);
		}
	}

	private void initExpressionChooser(View ctx) {
		expressionShown = false;
		expressionChooser = (ExperssionChooserPanel) ctx
				.findViewById(R.id.panel_experssion_chooser);
		expressionChooser.setVisibility(View.GONE);
		expressionChooser.setOnExperssionIconSelectedListener(this);
	}

	private void setExpressionPanelHeight(int optionsPanelHeight) {
		findViewById(R.id.panel_experssion).getLayoutParams().height = optionsPanelHeight;
	}

	private void setOptionsPanelHeight(Context context) {
		// measure(0, 0) passes unspecified specs, so the grid reports its natural height; the
		// larger of that and the dimension is used, and the expression panel gets the same height
		// so swapping views keeps the panel size.
		moreOptionsPanel.measure(0, 0);
		int height = moreOptionsPanel.getMeasuredHeight();
		if (height < optionsPanelHeight) {
			height = optionsPanelHeight;
			moreOptionsPanel.getLayoutParams().height = optionsPanelHeight;
		}
		setExpressionPanelHeight(height);
	}

	/**
	 * Acts only while the chooser is showing, so a panel reopened after hideOptions starts on the
	 * grid.
	 */
	public void resetExpressionChooser() {
		if (expressionShown) {
			expressionChooser.setVisibility(View.GONE);
			moreOptionsPanel.setVisibility(View.VISIBLE);
			expressionShown = false;
		}
	}

	@Override
	public void onExpressionSelected(String code) {
		if (optionsListener != null) {
			optionsListener.onExpressionSelected(code);
		}
	}

	public void setOnOptionsSelectedListener(OptionsListener listener) {
		optionsListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == expressionButton) {
			// The chooser toggles before onExpressionClicked is sent, and MessageEditPanel's
			// handler stops any recording at that point.
			toggleExpressionChooser();
			if (optionsListener != null) {
				optionsListener.onExpressionClicked();
			}
			DebugLog.logDebug("Te");
			AnalyticsHelper.sendEvent("tdf", null);
		} else if (v == pictureButton) {
			if (optionsListener != null) {
				optionsListener.onPictureSelected();
			}
			DebugLog.logDebug("Tf");
			AnalyticsHelper.sendEvent("tdg", null);

		} else if (v == recordButton) {
			if (optionsListener != null) {
				optionsListener.onRecordSelected();
			}
			DebugLog.logDebug("Tg");
			AnalyticsHelper.sendEvent("tdh", null);

		} else if (v == locationButton) {
			if (optionsListener != null) {
				optionsListener.onLocationSelected();
			}
			DebugLog.logDebug("Th");
			AnalyticsHelper.sendEvent("tdj", null);

		} else if (v == redPacketButton) {
			if (optionsListener != null) {
				optionsListener.onRedPacketSelected();
			}
			AnalyticsHelper.sendEvent("tdl", null);

		}

	}

}
