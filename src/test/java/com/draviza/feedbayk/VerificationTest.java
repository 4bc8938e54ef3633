/*
 * Covers the number screen and the code screen. The first test runs MobileVerification's checks in
 * order: an empty number, a short one, an offline attempt, a number another verified user holds,
 * then a number with spaces that is trimmed and sent. The second reaches the code screen through a
 * Google sign-in. It then feeds the code screen a wrong typed code and incoming SMS built by
 * receiveSms. deliverPdu and pack7 build the raw SMS-DELIVER bytes that receiveSms puts into an
 * SMS_RECEIVED broadcast.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import com.draviza.feedbayk.Activity.ActivityVerification;
import com.draviza.feedbayk.Activity.MobileVerification;
import com.draviza.feedbayk.SocialAuth.GooglePlusLogin;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.FloatLabel;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** MobileVerification (number, case 4) and ActivityVerification (OTP by SMS through SmsReceiver, or typed). */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    @Before
    public void signedApp() {
        // An installed app is signed; MobileVerification hashes the signature for the SMS (hash_code).
        Application app = RuntimeEnvironment.getApplication();
        // Writes the signature into the package info Robolectric keeps for the app, so the
        // signatures the app reads back include it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    @After
    public void clearAccount() {
        System.clearProperty("stub.google.account");
    }

    @Test
    public void mobileNumberIsCheckedThenTheCodeIsSent() throws Exception {
        Backend.start();
        // This verified user holds the number entered later to get the server's refusal.
        Backend.signIn("Tariq Taken", "ttaken@example.com", "9833333333");
        // Registers an unverified user through case 3 and keeps the user_id from response_data;
        // storing it as the current user ties the number check to that account.
        String me = Backend.post("3", AppConstant.REGISTER_USER, "Mira Mobile", "mira@example.com", "t", "", "1", "", "", "", "", "")
                .getJSONObject("response_data").getString("user_id");
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setuser_id(me);
        MobileVerification screen = Robolectric.buildActivity(MobileVerification.class).setup().get();
        FloatLabel number = screen.findViewById(R.id.edittext_mobile_number);

        screen.findViewById(R.id.btnActivityVerification).performClick();
        assertEquals(screen.getString(R.string.mobile_number_empty), dialogText());
        // Nine digits, so the expected message is the length one.
        number.getEditText().setText("981234567");
        screen.findViewById(R.id.btnActivityVerification).performClick();
        assertEquals(screen.getString(R.string.mobile_number_length), dialogText());
        Backend.setOnline(false);
        number.getEditText().setText("9812345678");
        screen.findViewById(R.id.btnActivityVerification).performClick();
        assertEquals(screen.getString(R.string.internet_alert), dialogText());
        Backend.setOnline(true);

        // Another verified user has the number: the server's message; OK clears the field.
        number.getEditText().setText("9833333333");
        // Clears recorded dialogs so dialogText cannot still return the offline alert while the
        // network reply is awaited.
        ShadowDialog.reset();
        screen.findViewById(R.id.btnActivityVerification).performClick();
        Backend.await(() -> !dialogText().isEmpty());
        assertEquals("This mobile number is already registered with another account.", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        // OK on the refusal must empty the field.
        assertEquals("", number.getEditText().getText().toString());

        // The intent extra and the stored number are expected without these spaces, so the screen
        // has to trim.
        number.getEditText().setText(" 9812345678 ");
        screen.findViewById(R.id.btnActivityVerification).performClick();
        Backend.await(screen::isFinishing);
        Intent next = lastStarted(screen);
        assertEquals(ActivityVerification.class.getName(), next.getComponent().getClassName());
        assertEquals("9812345678", next.getStringExtra("USER_MOBILE_NUMBER"));
        // The SMS Backend recorded for the number must contain "? " followed by the code passed in
        // VARIFICATION_CODE.
        assertTrue(Backend.start().sentSms("9812345678").contains("? " + next.getStringExtra("VARIFICATION_CODE")));
        // Stored with a +91- prefix, while the intent carries the bare ten digits.
        assertEquals("+91-9812345678", new My_SharedPreference(screen).getmobileNumber());
    }

    @Test
    public void codeFromTheSmsVerifiesTheUser() {
        Backend.start();
        // Reuses the Google sign-in helper to reach MobileVerification with the intent the login
        // started.
        GooglePlusLogin login = SignInGoogleTest.signIn("vsms@example.com|Sana Sms|");
        Backend.await(login::isFinishing);
        MobileVerification numberScreen = Robolectric.buildActivity(MobileVerification.class, lastStarted(login)).setup().get();
        ((FloatLabel) numberScreen.findViewById(R.id.edittext_mobile_number)).getEditText().setText("9844444444");
        numberScreen.findViewById(R.id.btnActivityVerification).performClick();
        Backend.await(numberScreen::isFinishing);
        ActivityVerification otp = Robolectric.buildActivity(ActivityVerification.class, lastStarted(numberScreen)).setup().get();

        // A wrong typed code is refused; an SMS from another sender is ignored.
        EditText field = otp.findViewById(R.id.edittext_otp);
        // Takes the four digits after "? " in the recorded SMS; (?s) lets .* cross line breaks, so
        // a body ending "... ? 4821" gives "4821".
        String code = Backend.start().sentSms("9844444444").replaceAll("(?s).*\\? (\\d{4}).*", "$1");
        // Either choice is four digits and cannot equal the real code.
        field.setText(code.equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.btnVerifyOtp).performClick();
        assertEquals(otp.getString(R.string.wrong_otp), dialogText());
        // Same body, wrong sender: this must not verify.
        receiveSms("ADVERT", Backend.start().sentSms("9844444444"));
        // Idling delivers the broadcast and anything it posts, so the screen would already be
        // finishing if it had accepted this sender.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(otp.isFinishing());

        // The SMS from FEDBYK fills in the code and verifies.
        receiveSms("FEDBYK", Backend.start().sentSms("9844444444"));
        // The same body from FEDBYK must fill in the field and finish the screen into
        // MainActivity.
        Backend.await(otp::isFinishing);
        assertEquals(code, field.getText().toString());
        assertEquals(MainActivity.class.getName(), lastStarted(otp).getComponent().getClassName());
        My_SharedPreference preference = new My_SharedPreference(otp);
        assertEquals("1", preference.getIsLoggedIn());
        assertEquals("1", preference.getIsVerfied());
    }

    /** The platform's SMS_RECEIVED broadcast for one GSM SMS-DELIVER message. */
    private static void receiveSms(String sender, String body) {
        // pdus holds one byte array per message part, and format 3gpp marks them as GSM PDUs for
        // SmsMessage.createFromPdu.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(sender, body)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    /** An SMS-DELIVER PDU (no SMSC) from an alphanumeric sender, with a GSM 7-bit body (ASCII text only). */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                              // SMSC: none
        pdu.write(0x04);                              // SMS-DELIVER, no more messages
        // For a 6-character sender: 6 * 7 = 42 bits, (42 + 3) / 4 = 11 semi-octets, the rounded-up
        // count of 4-bit halves.
        pdu.write((sender.length() * 7 + 3) / 4);     // address length in semi-octets
        pdu.write(0xD0);                              // alphanumeric address
        // pack7 returns 7n/8 bytes rounded up, which matches the semi-octet count above.
        pdu.writeBytes(pack7(sender));
        pdu.write(0x00);                              // protocol id
        pdu.write(0x00);                              // GSM 7-bit default alphabet
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00}); // time stamp
        // Counted in characters because each one becomes a single septet, which is why only ASCII
        // text works here.
        pdu.write(body.length());                     // user data length in septets
        pdu.writeBytes(pack7(body));
        return pdu.toByteArray();
    }

    /**
     * Packs the low 7 bits of each character end to end, least significant bit first, as GSM 7-bit
     * packing does.
     */
    private static byte[] pack7(String text) {
        // (7n + 7) / 8 rounds 7n/8 up: 10 characters take 70 bits, so 9 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit 7i; shift is its offset inside byte 7i / 8.
            int septet = text.charAt(i) & 0x7F, bit = i * 7, shift = bit % 8;
            // The byte cast keeps only the bits that land in this byte.
            packed[bit / 8] |= (byte) (septet << shift);
            // At shift 0 or 1 all seven bits fit; from shift 2 up only 8 - shift fit and the rest
            // go to the next byte. For example, i = 1 has bit 7 and shift 7, so one bit goes into
            // byte 0 and six into byte 1.
            if (shift > 1) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - shift));
            }
        }
        return packed;
    }
}
