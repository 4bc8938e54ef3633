/*
 * Lists the PriceList entries passed to this fragment under the "pricelist" argument. When the
 * list is empty, it hides the list and shows a no-data layout instead.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draviza.feedbayk.Adapter.MyListViewAdapter;
import com.draviza.feedbayk.Model.PriceList;
import com.draviza.feedbayk.R;

import java.util.List;

public class ProductDetailFragment extends Fragment {
    private View rootView;
    private ListView listView;
    private List<PriceList> priceList;
    private RelativeLayout no_data_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only after the layout is inflated, since it looks up views in rootView.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.vp_phone, container, false);
        initView();
        // The caller must supply arguments containing a "pricelist" parcelable list. Without them
        // this line or the size check below throws.
        priceList = getArguments().getParcelableArrayList("pricelist");

        // An empty list hides the ListView and reveals no_data_layout in its place.
        if (priceList.size()!=0){
            // Each entry is rendered with the profile_select_bike_item row layout.
            listView.setAdapter(new MyListViewAdapter(getActivity(), R.layout.profile_select_bike_item, priceList));
        }else{
            listView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }


        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.listview_phone);
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);

    }
}
