/*
 * Lists filter subcategory titles, highlights the selected one and, on a tap, hands that
 * subcategory's brands to a fragment callback. row_index holds the selected position and starts
 * from the index given to the constructor. A tap updates row_index, redraws all rows, stores the
 * subcategory id in shared preferences and then calls getBrandsList. getView makes a row bold and
 * colours it with the accent only when its position equals row_index.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Model.FilterBrands;
import com.draviza.feedbayk.Model.FilterModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ITitleAdapterToFragment;

import java.util.List;

public class FilterTitlesListAdapter extends ArrayAdapter<FilterModel> {
    Context mContext;
    int layouID;
    List<FilterModel> category_list;
    LayoutInflater inflater;
    /**
     * Public, so callers can read or change the highlighted position; it is not checked against
     * the list size.
     */
    public int row_index =0;
    String subcategory_id;
    ITitleAdapterToFragment titleAdapterToFragmentCallback ;
    My_SharedPreference preference;

    public FilterTitlesListAdapter(Context mContext, int layouID, List<FilterModel>list, ITitleAdapterToFragment callback, int selectedIndex) {
        super(mContext, layouID, list);
        this.mContext = mContext;
        this.titleAdapterToFragmentCallback = callback;
        preference = new My_SharedPreference(mContext);
        this.layouID = layouID;
        this.category_list =   list;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.row_index = selectedIndex;
    }

    @Override
    public FilterModel getItem(int position) {
        return category_list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            holder.tittleLinearLayout = (LinearLayout) view.findViewById(R.id.tittleLinearLayout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final FilterModel category = category_list.get(position);
        // The listener is replaced on every bind, so the position and category captured here
        // always match what the recycled row currently shows.
        holder.tittleLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting row_index before notifyDataSetChanged makes the redraw move the
                // highlight. For example, a tap on position 2 while 0 is selected makes row 0
                // normal and row 2 bold.
                row_index=position;
                notifyDataSetChanged();
                subcategory_id = category.getSubcategory_id();
                preference.setFilterBrand(category.getSubcategory_id());
                List<FilterBrands> brands = category.getFilterBrands();
                titleAdapterToFragmentCallback.getBrandsList(brands);
            }
        });
        holder.txtTitle.setText(category.getSubcategory());
        if (row_index == position) {
            // Bold is applied on top of the row's current typeface.
            holder.txtTitle.setTypeface(holder.txtTitle.getTypeface(), Typeface.BOLD);
            holder.txtTitle.setTextColor(Color.parseColor("#512da8"));
        } else {
            // The typeface is reset to normal because a recycled row may still be bold from an
            // earlier bind.
            holder.txtTitle.setTypeface(null, Typeface.NORMAL);
            holder.txtTitle.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public String getsubCatIDByIndex(int index){
        return category_list.get(index).getSubcategory_id();
    }

    /**
     * Clears the checked flag of every brand in every subcategory, in place, and returns the same
     * list it was given. Every model's brand list must be non-null.
     */
    private List<FilterModel> clearAllCheckedValue(List<FilterModel> list){
        for (int i =0 ; i <list.size() ; i++){
            for (int i2= 0 ; i2 <list.get(i).getFilterBrands().size(); i2++){
                FilterBrands brands = list.get(i).getFilterBrands().get(i2);
                brands.setChecked(false);
            }
        }

        return list;
    }



    class ViewHolder {
        TextView txtTitle;
        LinearLayout tittleLinearLayout;
    }

}
