package com.bit.yotepya;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feeds hand-built RemoteMessages straight to the messaging service, then checks shared
 * preferences and the notification posted under id 33.
 */
public class PushMessageTest extends AppTest {
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void startService() {
        // setupService runs the service's creation lifecycle, so onCreate has happened before each
        // test.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void clickActionPostsNotificationOpeningTheNamedScreen() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("click_action", "ACTION_SERIES_DETAIL")
                .addData("series_id", "3").addData("title", "New episode").addData("title_unicode", "New episode")
                .addData("body", "Tokyo Night 3 is out").addData("body_unicode", "Tokyo Night 3 is out").build());

        Notification posted = shadowOf(notifications).getNotification(33);
        assertEquals("New episode", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SeriesDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("3", opens.getStringExtra("series_id"));
    }

    @Test
    public void resetClearsWhatItsTypeNamesWithoutNotification() {
        prefs.edit().putLong("oldTime", 1234L).putInt("old_myanmar_series_count", 4).putInt("old_rent_myanmar_series_count", 2).apply();

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("click_action", "ACTION_RESET")
                .addData("type", "central").build());
        assertEquals(0L, prefs.getLong("oldTime", -1));
        assertEquals(4, prefs.getInt("old_myanmar_series_count", -1));

        // "all" also zeroes both series counts.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("click_action", "ACTION_RESET")
                .addData("type", "all").build());
        assertEquals(0, prefs.getInt("old_myanmar_series_count", -1));
        assertEquals(0, prefs.getInt("old_rent_myanmar_series_count", -1));
        // A reset posts no notification.
        assertNull(shadowOf(notifications).getNotification(33));
    }

    @Test
    public void newTokenIsStored() {
        service.onNewToken("fcm-token-1");

        assertEquals("fcm-token-1", prefs.getString("FCM_TOKEN", ""));
    }

    @Test
    public void aNewTokenIsMarkedForSendingAndStaysMarkedSentOnceSent() {
        // Pre-set the flag so the test proves that onNewToken clears it.
        prefs.edit().putBoolean("fcm_token_sent", true).apply();
        service.onNewToken("fcm-token-2");
        assertFalse(prefs.getBoolean("fcm_token_sent", true));

        prefs.edit().putBoolean("fcm_token_sent", true).apply();
        // An unrelated preference write must not clear the sent flag.
        prefs.edit().putString("DISPLAY_NAME", "Aung").apply();
        assertTrue(prefs.getBoolean("fcm_token_sent", false));
    }

    @Test
    public void messagesWithoutTheirTypeOrLanguageIdAreHandled() {
        prefs.edit().putLong("oldTime", 1234L).apply();
        // Without a type, a reset leaves oldTime untouched.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("click_action", "ACTION_RESET").build());
        assertEquals(1234L, prefs.getLong("oldTime", -1));

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("click_action", "ACTION_SERIES_LANGUAGE")
                .addData("language_id", "Japan").addData("title", "New series").addData("title_unicode", "New series").build());
        // With this language_id, the notification still opens on the action but carries no
        // language_id extra.
        Intent opens = shadowOf(shadowOf(notifications).getNotification(33).contentIntent).getSavedIntent();
        assertEquals("ACTION_SERIES_LANGUAGE", opens.getAction());
        assertFalse(opens.hasExtra("language_id"));
    }
}
