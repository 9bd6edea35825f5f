/*
 * On a reply button click, passes the button's label to the panel's listener and closes the panel;
 * with no listener set, the click does nothing and the popup stays open.
 */
package com.selnoren.taxi.driverchat.widget.quickreply;

import android.view.View;
import android.widget.Button;

class ReplyClickListener implements View.OnClickListener {

	ReplyClickListener(QuickReplyPanel quickReplyPanel) {
		this.panel = quickReplyPanel;
	}
	
	private void dispatchClick(View v) {
        switch(v.getId()) {
        default:
			return;
        }
	} 

	@Override
	public void onClick(View v) {
		if(null != panel.replyListener) {
			panel.replyListener.onReplySelected(((Button)v).getText().toString());
			dispatchClick(v);
			panel.dismiss();
		}
	}
	
	final QuickReplyPanel panel;
}
