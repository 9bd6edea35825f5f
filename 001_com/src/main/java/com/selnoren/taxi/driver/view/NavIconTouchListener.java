/*
 * Gives a SettingNavIcon a pressed look: touch down paints the green background, white text and
 * the alternate icon, and lift or cancel restores the gray background, normal text colors and the
 * main icon.
 */
package com.selnoren.taxi.driver.view;

import android.view.MotionEvent;
import android.view.View;

import com.selnoren.taxi.driver.R;

class NavIconTouchListener implements View.OnTouchListener {
	
	final SettingNavIcon icon;
	
	NavIconTouchListener(SettingNavIcon icon){
		this.icon = icon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			icon.setBackgroundResource(R.color.bg_green);
			icon.descView.setTextColor(icon.getResources().getColor(R.color.white));
			if (icon.altIconRes != 0) {
				icon.iconView.setBackgroundResource(icon.altIconRes);
			}
			if (icon.halfWidth) {
				icon.titleView.setTextColor(icon.getResources().getColor(R.color.white));
			}
			// Passing the event to the icon's own onTouchEvent keeps its click handling. Other
			// actions return false, which makes Android call onTouchEvent itself.
			ret = icon.onTouchEvent(event);
		}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			icon.setBackgroundResource(R.color.bg_gray);
			icon.descView.setTextColor(icon.getResources().getColor(R.color.icon_desc_black));
			// A zero resource id leaves the icon currently shown in place.
			if (icon.iconRes != 0) {
				icon.iconView.setBackgroundResource(icon.iconRes);
				icon.iconView.setVisibility(View.VISIBLE);
			}
			if (icon.halfWidth) {
				icon.titleView.setTextColor(icon.getResources().getColor(R.color.icon_title_gray));
			}
			ret = icon.onTouchEvent(event);
		}
			break;

		default:
			break;
		}
		return ret;
	}

}
