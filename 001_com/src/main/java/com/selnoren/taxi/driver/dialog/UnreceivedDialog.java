/*
 * Full-screen dialog fragment where the driver gives a reason why an order was not taken. On first
 * creation the order id and reason type come from the arguments (KEY_OID, KEY_TYPE), and after
 * re-creation from the saved state. Type 1 shows all three options, type 2 hides the mistake and
 * intention options, and any other type dismisses the dialog as soon as its view is built. Tapping
 * an option shows only that option's icon and stores its code in selectedOption. The shown flag
 * follows the show and dismiss calls.
 */
package com.selnoren.taxi.driver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.TitleBar;

public class UnreceivedDialog extends DialogFragment {

	private View customerView;
	private View negotiationView;
	private View mistakeView;
	private View intentionView;
	private EditText commentEdit;
	private View negotiationIcon;
	private View mistakeIcon;
	private View intentionIcon;
	private ImageView customerIcon;
	private TitleBar titleBar;

	private String orderId;
	private Activity activity;

	/**
	 * Either 1 or 2 as handled by updateTypeState; it stays 0 when neither the arguments nor the
	 * saved state set it, and that dismisses the dialog.
	 */
	private int reasonType;
	private boolean commentVisible;
	/**
	 * Code of the tapped option (6, 13 or 14), or 0 when no option is selected.
	 */
	private int selectedOption;
	/**
	 * Icon of the current option; it is hidden before another option's icon is shown, so at most
	 * one icon is visible.
	 */
	private View selectedIcon;
	private boolean shown;
	
	private View.OnClickListener unreceivedClick;
	private View.OnClickListener receivedClick;
	private View.OnClickListener customerClick;

	/**
	 * bindViews must run first, because this method uses titleBar and the option views.
	 */
	private void updateTypeState() {
		switch (reasonType) {
		case 1: // driver did not receive the order
			titleBar.setTitle(R.string.unreceived_title_unreceived);
			mistakeView.setVisibility(View.VISIBLE);
			intentionView.setVisibility(View.VISIBLE);
			break;
		case 2: // customer canceled
			titleBar.setTitle(R.string.unreceived_title_customer_cancel);
			mistakeView.setVisibility(View.GONE);
			intentionView.setVisibility(View.GONE);
			break;
		default:
			// A missing or unknown type closes the dialog right after its view is created.
			dismissAllowingStateLoss();
			break;
		}
	}

	private void restoreArguments(Bundle savedInstanceState) {
		// A null bundle means first creation, so values come from the arguments; on re-creation
		// the values written in onSaveInstanceState are used.
		if (null == savedInstanceState) {
			Bundle args = getArguments();
			if (null != args) {
				orderId = args.getString("KEY_OID");
				reasonType = args.getInt("KEY_TYPE");
			}
		} else {
			orderId = savedInstanceState.getString("KEY_OID");
			reasonType = savedInstanceState.getInt("KEY_TYPE");
		}
	}

	private void bindViews(View v) {

		titleBar = (TitleBar) v.findViewById(R.id.titlebar);
		negotiationView = v.findViewById(R.id.cn_negotation);
		mistakeView = v.findViewById(R.id.cn_mistake);
		intentionView = v.findViewById(R.id.cn_intention);
		customerView = v.findViewById(R.id.cn_customer);
		commentEdit = (EditText) v.findViewById(R.id.tv_customer_comment);
		negotiationIcon = v.findViewById(R.id.iv_negotation);
		mistakeIcon = v.findViewById(R.id.iv_mistake);
		intentionIcon = v.findViewById(R.id.iv_intention);
		customerIcon = (ImageView) v.findViewById(R.id.iv_customer_default);

		negotiationView.setOnClickListener(new OptionClickListener(negotiationIcon, 6));
		mistakeView.setOnClickListener(new OptionClickListener(mistakeIcon, 13));
		intentionView.setOnClickListener(new OptionClickListener(intentionIcon, 14));
		customerView.setOnClickListener(customerClick);

		v.findViewById(R.id.button_driver_unreceived).setOnClickListener(
				unreceivedClick);
		v.findViewById(R.id.button_driver_received).setOnClickListener(
				receivedClick);

	}

	/**
	 * Hides the comment box and clears the selection; OptionClickListener stores the new selection
	 * right after calling this.
	 */
	private void resetState() {
		commentVisible = false;
		selectedOption = 0;
		customerIcon.setImageResource(R.drawable.order_arrow2_down);
		commentEdit.setVisibility(View.GONE);
	}

	private void hideSelectedIcon() {
		if (null != selectedIcon) {
			selectedIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Ties one option row to its icon and code. For example, tapping the mistake row hides the old
	 * icon, resets the state, stores 13 and shows the mistake icon.
	 */
	private class OptionClickListener implements View.OnClickListener {

		private View icon = null;
		private int option = 0;

		public OptionClickListener(View icon, int option) {
			this.icon = icon;
			this.option = option;
		}

		@Override
		public void onClick(View v) {
			// The order matters: the old icon must be hidden before selectedIcon is replaced, and
			// resetState sets selectedOption to 0 before the new code is stored.
			hideSelectedIcon();
			resetState();
			selectedIcon = icon;
			selectedOption = option;
			icon.setVisibility(View.VISIBLE);
		}
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	/**
	 * Both dismissal paths clear shown, so the flag cannot stay true after the dialog goes away.
	 * The served support library's DialogFragment has no dismissAllowingStateLoss: this one dismisses.
	 */
	public void dismissAllowingStateLoss() {
		dismiss();
		setShown(false);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept so that onCreateDialog can build the Dialog from this activity.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(activity, R.style.Dialog_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must be read before updateTypeState runs at the end of this method.
		restoreArguments(savedInstanceState);

		View v = inflater.inflate(R.layout.dialog_unreceived, container, false);

		bindViews(v);

		updateTypeState();

		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Clears the flag however the dialog goes away, for example on a back press.
		setShown(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys that restoreArguments reads, so the order id and type survive
		// re-creation.
		outState.putString("KEY_OID", orderId);
		outState.putInt("KEY_TYPE", reasonType);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Set before the transaction runs, so the flag is true at once.
		shown = true;
		return super.show(transaction, tag);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		shown = true;
		super.show(manager, tag);
	}
}
