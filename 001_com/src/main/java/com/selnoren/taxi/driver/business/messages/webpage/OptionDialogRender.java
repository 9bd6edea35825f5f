/*
 * Shows an option trigger as a cancelable AlertDialog whose single positive button carries the
 * first option's label. attachHost builds and shows the dialog. The button goes through
 * OptionClickListener, which hands selectedOption to the PolicyDispatcher and then calls finish; a
 * cancel calls finish directly. update either finishes when the trigger's state is 1 or replaces
 * the dialog message, and stop or finish dismiss the dialog.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.business.messages.options.SlideTrigerOption;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;

import java.util.List;

public class OptionDialogRender extends BaseRender{

	OptionTriger optionTriger= null;
	private AlertDialog dialog= null;
	private RenderHost host= null;
	PolicyDispatcher optionResolver= null;
	TrigerOption selectedOption= null;

	/**
	 * btn click listener
	 */
	private DialogInterface.OnClickListener clickListener= new OptionClickListener(this);
	
	public OptionDialogRender(Context context, OptionTriger triger) {
		super(context, triger);
		optionTriger= triger;
		optionResolver= new PolicyDispatcher(context);
	}

	@Override
	public void start() {
		super.start();
	}

	
	@Override
	public void attachHost(RenderHost host) {
		super.attachHost(host);
		this.host= host;
		List<TrigerOption> options= optionTriger.getOptions();
		// With no options, a default confirm option with id 0 and the localized confirm label is
		// appended to the trigger's options before the first option is read.
		if(options.isEmpty()){
			SlideTrigerOption confirmOption= new SlideTrigerOption();
			confirmOption.setId(0);
			confirmOption.setLabel(host.getContext().getString(R.string.confirm));
			
			optionTriger.getOptions().add(confirmOption);
		}
		
		// Only the first option is used; any further options in the list get no button.
		selectedOption= options.get(0);

		dialog = new AlertDialog.Builder(this.context).setTitle(optionTriger.getTitle()).setMessage(optionTriger.getContent()).
				setPositiveButton(selectedOption.getLabel(), clickListener).
				create();

		// Back presses cancel the dialog but outside touches do not. A cancel runs finish, so the
		// trigger is dismissed just as it is on a button click.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				finish();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public void update(ServerTriger triger) {
		super.update(triger);
        optionTriger= (OptionTriger)triger;

		// State 1 stops the host and dismisses the trigger instead of updating the message.
		if(triger.state()== 1) {
			host.stop();
			Trigger.TriggerActions.dismiss(triger);
		}else if(dialog!= null){
			dialog.setMessage(((VisableServerTriger)triger).getContent());
		}
    }


	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public boolean isModal() {
		return false;
	}
	
	@Override
	public void stop() {
		super.stop();

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog= null;
		}
	}

	/**
	 * Called after the positive button or a cancel: dismisses the trigger, stops the host, then
	 * closes the dialog if it is still up.
	 */
	protected void finish(){
		Trigger.TriggerActions.dismiss(optionTriger);
        this.host.stop();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog= null;
		}
	}

}
