/*
 * Drives the review screens reached from the profile, as Robolectric activities built from
 * captured or hand-made intents. Helpers pick spinner rows with a looper idle, press the
 * confirmation dialog's Ok, build intents carrying the category extras, and gather all on-screen
 * text. Tests cover a full car review and its return to the profile, and the order in which a
 * vehicle review reports missing input. They also cover a mobile review taken from the device's
 * Build values, the missing-vehicle screen from both review menus, and the revenue link online and
 * offline.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.MissingVehicleActivity;
import com.draviza.feedbayk.Activity.ProfileAddMobileReviewActivity;
import com.draviza.feedbayk.Activity.ProfileAddReviewActivity;
import com.draviza.feedbayk.Activity.RevenuSharingActivity;
import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.Model.PriceList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The review screens opened from the profile: vehicle review, mobile review, missing vehicle, revenue link. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * The profile's rows blink endlessly (an infinite view animation); Robolectric's own animation
     * runner would keep the main looper busy for ever, the platform's runs only as views draw.
     */
    @Before
    public void realViewAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Picks a spinner row; the spinner reports it once laid out. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper runs the queued selection callback, so when this returns the
        // screen has reacted. For the brand spinner that starts the model reload that callers then
        // await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Ok of the confirmation shown before a review is sent. */
    static void confirm() {
        // The latest dialog is the confirmation raised by the last Ok click. It uses the app's own
        // layout, so its button is found by resource id.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    /**
     * Mirrors the extras the profile sends. The pairs used here are "1"/Bike, "2"/Car and
     * "3"/Mobile, matching the screens and titles the tests assert.
     */
    static Intent reviewIntent(Class<?> screen, String catId, String catName) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CAT_ID", catId).putExtra("CAT_NAME", catName);
    }

    @Test
    public void vehicleReviewFromTheProfile() throws Exception {
        Backend.signIn("Cal Car", "cal.car@example.com", "9820000001");
        // Category 1 on the profile leads to the car form, as the "Car Details" title below shows.
        ProfileFragmentNew profile = ProfileTest.openProfileFromHome();
        ProfileTest.clickCategory(profile, 1);
        // Robolectric only records the start, so the captured intent is used to build the review
        // screen by hand.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        ProfileAddReviewActivity review = Robolectric.buildActivity(ProfileAddReviewActivity.class, intent).setup().get();
        assertEquals("Car Details", review.getSupportActionBar().getTitle().toString());
        // The tips text is searched for anywhere in the decor view, not at a fixed id.
        assertTrue(texts(review.getWindow().getDecorView()).contains(review.getString(R.string.add_review_tips)));

        Spinner brands = review.findViewById(R.id.spinner_bike_brand);
        Backend.await(() -> brands.getAdapter() != null);
        assertEquals(2, brands.getAdapter().getCount());
        Spinner models = review.findViewById(R.id.spinner_bike_model);
        // The model spinner first fills for the default brand (2 models). Picking brand 1 reloads
        // it to 1 model, which is then selected.
        Backend.await(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
        select(brands, 1);
        Backend.await(() -> models.getAdapter().getCount() == 1);
        assertEquals("Creta", ((TextView) models.getSelectedView().findViewById(R.id.tvText)).getText().toString());

        Spinner fuel = review.findViewById(R.id.spinner_bike_fuel);
        // The fuel row is shown for a car. The bike test below shows it hidden.
        assertEquals(View.VISIBLE, review.findViewById(R.id.linearFuel).getVisibility());
        assertEquals(5, fuel.getAdapter().getCount());
        ((TextView) review.findViewById(R.id.edittext_bike_number)).setText("ka01ab1234");
        // Position 0 counts as no fuel chosen (see the order test), so any later position passes.
        select(fuel, 2);
        ((RatingBar) review.findViewById(R.id.ratingBarPerformance)).setRating(4.5f);
        ((RatingBar) review.findViewById(R.id.ratingBarFuelEfficiency)).setRating(3);
        ((RatingBar) review.findViewById(R.id.ratingBarMaintenanceCost)).setRating(2);
        // Ok only raises the confirmation when every check passes. `confirm` presses its Ok, which
        // sends the review.
        review.findViewById(R.id.btn_ok).performClick();
        confirm();
        // Sending is asynchronous, and the screen finishes only after the server accepts.
        Backend.await(review::isFinishing);
        assertEquals("Your review of Creta has been added successfully.", ShadowToast.getTextOfLatestToast());
        // The screen returns by starting an intent naming ProfileFragmentNew, which
        // `ProfileTest.profile` turns back into a profile.
        Intent back = shadowOf(review).getNextStartedActivity();
        assertEquals(ProfileFragmentNew.class.getName(), back.getComponent().getClassName());

        ProfileFragmentNew again = ProfileTest.profile(back);
        PriceList creta = (PriceList) ProfileTest.page(again, 1).getAdapter().getItem(0);
        assertEquals("Creta", creta.getVehicle_name());
        assertEquals("Hyundai", creta.getVehicle_brand());
        // The half-star rating 4.5f reaches the stored review intact and reads back as "4.5".
        assertEquals("4.5", creta.getPerformance());
    }

    @Test
    public void vehicleReviewChecksRunInOrder() throws Exception {
        Backend.signIn("Ola Order", "ola.order@example.com", "9820000002");
        // Built straight from an intent, skipping the profile, to test validation alone.
        ProfileAddReviewActivity review = Robolectric.buildActivity(ProfileAddReviewActivity.class,
                reviewIntent(ProfileAddReviewActivity.class, "2", "Car")).setup().get();
        Spinner models = review.findViewById(R.id.spinner_bike_model);
        Backend.await(() -> ((Spinner) review.findViewById(R.id.spinner_bike_brand)).getAdapter() != null);
        // Both spinners must be filled first, or the checks would run against a half-loaded form.
        Backend.await(() -> models.getAdapter() != null);
        View ok = review.findViewById(R.id.btn_ok);

        // Each click reports only the first failing check. Every step fixes that one input and
        // expects the next message, so the assertions pin the check order.
        ok.performClick();
        assertEquals(review.getString(R.string.bike_number_empty), dialogText());
        ((TextView) review.findViewById(R.id.edittext_bike_number)).setText("ka01ab1234");
        // The number field upper-cases as it is typed: "ka01ab1234" reads back "KA01AB1234".
        assertEquals("KA01AB1234", ((TextView) review.findViewById(R.id.edittext_bike_number)).getText().toString());
        ok.performClick();
        assertEquals("Please select fuel type.", dialogText());
        select(review.findViewById(R.id.spinner_bike_fuel), 1);
        ok.performClick();
        assertEquals("Please enter performance rating.", dialogText());
        ((RatingBar) review.findViewById(R.id.ratingBarPerformance)).setRating(4);
        ok.performClick();
        assertEquals("Please enter fuel efficiency rating.", dialogText());
        ((RatingBar) review.findViewById(R.id.ratingBarFuelEfficiency)).setRating(4);
        ok.performClick();
        assertEquals("Please enter maintenance cost rating.", dialogText());
        ((RatingBar) review.findViewById(R.id.ratingBarMaintenanceCost)).setRating(4);
        // With every input valid, going offline leaves the connection as the only failing check.
        // Its alert comes before any confirmation dialog.
        Backend.setOnline(false);
        ok.performClick();
        assertEquals(review.getString(R.string.internet_alert), dialogText());

        // A bike has no fuel row and needs none.
        ProfileAddReviewActivity bike = Robolectric.buildActivity(ProfileAddReviewActivity.class,
                reviewIntent(ProfileAddReviewActivity.class, "1", "Bike")).setup().get();
        assertEquals(View.GONE, bike.findViewById(R.id.linearFuel).getVisibility());
        ((TextView) bike.findViewById(R.id.edittext_bike_number)).setText("dl02c4321");
        bike.findViewById(R.id.btn_ok).performClick();
        // With the fuel row hidden, the check after the number is the performance rating, so no
        // fuel is needed.
        assertEquals("Please enter performance rating.", dialogText());
    }

    @Test
    public void mobileReviewOfThisHandset() throws Exception {
        // The screen reads Build's manufacturer and model for its brand and model labels. Both are
        // set before the screen is built.
        ShadowBuild.setManufacturer("Nokia");
        ShadowBuild.setModel("G21");
        Backend.signIn("Mo Mobile", "mo.mobile@example.com", "9820000003");
        ProfileFragmentNew profile = ProfileTest.openProfileFromHome();
        // Category 2 on the profile opens the mobile form with CAT_ID "3".
        ProfileTest.clickCategory(profile, 2);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileAddMobileReviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("CAT_ID"));
        ProfileAddMobileReviewActivity review = Robolectric.buildActivity(ProfileAddMobileReviewActivity.class, intent).setup().get();
        assertEquals("Mobile Details", review.getSupportActionBar().getTitle().toString());
        assertEquals("Nokia", ((TextView) review.findViewById(R.id.txtMobileBrand)).getText().toString());
        assertEquals("G21", ((TextView) review.findViewById(R.id.txtMobileModel)).getText().toString());

        View ok = review.findViewById(R.id.btn_ok);
        // The same one-message-per-click order as the vehicle form: performance, then battery,
        // then camera.
        ok.performClick();
        assertEquals("Please enter performance rating.", dialogText());
        ((RatingBar) review.findViewById(R.id.ratingBarPerformance)).setRating(5);
        ok.performClick();
        assertEquals("Please enter battery rating.", dialogText());
        ((RatingBar) review.findViewById(R.id.ratingBarBattery)).setRating(3);
        ok.performClick();
        assertEquals("Please enter camera rating.", dialogText());
        ((RatingBar) review.findViewById(R.id.ratingBarCamera)).setRating(4);
        ok.performClick();
        confirm();
        Backend.await(review::isFinishing);
        // The toast names the handset by the model set on Build.
        assertEquals("Your review of G21 has been added successfully.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(review).getNextStartedActivity();
        assertEquals(ProfileFragmentNew.class.getName(), back.getComponent().getClassName());

        // Back on the profile the handset is listed, and Mobile now only tells that it is reviewed.
        ProfileFragmentNew again = ProfileTest.profile(back);
        assertEquals("G21", ((PriceList) ProfileTest.page(again, 2).getAdapter().getItem(0)).getVehicle_name());
        // Once a handset review exists, the Mobile category only toasts and starts no screen.
        ProfileTest.clickCategory(again, 2);
        assertEquals(again.getString(R.string.mobile_add_info), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void missingVehicleFromBothReviewMenus() throws Exception {
        Backend.signIn("Mia Missing", "mia.missing@example.com", "9820000004");
        ProfileAddMobileReviewActivity mobile = Robolectric.buildActivity(ProfileAddMobileReviewActivity.class,
                reviewIntent(ProfileAddMobileReviewActivity.class, "3", "Mobile")).setup().get();
        // The two screens use different menu ids for the same action.
        shadowOf(mobile).clickMenuItem(R.id.action_missing_mobile);
        assertEquals(MissingVehicleActivity.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
        // The review screen closes itself as it opens the missing-vehicle screen.
        assertTrue(mobile.isFinishing());

        ProfileAddReviewActivity review = Robolectric.buildActivity(ProfileAddReviewActivity.class,
                reviewIntent(ProfileAddReviewActivity.class, "1", "Bike")).setup().get();
        shadowOf(review).clickMenuItem(R.id.action_missing);
        Intent intent = shadowOf(review).getNextStartedActivity();
        assertTrue(review.isFinishing());
        MissingVehicleActivity missing = Robolectric.buildActivity(MissingVehicleActivity.class, intent).setup().get();
        // The missing-vehicle screen fills in the signed-in user's name.
        assertEquals("Mia Missing", ((TextView) missing.findViewById(R.id.txt_user_name)).getText().toString());

        missing.findViewById(R.id.btn_send).performClick();
        // Empty feedback gets a toast rather than a dialog, and nothing is sent.
        assertEquals(missing.getString(R.string.enter_feedback), ShadowToast.getTextOfLatestToast());
        ((TextView) missing.findViewById(R.id.editext_feedback)).setText("Please add the Ather 450X.");
        missing.findViewById(R.id.btn_send).performClick();
        // The screen closes only after the send returns.
        Backend.await(missing::isFinishing);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void revenueLinkOpensTheProgramPage() throws Exception {
        Backend.signIn("Rae Revenue", "rae.revenue@example.com", "9820000005");
        ProfileAddReviewActivity review = Robolectric.buildActivity(ProfileAddReviewActivity.class,
                reviewIntent(ProfileAddReviewActivity.class, "2", "Car")).setup().get();
        review.findViewById(R.id.txt_revenue_program).performClick();
        Intent intent = shadowOf(review).getNextStartedActivity();
        assertEquals(RevenuSharingActivity.class.getName(), intent.getComponent().getClassName());
        RevenuSharingActivity page = Robolectric.buildActivity(RevenuSharingActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.revenue_sharing_title), page.getSupportActionBar().getTitle().toString());
        // The page loads its URL into the WebView. The shadow's last loaded URL is checked for
        // "revenue".
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().contains("revenue"));

        ProfileAddMobileReviewActivity mobile = Robolectric.buildActivity(ProfileAddMobileReviewActivity.class,
                reviewIntent(ProfileAddMobileReviewActivity.class, "3", "Mobile")).setup().get();
        // Offline, the link shows the internet alert instead of opening the page, so no activity
        // is started.
        Backend.setOnline(false);
        mobile.findViewById(R.id.txt_revenue_program).performClick();
        assertEquals(mobile.getString(R.string.internet_alert), dialogText());
        assertEquals(null, shadowOf(mobile).getNextStartedActivity());
    }

    /**
     * Walks the view tree depth first and appends each TextView's text (Buttons and EditTexts
     * included) followed by a newline. Other leaf views add nothing. For example, a layout holding
     * TextView "A" and a group containing TextView "B" yields "A\nB\n".
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
