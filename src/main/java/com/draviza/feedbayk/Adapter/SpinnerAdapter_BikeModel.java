/*
 * Adapts a list of CategoryVehicle items for a spinner or list, writing each item's
 * getVehicle_name into the tvText view of a layout chosen by the caller. getView inflates that
 * layout only when no recycled view is passed in; otherwise it reuses the TextView kept in the
 * view's tag.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviza.feedbayk.Model.CategoryVehicle;
import com.draviza.feedbayk.R;

import java.util.List;

public class SpinnerAdapter_BikeModel extends BaseAdapter {
    private int layouID;
    private Context mContext;
    LayoutInflater inflater;
    TextView textView;
    List<CategoryVehicle> list;
    /**
     * The list is held by reference, so later changes to it show after notifyDataSetChanged; the
     * layout must contain a TextView with id tvText.
     */
    public SpinnerAdapter_BikeModel(Context mContext, int layouID,
                                    List<CategoryVehicle> list) {
        this.mContext = mContext;
        this.layouID = layouID;
        this.list = list;
        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CategoryVehicle getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so callers identify the chosen vehicle by position through
        // getItem.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.tvText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CategoryVehicle vehicle = list.get(position);
        holder.textView.setText(vehicle.getVehicle_name());
        return view;
    }
    class ViewHolder {
        TextView textView;
    }
}
