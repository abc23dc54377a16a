package com.bit.yotepya;

import android.content.Intent;

import com.bit.yotepya.activities.PhoneLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTest {

    @Test
    public void firstLaunchSavesConfigAndLanguagesThenOpensPhoneLogin() {
        // Asserted before fetchConfig, so these come from the setup rather than from the fetched
        // config.
        assertTrue(prefs.contains("isUnicode"));
        assertTrue(app.getDatabasePath("wz.db").exists());

        Intent next = fetchConfig();
        // Both files are written after fetchConfig returns, so the test waits for them instead of
        // checking at once.
        idleUntil(() -> new File(app.getFilesDir(), "languages.json").exists()
                && new File(app.getFilesDir(), "rentlanguages.json").exists());

        assertEquals(server.url("api/v1/getloginverifytype"), prefs.getString("getloginverifytype", ""));
        assertEquals(server.url("api/v1/getrentlanguages"), prefs.getString("rent_languages_link", ""));
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchOfflineShowsToastAndStillOpensLogin() {
        goOffline();

        start(Splash.class, new Intent());

        assertEquals(app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No oldTime is stored when the config could not be fetched.
        assertTrue(!prefs.contains("oldTime"));
    }

    @Test
    public void loggedInPhoneUserGoesStraightToMain() {
        prefs.edit().putBoolean("LOGIN_COMPLETED", true).putString("FACEBOOK_ID", "00009597000001").apply();

        start(Splash.class, new Intent());

        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }
}
