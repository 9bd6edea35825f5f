/*
 * Full-screen dialog that shows a wheel time picker sliding in from the bottom over an animated
 * background. Callers set the initial time and the listener before showing it, and onCreateView
 * builds the wheel with that time and starts the show animations. Finish, cancel and back all go
 * through hidePicker, whose end-of-animation callback dismisses the dialog. Finish also calls the
 * listener, which then reads the chosen value through getSelectedTime.
 */
package com.selnoren.taxi.driver.fragment.timepick;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.wheelview.WheelPicker;

public class TimePickerDialogFragment extends DialogFragment {

	/**
	 * Kept from onAttach, which runs before onCreateDialog and onCreateView, where it is used to
	 * build the dialog and load the animations.
	 */
	private Activity activity;

	private RelativeLayout backgroundLayout;
	private LinearLayout pickerLayout;
	private View pickerView;
	private WheelPicker wheelPicker;
	/**
	 * Read only when the view is created, so setInitialTime after that does not move the wheel;
	 * without a call the wheel starts at 0 and 0.
	 */
	private int initialHour;
	private int initialMinute;

	/**
	 * Package-private so FinishClickListener can call it; null until setOnTimePickedListener is
	 * called.
	 */
	OnTimePickedListener listener;

	public static TimePickerDialogFragment newInstance() {

		return new TimePickerDialogFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return new Dialog(activity, R.style.Dialog_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.timepick, container, false);

		backgroundLayout = (RelativeLayout) view.findViewById(R.id.forbg);
		pickerLayout = (LinearLayout) view.findViewById(R.id.timepick_layout);

		view.setOnTouchListener(new TouchConsumer(this));

		((TextView) view.findViewById(R.id.finish_btn)).setOnClickListener(new FinishClickListener(this));
		((TextView) view.findViewById(R.id.finish_cancel)).setOnClickListener(new CancelClickListener(this));

		pickerView = view.findViewById(R.id.time_picker);
		wheelPicker = new WheelPicker(pickerView);
		wheelPicker.init();
		wheelPicker.setTime(initialHour, initialMinute);

		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.publish_to_interceptview_show);
		backgroundLayout.startAnimation(anim);

		Animation animPick = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
		pickerLayout.startAnimation(animPick);

		// getDialog() already returns the dialog here because the dialog is created before the
		// view.
		getDialog().setOnKeyListener(new KeyBackListener(this));

		return view;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	// Plays the hide animations; the dialog is dismissed when the picker animation ends.
	final void hidePicker() {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.publish_to_interceptview_hide);
		// Fill-after holds both views at their hidden end frame until dismissal instead of letting
		// them snap back to the shown state.
		anim.setFillAfter(true);

		Animation animPick = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
		animPick.setFillAfter(true);
		animPick.setAnimationListener(new AnimationEndListener(this));

		backgroundLayout.startAnimation(anim);
		pickerLayout.startAnimation(animPick);

	}

	public void setInitialTime(int hour, int minute) {

		initialHour = hour;
		initialMinute = minute;
	}

	public void setOnTimePickedListener(OnTimePickedListener listener) {

		this.listener = listener;

	}

	/**
	 * Valid only after onCreateView has built the wheel; FinishClickListener calls the listener
	 * before the dialog is dismissed, so the wheel still exists then.
	 */
	public WheelPicker.WheelPickerValue getSelectedTime() {

		return wheelPicker.getTime();
	}

	public interface OnTimePickedListener {
		public void onTimePicked();
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {

		return super.show(transaction, tag);
	}

}
