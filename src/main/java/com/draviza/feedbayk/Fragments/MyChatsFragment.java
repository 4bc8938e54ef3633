/*
 * Shows chats and chat requests as three tabs, each with a custom tab view that carries an unread
 * badge. onViewCreated sets the pager adapter first, then builds unreadCount from stored
 * preferences. It then links the TabLayout and gives each tab a view from prepareTabView. When the
 * arguments carry tab 1, it switches to that tab after a short delay. updateTabBadger and
 * updateRequestReceivedTabBadger let callers change the badges on tabs 0 and 1 later. They read
 * tabLayout, so onViewCreated must have run first.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;

public class MyChatsFragment extends Fragment {
    /**
     * The order of these titles fixes the page order in getItem and the index into unreadCount.
     */
    String[] tabTitle = {"Chats", "Request Received", "Request Sent"};
    private MyPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv_title, tv_count;
    private My_SharedPreference preference;
    private Handler handler;
    /**
     * Holds one badge count per tab, by tab index.
     */
    int[] unreadCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preference = new My_SharedPreference(getActivity());
        return inflater.inflate(R.layout.my_chat_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 3 keeps every page within three positions of the current one, so all three
        // tab fragments stay alive once created.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        // The chat badge is the size of the stored chats collection, or 0 when there is none. The
        // received badge is the stored number. The sent tab always starts at 0, so it never shows
        // a badge at first.
        unreadCount = new int[]{
                preference.getTotalChatsUpdate() != null ? preference.getTotalChatsUpdate().size() : 0,
                preference.getRequestReceivedUpdate(),
                0};
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after this call. unreadCount must already be filled, because prepareTabView
        // reads it.
        tabLayout.setupWithViewPager(viewPager);
        // An exception on any tab stops the loop, and the remaining tabs keep their default views.
        try {
            for (int i = 0; i < tabTitle.length; i++) {
                tabLayout.getTabAt(i).setCustomView(prepareTabView(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getArguments() != null) {
            // A missing "tab" key yields -1, and only the value 1 changes the starting tab.
            int tab = getArguments().getInt("tab", -1);
            if (tab == 1) {
                // Switch to the "Request Received" tab once the pager is laid out
                handler = new Handler();
                // The switch to tab 1 runs 500 ms later on the main thread, giving the pager time
                // to lay out first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1);
                    }
                }, 500);
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private View prepareTabView(int pos) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_tab, null);
        // tv_title and tv_count are shared fields. Each call repoints them, so afterwards they
        // refer to the last tab built.
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_title.setText(tabTitle[pos]);
        // For example, unreadCount {4, 0, 0} shows "4" on Chats and hides the count on the other
        // two tabs.
        if (unreadCount[pos] > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + unreadCount[pos]);
        } else {
            tv_count.setVisibility(View.GONE);
        }
        return view;
    }

    public void updateTabBadger(int count) {
        // Reuses the custom view that prepareTabView attached to tab 0. A count of 0 or less hides
        // the badge.
        View view = tabLayout.getTabAt(0).getCustomView();
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        if (count > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(count));
        } else {
            tv_count.setVisibility(View.GONE);
        }
    }

    public void updateRequestReceivedTabBadger(int count) {
        // Same as updateTabBadger, but for the Request Received tab at index 1.
        View view = tabLayout.getTabAt(1).getCustomView();
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        if (count > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(count));
        } else {
            tv_count.setVisibility(View.GONE);
        }
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0 to 2 follow the tabTitle order. getCount keeps the pager within that
            // range.
            switch (position) {
                case 0:
                    fragment = new TabAllChatFragment();
                    break;
                case 1:
                    fragment = new TabRequestReceivedFragment();
                    break;
                case 2:
                    fragment = new TabRequestSentFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }
    }
}
