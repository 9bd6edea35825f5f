/*
 * Forwards navigation calls by method name to a navigator object wrapped in BeanWrapper, so this
 * class needs no compile-time type for the navigator. Each method passes its arguments to the
 * method of the same name on the wrapped object.
 */
package com.synetec.navigator;

import android.os.Bundle;

import com.synetec.ioc.BeanWrapper;

public class NavigatorProxy {

	private final BeanWrapper navBean;

	public NavigatorProxy(Object nav) {
		navBean = new BeanWrapper(nav);
	}

	public void navTo(Class dest) {
		navBean.execute("navTo", dest);
	}

	public void navTo(Class dest, Bundle bundle) {
		navBean.execute("navTo", dest, bundle);
	}

	/**
	 * Passes explicit parameter types with the values. The first type is dest.getClass(), which is
	 * Class.class because dest is itself a Class, and int.class marks the request code as
	 * primitive.
	 */
	public void navToForResult(Class dest, int requestCode) {
		navBean.execute("navToForResult", new Class[] { dest.getClass(),
				int.class }, new Object[] { dest, requestCode });
	}

	public void navToForResult(Class dest, int requestCode, Bundle bundle) {
		navBean.execute("navToForResult", new Class[] { dest.getClass(),
				int.class, Bundle.class }, new Object[] { dest, requestCode,
				bundle });
	}

	public void navTo(String pgName, String stage) {
		navBean.execute("navTo", pgName, stage);
	}

	public void exit() {
		navBean.execute("exit");
	}

	public void back() {
		navBean.execute("back");
	}

	public void finish() {
		navBean.execute("finish");
	}
}
