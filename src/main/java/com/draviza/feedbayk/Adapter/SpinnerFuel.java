package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviza.feedbayk.R;

import java.util.List;

/**
 * Spinner adapter for the fuel types, one String per row. The layout passed in must contain a
 * TextView with id tvText.
 */
public class SpinnerFuel extends BaseAdapter {
    private int layouID;
    private Context mContext;
    LayoutInflater inflater;
    List<String> list;

    public SpinnerFuel(Context mContext, int layoutId, List<String> items) {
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

    /**
     * The fuel text itself, so getSelectedItem().toString() gives the chosen fuel.
     */
    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.tvText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(list.get(position));
        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
