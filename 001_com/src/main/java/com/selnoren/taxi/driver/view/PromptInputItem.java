package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.ResourceIds;

/**
 * Input row of the registration screens: a title on the left and an edit field. A read-only row
 * passes clicks on its field to the row's listener (setTextOnClickListener).
 */
public class PromptInputItem extends LinearLayout {

	private TextView titleView;
	EditText inputEdit;
	private boolean readOnly;

	public PromptInputItem(Context context) {
		this(context, null);
	}

	public PromptInputItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		titleView = new TextView(context);
		inputEdit = new EditText(context);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setFocusable(true);
		setOnFocusChangeListener(new PromptItemFocusListener(this));
		if (attrs == null) {
			return;
		}
		// Indices follow the PromptInputItem styleable order.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PromptInputItem);
		inputEdit.setText(ta.getString(ResourceIds.Styleable.PromptInputItem_promptText));
		inputEdit.setHint(ta.getString(ResourceIds.Styleable.PromptInputItem_promptHint));
		titleView.setText(ta.getString(ResourceIds.Styleable.PromptInputItem_promptTitle));
		Drawable icon = ta.getDrawable(ResourceIds.Styleable.PromptInputItem_promptIcon);
		if (icon != null) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}
		String digits = ta.getString(ResourceIds.Styleable.PromptInputItem_promptDigits);
		if (!TextUtils.isEmpty(digits)) {
			inputEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
		}
		int type = ta.getInt(ResourceIds.Styleable.PromptInputItem_promptType, 0);
		if (type != 0) {
			inputEdit.setInputType(type);
		}
		setReadOnly(ta.getBoolean(ResourceIds.Styleable.PromptInputItem_promptReadOnly, false));
		ta.recycle();
	}

	private void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		inputEdit.setFocusable(!readOnly);
		inputEdit.setCursorVisible(!readOnly);
	}

	public String getText() {
		return inputEdit.getText().toString();
	}

	public void setText(CharSequence text) {
		inputEdit.setText(text);
	}

	public void setHint(CharSequence hint) {
		inputEdit.setHint(hint);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void requestInputFocus() {
		inputEdit.requestFocus();
	}

	/**
	 * Makes the field a read-only picker: clicks on the row and on its field reach the listener
	 * with the row as the view.
	 */
	public void setTextOnClickListener(OnClickListener listener) {
		setReadOnly(true);
		PromptItemClickListener clickListener = new PromptItemClickListener(this, listener);
		inputEdit.setOnClickListener(clickListener);
		super.setOnClickListener(clickListener);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// android:onClick in a layout sets its listener from View's constructor, before the field
		// exists; the row itself then takes the click.
		if (readOnly || listener == null || inputEdit == null) {
			super.setOnClickListener(listener);
			return;
		}
		setTextOnClickListener(listener);
	}

	public void addInputListener(TextWatcher watcher) {
		inputEdit.addTextChangedListener(watcher);
	}

	public void setPassworkMode() {
		inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
