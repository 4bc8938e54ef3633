package com.draviza.feedbayk.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draviza.feedbayk.Adapter.FilterTitlesListAdapter;
import com.draviza.feedbayk.Model.FilterBrands;
import com.draviza.feedbayk.Model.FilterModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.callbacks.ActivityCommunicator;
import com.draviza.feedbayk.callbacks.ITitleAdapterToFragment;

import java.util.ArrayList;
import java.util.List;

/*
    This fragment contains the sub categories list.
 */
public class TitlesFragment extends Fragment implements ITitleAdapterToFragment {

    View rootView;
    public ActivityCommunicator interfaceActivityCommunicator;
    private ListView titleListView;

    private List<FilterModel> AL_filterTitle;

    private int SELECTED_INDEX = 0;

    private FilterTitlesListAdapter filterTitlesListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.titles_fragment, container, false);
        initView();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast uses getActivity() rather than the context argument.
            interfaceActivityCommunicator = (ActivityCommunicator) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement interface");
        }
    }

    // Called when the fragment's activity has been created and this
    // fragment's view hierarchy instantiated.  It can be used to do final
    // initialization once these pieces are in place, such as retrieving
    // views or restoring state.
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "SubCatList" must be non-empty and SELECTED_INDEX must be inside it, because the chosen
        // item is read directly. The index defaults to 0 when missing.
        if (getArguments() != null) {
            AL_filterTitle = getArguments().getParcelableArrayList("SubCatList");
            SELECTED_INDEX = getArguments().getInt("SELECTED_INDEX", 0);

            filterTitlesListAdapter = new FilterTitlesListAdapter(getActivity(), R.layout.filter_title_item,
                    AL_filterTitle, this, SELECTED_INDEX);
            titleListView.setAdapter(filterTitlesListAdapter);
            // Both branches send the brands of the chosen sub-category. Only a non-zero index also
            // scrolls the list to it.
            if (SELECTED_INDEX != 0) {
                interfaceActivityCommunicator.sendBrandsListToActivity(AL_filterTitle.get(SELECTED_INDEX).getFilterBrands());
                titleListView.setSelection(SELECTED_INDEX);
                titleListView.smoothScrollToPosition(SELECTED_INDEX);
            } else {
                interfaceActivityCommunicator.sendBrandsListToActivity(AL_filterTitle.get(0).getFilterBrands());
            }
        }
    }

    private void initView() {
        titleListView = (ListView) rootView.findViewById(R.id.titleListView);
    }

    /**
     * The title adapter calls this with a tapped row's brands, and the brands are forwarded
     * unchanged to the activity.
     */
    @Override
    public void getBrandsList(List<FilterBrands> filterBrands) {
        interfaceActivityCommunicator.sendBrandsListToActivity(filterBrands);
    }

    /**
     * The id of the highlighted row: the one the fragment opened with until another is tapped.
     * The adapter exists only after onActivityCreated has run with arguments.
     */
    public String getsubCatIDByIndex() {
        return filterTitlesListAdapter.getsubCatIDByIndex(filterTitlesListAdapter.row_index);
    }

}
