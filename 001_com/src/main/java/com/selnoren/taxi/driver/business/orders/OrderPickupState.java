/*
 * Base class for one pickup screen step. It holds the controller, session, order and the step's
 * own container view, and show() and hide() toggle that container's visibility. Subclasses run
 * their own timers and must stop them in cancel().
 */
package com.selnoren.taxi.driver.business.orders;

import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.Session2;

public abstract class OrderPickupState {

	protected OrderPickupController controller = null;
	protected ViewGroup container = null;
	protected Session2 netClient = null;
	protected OrderInfo order = null;

	public OrderPickupState(OrderPickupController controller, Session2 netClient, OrderInfo order, ViewGroup container) {
		this.controller = controller;
		this.container = container;
		this.netClient = netClient;
		this.order = order;
		// Every state starts hidden; the controller reveals one at a time through show().
		this.container.setVisibility(View.GONE);
	}

	public abstract void cancel();

	public void show() {
		container.setVisibility(View.VISIBLE);
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}
}
