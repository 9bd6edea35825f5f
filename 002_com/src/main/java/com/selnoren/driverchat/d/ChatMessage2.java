/*
 * Snapshot of one chat row taken from the cursor's current position, exposing its content, status,
 * type, timing and read state.
 */
package com.selnoren.driverchat.d;

import android.database.Cursor;

/**
 * @class ChatMessage2
 * @package com.selnoren.driverchat.d
 */
public final class ChatMessage2 {
	
	private String content = null;
	
	private int status  = 0;
	
	private long created = 0;
	
	private int source = 0;
	
	private int markRead = 1;
	
	private long id = 0;
	
	private int type = 0;
	
	private int voiceLength = 0;
	
	private int position = 0;
	
	public ChatMessage2(Cursor cursor) {
		this(cursor, true);
	}
	
	public ChatMessage2(Cursor cursor, boolean readMode) {
		id = cursor.getInt(cursor.getColumnIndex(ChatContract.ID_COLUMN));
		content = cursor.getString(cursor.getColumnIndex("content"));
		status = cursor.getInt(cursor.getColumnIndex("status"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		created = cursor.getLong(cursor.getColumnIndex("created"));
		source = cursor.getInt(cursor.getColumnIndex("source"));
		markRead = cursor.getInt(cursor.getColumnIndex("mark_read"));
		// Outside read mode a played value of 2 is reported as 1, so isReadMarked stays false
		// until the adapter switches to read mode.
		if(!readMode && this.isReadMarked()) 
			markRead = 1;
		voiceLength = cursor.getInt(cursor.getColumnIndex("voice_len"));
		position = cursor.getPosition();
	}

	public final String getContent() {
		return content;
	}

	public final int getMarkRead() {
		return markRead;
	}

	public final int getStatus() {
		return status;
	}

	public final long getCreated() {
		return created;
	}

	public final int getVoiceLength() {
		return voiceLength;
	}

	public final int getPosition() {
		return position;
	}
	
	/**
	 * Source 0 marks own messages; rows written by MessageSender use source 4.
	 */
	public final boolean isSelf() {
		return source == 0;
	}
	
	/**
	 * mark_read is 0 for unread, 1 after markRead without played, and 2 after markRead with
	 * played.
	 */
	public final boolean isUnread() {
		return markRead == 0;
	}
	
	public final long getId() {
		return id;
	}

	public final int getType() {
		return type;
	}

	public final boolean isReadMarked() {
		return 2 == markRead;
	}
	
}
