package com.selnoren.taxi.driver.activity;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

import com.selnoren.taxi.driver.R;

/**
 * 长按重要消息时显示删除菜单
 */
class NoticeContextMenuListener implements View.OnCreateContextMenuListener {
	final ImportantNoticeActivity activity;

	NoticeContextMenuListener(ImportantNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.menu_for_delete);
	}
}
