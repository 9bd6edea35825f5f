package com.selnoren.groupchat.image;

import android.util.SparseIntArray;

import com.selnoren.groupchat.R;

/**
 * Maps indexes 1 to 7 to resource ids in two sets. An emotion of 1 selects the primary set.
 */
final class ResourceIdMap {

	private static final SparseIntArray iconsPrimary = new SparseIntArray();
	private static final SparseIntArray iconsSecondary = new SparseIntArray();

	static {
		iconsPrimary.put(1, R.layout.channel_talk_send_plain);
		iconsPrimary.put(2, R.layout.channel_talk_send_speech);
		iconsPrimary.put(3, R.layout.channel_talk_send_picture);
		iconsPrimary.put(4, R.layout.channel_talk_send_location);
		iconsPrimary.put(5, R.layout.channel_talk_send_picture);
		iconsPrimary.put(6, 0);
		iconsPrimary.put(7, R.layout.channel_talk_send_redpacket);
		iconsSecondary.put(1, R.layout.channel_talk_receive_plain);
		iconsSecondary.put(2, R.layout.channel_talk_receive_speech);
		iconsSecondary.put(3, R.layout.channel_talk_receive_picture);
		iconsSecondary.put(4, R.layout.channel_talk_receive_location);
		iconsSecondary.put(5, R.layout.channel_talk_receive_picture);
		iconsSecondary.put(6, R.layout.channel_information_item);
		iconsSecondary.put(7, R.layout.channel_talk_receive_redpacket);
	}

	public static int getOffsetIndex(int emotion, int index) {
		if (1 == emotion) {
			return index;
		}
		// Offset is twice the secondary set size. With 7 entries that is 14, so index 3 becomes
		// 17.
		return index + (iconsSecondary.size() << 1);
	}

	public static int getIconRes(int emotion, int index) {
		if (1 == emotion) {
			// A key that is not mapped returns 0. Key 6 of the primary set is also stored as 0.
			return iconsPrimary.get(index);
		}
		return iconsSecondary.get(index);
	}
}
