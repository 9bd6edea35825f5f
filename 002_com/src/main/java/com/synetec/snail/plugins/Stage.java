package com.synetec.snail.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

public interface Stage {
	/*
	 * 入口函数
	 */
	public View onCreate(Activity superActivity, Resources resource, Bundle savedInstanceState, Intent intent, Object data);
	
	public void onResume();

	public void onDestroy();

	public void onStart();

	public void onPause();

	public boolean onContextItemSelected(MenuItem item);

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	public void onStop();

	/**
	 * 用以保存状态
	 */
	public void onSaveInstanceState(Bundle outState);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public boolean onBackPressed();

}
