/*
 * Lists AMap PoiItem search results, each row showing title and snippet, a fixed search icon, and
 * a divider hidden under the last row. setPoiItems replaces the list and notifies observers. While
 * the list is null, the count is zero and getItem returns null. Rows are inflated once and reused
 * through PoiViewHolder.
 */
package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selnoren.taxi.driver.R;

import java.util.List;

public class PoiItemAdapter extends BaseAdapter {

    /**
     * Null until setPoiItems runs; getCount then reports 0, so no rows are bound.
     */
    private List<PoiItem> poiItems = null;

    private Context context;
    private LayoutInflater inflater;

    public PoiItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setPoiItems(List<PoiItem> items) {
        poiItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiItems != null ? poiItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (poiItems != null && position < poiItems.size()) ? poiItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup group) {
        PoiViewHolder holder = null;
        if(null == convertView){
            // Passing the parent with attach=false applies the parent's layout params without
            // adding the row to it.
            convertView = inflater.inflate(R.layout.location_item, group, false);
            holder = new PoiViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.location_title);
            holder.snippetView = (TextView)convertView.findViewById(R.id.location_description);
            holder.typeView = (ImageView)convertView.findViewById(R.id.location_type);
            holder.dividerView = convertView.findViewById(R.id.line3);
            convertView.setTag(holder);
        }else{
            holder = (PoiViewHolder)convertView.getTag();
        }

        String title = poiItems.get(index).getTitle();
        String snippet = poiItems.get(index).getSnippet();
        // The icon is set on every bind because a recycled row is reused as it is.
        holder.typeView.setImageResource(R.drawable.order_icon_search);
        holder.titleView.setText(title);
        holder.snippetView.setText(snippet);

        // With 5 items, index 4 hides the divider. The VISIBLE branch is needed because a recycled
        // row may still have it hidden.
        if(index == poiItems.size() -1){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class PoiViewHolder{
        TextView titleView;
        TextView snippetView;
        ImageView typeView;
        View dividerView;
    }

}
