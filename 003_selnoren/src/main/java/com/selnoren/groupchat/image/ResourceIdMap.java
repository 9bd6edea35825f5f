package com.selnoren.groupchat.image;

import android.util.SparseIntArray;

/**
 * Maps indexes 1 to 7 to resource ids in two sets. An emotion of 1 selects the primary set.
 */
final class ResourceIdMap {

	private static final SparseIntArray iconsPrimary = new SparseIntArray();
	private static final SparseIntArray iconsSecondary = new SparseIntArray();

	static {
		iconsPrimary.put(1, 2130903054);
		iconsPrimary.put(2, 2130903056);
		iconsPrimary.put(3, 2130903053);
		iconsPrimary.put(4, 2130903052);
		iconsPrimary.put(5, 2130903053);
		iconsPrimary.put(6, 0);
		iconsPrimary.put(7, 2130903055);
		iconsSecondary.put(1, 2130903049);
		iconsSecondary.put(2, 2130903051);
		iconsSecondary.put(3, 2130903048);
		iconsSecondary.put(4, 2130903047);
		iconsSecondary.put(5, 2130903048);
		iconsSecondary.put(6, 2130903042);
		iconsSecondary.put(7, 2130903050);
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
