/*
 * Keeps a private newest-first stack of BaseFragment objects in step with a FragmentManager.
 * pushFragment adds the fragment to the container view and puts it on top of the stack.
 * popTopFragment removes the top entry from both the stack and the manager. getTopFragment,
 * iterator and the size methods read only the stack. clearFragments empties the stack but removes
 * nothing from the manager.
 */
package com.selnoren.taxi.driver.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

import java.util.Iterator;
import java.util.LinkedList;

public class FragmentNavigator {

	
	protected FragmentManager fragmentManager;
	/**
	 * Id of the container view that every pushed fragment is added into.
	 */
	private int containerId = 0;
	private FragmentStack<BaseFragment> fragmentStack = new FragmentStack<BaseFragment>();

	/**
	 * Instances are made only through create.
	 */
	private FragmentNavigator(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	public static FragmentNavigator create(FragmentManager fragmentManager,
			int containerId) {
		return new FragmentNavigator(fragmentManager, containerId);
	}

	public BaseFragment getTopFragment() {
		return fragmentStack.peek();
	}

	/**
	 * The stack is popped first, so on an empty stack LinkedList.removeFirst throws
	 * NoSuchElementException before any transaction starts. animId is the exit animation; 0 leaves
	 * the transaction's default animations.
	 */
	public void popTopFragment(int animId) {
		BaseFragment topFrag = fragmentStack.pop();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (0 != animId) {
			ft.setCustomAnimations(R.anim.fragment_no_anim, animId);
		}

		ft.remove(topFrag);
		// Allowing state loss lets the removal run after the activity has saved its state, but
		// then the change may be missing when the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 以默认动画压入新的fragment
	 * 
	 * @param fragment
	 */
	public synchronized void pushFragment(BaseFragment fragment) {
		// Uses right-in as the enter animation.
		pushFragment(fragment, R.anim.fragment_custom_right_in);
	}

 
	/**
	 * 压入新的fragment，enterAnim为0时不使用动画
	 * 
	 * @param fragment
	 */
	public synchronized void pushFragment(BaseFragment fragment, int enterAnim) {
		// With enterAnim 0, both enter and exit are set to the no-animation resource.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (enterAnim != 0) {
			ft.setCustomAnimations(enterAnim, R.anim.fragment_no_anim);

		} else {
			ft.setCustomAnimations(R.anim.fragment_no_anim,
					R.anim.fragment_no_anim);
		}

		ft.add(containerId, fragment);
		ft.commitAllowingStateLoss();

		// Commit only schedules the add, so getTopFragment returns the new fragment before the
		// manager has attached it.
		fragmentStack.push(fragment);
	}

	/**
	 * 以默认动画移除顶部的fragment
	 */
	public void popTopFragment() {
		// Uses right-out as the exit animation.
		popTopFragment(R.anim.fragment_custom_right_out);
	}

 
	/**
	 * Only forgets the fragments; any still added stay in the container.
	 */
	public void clearFragments() {
		fragmentStack.clear();
	}

	public boolean isEmpty() {
		return fragmentStack.size() == 0;
	}

	public int getStackSize() {
		return fragmentStack.size();
	}

	public Iterator<BaseFragment> iterator() {
		return fragmentStack.iterator();
	}

	/**
	 * The head of the linked list is the top of the stack.
	 */
	private class FragmentStack<T> {
		private LinkedList<T> items;

		public FragmentStack() {
			items = new LinkedList<T>();
		}

		public T pop() {
			return items.removeFirst();
		}

		public void push(T e) {
			items.addFirst(e);
		}

		public void clear() {
			items.clear();
		}

		public int size() {
			return items.size();
		}

		/**
		 * Unlike pop, an empty stack gives null here instead of an exception.
		 */
		public T peek() {
			if (items.size() > 0) {
				return items.getFirst();
			} else {
				return null;
			}
		}

		/**
		 * Iterates from the newest fragment to the oldest.
		 */
		public Iterator<T> iterator() {
			return items.iterator();
		}
	}
}
