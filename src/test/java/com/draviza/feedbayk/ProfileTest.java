/*
 * Exercises the profile screen ProfileFragmentNew: its pager of category pages, how rows are drawn
 * and redrawn, deleting a reviewed vehicle both offline and online, and the default-feedback
 * editor MyFeedBack reached from a row. Static helpers open the profile from home or by intent,
 * switch to a pager page and return its ListView, and click category items; other test classes may
 * call them as well. Each test signs in and stores one review through Backend, drives the screens,
 * then rechecks the backend's state by opening the profile again. realViewAnimations runs before
 * each test so the blinking rows cannot stall the main looper.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.MyFeedBack;
import com.draviza.feedbayk.Activity.ProfileAddReviewActivity;
import com.draviza.feedbayk.Adapter.MyListViewAdapter;
import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.Model.PriceList;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.List;

/**
 * The profile (ProfileFragmentNew): reviewed vehicles per category, delete, default feedback, add-review entry.
 * MyFeedBack opened from a chat: ChatActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The profile's rows blink endlessly (an infinite view animation); Robolectric's own animation
     * runner would keep the main looper busy for ever, the platform's runs only as views draw.
     */
    @Before
    public void realViewAnimations() {
        // The setting is static, so doing it in @Before covers every test in the class.
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Home (MainActivity's dashboard) → tap the profile text → the Intent it starts, opened. */
    static ProfileFragmentNew openProfileFromHome() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.txt_dashboard_text).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The target class is checked before the intent is used, so a wrong destination fails here
        // rather than in profile().
        assertEquals(ProfileFragmentNew.class.getName(), next.getComponent().getClassName());
        return profile(next);
    }

    /** The profile screen started by intent (null: as nothing started it), once its pages are set. */
    static ProfileFragmentNew profile(Intent intent) {
        // Pages are set only after the backend answers, so the pager adapter stays null until
        // then; hence the await.
        ProfileFragmentNew profile = Robolectric.buildActivity(ProfileFragmentNew.class, intent).setup().get();
        ViewPager pager = profile.findViewById(R.id.viewpager);
        Backend.await(() -> pager.getAdapter() != null);
        return profile;
    }

    static ListView page(ProfileFragmentNew profile, int index) {
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // Passing false skips the smooth scroll, so the page becomes current at once, and idling
        // lets its fragment attach.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag format is the one FragmentPagerAdapter gives its pages; the list is taken from
        // that page fragment's own view.
        return profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index)
                .getView().findViewById(R.id.listview_phone);
    }

    static void clickCategory(ProfileFragmentNew profile, int position) {
        RecyclerView categories = profile.findViewById(R.id.recyclerview_category);
        // Idling first lets the RecyclerView lay out. findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, and the click would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        categories.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void profileShowsReviewsPerCategoryAndOpensTheReviewScreens() throws Exception {
        String id = Backend.signIn("Pia Profile", "pia.profile@example.com", "9810000001");
        Backend.review(id, "101", "11", "1");

        ProfileFragmentNew profile = openProfileFromHome();
        ViewPager pager = profile.findViewById(R.id.viewpager);
        // Three pages: the first is Bike and the third Mobile; the middle title is not checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Bike", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Mobile", pager.getAdapter().getPageTitle(2).toString());
        ListView bikes = page(profile, 0);
        PriceList row = (PriceList) bikes.getAdapter().getItem(0);
        assertEquals("Activa 5G", row.getVehicle_name());
        // A null convertView makes the adapter inflate a fresh row.
        View rowView = bikes.getAdapter().getView(0, null, bikes);
        assertEquals("Honda", ((TextView) rowView.findViewById(R.id.txt_vehicle_brand)).getText().toString());
        assertEquals("Verified", ((TextView) rowView.findViewById(R.id.txt_status)).getText().toString());

        // A row parcelled and restored, as a saved page is, keeps every value.
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes createFromParcel read from the start; without it, reading
        // would begin at the end of what was written.
        parcel.setDataPosition(0);
        PriceList restored = PriceList.CREATOR.createFromParcel(parcel);
        assertEquals(row.getCamera(), restored.getCamera());
        assertEquals(row.getBattery(), restored.getBattery());

        // A row view that showed an unverified review without default feedback (red, blinking), bound again for a
        // verified one with feedback: neither red nor blinking.
        MyListViewAdapter adapter = new MyListViewAdapter(profile, R.layout.profile_select_bike_item, List.of(
                new PriceList("Bike", "102", "Honda", "CB Shine", "10", "0", "4", "4", "4", "null", "", ""),
                new PriceList("Bike", "101", "Honda", "Activa 5G", "10", "1", "4", "4", "4", "Light and easy.", "", "")));
        // Row 0 is unverified ("0") with "null" feedback, so its status is the red #C82D21 and its
        // hint button carries the blink animation.
        View reused = adapter.getView(0, null, bikes);
        TextView status = reused.findViewById(R.id.txt_status);
        assertEquals(Color.parseColor("#C82D21"), status.getCurrentTextColor());
        assertNotNull(reused.findViewById(R.id.btn_hint).getAnimation());
        // Passing reused as convertView makes the adapter rebind the same views, so it has to
        // reset the colour and clear the animation itself; status still points at that view's
        // TextView.
        adapter.getView(1, reused, bikes);
        assertEquals("Verified", status.getText().toString());
        // The expected colour is the brand text's colour rather than a literal, so the check
        // follows whatever the layout's default is.
        assertEquals(((TextView) reused.findViewById(R.id.txt_vehicle_brand)).getCurrentTextColor(), status.getCurrentTextColor());
        assertNull(reused.findViewById(R.id.btn_hint).getAnimation());

        // Bike (cat 1) opens the vehicle review.
        clickCategory(profile, 0);
        Intent review = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileAddReviewActivity.class.getName(), review.getComponent().getClassName());
        // Position 0 is Bike, sent with CAT_ID "1" and its name; the profile then finishes itself.
        assertEquals("1", review.getStringExtra("CAT_ID"));
        assertEquals("Bike", review.getStringExtra("CAT_NAME"));
        assertTrue(profile.isFinishing());
        // Mobile (cat 3) opens the mobile review: ReviewTest.mobileReviewOfThisHandset.
    }

    @Test
    public void deleteAReviewedVehicle() throws Exception {
        String id = Backend.signIn("Dev Delete", "dev.delete@example.com", "9810000002");
        Backend.review(id, "103", "12", "1");
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setMyBikeReview("Pulsar 150");

        ProfileFragmentNew profile = openProfileFromHome();
        ListView bikes = page(profile, 0);
        MyListViewAdapter adapter = (MyListViewAdapter) bikes.getAdapter();
        View row = adapter.getView(0, null, bikes);

        // Offline: YES only shows the internet alert; the row stays.
        Backend.setOnline(false);
        // The delete control first opens a confirmation; YES while offline shows only the internet
        // alert.
        row.findViewById(R.id.layoutDelete).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(profile.getString(R.string.internet_alert), dialogText());
        // A count still at 1 shows that nothing was removed while offline.
        assertEquals(1, adapter.getCount());

        Backend.setOnline(true);
        row.findViewById(R.id.layoutDelete).performClick();
        confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation title joins the model name and its brand.
        assertEquals("Delete Feedback For Pulsar 150 Bajaj",
                ((TextView) confirm.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row is removed only after the server confirms, so the test waits on the adapter
        // count.
        Backend.await(() -> adapter.getCount() == 0);
        assertEquals("Your feedback for Pulsar 150 has been deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(preference.getMyBikeReview());

        // The backend no longer lists it.
        ProfileFragmentNew reopened = profile(null);
        ListView after = page(reopened, 0);
        // no_data_layout sits beside the list in the page's parent and becomes visible when the
        // backend returns no vehicles.
        assertEquals(View.VISIBLE, ((View) after.getParent()).findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void defaultFeedbackFromARow() throws Exception {
        String id = Backend.signIn("Fay Feedback", "fay.feedback@example.com", "9810000003");
        Backend.review(id, "104", "13", "1");

        ProfileFragmentNew profile = openProfileFromHome();
        ListView bikes = page(profile, 0);
        // The row's hint control opens MyFeedBack for that vehicle.
        bikes.getAdapter().getView(0, null, bikes).findViewById(R.id.layoutHint).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyFeedBack.class.getName(), intent.getComponent().getClassName());
        MyFeedBack feedback = Robolectric.buildActivity(MyFeedBack.class, intent).setup().get();
        assertEquals("Bike", ((TextView) feedback.findViewById(R.id.txtCategoryName)).getText().toString());
        assertEquals("(Royal Enfield)", ((TextView) feedback.findViewById(R.id.txtBrandName)).getText().toString());
        TextView text = feedback.findViewById(R.id.editext_feedback);
        assertEquals("", text.getText().toString());

        feedback.findViewById(R.id.btnSave).performClick();
        // An empty save shows only the feedback_empty dialog, and the screen stays open.
        assertEquals(feedback.getString(R.string.feedback_empty), dialogText());

        text.setText("Smooth ride, heavy in traffic.");
        feedback.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after the backend accepts the feedback, so the test waits for
        // isFinishing.
        Backend.await(feedback::isFinishing);
        assertEquals("Your default feedback has been saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(ProfileFragmentNew.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        assertEquals("Smooth ride, heavy in traffic.", preference.getDefaultFeedback());
        ProfileFragmentNew reopened = profile(null);
        // The reopened profile reads the feedback back from the backend, not from preferences.
        assertEquals("Smooth ride, heavy in traffic.", ((PriceList) page(reopened, 0).getAdapter().getItem(0)).getDefault_feedback());
    }
}
