/*
 * Hosts screen content inside a scroll view placed in a resizable root panel. Global layout
 * listeners on both views react to every layout pass, and subclasses add their content through
 * addLayoutView after onCreate.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.ResizeLayout;

public class AutoFillScreenActivity extends BaseActivity {
	
	protected ScrollView scrollContainer;
	ResizeLayout rootPanel;
	int pendingHeight;
	
	private void observeLayoutChanges() {
		rootPanel.getViewTreeObserver().addOnGlobalLayoutListener(
				new RootPanelLayoutListener(this));
	}
	
	/**
	 * Inflating with a null parent drops the layout_ attributes of the inflated root. A ScrollView
	 * accepts only one child, so a second call throws IllegalStateException.
	 */
	protected void addLayoutView(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View child = inflater.inflate(layoutId,null);
		scrollContainer.addView(child);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_fill_screen);
		initTitlebar();
		
		rootPanel = (ResizeLayout) findViewById(R.id.root_panel);
		scrollContainer = (ScrollView) findViewById(R.id.scrollview);
		scrollContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
		observeLayoutChanges();
	}
}
