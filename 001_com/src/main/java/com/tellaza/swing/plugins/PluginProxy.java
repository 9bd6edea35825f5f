package com.tellaza.swing.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.tellaza.swing.ioc.BeanWrapper;
import com.tellaza.swing.navigator.Navigator;
import com.tellaza.swing.resource.ContextWrapper;

/**
 * Forwards a container's callbacks to the plugin's stage by method name. The stage gets the
 * container activity, the plugin's resources and the navigator.
 */
public class PluginProxy {
	private final BeanWrapper stage;

	public PluginProxy(Object stage) {
		this.stage = new BeanWrapper(stage);
	}

	public View onCreate(ContextWrapper contextWrapper, Bundle savedInstanceState, Intent intent, Navigator navigator) {
		return (View) stage.execute("onCreate", new Class[] { Activity.class, Resources.class, Bundle.class,
				Intent.class, Object.class }, new Object[] { contextWrapper.context, ContextWrapper.getResource(),
				savedInstanceState, intent, navigator });
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return Boolean.TRUE.equals(stage.execute("onActivityResult", new Class[] { int.class, int.class,
				Intent.class }, new Object[] { requestCode, resultCode, data }));
	}

	public boolean onBackPressed() {
		return Boolean.TRUE.equals(stage.execute("onBackPressed"));
	}

	public boolean onContextItemSelected(MenuItem item) {
		return Boolean.TRUE.equals(stage.execute("onContextItemSelected", new Class[] { MenuItem.class },
				new Object[] { item }));
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		stage.execute("onCreateContextMenu", new Class[] { ContextMenu.class, View.class,
				ContextMenu.ContextMenuInfo.class }, new Object[] { menu, v, menuInfo });
	}

	public void onDestroy() {
		stage.execute("onDestroy");
	}

	public void onPause() {
		stage.execute("onPause");
	}

	public void onResume() {
		stage.execute("onResume");
	}

	public void onSaveInstanceState(Bundle outState) {
		stage.execute("onSaveInstanceState", new Class[] { Bundle.class }, new Object[] { outState });
	}

	public void onStart() {
		stage.execute("onStart");
	}

	public void onStop() {
		stage.execute("onStop");
	}
}
