package com.draviza.feedbayk;

import static com.draviza.feedbayk.HomeTest.acceptedChat;
import static com.draviza.feedbayk.HomeTest.home;
import static com.draviza.feedbayk.HomeTest.mobile;
import static com.draviza.feedbayk.HomeTest.other;
import static com.draviza.feedbayk.HomeTest.post;
import static com.draviza.feedbayk.HomeTest.tag;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Fragments.TabTopTenMonth;
import com.draviza.feedbayk.Fragments.TabTopTenWeek;
import com.draviza.feedbayk.Model.TopTen;
import com.draviza.feedbayk.Utils.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leader board (drawer → LeaderBoardFragment): the week and month tabs' podium and list. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    static Fragment tab(Fragment board, Class<?> kind) {
        for (Fragment f : board.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** The podium (2nd | 1st | 3rd) and the list of the rest, as the tab shows them. */
    static void assertShows(Fragment tab, JSONArray leaders) throws Exception {
        ListView list = tab.getView().findViewById(R.id.listView1);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(leaders.getJSONObject(0).getString("user_name"), text(tab, R.id.owner2));
        assertEquals(leaders.getJSONObject(0).getString("category_name"), text(tab, R.id.owned2));
        if (leaders.length() > 1) {
            assertEquals(leaders.getJSONObject(1).getString("user_name"), text(tab, R.id.owner1));
        }
        if (leaders.length() > 2) {
            assertEquals(leaders.getJSONObject(2).getString("user_name"), text(tab, R.id.owner3));
        }
        assertEquals(Math.max(0, leaders.length() - 3), list.getAdapter().getCount());
        for (int i = 3; i < leaders.length(); i++) {
            View row = list.getAdapter().getView(i - 3, null, list);
            assertEquals(leaders.getJSONObject(i).getString("rank"), ((TextView) row.findViewById(R.id.txt_rank)).getText().toString());
            assertEquals(leaders.getJSONObject(i).getString("user_name"), ((TopTen) list.getAdapter().getItem(i - 3)).getUser_name());
        }
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());
    }

    @Test
    public void leaderBoardShowsThePodiumAndTheRest() throws Exception {
        String requester = HomeTest.me("Asker");
        for (int i = 0; i < 4; i++) {
            acceptedChat(requester, other("Leader" + i + " " + tag(), "", mobile()));
        }
        Fragment board = DrawerTest.open(home(), 2);
        assertShows(tab(board, TabTopTenWeek.class), new JSONObject(post("41", AppConstant.TOP_TEN_WEEK)).getJSONArray("response_data"));
        assertShows(tab(board, TabTopTenMonth.class), new JSONObject(post("42", AppConstant.TOP_TEN_MONTH)).getJSONArray("response_data"));
    }

    @Test
    public void aWeekWithOneLeaderShowsThatLeader() throws Exception {
        Backend.start().advanceHours(8 * 24); // earlier accepts leave the last week
        String leader = "Only " + tag();
        acceptedChat(HomeTest.me("Asker"), other(leader, "", mobile()));
        JSONArray week = new JSONObject(post("41", AppConstant.TOP_TEN_WEEK)).getJSONArray("response_data");
        assertEquals(1, week.length());
        Fragment tab = tab(DrawerTest.open(home(), 2), TabTopTenWeek.class);
        assertShows(tab, week);
        assertEquals(leader, text(tab, R.id.owner2));
    }
}
