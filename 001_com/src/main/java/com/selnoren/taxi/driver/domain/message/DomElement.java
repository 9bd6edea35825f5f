/*
 * Base class for messages stored as rows. Subclasses supply the content string and a type code,
 * while this class keeps the row id, msgId and driver id. getValue packs msgId, content, type and
 * did into Android ContentValues but leaves id out, so that path never writes it; setId is the way
 * to attach the id.
 */
package com.selnoren.taxi.driver.domain.message;

import android.content.ContentValues;

/**
 * @description:消息元素，对应于dom tree的根节点，其余节点在string中，具体的解析由各子类进行
 * 
 */

public abstract class DomElement {
	private long id = 0;// 消息id,数据库自增主键,作为内部操作控制主键
	/**
	 * Protected rather than private so that subclasses such as TaskElement can assign it directly
	 * in their constructors.
	 */
	protected String msgId = null;// 新增唯一标识主键，用于所有的操作位置
	private String did = null;// 司机id

	public abstract String getContext();

	public String getDid() {
		return did;
	}

	public long getId() {
		return id;
	}

	public String getMsgId() {
		return msgId;
	};

	public abstract int getType();

	/**
	 * Calls the abstract getContext and getType, so the subclass decides the content and type
	 * columns; a null msgId or did is put as a null value.
	 */
	public ContentValues getValue() {
		ContentValues value = new ContentValues();
		value.put("msgId", getMsgId());
		value.put("content", getContext());
		value.put("type", Integer.valueOf(getType()));
		value.put("did", getDid());
		return value;
	}

	public abstract void setContext(String context);

	public void setDid(String did) {
		this.did = did;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

}
