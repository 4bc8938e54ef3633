/*
 * Lists the FilterBrands passed in under the "BrandsList" argument as checkable rows. Tapping a
 * row flips that brand's checked flag and its checkbox. It then looks up the TitlesFragment in
 * titlesFragmentContainer and stores that fragment's highlighted sub-category id as the filter
 * brand in preferences. Callers read the selection back through getCheckedItems or
 * getOnlyCheckedItems, both of which need the adapter that sendBrandsListToFragment creates.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draviza.feedbayk.Adapter.FilterAdapter;
import com.draviza.feedbayk.Model.FilterBrands;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/*
    This fragment contains the filters list.
 */
public class TitleDetailsFragment extends Fragment {

    View rootView;
    private ListView titleDetailsListView;
    private FilterAdapter adapter;
    private My_SharedPreference preference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.title_details_fragment, container, false);
        preference = new My_SharedPreference(getActivity());
        // The list view must be found here, because onStart and sendBrandsListToFragment use it.
        initView();
        return rootView;
    }

    private void initView() {
        titleDetailsListView = (ListView) rootView.findViewById(R.id.titleDetailsListView);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Get the brands list from bundle
        Bundle bundle = getArguments();
        // Runs on every start, so each return to this fragment rebuilds the adapter from the
        // arguments.
        if (bundle != null) {
            List<FilterBrands> filterBrands = bundle.getParcelableArrayList("BrandsList");
            sendBrandsListToFragment(filterBrands);
        }

    }

    /**
     * Each call installs a new adapter and a new click listener bound to the given list.
     */
    public void sendBrandsListToFragment(final List<FilterBrands> brandsList) {
        adapter = new FilterAdapter(brandsList, getActivity());
        titleDetailsListView.setAdapter(adapter);

        titleDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FilterBrands item = brandsList.get(position);
                // Flips the flag on the item in brandsList, the same list handed to the adapter,
                // and then sets the row's checkbox to match.
                item.checked = !item.checked;
                SmoothCheckBox checkBox = (SmoothCheckBox) view.findViewById(R.id.checkBox);
                checkBox.setChecked(item.checked, true);

                // Runs on every tap, whether the brand was just checked or unchecked.
                getSelectedBrand();

            }

        });


    }

    // Store the selected sub-category id as the filter brand
    public void getSelectedBrand() {
        TitlesFragment titlesFragment = (TitlesFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.titlesFragmentContainer);
        // If the container holds no TitlesFragment, nothing is stored.
        if (titlesFragment != null) {
            Log.e("BRANDS", titlesFragment.getsubCatIDByIndex());
            preference.setFilterBrand(titlesFragment.getsubCatIDByIndex());
        }
    }


    // Get checked items followed by unchecked items
    public ArrayList<FilterBrands> getCheckedItems() {

        // Needs the adapter, so this works only after sendBrandsListToFragment has run. With B
        // checked and A, C unchecked, the result starts with B, followed by the unchecked items.
        ArrayList<FilterBrands> AL_unSelectedItems = adapter.getUncheckedItems();
        ArrayList<FilterBrands> AL_selectedItems = adapter.getCheckedItems();

        AL_selectedItems.addAll(AL_unSelectedItems);

        return AL_selectedItems;
    }

    // Get checked items only
    public ArrayList<FilterBrands> getOnlyCheckedItems() {

        return adapter.getCheckedItems();
    }

}
