/*
 * Drives the paid-request path under Robolectric. A viewer with no free requests taps an owner's
 * message icon and gets the paid-request dialog. Pay Now is pressed first with
 * PaytmPGService.stubPaid false, where the expected result is the transaction-error toast, and
 * then with it true, where the success toasts follow. A third tap then sends an ordinary request,
 * and the row flips to "Request Sent". Latitude and longitude are written to preferences before
 * the listing opens, so the request flow has coordinates without any location fix.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.mobile;
import static com.draviza.feedbayk.Backend.owner;
import static com.draviza.feedbayk.Backend.text;
import static com.draviza.feedbayk.Backend.unique;
import static com.draviza.feedbayk.OwnersListingTest.fromHome;
import static com.draviza.feedbayk.OwnersListingTest.listing;
import static com.draviza.feedbayk.OwnersListingTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paid-request dialog's Pay Now: checksum (case 38), Paytm (stand-in), verify (case 40). */
@RunWith(RobolectricTestRunner.class)
public class OwnersPaymentTest {

    @Test
    public void payNowFailsUnpaidAndAfterAPaymentRequestsGoOut() throws Exception {
        Backend.start();
        String name = unique("Pam");
        // This owner receives no request, because viewerWithNoRequestsLeft with no arguments
        // spends all five requests on fresh owners of model 202.
        owner(name, mobile(), "201", "21", "2");
        OwnersRequestTest.viewerWithNoRequestsLeft();
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setLatitude("28.61");
        preference.setLongitude("77.20");
        RecyclerView list = listing(fromHome("Car")).findViewById(R.id.userListRecyclerView);
        View row = rowOf(list, name);

        row.findViewById(R.id.imageViewMessage).performClick();
        // The dialog appears only after the server answers, so the test polls with await instead
        // of asserting at once.
        Backend.await(() -> dialogText().startsWith("You have used all your"));
        assertEquals("Pay Now", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_positive));
        assertEquals("Cancel", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_negative));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Backend.await(() -> "Error in Transaction.".equals(ShadowToast.getTextOfLatestToast()));

        // The flag is static, so the finally block resets it; left true, it would make later tests
        // in the same JVM see successful payments.
        PaytmPGService.stubPaid = true;
        try {
            row.findViewById(R.id.imageViewMessage).performClick();
            Backend.await(() -> dialogText().startsWith("You have used all your"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
            Backend.await(() -> "You can start sending request now.".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowToast.showedToast("Payment Successful."));
        } finally {
            PaytmPGService.stubPaid = false;
        }

        // The same tap that opened the paid dialog before now sends the request; rowOf is called
        // again in the check because the adapter may have rebound the row.
        row.findViewById(R.id.imageViewMessage).performClick();
        Backend.await(() -> "Request Sent".equals(text(rowOf(list, name), R.id.txt_request_sent)));
    }
}
