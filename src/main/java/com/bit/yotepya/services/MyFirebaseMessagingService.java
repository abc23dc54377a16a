/*
 * Handles incoming push messages in one of three ways: it posts a notification that opens a chosen
 * screen, it resets saved counters or slider tables, or it opens an alert screen at once.
 * onMessageReceived reads the data payload, where click_action picks the target Intent, or for
 * ACTION_RESET a reset with no notification. Next it picks the title and body by the detected font
 * encoding and fetches an optional icon and picture with Picasso, then posts notification 33 on
 * the WZCOMICS_CHANNEL channel. A data payload without click_action, or a notification payload
 * without a title, starts ProgressDialogActivity with the body as its message. onNewToken saves
 * the token, marks it as unsent and logs to Firebase Analytics whether a token arrived.
 */
package com.bit.yotepya.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.activities.DailyEpisodesActivity;
import com.bit.yotepya.activities.EpisodeDetailActivity;
import com.bit.yotepya.activities.LandingActivity;
import com.bit.yotepya.activities.ProgressDialogActivity;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import logging.AppLog;


import app.database.ComicDatabase;

import font.FontDetector;

import java.sql.SQLException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private SharedPreferences preferences;
    /**
     * Each field holds the bitmap from the last load; if a load throws, the method returns
     * whatever the previous call left there, or null on the first call.
     */
    Bitmap image = null;
    Bitmap icon = null;
    private Bitmap loadImage(String url){
        try {
            // Picasso's get() loads synchronously on the calling thread, which here is the
            // messaging service's background thread rather than the main thread.
            image = Picasso.with(getApplicationContext()).load(url).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }
    private Bitmap loadIcon(String url){
        try {
            icon = Picasso.with(getApplicationContext()).load(url).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // title and body start empty and are replaced only when a notification is built.
        String title = "", body = "";
        Intent intent = null;

        AppLog.info("From: ", remoteMessage.getFrom());
        // Only a non-empty data map drives the notification logic; a message without data skips to
        // the notification-payload check below.
        if (remoteMessage.getData().size() > 0) {
            AppLog.debug("Message data payload: " , remoteMessage.getData().toString());
            if(remoteMessage.getData().get("click_action") != null){
                AppLog.debug("click action ","in data");
                // An unknown click_action keeps this empty Intent, and that Intent still becomes
                // the notification's tap target.
                intent = new Intent();
                switch (remoteMessage.getData().get("click_action")){
                    case "ACTION_GET_SUBSCRIPTION":
                        // The subscription case passes message, image and text from the data, with
                        // Boolean.FALSE, to LandingActivity's own factory method.
                        intent = LandingActivity.createIntent(this, remoteMessage.getData().get("message"),
                                remoteMessage.getData().get("image"), remoteMessage.getData().get("text"), Boolean.FALSE);
                        break;
                    case "ACTION_MPT_TOPUP":
                        // Main receives the case name as its Intent action; CLEAR_TOP clears any
                        // activities above an existing Main instance instead of stacking another
                        // Main.
                        intent = new Intent(this, Main.class);
                        intent.setAction("ACTION_MPT_TOPUP");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case "ACTION_FILL_BALANCE":
                        intent = new Intent(this, Main.class);
                        intent.setAction("ACTION_FILL_BALANCE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;

                    case "ACTION_DAILY_EPISODES":
                        intent = new Intent(this, DailyEpisodesActivity.class);
                        break;
                    case "ACTION_VIEW":
                        try{
                            // When url is missing, Uri.parse throws NullPointerException, which is
                            // caught below, and the empty Intent stays in place.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("url")));
                        }catch (ActivityNotFoundException ex){
                            Toast.makeText(getApplicationContext(), "No application can handle this request."
                                    + " Please install a Web browser",  Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        break;
                    case "ACTION_SERIES_LANGUAGE":
                        intent = new Intent(this, Main.class);
                        intent.setAction("ACTION_SERIES_LANGUAGE");
                        // A missing or non-numeric language_id leaves the extra out, so the series
                        // list opens without a language.
                        try{
                            intent.putExtra("language_id", Integer.valueOf(remoteMessage.getData().get("language_id")));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case "ACTION_SERIES_DETAIL":
                        intent = new Intent(this, SeriesDetailActivity.class);
                        // series_id and goHome are passed on as raw strings, while rent is parsed
                        // to an Integer only when it is present, so "1" becomes 1.
                        intent.putExtra("series_id", remoteMessage.getData().get("series_id"));
                        intent.putExtra("goHome", remoteMessage.getData().get("goHome"));
                        if(remoteMessage.getData().get("rent") != null){
                            intent.putExtra("rent", Integer.valueOf(remoteMessage.getData().get("rent")));
                        }
                        break;
                    case "ACTION_EPISODE_DETAIL":
                        intent = new Intent(this, EpisodeDetailActivity.class);
                        intent.putExtra("episode_uniq_idx", remoteMessage.getData().get("episode_uniq_idx"));
                        if(remoteMessage.getData().get("rent") != null){
                            intent.putExtra("rent", Integer.valueOf(remoteMessage.getData().get("rent")));
                        }
                        break;
                    case "ACTION_RESET":
                        // ACTION_RESET only edits preferences or the database; it leaves the empty
                        // Intent unused and posts no notification.
                        preferences = getSharedPreferences("yotepya", Context.MODE_PRIVATE);
                        // A missing "type" is switched on as "null", which matches no case, so
                        // nothing is cleared.
                        switch (String.valueOf(remoteMessage.getData().get("type"))){
                            case "central":
                                // Each type resets only its own saved value; "all" zeroes the
                                // three preference values but leaves both slider tables untouched.
                                preferences.edit().putLong("oldTime", 0).apply();
                                break;
                            case "myanmar_series":
                                preferences.edit().putInt("old_myanmar_series_count", 0).apply();
                                break;
                            case "myanmar_rent_series":
                                preferences.edit().putInt("old_rent_myanmar_series_count", 0).apply();
                                break;
                            case "all":
                                preferences.edit().putLong("oldTime", 0).apply();
                                preferences.edit().putInt("old_myanmar_series_count", 0).apply();
                                preferences.edit().putInt("old_rent_myanmar_series_count", 0).apply();
                                break;
                            case "sale_sliders":
                                try {
                                    // The slider types clear database tables through ComicDatabase
                                    // instead of preferences, and an SQLException is only printed.
                                    ComicDatabase.getInstance(getApplicationContext()).clearComicSlider();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "rent_sliders":
                                try {
                                    ComicDatabase.getInstance(getApplicationContext()).clearComicRentSlider();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                }

                // Every other click_action, unknown ones included, goes on to post a notification.
                if(!remoteMessage.getData().get("click_action").equals("ACTION_RESET")){
                    // With request code 0 and FLAG_CANCEL_CURRENT, a matching earlier pending
                    // intent is cancelled, so a tap delivers the extras of the latest message.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // When the device font is detected as Unicode the unicode keys are read, and
                    // otherwise the plain keys are read; a missing key gives a null title or body.
                    if(FontDetector.INSTANCE.isUnicode()) {
                        title = remoteMessage.getData().get("title_unicode");
                        body = remoteMessage.getData().get("body_unicode");
                    }else{
                        title = remoteMessage.getData().get("title");
                        body = remoteMessage.getData().get("body");
                    }

                    // The builder starts with BigTextStyle so long bodies can expand; the icon and
                    // style steps below may replace that style.
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this,
                                    "WZCOMICS_CHANNEL")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                    .setContentIntent(pendingIntent)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(body))
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                    // The large icon and any style change apply only when noti_icon is present and
                    // loads. Style "2" also needs noti_image to load, or else BigTextStyle stays,
                    // and any style value other than "1" or "2" keeps the default.
                    if(remoteMessage.getData().get("noti_icon") != null){
                        AppLog.debug("iconUrl", remoteMessage.getData().get("noti_icon"));
                        Bitmap icon = loadIcon(remoteMessage.getData().get("noti_icon"));
                        if (icon != null) {
                            notificationBuilder.setLargeIcon(icon);

                            if (remoteMessage.getData().get("style") != null) {
                                AppLog.debug("NOTI Style is ", remoteMessage.getData().get("style"));

                                switch (remoteMessage.getData().get("style")) {
                                    case "1":
                                        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(body));
                                        break;
                                    case "2":
                                        AppLog.debug("imageUrl", remoteMessage.getData().get("noti_image"));
                                        Bitmap backdrop = loadImage(remoteMessage.getData().get("noti_image"));
                                        if (backdrop != null) {
                                            // The expanded view shows the backdrop, uses the icon
                                            // as its large icon and shows the body as summary
                                            // text.
                                            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                                                    .bigPicture(backdrop)
                                                    .bigLargeIcon(icon)
                                                    .setBigContentTitle(title)
                                                    .setSummaryText(body));
                                        } else {
                                            AppLog.debug("Image is ", "Null");
                                        }
                                        break;
                                }
                            } else {
                                AppLog.debug("Style is ", "NULL");
                            }
                        } else {
                            AppLog.debug("Icon is", " NULL");
                        }
                    }

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = getString(R.string.wzcomics_channel);
                        String description = getString(R.string.channel_description);
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        // The channel id must match the builder's channel id, or the notification
                        // is not shown on that channel.
                        NotificationChannel channel = new NotificationChannel("WZCOMICS_CHANNEL", name, importance);
                        channel.setDescription(description);
                        // Register the channel with the system; you can't change the importance
                        // or other notification behaviors after this
                        NotificationManager notificationManager = getSystemService(NotificationManager.class);
                        notificationManager.createNotificationChannel(channel);
                    }

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    // The fixed id 33 makes each new notification replace the previous one instead
                    // of stacking beside it.
                    notificationManager.notify(33/* ID of notification */, notificationBuilder.build());
                }

            }else {
                AppLog.debug("no click action", "in data");
                // When data has no click_action, its body is shown at once in
                // ProgressDialogActivity; NEW_TASK is needed because a service has no activity
                // task to start into.
                intent = new Intent(this, ProgressDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showAlert", true);
                intent.putExtra("message", remoteMessage.getData().get("body"));
                startActivity(intent);
            }
        }else{
            AppLog.info("no", "data");
        }

        // This check runs even after the data branch, so a message with data and an untitled
        // notification can both post a notification and start the dialog.
        if (remoteMessage.getNotification() != null) {
            AppLog.info("Message Notification Body: ", remoteMessage.getNotification().getBody());
            if(remoteMessage.getNotification().getTitle() == null){
                intent = new Intent(this, ProgressDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showAlert", true);
                intent.putExtra("message", remoteMessage.getNotification().getBody());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);

        // Only whether a token arrived is logged, never the token itself.
        AppLog.debug("onTokenRefresh: ", token != null && !token.equals("") ? "received" : "empty");

        // Analytics records token as 1 or 0 under token_available; any failure there is printed
        // and does not stop the token being saved.
        try{
            if(token != null && !token.equals("")){
                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putInt("token", 1);
                FirebaseAnalytics.getInstance(MyFirebaseMessagingService.this).logEvent("token_available", firebaseBundle);
            }else{
                Bundle firebaseBundle = new Bundle();
                firebaseBundle.putInt("token", 0);
                FirebaseAnalytics.getInstance(MyFirebaseMessagingService.this).logEvent("token_available", firebaseBundle);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        preferences = getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        // The change listener is registered after this write, so this write does not trigger it;
        // the new token is marked for resending here.
        preferences.edit().putString("FCM_TOKEN", token).putBoolean("fcm_token_sent", false).apply();
        // The listener clears fcm_token_sent when the token changes later, so that token is marked
        // for resending too. Each token refresh adds another listener.
        preferences.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only FCM_TOKEN changes reset the flag; the listener's own write to
                // fcm_token_sent calls it again with that key, which it ignores.
                if("FCM_TOKEN".equals(key)){
                    preferences.edit().putBoolean("fcm_token_sent", false).apply();
                }
            }
        });

    }
}
