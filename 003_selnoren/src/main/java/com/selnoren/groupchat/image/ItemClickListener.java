/*
 * Callback that receives a clicked view and its order within a list.
 */
package com.selnoren.groupchat.image;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View view, int order);
}
