/*
 * Feeds chat rows from a cursor into a ListView and builds a ChatMessage2 snapshot for each row it
 * binds. ChatViewFactory creates and fills the views, and each row is bound together with the row
 * before it. When the content changes, the list scrolls to the end only if the row count changed.
 */
package com.selnoren.taxi.driverchat.d;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.selnoren.taxi.driverchat.adapter.ChatViewFactory;

public class ChatCursorAdapter extends CursorAdapter {

	private ChatViewFactory renderer = null;
	
	private int lastCount = 0;
	
	private ListView listView = null;
	
	/**
	 * Passed to every ChatMessage2 built here; after markAllRead, rows stored with mark_read 2
	 * keep their playing state.
	 */
	private boolean allRead = false;
	
	public ChatCursorAdapter(Context context, Cursor c, ChatViewFactory renderer) {
		super(context, c, true);
		
		this.renderer = renderer;
		
		lastCount = getCount();
	}
	
	public void markAllRead() {
		allRead = true;
		notifyDataSetChanged();
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		if (cursor.isFirst()) {
			// first message
			renderer.dispatchTagEvent(view, null, new ChatMessage2(cursor, allRead));
		}
		else {
			ChatMessage2 message = new ChatMessage2(cursor, allRead);
			// Steps back to read the previous row, then forward again, so the cursor is left on
			// the position being bound.
			cursor.moveToPrevious();
			ChatMessage2 prev = new ChatMessage2(cursor, allRead);
			cursor.moveToNext();
			
			renderer.dispatchTagEvent(view, prev, message);
		}
	}

	@Override
	public int getCount() {
		
		int count = super.getCount();
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		Cursor c = getCursor();
		c.moveToPosition(position);
		return new ChatMessage2(c, allRead);
	}

	@Override
	public long getItemId(int position) {
		ChatMessage2 message = (ChatMessage2) getItem(position);
		return message.getMessageId();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: a self-sent message of type 2 gives view type 12; ListView requires each type
		// to be below getViewTypeCount, which is 30.
		ChatMessage2 message = (ChatMessage2) getItem(position);
		
		// adjust for self-sent messages.		
		return message.isSelfSent() ? (message.getType() + 10) : message.getType();
	}

	@Override
	public int getViewTypeCount() {
		return 30;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		View v =  renderer.createView(cursor.getPosition(), new ChatMessage2(cursor, allRead));
		
		return v;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		
		if (listView != null) {
			// An unchanged count, such as after a mark_read update, keeps the list where it is;
			// any new or removed row makes it scroll to the bottom.
			if (getCount() == lastCount) {
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			}
			else {
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
		}
		
		lastCount = getCount();
	}
	

}
