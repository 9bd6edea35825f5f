/*
 * SettingNavFragment.refreshMessageBadge posts this to the UI thread to show the unread count on
 * the assist icon's red point.
 */
package com.selnoren.taxi.driver.fragment.main;

class BadgeUpdateRunnable implements Runnable {
	final SettingNavFragment fragment;
	final int badgeCount;
	
	BadgeUpdateRunnable(SettingNavFragment fragment, int badgeCount)
	{
		this.fragment = fragment;
		this.badgeCount = badgeCount;
	}
	
	@Override
	public void run() {
		// The label is capped: a count of 0 or less hides the point, 5 shows "5", and 150 shows
		// "99".
		if (badgeCount <= 0) {
			fragment.assistIcon.hideRedPoint();
		} else if (badgeCount <= 99) {
			fragment.assistIcon.showRedPoint("" + badgeCount);
		} else {
			fragment.assistIcon.showRedPoint("99");
		}
	}
}
