package com.selnoren.driverchat.j;

/**
 * @class ItemBinder
 * @package com.selnoren.driverchat.j
 */
public interface ItemBinder {
	/**
	 * pre is the previous row's item, or null for the first row.
	 */
	void bindItem(Object pre, Object cur);
}
