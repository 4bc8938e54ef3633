/*
 * Hosts a tabbed pager with three money screens: positive balance, negative balance and balance
 * transfer. The inner adapter maps each page position to a new tab fragment and takes each page
 * title from the tabs array, whose length sets the page count. The sliding tab strip is bound to
 * the pager after the adapter is attached.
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

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.SlidingTabLayout;

public class TransactionFragment extends Fragment {

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    public TransactionFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the child fragment manager, so the tab fragments are nested inside this fragment
        // rather than added to the activity.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter is attached before the tabs are bound, so the pager already has its pages
        // when the tab layout is set to it.
        mViewPager.setAdapter(adapter);

        // Initialise the tab layout
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);

        // Bind the tabs to the pager
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * Initiate pager with fragments.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Index i titles page i, so the order must match the cases in getItem; its length of 3 is
         * the page count.
         */
        String tabs[] = {"+ Account Balance", "- Account Balance", "Transfer balance"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 would return null, but the pager asks only for positions
            // below getCount.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TabPositiveAccountBalance();
                    break;
                case 1:
                    fragment = new TabNegativeAccountBalance();
                    break;
                case 2:
                    fragment = new TabTransferBalance();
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
