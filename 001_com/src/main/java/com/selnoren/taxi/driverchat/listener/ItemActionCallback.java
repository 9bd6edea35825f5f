/*
 * Callback a list item uses to report an action with its position and extra data.
 */
package com.selnoren.taxi.driverchat.listener;

import android.view.View;

public interface ItemActionCallback {
    void onItemAction(View view, int position, Object... data);
}
