/*
 * Shows the trigger's content as a long Toast, dismisses the trigger at once, and asks the host to
 * end the render 2000 ms later. Any update only dismisses the incoming trigger.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;
import android.widget.Toast;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;

public class ToastRender extends BaseRender {
	
	private VisableServerTriger triger= null;

	public ToastRender(Context context, ServerTriger triger) {
		super(context, triger);
		
		this.triger= (VisableServerTriger)triger;
	}

	@Override
	public void attachHost(RenderHost host) {
		super.attachHost(host);
		
		Toast.makeText(host.getContext(), this.triger.getContent(), Toast.LENGTH_LONG).show();
		
		Trigger.TriggerActions.dismiss(this.triger);
		host.dismissAfter(2000);
	}

	@Override
	public void update(ServerTriger triger) {
		super.update(triger);
		
		Trigger.TriggerActions.dismiss(triger);
	}

}
