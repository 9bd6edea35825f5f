/*
 * Adapts a chat-message cursor for a ListView. Each row is read into a ChatMessage2. newView asks
 * ViewHolderFactory for a layout and binder, and bindView passes the previous and current messages
 * to that binder. Content changes re-run the query and set the attached list's transcript mode, so
 * setListView must be called for autoscroll to happen.
 */
package com.selnoren.driverchat.d;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.selnoren.driverchat.h.ViewHolderFactory;

/**
 * @class ChatCursorAdapter
 * @package com.selnoren.driverchat.d
 */
public final class ChatCursorAdapter extends CursorAdapter {
	
	private ViewHolderFactory callback = null;
	private int lastCount = 0;
	private ListView listView = null;
	private boolean readMode = false;
	
	public ChatCursorAdapter(Context context, Cursor cursor, ViewHolderFactory callback) {
		// The true flag turns on auto-requery, so provider changes re-run the query and then reach
		// onContentChanged.
		super(context, cursor, true);
		this.callback = callback;
		lastCount = getCount();
	}
	
	public final void setReadMode() {
		readMode = true;
		notifyDataSetChanged();
	}
	
	public final void setListView(ListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		if(cursor.isFirst()) {
			ChatMessage2 cm = new ChatMessage2(cursor, readMode);
			ViewHolderFactory.bindTagItem(view, null, cm);
		} else {
			ChatMessage2 cm = new ChatMessage2(cursor, readMode);
			// The row above is read by stepping back, then the cursor moves forward again so the
			// adapter's position stays on this row.
			cursor.moveToPrevious();
			ChatMessage2 pm = new ChatMessage2(cursor, readMode);
			
			cursor.moveToNext();
			ViewHolderFactory.bindTagItem(view, pm, cm);
		}
	}
	
	@Override
	public final int getCount() {
		return super.getCount();
	}
	
	@Override
	public final Object getItem(int position) {
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		return new ChatMessage2(cursor, readMode);
	}
	
	@Override
	public final long getItemId(int position) {
		ChatMessage2 cm = (ChatMessage2) getItem(position);
		return cm.getId();
	}
	
	@Override
	public final int getItemViewType(int position) {
		ChatMessage2 cm = (ChatMessage2) getItem(position);
		int viewType = cm.getType();
		// Own messages are shifted by 10, e.g. type 2 gives 2 for the other side and 12 for self.
		// Results must stay below the 30 returned by getViewTypeCount, so own types must be under
		// 20.
		if(cm.isSelf()) 
			viewType += 10;
		return viewType;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 30;
	}
	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		cursor.getPosition();
		return this.callback.createView(new ChatMessage2(cursor, readMode));
	}
	
	@Override
	protected final void onContentChanged() {
		super.onContentChanged();
		if(listView != null) {
			// An unchanged count means an existing row changed, so the list holds still; a new row
			// (e.g. 5 to 6) scrolls to the bottom.
			if(getCount() == lastCount) {
			   listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			} else {
			   listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		}
		lastCount = getCount();
	}
}
