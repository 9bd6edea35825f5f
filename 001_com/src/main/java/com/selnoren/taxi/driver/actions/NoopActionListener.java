/*
 * Selection callback whose primary and secondary actions both do nothing; the stored owner handler
 * is never read here.
 */
package com.selnoren.taxi.driver.actions;

import com.selnoren.taxi.driver.view.SelectionCallback;

class NoopActionListener implements SelectionCallback {
	NoopActionListener(RabOrderHandler instance) {
		this.owner = instance;
	}

	final RabOrderHandler owner;

	@Override
	public void onPrimary() {

	}

	@Override
	public void onSecondary() {

	}
}
