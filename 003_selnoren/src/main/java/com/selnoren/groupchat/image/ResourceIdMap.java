/*
 * Picks a layout resource and a view-type number for a chat row from its source and kind index.
 * Two static SparseIntArray tables are filled once, when the class loads.
 */
package com.selnoren.groupchat.image;

import android.util.SparseIntArray;

import com.selnoren.groupchat.R;

/**
 * Maps indexes 1 to 7 to resource ids in two sets. A source of 1 selects the primary set.
 */
final class ResourceIdMap {

	private static final SparseIntArray layoutsPrimary = new SparseIntArray();
	private static final SparseIntArray layoutsSecondary = new SparseIntArray();

	static {
		layoutsPrimary.put(1, R.layout.channel_talk_send_plain);
		layoutsPrimary.put(2, R.layout.channel_talk_send_speech);
		layoutsPrimary.put(3, R.layout.channel_talk_send_picture);
		layoutsPrimary.put(4, R.layout.channel_talk_send_location);
		layoutsPrimary.put(5, R.layout.channel_talk_send_picture);
		layoutsPrimary.put(6, 0);
		layoutsPrimary.put(7, R.layout.channel_talk_send_redpacket);
		layoutsSecondary.put(1, R.layout.channel_talk_receive_plain);
		layoutsSecondary.put(2, R.layout.channel_talk_receive_speech);
		layoutsSecondary.put(3, R.layout.channel_talk_receive_picture);
		layoutsSecondary.put(4, R.layout.channel_talk_receive_location);
		layoutsSecondary.put(5, R.layout.channel_talk_receive_picture);
		layoutsSecondary.put(6, R.layout.channel_information_item);
		layoutsSecondary.put(7, R.layout.channel_talk_receive_redpacket);
	}

	/**
	 * Primary indexes pass through unchanged, while secondary ones shift by twice the secondary
	 * table size, 7 << 1 = 14. So source 2 with index 3 gives 17, and for indexes 1 to 7 the
	 * ranges 1–7 and 15–21 never overlap.
	 */
	public static int getOffsetIndex(int source, int index) {
		if (1 == source) {
			return index;
		}
		return index + (layoutsSecondary.size() << 1);
	}

	/**
	 * Any source other than 1 reads the secondary table, and an index missing from a table returns
	 * 0, SparseIntArray's default.
	 */
	public static int getLayoutRes(int source, int index) {
		if (1 == source) {
			return layoutsPrimary.get(index);
		}
		return layoutsSecondary.get(index);
	}
}
