package com.bit.yotepya;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bit.yotepya.activities.ChooseLoginActivity;
import com.bit.yotepya.activities.PhoneLoginActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.config.LoginTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in and Graph servers can't be reached: the test plays the SDK's token and profile answers. */
public class FacebookLoginTest extends AppTest {
    private ChooseLoginActivity login;

    @Before
    public void signIn() {
        // The login screen reads its server address from this key, so it is written before the
        // activity starts; set later, it would not be seen.
        prefs.edit().putString("fb_login_link", server.url("wz_comics/api_v3_yp/fb_login")).apply();
        // Cleared first so no token left by an earlier test is current when the screen starts.
        AccessToken.setCurrentAccessToken(null);
        login = start(ChooseLoginActivity.class, new Intent("android.intent.action.MAIN")).get();
        // The token is set only after the screen is up, and its user id matches the profile id the
        // first and last tests pass in.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "1000123",
                null, null, null, null, null, null, null));
        // Runs what the start and the token change posted to the main thread before any test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileIsSavedAndLoggedInOnServerThenMainOpens() throws Exception {
        login.saveFacebookProfile(new JSONObject("{\"id\":\"1000123\",\"name\":\"Aung Aung\",\"email\":\"aung@example.com\"}"));

        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertEquals("ACTION_SHOW_SERIES", main.getAction());
        assertEquals("Aung Aung", prefs.getString("DISPLAY_NAME", ""));
        assertEquals(LoginTypes.FACEBOOK, prefs.getInt("LOGIN_IN_TYPE", 0));
        assertEquals("aung@example.com", prefs.getString("WUNZINN_ACC_EMAIL", ""));
    }

    @Test
    public void refusedLoginShowsServerMessageAndLogsOut() throws Exception {
        login.saveFacebookProfile(new JSONObject("{\"id\":\"page-7\",\"name\":\"A Page\"}"));

        idleUntil(() -> "This is not a Facebook account id.".equals(ShadowToast.getTextOfLatestToast()));
        // The default "x" makes a missing key fail the wait; only a FACEBOOK_ID stored as empty
        // passes.
        idleUntil(() -> prefs.getString("FACEBOOK_ID", "x").isEmpty());
        assertNull(AccessToken.getCurrentAccessToken());
        // The default true means only a stored false passes.
        assertEquals(false, prefs.getBoolean("LOGIN_COMPLETED", true));
    }

    /**
     * The phone button is taken by position, the third child of the message's parent; reordering
     * that layout breaks this test.
     */
    @Test
    public void usePhoneOpensPhoneLogin() {
        ((ViewGroup) login.findViewById(R.id.txt_message).getParent()).getChildAt(2).performClick();

        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signingInAgainAfterAFailedAttemptLogsIn() throws Exception {
        // An earlier visit could not reach the server: the profile and its saved flag stayed.
        prefs.edit().putString("FACEBOOK_ID", "1000123").putString("DISPLAY_NAME", "Aung Aung")
                .putBoolean("FACEBOOK_DATA_SAVED", true).apply();

        // The stored profile and its saved flag match this one, yet the login is expected to go on
        // to Main.
        login.saveFacebookProfile(new JSONObject("{\"id\":\"1000123\",\"name\":\"Aung Aung\"}"));

        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }
}
