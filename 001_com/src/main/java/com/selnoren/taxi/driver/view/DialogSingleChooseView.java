/*
 * Body of a single-choice dialog: a list of strings and a cancel button. It reports either the
 * tapped row position or a cancel to a DialogUtil.ChoiceCallback.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.SingleChoiceAdapter;
import com.selnoren.taxi.driver.util.DialogUtil;

/**
 * 单选弹框
 */
public class DialogSingleChooseView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private DialogUtil.ChoiceCallback callback;
	ListView listView;
    public DialogSingleChooseView(Context context) {
        super(context);
        // Inflated without a parent, so the layout root's own layout parameters are dropped and
        // addView applies this LinearLayout's default ones.
        View rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_single_choose, null);
		bindViews(rootView);
        addView(rootView);
    }

    private void bindViews(View rootView){
    	rootView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    	listView=(ListView) rootView.findViewById(R.id.dialog_list);
    	listView.setOnItemClickListener(this);
    }

    public DialogUtil.ChoiceCallback getConfirmorCancelCallback() {
		return callback;
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialog_cancel:
            if (callback != null) {
                callback.onCancel();
            }
            break;
        }
    }
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if (callback!=null) {
			callback.onChoose(position);
		}
    }
    public void setConfirmorCancelCallback(DialogUtil.ChoiceCallback callback) {
		this.callback = callback;
	}
     /**
      * Each call installs a new adapter, replacing the rows shown.
      */
     public void setData(String[] data){
    	 listView.setAdapter(new SingleChoiceAdapter(getContext(), data));
     }
}
