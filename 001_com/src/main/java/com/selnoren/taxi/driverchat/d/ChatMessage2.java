/*
 * Reads one chat row from a cursor at its current position and keeps those values as a snapshot.
 * mark_read holds 0 for unread, 1 for read and 2 for playing; isUnread and isPlaying test those
 * values.
 */
package com.selnoren.taxi.driverchat.d;

import android.database.Cursor;

public class ChatMessage2 {

	private String content = null;
	private int status = 0;
	private long created = 0;
	private int source = 0;
	/**
	 * Defaults to 1, the read state, but the constructor always replaces it from the cursor.
	 */
	private int markRead = 1;
	private long messageId = 0;;
	private int type = 0;
	private int voiceLength = 0;
	private int position = 0;

	public ChatMessage2(Cursor cursor) {
		this(cursor, true);
	}
	
	public ChatMessage2(Cursor cursor, boolean allRead) {
		// Each column is found by name, so the cursor must include _id, content, status, type,
		// created, source, mark_read and voice_len.
		messageId = cursor.getInt(cursor.getColumnIndex(ChatContract.idColumn));
		content = cursor.getString(cursor.getColumnIndex("content"));
		status = cursor.getInt(cursor.getColumnIndex("status"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		created = cursor.getLong(cursor.getColumnIndex("created"));
		source = cursor.getInt(cursor.getColumnIndex("source"));
		markRead = cursor.getInt(cursor.getColumnIndex("mark_read"));
		
		// With allRead false, a stored 2 is read as 1, so isPlaying() returns false for that
		// snapshot.
		if (!allRead && isPlaying()) {
			markRead = 1;
		}

		voiceLength = cursor.getInt(cursor.getColumnIndex("voice_len"));
		
		// Row position at the time of reading, which ChatCursorAdapter uses to decide the row's
		// place in the list.
		position = cursor.getPosition();
	}

	public String getContent() {
		return content;
	}

	public int getMarkRead() {
		return markRead;
	}

	public int getStatus() {
		return status;
	}

	public long getCreated() {
		return created;
	}
	
	public int getVoiceLength() {
		return voiceLength;
	}

	public int getPosition() {
		return position;
	}

	public boolean isSelfSent() {
		// Rows that ChatMessageSender inserts use source 4, and the source default in withDefaults
		// is 0.
		return (source == 0);
	}

	public boolean isUnread() {
		return markRead == 0;
	}

	public long getMessageId() {
		return messageId;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isPlaying() {
		return 2 == markRead;
	}
}
