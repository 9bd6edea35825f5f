/*
 * Binds system message rows. The current ChatMessage2 is parsed by DataUtils.parseActions into a
 * SystemMessage2, whose text fills the label and whose options become buttons. bindViews must run
 * before bindItem, and the previous message is ignored.
 */
package com.selnoren.driverchat.j;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.audio.DataUtils;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.f.ActionCallback;
import com.selnoren.driverchat.f.ItemActionListener;
import com.selnoren.driverchat.g.QuickOption;
import com.selnoren.driverchat.g.SystemMessage2;

import java.util.Iterator;
import java.util.List;

/**
 * @class SystemMessageBinder
 * @package com.selnoren.driverchat.j
 */
public final class SystemMessageBinder implements ItemBinder {
	
	private ActionCallback callback = null;
	private Context context = null;
	private TextView titleText = null;
	private ViewGroup optionContainer = null;
	
	public SystemMessageBinder(Context context, ActionCallback callback) {
		this.callback = callback;
		this.context = context;
	}
	
	public final void bindViews(View root) {
		titleText = (TextView) root.findViewById(R.id.chat_item_system_label);
		optionContainer = (ViewGroup) root.findViewById(R.id.option_layout);
	}
	
	@Override
	public final void bindItem(Object pre, Object cur) {
		SystemMessage2 systemMessage = DataUtils.parseActions((ChatMessage2) cur);
		titleText.setText(systemMessage.getText());
		// The view may be recycled from another system message, so old buttons are removed before
		// new ones are added.
		optionContainer.removeAllViews();
		
		List options = systemMessage.getOptions();
		if(options != null) {
			Button bv = null;
			LinearLayout.LayoutParams lp = null;
			for(Iterator i = options.iterator(); i.hasNext();) {
				QuickOption qo = (QuickOption) i.next();
				// Options with any other action code get no button.
				if(qo.getAction() == 0) {
					bv = new Button(context);
					bv.setText(qo.getLabel());
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Weight 1 on every button lets the buttons share the container's spare space
					// equally.
					lp.weight = 1;
					optionContainer.addView(bv, lp);
					// A click reports action 4 with the QuickOption as payload.
					bv.setOnClickListener(new ItemActionListener(4, callback, qo));
				}
			}
		}
	}
}
