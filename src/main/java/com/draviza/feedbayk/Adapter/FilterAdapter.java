/*
 * Shows filter brands as rows with a name, an average rating and a check box, and reports which
 * brands are checked. The checked flag lives on each FilterBrands object, and getView only copies
 * it into the SmoothCheckBox; no listener is attached to the box in this class. getCheckedItems
 * and getUncheckedItems split the same backing list by that flag.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draviza.feedbayk.Model.FilterBrands;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends ArrayAdapter<FilterBrands> {
    private List<FilterBrands> dataSet;
    Context mContext;

    public FilterAdapter(List<FilterBrands> data, Context context) {
        super(context, R.layout.filter_item, data);
        this.dataSet = data;
        this.mContext = context;
    }

    /**
     * Walks the backing list in order and returns a new list of the brands whose flag is true. The
     * result is empty when none are checked, and it holds the adapter's own objects rather than
     * copies.
     */
    public ArrayList<FilterBrands> getCheckedItems() {
        ArrayList<FilterBrands> mTempArray = new ArrayList<FilterBrands>();
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).checked) {
                mTempArray.add(dataSet.get(i));
            }
        }
        return mTempArray;
    }

    /**
     * Complement of getCheckedItems over the same list, so the two results together hold every
     * brand exactly once.
     */
    public ArrayList<FilterBrands> getUncheckedItems() {
        ArrayList<FilterBrands> mTempArray = new ArrayList<FilterBrands>();
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).checked == false) {
                mTempArray.add(dataSet.get(i));
            }
        }
        return mTempArray;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public FilterBrands getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        View rowView;
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating against parent with attachToRoot false keeps the row's layout params
            // without adding the row to the list early.
            rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_item, parent, false);
            holder.txtModelName = (TextView) rowView.findViewById(R.id.txtModelName);
            holder.txtReviewRating = (TextView) rowView.findViewById(R.id.txtReviewRating);

            holder.checkBox = (SmoothCheckBox) rowView.findViewById(R.id.checkBox);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        final FilterBrands item = getItem(position);
        holder.txtModelName.setText(item.getName());
        holder.txtReviewRating.setText(item.getAverage_rating());

        // Set on every bind because a recycled row still shows the previous item's check state.
        holder.checkBox.setChecked(item.checked);

        return rowView;
    }
    private static class ViewHolder {
        SmoothCheckBox checkBox;
        TextView txtModelName, txtReviewRating;
    }

}
