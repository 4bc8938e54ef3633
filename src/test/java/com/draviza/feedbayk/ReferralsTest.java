package com.draviza.feedbayk;

import static com.draviza.feedbayk.HomeTest.home;
import static com.draviza.feedbayk.HomeTest.mobile;
import static com.draviza.feedbayk.HomeTest.other;
import static com.draviza.feedbayk.HomeTest.post;
import static com.draviza.feedbayk.HomeTest.shown;
import static com.draviza.feedbayk.HomeTest.tag;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draviza.feedbayk.Utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Referrals (home's refer button → RefreRewardsFragment): the stored refer text and the users who joined. */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void referralsShowTheReferTextAndTheUsersWhoJoined() throws Exception {
        String me = HomeTest.me("Referrer"), friend = "Friend " + tag();
        String friendId = other(friend, me, mobile());
        post("6", AppConstant.SET_FEEDBACK_VEHICLE, friendId, "101", "11", "1", "DL02CD5678", "0", "4.0", "3.0", "5.0", "");
        MainActivity main = home();
        main.findViewById(R.id.fab1).performClick();
        Fragment refer = shown(main);
        assertEquals("Invite a friend to Feedbayk and earn INR 10 when they join.",
                ((TextView) refer.getView().findViewById(R.id.txt_refer_des)).getText().toString());

        RecyclerView list = refer.getView().findViewById(R.id.recyclerview_refer);
        Backend.await(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(friend, rowText(list, 0, R.id.txt_user_name));
        assertEquals("Verified", rowText(list, 0, R.id.txt_isVerified));
        assertEquals("Honda (Activa 5G)", rowText(list, 0, R.id.txtBrandModel));
        assertEquals(View.GONE, refer.getView().findViewById(R.id.txt_no_data).getVisibility());
    }
}
