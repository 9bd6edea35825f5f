/*
 * Callback that receives the clicked view and its bound data position.
 */
package com.selnoren.groupchat.click;

import android.view.View;

public interface OnItemClickListener {
	
	public void onItemClick(View v, int dataPosition);

}
