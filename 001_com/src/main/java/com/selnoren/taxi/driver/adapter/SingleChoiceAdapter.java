/*
 * Supplies rows for a single-choice dialog from a string array, with one label per entry. The last
 * row gets a different background from the others.
 */
package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

public class SingleChoiceAdapter      extends BaseAdapter
{

    
	Context context;
	String[] items ;
    private LayoutInflater inflater;

    public SingleChoiceAdapter(Context context,  String[] items)
    {
        this.context = context;
        this.items = items;
        
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // A null array shows as an empty list.
        if (this.items == null)
            return 0;
        else
            return this.items.length;
    }

    /**
     * Returns the position as an Integer, not the string, so callers read items themselves.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		SingleChoiceAdapter.ItemHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_dialog_singlechoose, null);
			holder = new SingleChoiceAdapter.ItemHolder();
			holder.label = (TextView) convertView.findViewById(R.id.device_name);
			convertView.setTag(holder);
		}

		holder = (SingleChoiceAdapter.ItemHolder) convertView.getTag();
		holder.label.setText(items[position]);
		
		// The background is set on every bind because a recycled view may have been the last row
		// before. With three items, only position 2 gets the bottom selector.
		if(position == (getCount() - 1)){
			convertView.setBackgroundResource(R.drawable.bg_dialog_singlechoose_buttom_selector);
		}else{
			convertView.setBackgroundResource(R.drawable.bg_dialog_singlechoose_selector);
		}
		view = convertView;
		
		return view;
	}
        
 	public static class ItemHolder {
		TextView label;
	}
 

}
