/*
 * Application class that runs once per process before any activity starts: it initializes the
 * Facebook and Firebase SDKs, records whether the device font is Unicode, opens the comic database
 * and exposes itself and that database through getters.
 */
package com.bit.yotepya;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bit.yotepya.objects.NewsObj;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.database.ComicDatabase;

import logging.AppLog;

import setup.AppSetup;

import app.config.SignatureVerifier;

import font.FontDetector;

public class YotePyaApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static YotePyaApplication instance;
    public static FirebaseAnalytics analytics;

    /**
     * Returns null if the ComicDatabase constructor threw during onCreate.
     */
    public ComicDatabase getDataManager() {
        return dataManager;
    }

    private ComicDatabase dataManager;
    private SharedPreferences prefs;

    private boolean ready = false;

    private int count = 0;

    public static YotePyaApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        Log.e("Application", "Create");
        super.onCreate();

        FacebookSdk.sdkInitialize(this);

        instance = this;

        prefs = getSharedPreferences("yotepya", MODE_PRIVATE);

        FontDetector fontDetector = FontDetector.INSTANCE;
        fontDetector.init(this);

        // Saved as isUnicode on every start in the shared "yotepya" preferences file.
        if (fontDetector.isUnicode()) {
            AppLog.debug("font", "unicode");
            prefs.edit().putBoolean("isUnicode", true).apply();
        } else {
            AppLog.debug("font", "zawgyi");
            prefs.edit().putBoolean("isUnicode", false).apply();
        }

        prefs = getApplicationContext().getSharedPreferences("yotepya", MODE_PRIVATE);
        try {
            // A failure is only printed, and startup continues with dataManager left null.
            dataManager = new ComicDatabase(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        FirebaseApp.initializeApp(getApplicationContext());
        // Subscribes the device to the "all" messaging topic on each start.
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Splash.onCreate makes these same three setup calls.
        NewsObj.create(this);
        AppSetup.init(this);
        SignatureVerifier.getSignatureHash(this);

    }

}
