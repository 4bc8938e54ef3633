/*
 * Shows a leaderboard as a two-tab pager. onCreateView inflates the layout and sets the host
 * title, which requires the host to be MainActivity. onViewCreated then finds the ViewPager and
 * SlidingTabLayout in that view and links them. MyPagerAdapter is built on the child fragment
 * manager, so its tab fragments are nested inside this fragment.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draviza.feedbayk.MainActivity;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.SlidingTabLayout;

public class LeaderBoardFragment extends Fragment {

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    public LeaderBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager ties the page fragments' lifecycle to this fragment rather
        // than to the activity.
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        // The tab strip is linked only after the pager has its adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_leader_board, container, false);
            ((MainActivity) getActivity()).setTitle("Leader Board");
        } catch (Exception ex) {
            ex.getMessage();
        }
        return rootView;
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length is the page count, so positions are 0 and 1. Each title's index matches
         * the fragment getItem builds for that position.
         */
        String[] tabs = {"Last Week", "Last Month"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are handled. getCount limits the pager to those two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TabTopTenWeek();
                    break;
                case 1:
                    fragment = new TabTopTenMonth();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }
}
