/*
 * Shows a bottom popup of preset reply buttons over a chat screen. The constructor finds the
 * message panel and text input in the given view group and the overlay image in the stage's root
 * view, then inflates the popup once. show and dismiss swap the popup against the message panel. A
 * reply tap reaches the listener through ReplyClickListener, which then dismisses the panel.
 */
package com.selnoren.taxi.driverchat.widget.quickreply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.resource.ChatResourceIds;
import com.selnoren.taxi.driverchat.stages.MainStage;

public class QuickReplyPanel implements View.OnClickListener{
	
	private LinearLayout messagePanel = null;
	private EditText messageInput = null;	
	private Button cancelButton = null;
	
	private MainStage stage = null;
	public PopupWindow popupWindow = null;
	ReplyListener replyListener = null;
	View popupView = null;
	private ImageView alphaView = null;
	/**
	 * Anchor for the popup and the container searched for the message panel and text input.
	 */
	private ViewGroup parentView = null; 
	
	public QuickReplyPanel(MainStage stage, ViewGroup viewGroup) {
		this.parentView = viewGroup;
		this.stage = stage;
		this.alphaView = (ImageView) stage.getRootView().findViewById(R.id.image_alpha);
		initViews();
	}
	
	private void initViews() {
		messagePanel = (LinearLayout)parentView.findViewById(R.id.ll_msg_panel);
		messageInput = (EditText)parentView.findViewById(R.id.edittext_text_msg);
		setupPopup();
	}
	
	private void setupPopup() {
		popupView = stage.getInflater().inflate(R.layout.driverchat_comments, null);
		cancelButton = (Button) popupView.findViewById(R.id.button_cancel_popup);
		cancelButton.setOnClickListener(this);
		popupView.findViewById(R.id.button_msg1).setOnClickListener(itemClickListener);
		popupView.findViewById(R.id.button_msg2).setOnClickListener(itemClickListener);
		popupView.findViewById(R.id.button_msg3).setOnClickListener(itemClickListener);
		popupView.findViewById(R.id.button_msg4).setOnClickListener(itemClickListener);
		popupView.findViewById(R.id.button_msg5).setOnClickListener(itemClickListener);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(ChatResourceIds.notificationIcon);
	}
	
	@SuppressLint("NewApi")
	public void show() {
		if (popupWindow != null) {
			// Closing the keyboard first and guarding on isShowing makes repeated calls harmless:
			// a show while the popup is open does nothing.
			if (!popupWindow.isShowing()) {
				hideKeyboard();
				popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				alphaView.setVisibility(View.VISIBLE);
				messagePanel.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}
	
	public interface ReplyListener {
		void onReplySelected(String reply);
	}
	
	@SuppressLint("NewApi")
	public void dismiss() {
		// Restores the message panel and hides the overlay only when the popup was actually open,
		// so dismissing twice is a no-op.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			messagePanel.setVisibility(View.VISIBLE);
			alphaView.setVisibility(View.GONE);
		}
	}
	
	public void showKeyboard() {
		messageInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) messageInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);		
		// toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
		// up may hide it.
		imm.toggleSoftInput(0,   
		        InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void hideKeyboard() {
		 InputMethodManager imm = (InputMethodManager)stage.getSystemService(
                 Context.INPUT_METHOD_SERVICE);   
		 imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 
                 InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	/**
	 * Java runs field initializers before the constructor body, so this listener exists by the
	 * time setupPopup attaches it to the five reply buttons.
	 */
	private View.OnClickListener itemClickListener = new ReplyClickListener(this);

}
