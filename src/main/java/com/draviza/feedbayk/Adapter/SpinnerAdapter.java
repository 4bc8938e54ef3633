/*
 * Adapts a list of SpinnerBikeBrandModel items for a spinner or list, writing each item's
 * getVehicleName into the tvText view of a layout chosen by the caller.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviza.feedbayk.Model.SpinnerBikeBrandModel;
import com.draviza.feedbayk.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    private int layouID;
    private Context mContext;
    LayoutInflater inflater;
    TextView textView;
    List<SpinnerBikeBrandModel> list;

    /**
     * The layout id given here is inflated for every new row and must contain a TextView with id
     * tvText, or the setText call in getView fails.
     */
    public SpinnerAdapter(Context mContext, int layoutId, List<SpinnerBikeBrandModel> items) {
        this.mContext = mContext;
        this.layouID = layoutId;
        this.list = items;
        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpinnerBikeBrandModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so a selection has to be read by position through getItem.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view reuses the TextView stored in its tag instead of looking it up again.
        if (view == null) {
            view = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.tvText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SpinnerBikeBrandModel model = list.get(position);
        holder.textView.setText(model.getVehicleName());
        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
