/*
 * Shows mutual contacts as rows that each display the contact's name and a fixed default image.
 * Taps are forwarded to an ItemListener that the caller can replace at any time.
 */
package com.draviza.feedbayk.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.MutualContact;
import com.draviza.feedbayk.R;

import java.util.List;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {
    private List<MutualContact> mItems;
    private ItemListener mListener;

    public BottomSheetAdapter(List<MutualContact> items, ItemListener listener) {
        mItems = items;
        mListener = listener;
    }

    public void setListener(ItemListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public ImageView imageView;
        public MutualContact item;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }

        /**
         * Keeps the bound contact so onClick reports the item currently shown. The image is always
         * reset to the default drawable.
         */
        public void setData(MutualContact item) {
            this.item = item;
            imageView.setImageResource(R.drawable.default_preference_image);
            textView.setText(item.getMutualContactName());
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mListener != null) mListener.onItemClick(item);
        }
    }

    /**
     * Callback for a tapped row; it receives the MutualContact bound to that row.
     */
    public interface ItemListener {
        void onItemClick(MutualContact item);
    }
}
