/*
 * Web message page that also shows the trigger's options under the page content and handles their
 * clicks. showContent attaches one view per option, with this page as the click callback.
 * onViewClick passes the clicked option to a PolicyDispatcher and closes the page when the
 * dispatcher returns 0.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.action.Callback;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.events.ClickCallback;

import java.util.List;

public class OptionWebMessagePage extends WebMessagePage  implements ClickCallback {
	
	private OptionTriger optionTrigger = null;
	private PolicyDispatcher optionDispatcher = null;

	public OptionWebMessagePage(Context context, ServerTriger trigger) {
		super(context, trigger);
		optionTrigger = (OptionTriger) trigger;
		optionDispatcher = new PolicyDispatcher(context);
	}
	
	@Override
	public void onViewClick(View view, int viewId, Object tag) {
		// The tag is the option that onAttachView set on the view, so every clickable option view
		// must carry a TrigerOption.
		TrigerOption option = (TrigerOption) tag;
		int action = optionDispatcher.dispatchOption(optionTrigger, option);  
		
		switch (action) {
		// Only result 0 closes the page. A page that was visible from the start finishes the
		// hosting context, which must implement Callback; otherwise the page slides out. Any other
		// result leaves the page open.
		case 0:
			if (visible) {
				((Callback)context).onFinish();
			} else {
				dismiss();
			}
			break;
		}
	}
	
	@Override
	public void update(ServerTriger trigger) {
		super.update(trigger);
		optionTrigger = (OptionTriger) trigger;
	}
	
	@Override
	public boolean isModal() {
		// A back press cancels every option before the base class decides whether the press closes
		// the page.
		List<TrigerOption> options = optionTrigger.getOptions();
		for (TrigerOption option : options) {
			option.cancel();
		}
		return super.isModal();
	}
	
	@Override
	protected void showContent() {
		super.showContent();
		ViewGroup optionsView = (ViewGroup)this.rootView.findViewById(R.id.options);
		View optionHolder = this.rootView.findViewById(R.id.optionscn);
		List<TrigerOption> options = optionTrigger.getOptions();
		boolean hasOptions = false;
		for (TrigerOption option : options) {
			option.onAttachView(optionsView, this.rootView, this, host);
			hasOptions = true;
		}
		// The holder is hidden when the trigger has no options.
		optionHolder.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
	}


}
