/*
 * Second pickup step. It shows the stored result's two descriptions and car number and runs a
 * three-second countdown on the confirm button. When the countdown ends, or when the options view
 * is tapped, the controller advances and so finishes. The countdown runs in PickupCountdownHandler
 * on the main looper and is removed by hide().
 */
package com.selnoren.taxi.driver.business.orders;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.orders.OrderPickUpResultBean;

public class PickupResultState extends OrderPickupState {

	private final int stateType = 1;

	private TextView leftDesc = null;
	private TextView rightDesc = null;
	TextView confirmButton = null;
	private View optionsView = null;
	private TextView carNoText = null;
	private OrderPickUpResultBean pickupResult = null;

	public PickupResultState(OrderPickupController controller, Session2 netClient, OrderInfo order, ViewGroup container){
		super(controller, netClient, order, container);
		leftDesc = (TextView) container.findViewById(R.id.leftdesic);
		rightDesc = (TextView) container.findViewById(R.id.rightdesic);
		confirmButton = (TextView) container.findViewById(R.id.confirmBtn);
		optionsView = container.findViewById(R.id.options);
		carNoText = (TextView) container.findViewById(R.id.carno);
	}

	private Handler countdownHandler = new PickupCountdownHandler(this, Looper.getMainLooper());
	private View.OnClickListener confirmClickListener = new PickupConfirmClickListener(this);

	/**
	 * Does nothing; pending countdown ticks are removed only in hide().
	 */
	@Override
	public void cancel(){

	}

	@Override
	public void show(){
		super.show();

		// The controller's stored result must be non-null here; advanceState() checks this before
		// showing this state.
		pickupResult = controller.getPickupResult();
		leftDesc.setText(pickupResult.getFdesc());
		rightDesc.setText(pickupResult.getSdesc());

		Context appContext = App.getInstance2();
		String carNoFormat = appContext.getString(R.string.order_pickup_carno);
		String carNoDesc = String.format(carNoFormat, pickupResult.getCarno());
		carNoText.setText(carNoDesc);

		// The starting value 3 is written to the button immediately, and the first tick arrives
		// after 1 s carrying 3 in arg1.
		int countdownRemain = 3;

		Message msg = countdownHandler.obtainMessage(PickupCountdownHandler.MSG_COUNTDOWN_TICK);
		msg.arg1 = countdownRemain;

		countdownHandler.sendMessageDelayed(msg, 1000);

		Resources resources = confirmButton.getResources();
		String text = String.format(resources.getString(R.string.order_pickup_comfirm), countdownRemain);
		confirmButton.setText(text);

		// The listener is attached to the options view, not to confirmButton itself.
		optionsView.setOnClickListener(confirmClickListener);
	}

	@Override
	public void hide(){
		super.hide();

		// Removing pending ticks stops the countdown, so a hidden state cannot advance the
		// controller.
		countdownHandler.removeMessages(PickupCountdownHandler.MSG_COUNTDOWN_TICK);
	}
}
