/*
 * Binds a list of ongoing tasks to rows that each show a title, progress text, a progress bar, an
 * optional hurry label and a circle holding value-and-unit pairs. getView inflates a row only when
 * no recycled view is given, keeps its child views in a ViewHolder stored as the view's tag, and
 * then fills every field from the task at that position. bindUnits fills the circle. setTasks
 * swaps in the whole list and asks the list view to redraw, so the adapter reads the caller's list
 * directly.
 */
package com.selnoren.taxi.driver.adapter.ongoingtask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OngoingTaskBean;
import com.selnoren.taxi.driver.domain.OngoingTaskUnitBean;
import com.selnoren.taxi.driver.view.CircleBgFramelayout;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OngoingTaskBean> tasks;
    protected LayoutInflater inflater;

    public TaskListAdapter(Context context, ArrayList<OngoingTaskBean> tasks) {
        super();
        this.context = context;
        this.tasks = tasks;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list; notifyDataSetChanged makes the attached list view call getCount
     * and getView again.
     */
    public void setTasks(ArrayList<OngoingTaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any tasks arrive.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int pvalue;

        // Recycled rows already carry their holder as the tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_task_progress, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.task_title);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.task_progressbar);
            holder.progressView = (TextView) convertView.findViewById(R.id.task_progress);
            holder.hurryView = (TextView) convertView.findViewById(R.id.task_hurry);
            holder.circleView = (CircleBgFramelayout) convertView.findViewById(R.id.circle);
            holder.singleLayout = (LinearLayout) convertView.findViewById(R.id.single_layout);
            holder.multipleLayout = (LinearLayout) convertView.findViewById(R.id.multiple_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OngoingTaskBean task = tasks.get(position);
        holder.titleView.setText(task.getTitle());

        holder.progressView.setText(task.getProgress());

        // Type 1 hides the hurry label and gives the progress text the wider max width. Type 2
        // shows the label and narrows the text so both fit on the row.
        if (task.getType() == 1) {
            holder.hurryView.setVisibility(View.GONE);
            holder.progressView.setMaxWidth((int) context.getResources().getDimension(R.dimen.task_max_width_all));
        } else if (task.getType() == 2) {
            holder.hurryView.setVisibility(View.VISIBLE);
            holder.progressView.setMaxWidth((int) context.getResources().getDimension(R.dimen.task_max_width));
        }
        pvalue = task.getPvalue();
        // Clamps the value into 0 to 100, so 130 becomes 100 and -5 becomes 0.
        if (pvalue < 0) {
            pvalue = 0;
        } else if (pvalue > 100) {
            pvalue = 100;
        }
        holder.progressBar.setProgress(pvalue);
        bindUnits(task.getRvalues(), holder);

        return convertView;
    }

    /**
     * Chooses the circle layout by unit count. No units or one unit uses model 1, and with none
     * both number layouts are hidden. Two or more units use model 2, and only the first two are
     * shown. The text views are looked up inside circleView on each bind rather than kept in the
     * holder.
     */
    private void bindUnits(ArrayList<OngoingTaskUnitBean> rvalues, ViewHolder holder) {
        TextView txtNum;
        TextView txtUnit;
        TextView txtNum1;
        TextView txtUnit1;
        TextView txtNum2;
        TextView txtUnit2;
        if (rvalues == null || rvalues.size() == 0) {
            holder.circleView.setModel(1);
            holder.singleLayout.setVisibility(View.GONE);
            holder.multipleLayout.setVisibility(View.GONE);
        } else if (rvalues.size() == 1) {
            holder.circleView.setModel(1);
            holder.singleLayout.setVisibility(View.VISIBLE);
            holder.multipleLayout.setVisibility(View.GONE);
            txtNum = (TextView) holder.circleView.findViewById(R.id.singel_num);
            txtUnit = (TextView) holder.circleView.findViewById(R.id.singel_unit);
            OngoingTaskUnitBean unit = rvalues.get(0);
            // Appending an empty string turns the value into text, so setText gets a CharSequence;
            // an int passed straight in would be read as a string resource id.
            txtNum.setText(unit.getValue() + "");
            txtUnit.setText(unit.getUnit());
        } else {
            holder.circleView.setModel(2);
            holder.singleLayout.setVisibility(View.GONE);
            holder.multipleLayout.setVisibility(View.VISIBLE);
            txtNum1 = (TextView) holder.circleView.findViewById(R.id.multiple_num_top);
            txtUnit1 = (TextView) holder.circleView.findViewById(R.id.multiple_unit_top);

            txtNum2 = (TextView) holder.circleView.findViewById(R.id.multiple_num_buttom);
            txtUnit2 = (TextView) holder.circleView.findViewById(R.id.multiple_unit_buttom);
            OngoingTaskUnitBean unit1 = rvalues.get(0);
            OngoingTaskUnitBean unit2 = rvalues.get(1);
            txtNum1.setText(unit1.getValue() + "");
            txtUnit1.setText(unit1.getUnit());
            txtNum2.setText(unit2.getValue() + "");
            txtUnit2.setText(unit2.getUnit());
        }
    }

    /**
     * Holds one inflated row's child views so that rebinding a recycled row skips the lookups.
     */
    public static class ViewHolder {
        TextView titleView;
        ProgressBar progressBar;
        TextView progressView;
        TextView hurryView;
        CircleBgFramelayout circleView;
        LinearLayout singleLayout;
        LinearLayout multipleLayout;
    }

}
