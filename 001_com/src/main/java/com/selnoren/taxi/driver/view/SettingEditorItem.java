/*
 * Settings row with a title and a text field. The attribute constructor reads title, hint and
 * password mode from styled attributes and inflates its layout into itself. onFinishInflate then
 * finds the child views and applies those values, and the getters and setters work directly on
 * those views.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;

public class SettingEditorItem extends LinearLayout {
	
	private TextView titleView;
	private EditText editText;
	private String title;
	private String hint;
	private String extraText;
	private boolean passwordMode = false;
	
	/**
	 * Inflates nothing, so the view fields stay null and the accessors need the attribute
	 * constructor.
	 */
	public SettingEditorItem(Context context) {
		super(context);
	}

	public SettingEditorItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes are read by index into the SettingEditorItem styleable, so the indices
		// must match its declared order.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SettingEditorItem);
		title = ta.getString(0);
		hint = ta.getString(1);
		extraText = ta.getString(2);
		passwordMode = ta.getBoolean(3, false);
		LayoutInflater.from(context).inflate(R.layout.t_setting_editor_item, this);
		ta.recycle();
	}

	public String getValue() {
		return editText.getText().toString();
	}

	@Override
	protected void onFinishInflate() {
		titleView = (TextView)findViewById(R.id.setting_editor_title);
		editText = (EditText)findViewById(R.id.setting_editor);
		// Empty attributes leave the layout's own title and hint in place.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		
		// Masks the typed characters; nothing in this class turns the mask off again.
		if(passwordMode){
			editText.setTransformationMethod(new PasswordTransformationMethod());
		}
	}

	public void setSelection(int index){
		editText.setSelection(index);
	}
	
	public void setTitle(String titleStr) {
		titleView.setText(titleStr);
	}

	public void setValue(String value) {
		editText.setText(value);
	}

}
