package com.selnoren.taxi.driver.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractNormalFragment;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Pages pushed over the main screen's sliding pages, into the container slide_stack. The head of
 * the list is the top. removeTop() only queues the removal; commit() applies the queued ones.
 */
public class FragmentStack {

	private final FragmentActivity activity;
	private final LinkedList<AbstractNormalFragment> fragments = new LinkedList<AbstractNormalFragment>();
	private FragmentTransaction pending;

	private FragmentStack(FragmentActivity activity) {
		this.activity = activity;
	}

	public static FragmentStack newInstance(FragmentActivity activity) {
		return new FragmentStack(activity);
	}

	public void push(AbstractNormalFragment fragment) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
		ft.add(R.id.slide_stack, fragment);
		ft.commitAllowingStateLoss();
		fragments.addFirst(fragment);
	}

	public AbstractNormalFragment pop() {
		AbstractNormalFragment fragment = removeTop();
		commit();
		return fragment;
	}

	public AbstractNormalFragment removeTop() {
		AbstractNormalFragment fragment = fragments.removeFirst();
		if (pending == null) {
			pending = activity.getSupportFragmentManager().beginTransaction();
		}
		pending.remove(fragment);
		return fragment;
	}

	public void commit() {
		if (pending != null) {
			pending.commitAllowingStateLoss();
			pending = null;
		}
	}

	public AbstractNormalFragment peek() {
		return fragments.peek();
	}

	public boolean isEmpty() {
		return fragments.isEmpty();
	}

	public Iterator<AbstractNormalFragment> iterator() {
		return fragments.iterator();
	}

	public void release() {
		fragments.clear();
		pending = null;
	}
}
