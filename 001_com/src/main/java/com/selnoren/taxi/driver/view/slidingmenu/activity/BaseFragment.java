package com.selnoren.taxi.driver.view.slidingmenu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.BaseActivity;
import com.selnoren.taxi.driver.util.DialogUtil;
import com.selnoren.taxi.driver.view.TitleBar;

/**
 * Base of the screen fragments: inflates getLayoutId() into rootView, finds the title bar (id
 * titlebar) and lets the subclass set it up in initTitleBar.
 */
public class BaseFragment extends Fragment {

	protected View rootView;
	protected TitleBar titleBar;
	private ProgressDialog progressDialog;

	public int getLayoutId() {
		return 0;
	}

	public void initTitleBar() {
	}

	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	public View findViewById(int id) {
		return findView(id);
	}

	/** Runs the action on the UI thread of the host activity; nothing runs once the fragment is detached. */
	public void runOnUiThread(Runnable action) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(action);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		titleBar = (TitleBar) rootView.findViewById(R.id.titlebar);
		if (titleBar != null) {
			initTitleBar();
		}
		return rootView;
	}

	public void showProgress(String message) {
		showProgressDialog(message);
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = DialogUtil.createProgressDialog(getActivity(), message);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Results of activities the host started for this fragment. */
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	/** True when the fragment consumed the back key. */
	public boolean onBackPressed() {
		return false;
	}

	public boolean handleBackPressed() {
		return onBackPressed();
	}

	public String getRequestTag() {
		return getClass().getName() + "@" + hashCode();
	}

	public void refreshPage() {
	}

	@Override
	public void onDestroyView() {
		dismissProgressDialog();
		super.onDestroyView();
	}
}
