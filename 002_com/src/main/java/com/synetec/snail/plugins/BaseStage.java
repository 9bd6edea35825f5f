package com.synetec.snail.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.synetec.navigator.NavigatorProxy;
import com.synetec.resources.LayoutInflaterProxy;

public abstract class BaseStage implements Stage {
	public LayoutInflaterProxy layoutInflater = null;
	public NavigatorProxy navigatorProxy = null;
	public Activity context = null;
	protected Resources resource = null;
	public View contentView = null;

	@Override
	public final View onCreate(Activity context, Resources resource, Bundle savedInstanceState, Intent intent, Object data) {
		this.context = context;
		this.resource = resource;
		this.layoutInflater = new LayoutInflaterProxy(context);
		this.navigatorProxy = new NavigatorProxy(data);
		onCreate(savedInstanceState, intent);
		return contentView;
	}

	public abstract void onCreate(Bundle savedInstanceState, Intent intent);

	@Override
	public void onStart() {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public void onStop() {	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
	}

	public void setContentView(View view) {
		contentView = view;
	}

	public void setContentView(int resId) {
		contentView = layoutInflater.inflate(resId);
	}

	public View findViewById(int resId) {
		return contentView.findViewById(resId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
