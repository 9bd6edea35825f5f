/*
 * Keeps DomElement records in memory keyed by message id, each backed by a database row reached
 * through DomElementDao and PickTaskTable URIs. save replaces the record for a message id, clear
 * deletes every cached row, and reload rebuilds the map for the signed-in user. These methods and
 * values lock on the map.
 */
package com.selnoren.taxi.driver.business.urgenttask;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.DomElementDao;
import com.selnoren.taxi.driver.db.PickTaskTable;
import com.selnoren.taxi.driver.domain.message.DomElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomElementStore<Type extends DomElement> {
	private final Context context;

	private Map<String, Type> elements = new HashMap<String, Type>();

	public DomElementStore(Context context) {
		super();
		this.context = context;
	}

	public void clear() {
		synchronized (elements) {
			// Rows not held in the map are left in the database.
			for (Type t : elements.values()) {
				Uri uri = ContentUris.withAppendedId(PickTaskTable.CONTENT_URI,
						t.getId());
				DomElementDao.deleteByUri(uri, context);
			}
			elements.clear();
		}
	}

	public void save(Type t) {
		synchronized (elements) {
			// The old row for this message id is deleted before the insert; the map entry changes
			// only if the insert succeeds.
			if (elements.containsKey(t.getMsgId())) {
				DomElement dt = elements.get(t.getMsgId());
				Uri uri = ContentUris.withAppendedId(PickTaskTable.CONTENT_URI,
						dt.getId());
				DomElementDao.deleteByUri(uri, context);
			}
		}
		// The element gets the current user's did only when someone is signed in; otherwise it
		// keeps its own.
		if (null != App.getInstance2().getUserInfo()) {
			t.setDid(App.getInstance2().getUserInfo().getDid());
		}
		Uri uri = DomElementDao.insertElement(t, context);
		if (null != uri) {
			synchronized (elements) {
				// The new row id is the last segment of the returned URI; it becomes the element's
				// id, which clear and later saves use to delete the row.
				long rid = ContentUris.parseId(uri);
				t.setId(rid);
				elements.put(t.getMsgId(), t);
			}
		}
	}

	public Collection<Type> values() {
		synchronized (elements) {
			// Returns a copy of the held elements, taken under the lock.
			return new ArrayList<Type>(elements.values());
		}
	}

	/**
	 * t supplies only its runtime class, which selects the element type to load; with no signed-in
	 * user the store ends up empty.
	 */
	public void reload(Type t) {
		synchronized (elements) {
			elements.clear();
			UserInfo info = App.getInstance2().getUserInfo();
			if (null != info) {
				@SuppressWarnings("unchecked")
				List<Type> loadedElements = (List<Type>) DomElementDao
						.loadElements(context, info.getDid(), t.getClass());
				// A later row with the same message id overwrites an earlier one in the map.
				for (Type each : loadedElements) {
					elements.put(each.getMsgId(), each);
				}
			}
		}
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}
}
