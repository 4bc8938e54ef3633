package com.draviza.feedbayk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ServerSocket;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.FeedbaykBackend;

/** Starts the backend stand-in once per test class loader, points the app at it, and waits for replies. */
public final class Backend {
    private static FeedbaykBackend server;

    private Backend() {
    }

    public static synchronized FeedbaykBackend start() {
        if (server == null) {
            server = FeedbaykBackend.start(0);
        }
        AppConstant.FEEDBYAK_BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * A verified, logged-in user, made through the app's own requests (register, case 3; mobile, case 4;
     * verified, case 5) and stored in the app's preferences as the sign-in screens do. Returns the user id.
     */
    public static String signIn(String name, String email, String mobile) throws Exception {
        start();
        String base = AppConstant.FEEDBYAK_BASE_URL, key = AppConstant.FEEDBYAK_ACCESS_KEY;
        JSONObject user = new JSONObject(ServerSocket.POST(new String[]{"3", base, key, AppConstant.REGISTER_USER,
                name, email, "token-" + email, "", "1", "28.61", "77.20", "New Delhi", "New Delhi", ""}))
                .getJSONObject("response_data");
        String id = user.getString("user_id");
        ServerSocket.POST(new String[]{"4", base, key, AppConstant.SEND_VARIFICATION, id, mobile, ""});
        ServerSocket.POST(new String[]{"5", base, key, "verify_mobile_number", id});
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setuser_id(id);
        preference.setuserName(name);
        preference.setemail_ID(email);
        preference.setmobileNumber(mobile);
        preference.setIsLoggedIn("1");
        preference.setIsVerfied("1");
        return id;
    }

    /** Runs the main looper until done holds (the app's requests run on AsyncTask threads), or fails after 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
