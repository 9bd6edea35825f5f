/*
 * List adapter for picking a city, with four row kinds chosen by each CityInfo's type. Type 0 is a
 * selectable city row with a check mark, type 1 a section header, type 2 an "other" row whose
 * secondary text has its own click listener, and type 3 a separate enabled row. createView builds
 * a row once per recycled view and getView refills it through a ViewHolder stored as the view tag.
 * The check mark shows on the city whose id matches the app's current URL parameter.
 */
package com.selnoren.taxi.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.util.DensityUtil;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private List<CityInfo> cities;
    private LayoutInflater inflater;
    private ListView listView;
    private Activity activity;
    private String selectedId;
    private View.OnClickListener otherClickListener;

    public CityAdapter(List<CityInfo> cities, Activity activity, ListView listView){
        this.cities=cities;
        this.inflater=activity.getLayoutInflater();
        this.activity=activity;
        this.listView = listView;
        // selectedId is read only here, so a later change of the current URL parameter is not
        // reflected until a new adapter is built.
        selectedId= App.getInstance2().getCurrentUrlParam();
    }
    /**
     * Inflates the layout for the row's type with a fixed height: 60dp, or 30dp for section
     * headers (type 1).
     */
    public View createView(int position){
        ViewHolder holder=new ViewHolder();
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity,60));
        View convertView =null;
        switch (getItemViewType(position)){
            case 0:
                // Only type 0 rows get a check view; on every other type holder.checkView stays
                // null and getView skips the selection state.
                convertView = inflater.inflate(R.layout.register_city_item, null);
                holder.checkView = convertView.findViewById(R.id.check);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.register_city_item_enter, null);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.register_city_item_section, null);
                layoutParams.height=DensityUtil.dpToPx(activity,30);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.register_city_item_other, null);
                // The listener is attached at inflation time, so setOtherClickListener must be
                // called before the first type 2 row is created; rows already built keep whatever
                // listener they got.
                convertView.findViewById(android.R.id.text2).setOnClickListener(otherClickListener);
                break;
        }
        convertView.setLayoutParams(layoutParams);
        // Every row layout needs an android.R.id.text1 view, which getView fills with the city
        // name.
        holder.nameView = (TextView) convertView.findViewById(android.R.id.text1);
        convertView.setTag(holder);
        return convertView;
    }

    public void setOtherClickListener(View.OnClickListener otherClickListener) {
        this.otherClickListener = otherClickListener;
    }

    /**
     * Only swaps the list; callers must call notifyDataSetChanged for the ListView to redraw.
     */
    public void setCities(List<CityInfo> cities){
        this.cities=cities;
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return cities != null && position >= 0 && position < getCount() ?cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses CityInfo.hashCode(), which CityInfo does not override, so ids follow object
        // identity rather than content.
        return cities.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type doubles as its view type, so it must stay within 0..3 to fit
        // getViewTypeCount.
        return cities != null & position < getCount() ? cities.get(position).getType() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only type 0 city rows and type 3 rows respond to taps; headers and "other" rows are
        // disabled.
        return cities != null && position < getCount() && (cities.get(position).getType()==0||cities.get(position).getType()==3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from the same view type as this position, so only new views need
        // createView.
        if (null == convertView) {
            convertView=createView(position);
        }
        final CityInfo info = cities.get(position);
        ViewHolder holder= (ViewHolder) convertView.getTag();
        holder.nameView.setText(info.getName());
        if (holder.checkView != null) {
            // Both branches set the check and selected state, so a recycled row drops a stale
            // check mark.
            if (info.getId().equals(selectedId)) {
                holder.checkView.setVisibility(View.VISIBLE);
                holder.nameView.setSelected(true);
            } else {
                holder.checkView.setVisibility(View.GONE);
                holder.nameView.setSelected(false);
            }
        }
        // background is a drawable resource id stored on each CityInfo and applied on every bind.
        convertView.setBackgroundResource(info.background);
        return convertView;
    }

    /**
     * Data bean for one row, whose type picks the layout. citys holds nested cities, which this
     * adapter never reads.
     */
    public static class CityInfo implements KeepBean{
        private String name;
        private String id;
        private List<CityInfo> citys;
        private int type;
        public int background;

        public List<CityInfo> getCitys() {
            return citys;
        }

        public void setCitys(List<CityInfo> citys) {
            this.citys = citys;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        public void setType(int type){
            this.type=type;
        }

        public int getType() {
            return type;
        }
    }
    /**
     * Holds a row's views; checkView is null except on type 0 rows.
     */
    public static class ViewHolder {
        public TextView nameView;
        public View checkView;
    }
}
