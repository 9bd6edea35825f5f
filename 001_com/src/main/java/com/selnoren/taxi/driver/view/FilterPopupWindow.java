package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnoren.taxi.driver.R;

/**
 * The order list's filter under its title: all orders (0), immediate (1) or reserved (2).
 */
public class FilterPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	public interface OnFilterSelectedListener {
		void onFilterSelected(int position);
	}

	private final View anchor;
	private final ListView list;
	private OnFilterSelectedListener listener;

	public FilterPopupWindow(Context context, View anchor, boolean night) {
		super(context);
		this.anchor = anchor;
		list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setBackgroundColor(night ? Color.BLACK : Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
				new String[] { context.getString(R.string.pushlistactivity_all_orders),
						context.getString(R.string.pushlistactivity_instance_orders),
						context.getString(R.string.pushlistactivity_appointmeng_orders) }));
		list.setOnItemClickListener(this);
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setSelection(int position) {
		list.setItemChecked(position, true);
	}

	public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
		this.listener = listener;
	}

	public void show() {
		showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onFilterSelected(position);
		}
		dismiss();
	}
}
