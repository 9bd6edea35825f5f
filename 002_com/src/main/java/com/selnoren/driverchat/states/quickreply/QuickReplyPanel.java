/*
 * Shows a bottom-anchored popup of five preset reply buttons and a toggle button in place of the
 * chat input bar. show() dismisses the soft keyboard, opens the popup, reveals the arrow icon and
 * hides the bottom bar, and hide() undoes the last three steps. All five reply buttons share one
 * QuickReplyClickListener, which reads this panel's listener field and then calls hide(), while
 * the toggle button only calls hide(). The arrow icon is looked up in the stage's view, and the
 * bottom bar and text field inside the given parent.
 */
package com.selnoren.driverchat.states.quickreply;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.brige.Anims;
import com.selnoren.driverchat.stages.MainStage;

public final class QuickReplyPanel implements View.OnClickListener {
  private ImageView arrowIcon;
  private MainStage stage;
  private View contentView = null;
  private LinearLayout bottomBar = null;
  private EditText inputField;
  private PopupWindow popup = null;
  private Button toggleButton = null;
  /**
   * Package-private so QuickReplyClickListener can read it; while it is null, reply taps neither
   * send text nor close the panel.
   */
  PopupTextListener listener = null;
  private View.OnClickListener itemClickListener = new QuickReplyClickListener(this);
  private ViewGroup parent;

  public QuickReplyPanel(MainStage stage, ViewGroup bottombar) {
    this.parent = bottombar;
    this.stage = stage;

    this.arrowIcon = (ImageView) stage.getView().findViewById(R.id.id_arrow_icon);
    this.bottomBar = (LinearLayout) this.parent.findViewById(R.id.id_bottom_bar);
    this.inputField = (EditText) this.parent.findViewById(R.id.txt_content);
    this.contentView = this.stage.getLayoutInflaterProxy().inflate(R.layout.panel_quickreply);

    this.toggleButton = ((Button) this.contentView.findViewById(R.id.id_toggle_btn));
    this.toggleButton.setOnClickListener(this);
    this.contentView.findViewById(R.id.id_reply_btn1).setOnClickListener(this.itemClickListener);
    this.contentView.findViewById(R.id.id_reply_btn2).setOnClickListener(this.itemClickListener);
    this.contentView.findViewById(R.id.id_reply_btn3).setOnClickListener(this.itemClickListener);
    this.contentView.findViewById(R.id.id_reply_btn4).setOnClickListener(this.itemClickListener);
    this.contentView.findViewById(R.id.id_reply_btn5).setOnClickListener(this.itemClickListener);

    // Full width, and only as tall as the inflated buttons need.
    this.popup = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popup.setAnimationStyle(Anims.ANIM_POP_STYLE);
  }

  public final void show() {
    // The isShowing check makes a second show() a no-op, so the bar and icon are not toggled
    // twice.
    if ((this.popup != null) && (!this.popup.isShowing())) {
      hideKeyboard();
      this.popup.showAtLocation(this.parent, Gravity.BOTTOM, 0, 0);
      arrowIcon.setVisibility(View.VISIBLE);
      this.bottomBar.setVisibility(View.GONE);
    }
  }

  public final void setPopupTextListener(PopupTextListener listener) {
    this.listener = listener;
  }

  public final void hide() {
    if ((this.popup != null) && (this.popup.isShowing())) {
      this.popup.dismiss();
      this.bottomBar.setVisibility(View.VISIBLE);
      this.arrowIcon.setVisibility(View.GONE);
    }
  }

  public final void showKeyboard() {
    this.inputField.requestFocus();
    InputMethodManager imm = (InputMethodManager) this.inputField.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the current keyboard state, so calling this while the keyboard is
    // already up hides it instead.
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  public final void hideKeyboard() {
    ((InputMethodManager) this.stage.context().getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(this.inputField.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
  }
@Override
public final void onClick(View v) {
	// Only the toggle button is registered with this listener, so it just collapses the panel.
	hide();
}
}
