/*
 * Shows registration companies mixed with section headers, with each entry's viewtype deciding its
 * layout: 0 is a 30 dp section row and 1 a company row. Each entry also carries its own background
 * resource. Only company rows are enabled, so headers cannot be clicked.
 */
package com.selnoren.taxi.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.util.DensityUtil;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
	private List<RegConfigResponse.Company> companies;
	private LayoutInflater inflater;
    private Activity activity;
	private ListView listView;

	public static class CompanyHolder
	{
		public TextView label;
		public Checkable checkable;
	}
	
	public CompanyListAdapter(List<RegConfigResponse.Company> list,Activity activity,ListView listView)
	{
		this.companies = list;
		this.inflater = activity.getLayoutInflater();
		this.activity = activity;
		this.listView = listView;
	}
	
	/**
	 * Builds a row for the entry's view type and tags it with a holder whose label is
	 * android.R.id.text1. Viewtype values other than 0 and 1 leave view null.
	 */
	public View createView(int section)
	{
		View view = null;
		CompanyHolder holder = new CompanyHolder();
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		switch(this.getItemViewType(section))
		{
		case 0:
			view = this.inflater.inflate(R.layout.register_city_item_section, null);
			params.height = DensityUtil.dpToPx(activity, 30.0F);
			break;
		case 1:
			view = this.inflater.inflate(R.layout.register_company_item, null);
			break;
		}
		view.setLayoutParams(params);
		holder.label = (TextView)view.findViewById(android.R.id.text1);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Only swaps the list reference; rows change after notifyDataSetChanged is called.
	 */
	public void setCompanies(List<RegConfigResponse.Company> companies)
	{
		this.companies = companies;
	}
	
	@Override
	public int getCount() {
		return companies != null ? companies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position >= getCount() ? null : companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the entry's hashCode, not its position.
		return companies.get(position).hashCode();
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Falls back to the base type for a null list or a position past the end. getViewTypeCount
		// allows viewtype values 0 to 3.
		return companies != null & position < getCount()? companies.get(position).viewtype : super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CompanyHolder holder = null;

		if (convertView == null) {
			convertView = createView(position);

		}
		holder = (CompanyHolder)convertView.getTag();

		holder.label.setText(companies.get(position).getName());
		if (holder.checkable != null) {
			// Check state comes from the ListView's own checked positions, because a recycled row
			// would otherwise keep its old state.
			holder.checkable.setChecked(listView.isItemChecked(position));
		}
		convertView.setBackgroundResource(companies.get(position).background);
		view = convertView;
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public boolean isEnabled(int position) {
		return companies != null && position < getCount()? companies.get(position).viewtype == 1: false;
	}

}
