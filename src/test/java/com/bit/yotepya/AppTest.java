package com.bit.yotepya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.database.ComicDatabase;
import backend.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server. The app finds the server only
 * through the settings its first launch reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started once and shared by every test of a class; stopServer clears it so the next class
     * starts its own.
     */
    protected static StandInServer server;
    protected Context app;
    protected SharedPreferences prefs;

    @Before
    public void pointAppAtServer() throws Exception {
        // The database helper is a process-wide singleton; each test runs a new app with its own files.
        Field instance = ComicDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next database use open a new helper for this test's
        // app.
        instance.set(null, null);
        if (server == null) {
            server = StandInServer.start();
        }
        app = RuntimeEnvironment.getApplication();
        // A device always has its id; Robolectric's starts empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        prefs = app.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once, so the app sees these links before
        // any activity starts.
        prefs.edit()
                .putString("central_link", server.url("api/v1/getcentralapi2"))
                .putString("get_languages_link", server.url("api/v1/getlanguages"))
                .putString("rent_languages_link", server.url("api/v1/getrentlanguages"))
                .apply();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets the main looper run until the condition holds, as answers arrive from the server. */
    protected static void idleUntil(BooleanSupplier condition) {
        // A 10-second budget; the condition is checked before each idle, so one that already holds
        // costs no wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs only work already due on the main looper; the sleep gives the server's answers
            // time to be posted there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs Splash once, as a first launch does, until the central config is saved; returns where Splash went. */
    protected Intent fetchConfig() {
        Robolectric.buildActivity(Splash.class).setup();
        // Waits for both keys of the saved config before looking for the next activity.
        idleUntil(() -> prefs.contains("oldTime") && prefs.contains("screenlog"));
        return nextStarted();
    }

    /** Saves a signed-in phone user as the phone login does; returns the id the server knows the user by. */
    protected String logIn(String phone) {
        // The id is "0000" plus the phone, e.g. 959450000001 gives 0000959450000001.
        prefs.edit().putBoolean("LOGIN_COMPLETED", true).putString("FACEBOOK_ID", "0000" + phone)
                .putString("VERIFIED_NUMBER", phone).putInt("LOGIN_IN_TYPE", 1).apply();
        return "0000" + phone;
    }

    /** Takes the device off the network, as the app's connectivity checks see it. */
    protected void goOffline() {
        // With no active network, the app's connectivity checks report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextStarted() {
        // getNextStartedActivity takes the intent off the queue, so it is kept from the one poll
        // that found it.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
