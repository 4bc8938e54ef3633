/*
 * Builds leaders by opening chats between fresh verified owners and one requester. It opens the
 * drawer entry at index 2 and fetches the same week and month lists straight from the backend with
 * post(). assertShows then compares those JSON arrays with what each tab shows: the top three on
 * the podium and the rest in the list.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.child;
import static com.draviza.feedbayk.Backend.home;
import static com.draviza.feedbayk.Backend.post;
import static com.draviza.feedbayk.Backend.text;
import static com.draviza.feedbayk.Backend.unique;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leader board (drawer → LeaderBoardFragment): the week and month tabs' podium and list. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    /** A verified owner (not signed in) whose chat with the requester is open: a leader. */
    static void leader(String name, String requester) throws Exception {
        // verifiedUser returns the new owner's id, and a chat from that owner to the requester is
        // opened with it.
        Backend.chat(Backend.verifiedUser(name, unique("leader") + "@users.test", Backend.mobile(), ""), requester);
    }

    /** The podium (2nd | 1st | 3rd) and the list of the rest, as the tab shows them. */
    static void assertShows(Fragment tab, JSONArray leaders) throws Exception {
        // The tab fills its list after a reply, so the test waits for the adapter before reading
        // views.
        ListView list = tab.getView().findViewById(R.id.listView1);
        Backend.await(() -> list.getAdapter() != null);
        // The slot ids do not follow rank. Entry 0 goes in owner2, entry 1 in owner1 and entry 2
        // in owner3, giving the 2nd | 1st | 3rd layout.
        assertEquals(leaders.getJSONObject(0).getString("user_name"), text(tab.getView(), R.id.owner2));
        assertEquals(leaders.getJSONObject(0).getString("category_name"), text(tab.getView(), R.id.owned2));
        if (leaders.length() > 1) {
            assertEquals(leaders.getJSONObject(1).getString("user_name"), text(tab.getView(), R.id.owner1));
        }
        if (leaders.length() > 2) {
            assertEquals(leaders.getJSONObject(2).getString("user_name"), text(tab.getView(), R.id.owner3));
        }
        // Only entries past the third reach the list. With 5 leaders that gives 2 rows; with 1
        // leader, max(0, -2) gives 0.
        assertEquals(Math.max(0, leaders.length() - 3), list.getAdapter().getCount());
        for (int i = 3; i < leaders.length(); i++) {
            // List row i - 3 holds entry i. Its rank text and its model's name must match.
            View row = list.getAdapter().getView(i - 3, null, list);
            assertEquals(leaders.getJSONObject(i).getString("rank"), ((TextView) row.findViewById(R.id.txt_rank)).getText().toString());
            assertEquals(leaders.getJSONObject(i).getString("user_name"), ((TopTen) list.getAdapter().getItem(i - 3)).getUser_name());
        }
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());
    }

    @Test
    public void leaderBoardShowsThePodiumAndTheRest() throws Exception {
        String requester = Backend.user(unique("Asker "));
        for (int i = 0; i < 4; i++) {
            leader(unique("Leader" + i + " "), requester);
        }
        Fragment board = DrawerTest.open(home(), 2);
        assertShows(child(board, TabTopTenWeek.class), post("41", AppConstant.TOP_TEN_WEEK).getJSONArray("response_data"));
        assertShows(child(board, TabTopTenMonth.class), post("42", AppConstant.TOP_TEN_MONTH).getJSONArray("response_data"));
    }

    @Test
    public void aWeekWithOneLeaderShowsThatLeader() throws Exception {
        // Moving the clock forward 192 hours leaves earlier accepts out of the week, so only the
        // leader made here is counted, as the length check confirms.
        Backend.start().advanceHours(8 * 24); // earlier accepts leave the last week
        String leader = unique("Only ");
        leader(leader, Backend.user(unique("Asker ")));
        JSONArray week = post("41", AppConstant.TOP_TEN_WEEK).getJSONArray("response_data");
        assertEquals(1, week.length());
        Fragment tab = child(DrawerTest.open(home(), 2), TabTopTenWeek.class);
        assertShows(tab, week);
        assertEquals(leader, text(tab.getView(), R.id.owner2));
    }
}
