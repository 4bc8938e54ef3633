/*
 * Runs one referral scenario end to end. Backend sets up a referrer and a verified friend joined
 * under that referrer who has left one review. Home's refer button then opens the referral screen,
 * and the test checks the stored description and the single joined-user row built from the
 * friend's data.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.home;
import static com.draviza.feedbayk.Backend.row;
import static com.draviza.feedbayk.Backend.shown;
import static com.draviza.feedbayk.Backend.text;
import static com.draviza.feedbayk.Backend.unique;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Referrals (home's refer button → RefreRewardsFragment): the stored refer text and the users who joined. */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {

    @Test
    public void referralsShowTheReferTextAndTheUsersWhoJoined() throws Exception {
        String me = Backend.user(unique("Referrer ")), friend = unique("Friend ");
        // The referrer's id `me` is the last argument when the friend is created, and that link is
        // what puts the friend on the referrer's list below. The review gives the row its brand
        // and model text.
        Backend.review(Backend.verifiedUser(friend, unique("friend") + "@users.test", Backend.mobile(), me), "101", "11", "1");
        MainActivity main = home();
        main.findViewById(R.id.fab1).performClick();
        Fragment refer = shown(main);
        assertEquals("Invite a friend to Feedbayk and earn INR 10 when they join.",
                ((TextView) refer.getView().findViewById(R.id.txt_refer_des)).getText().toString());

        RecyclerView list = refer.getView().findViewById(R.id.recyclerview_refer);
        // The list's adapter is only set once the joined users have loaded, so counting before
        // this wait could fail on a null adapter.
        Backend.await(() -> list.getAdapter() != null);
        // Exactly one row, because only the friend was joined under `me`.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals(friend, text(row, R.id.txt_user_name));
        assertEquals("Verified", text(row, R.id.txt_isVerified));
        assertEquals("Honda (Activa 5G)", text(row, R.id.txtBrandModel));
        // The empty-state text stays hidden whenever the list has rows.
        assertEquals(View.GONE, refer.getView().findViewById(R.id.txt_no_data).getVisibility());
    }
}
