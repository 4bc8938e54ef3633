/*
 * Robolectric tests for the wallet screen. Each test makes a user whose invited friend has joined,
 * opens drawer item 1 on that user's home activity, and lays out one ViewPager page so its
 * fragment exists. Each then waits for the asynchronous server reply before checking the page: the
 * credit and debit lists, or the balance, the transfer form's refusals and the return to the
 * dashboard after a transfer.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.home;
import static com.draviza.feedbayk.Backend.mobile;
import static com.draviza.feedbayk.Backend.string;
import static com.draviza.feedbayk.Backend.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Fragments.DashboardFragment;
import com.draviza.feedbayk.Fragments.TabNegativeAccountBalance;
import com.draviza.feedbayk.Fragments.TabPositiveAccountBalance;
import com.draviza.feedbayk.Fragments.TabTransferBalance;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.FloatLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet (drawer → TransactionFragment): + and − balance lists and the transfer tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The wallet page at index, once the pager has laid it out. */
    static <T extends Fragment> T page(Fragment wallet, int index, Class<T> kind) {
        ViewPager pager = wallet.getView().findViewById(R.id.viewpager);
        // Passing false switches the page without a smooth-scroll animation, so the page is
        // current at once.
        pager.setCurrentItem(index, false);
        // ViewPager creates its page fragments while it measures and lays out. Forcing an exact
        // 1000x1000 pass makes the fragment at index exist before Backend.child looks for it.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 1000);
        return Backend.child(wallet, kind);
    }

    /** A user whose friend joined with the referral: the wallet holds the INR 10 bonus. */
    static MainActivity userWithBonus(String friend) throws Exception {
        // The wallet user built by Backend.user is passed as the fourth argument, which the payee
        // set-up leaves empty. That is how the friend joins through the wallet user's referral and
        // credits the bonus.
        Backend.verifiedUser(friend, unique("friend") + "@users.test", mobile(), Backend.user(unique("Wallet ")));
        return home();
    }

    @Test
    public void walletListsTheBalanceMovements() throws Exception {
        String friend = unique("Friend ");
        Fragment wallet = DrawerTest.open(userWithBonus(friend), 1);
        ListView plus = page(wallet, 0, TabPositiveAccountBalance.class).getView().findViewById(R.id.listView1);
        // The adapter is set only after the server reply arrives, so the count is read only after
        // this wait.
        Backend.await(() -> plus.getAdapter() != null);
        // The referral bonus is the only credit, so the positive list has exactly one row.
        assertEquals(1, plus.getAdapter().getCount());
        View row = plus.getAdapter().getView(0, null, plus);
        assertEquals(" 10\u20b9", ((TextView) row.findViewById(R.id.txt_amount)).getText().toString());
        assertEquals("Referral", ((TextView) row.findViewById(R.id.txt_survey_title)).getText().toString());
        // The expected text uses the rupee sign where the backend's description says "INR".
        assertEquals("\u20b9 10 referral bonus for inviting " + friend,
                ((TextView) row.findViewById(R.id.txt_survey_description)).getText().toString());

        View minus = page(wallet, 1, TabNegativeAccountBalance.class).getView();
        // The debit tab has no rows, so it shows its empty-state layout and hides the data layout.
        Backend.await(() -> minus.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, minus.findViewById(R.id.with_data_layout).getVisibility());
    }

    @Test
    public void transferChecksTheFormThenSendsAndReturnsHome() throws Exception {
        String payeeMobile = mobile(), payee = unique("Payee ");
        // The payee gets a verified mobile number of their own so the transfer can find them by
        // it. The empty last argument means the payee has no referrer.
        Backend.verifiedUser(payee, unique("payee") + "@users.test", payeeMobile, "");
        MainActivity main = userWithBonus(unique("Friend "));
        View transfer = page(DrawerTest.open(main, 1), 2, TabTransferBalance.class).getView();
        TextView balance = transfer.findViewById(R.id.txt_my_balance);
        Backend.await(() -> balance.getText().length() > 0);
        // The balance is the 10 rupee referral bonus.
        assertEquals("10 \u20b9", balance.getText().toString());

        EditText number = ((FloatLabel) transfer.findViewById(R.id.edittext_mobile_number)).getEditText();
        EditText amount = transfer.findViewById(R.id.edittext_amount);
        View send = transfer.findViewById(R.id.btn_transfer_money);
        // Each row holds a mobile number, an amount and the toast expected for that pair. The rows
        // cover an empty number, a 5-digit number, a blank amount, zero, and 11, which is above
        // the balance of 10.
        String[][] refused = {
                {"", "5", string(R.string.mobile_number_empty)},
                {"98765", "5", string(R.string.mobile_number_length)},
                {payeeMobile, " ", "Enter redeem amount."},
                {payeeMobile, "0", "Enter valid amount."},
                {payeeMobile, "11", "Enter valid amount."}};
        for (String[] form : refused) {
            number.setText(form[0]);
            amount.setText(form[1]);
            send.performClick();
            // No dialog or screen change comes between clicks, so the latest toast is the one from
            // this click.
            assertEquals(form[2], ShadowToast.getTextOfLatestToast());
        }
        number.setText(payeeMobile);
        // 4 is within the balance of 10, so this send is accepted.
        amount.setText("4");
        send.performClick();
        // After a successful transfer the app replaces the main content with the dashboard.
        Backend.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof DashboardFragment);
        // The server's success message is shown in the shared AppUtils.internet_dialog.
        assertEquals("INR 4 transferred to " + payee + ".",
                ((TextView) AppUtils.internet_dialog.findViewById(R.id.dialog_text)).getText().toString());
        assertTrue(AppUtils.internet_dialog.isShowing());
    }
}
