package com.draviza.feedbayk;

import static com.draviza.feedbayk.SignInGoogleTest.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.NotificationFragment;
import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.Fragments.RefreRewardsFragment;
import com.draviza.feedbayk.SocialAuth.GooglePlusLogin;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's gated actions (bell, chats, profile, refer): LoginActivity before sign-in, their screens after. */
@RunWith(RobolectricTestRunner.class)
public class SignInHomeTest {

    @After
    public void clearAccount() {
        System.clearProperty("stub.google.account");
    }

    @Test
    public void afterSignInTheGatedHomeActionsOpenTheirScreens() throws Exception {
        Backend.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        lastStarted(home);
        home.findViewById(R.id.fab).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(home).getComponent().getClassName());

        Backend.signIn("Hana Home", "hhome@example.com", "9855555555");
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setIsLoggedIn("0");
        GooglePlusLogin login = SignInGoogleTest.signIn("hhome@example.com|Hana Home|");
        Backend.await(login::isFinishing);
        home = Robolectric.buildActivity(MainActivity.class, lastStarted(login)).setup().get();
        lastStarted(home);

        home.findViewById(R.id.txt_dashboard_text).performClick();
        assertEquals(ProfileFragmentNew.class.getName(), lastStarted(home).getComponent().getClassName());
        home.findViewById(R.id.fab).performClick();
        assertTrue(shown(home) instanceof MyChatsFragment);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fab1).performClick();
        assertTrue(shown(home) instanceof RefreRewardsFragment);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.action_languages);
        assertTrue(shown(home) instanceof NotificationFragment);
        assertNull(lastStarted(home));
        assertFalse(home.isFinishing());
    }

    private static Fragment shown(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
