package com.bit.yotepya;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bit.yotepya.activities.UserAccount;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.LoginTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAccountTest extends AppTest {

    @Test
    public void showsStoredAccountAndLogoutClearsIt() {
        // Every field the screen shows is stored before it starts.
        prefs.edit().putBoolean("LOGIN_COMPLETED", true).putInt("LOGIN_IN_TYPE", LoginTypes.WUNZINN)
                .putString("DISPLAY_NAME", "Aung Aung").putString("WUNZINN_ACC_EMAIL", "aung@example.com")
                .putString("WUNZINN_ACC_PHONE", "09421234567").putString("WUNZINN_ACC_CITY", "Yangon")
                .putString("VERIFIED_NUMBER", "959421234567").apply();
        UserAccount account = start(UserAccount.class, new Intent()).get();

        assertEquals("Aung Aung", ((TextView) account.findViewById(R.id.txt_fb_username)).getText().toString());
        assertEquals("aung@example.com", ((TextView) account.findViewById(R.id.txt_email)).getText().toString());
        assertEquals("Yangon", ((TextView) account.findViewById(R.id.txt_city)).getText().toString());
        // The number is shown after a label, not on its own.
        assertEquals("Verified Number : 959421234567", ((TextView) account.findViewById(R.id.verified_number_tv)).getText().toString());

        account.findViewById(R.id.profile_logout_btn_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the prefs change and the finish happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // With a default of true, only a stored false passes.
        assertFalse(prefs.getBoolean("LOGIN_COMPLETED", true));
        // With a default of "x", the key must be present and empty, not just removed.
        assertEquals("", prefs.getString("WUNZINN_ACC_EMAIL", "x"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void facebookLogoutClearsTheSession() {
        // A current token makes the SDK hold a session, so logOut below has one to end.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "1000123",
                null, null, null, null, null, null, null));
        prefs.edit().putBoolean("LOGIN_COMPLETED", true).putInt("LOGIN_IN_TYPE", LoginTypes.FACEBOOK)
                .putString("FACEBOOK_ID", "1000123").putString("DISPLAY_NAME", "Aung Aung").apply();
        UserAccount account = start(UserAccount.class, new Intent()).get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.fb_login_button).getVisibility());

        // Logging out through the SDK, not the screen's button, must still clear the prefs and
        // close the screen.
        LoginManager.getInstance().logOut();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", prefs.getString("FACEBOOK_ID", "x"));
        assertFalse(prefs.getBoolean("LOGIN_COMPLETED", true));
        assertTrue(account.isFinishing());
    }
}
