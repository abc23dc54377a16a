package com.bit.yotepya;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.bit.yotepya.activities.VerifyCompleteDialogActivity;
import com.bit.yotepya.activities.VerifyWaitingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CallVerifyTest extends AppTest {
    private VerifyWaitingActivity waiting;

    @Before
    public void openWaitingScreen() {
        // Written before the screen starts; the server sends the code for 09421234567.
        prefs.edit().putString("call_verify_link", server.url("wz_comics/api_v3_2/request_call_main"))
                .putString("verify_link", server.url("wz_comics/api_v3_2/receive_postfix_main"))
                .putString("FACEBOOK_ID", "1000123").putString(AppConstants.verifyUserNoKey, "09421234567").apply();
        waiting = start(VerifyWaitingActivity.class, new Intent().putExtra(AppConstants.verifyTypeKey, "local_call")).get();
    }

    @Test
    public void requestedCodeVerifiesTheNumberThenMainOpens() {
        waiting.findViewById(R.id.btnVerifyTryAgain).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.waitingLayout) != null);
        View waitView = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.waitingMessageLayout);
        assertEquals(View.GONE, waitView.getVisibility());
        // Robolectric's SystemClock.sleep moves the fake clock 15 seconds on, after which the wait
        // message shows.
        SystemClock.sleep(Duration.ofSeconds(15).toMillis());
        idleUntil(() -> waitView.getVisibility() == View.VISIBLE);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnWaitingOK).performClick();

        ((EditText) waiting.findViewById(R.id.edtVerifyCode)).setText(server.otpFor("09421234567"));
        waiting.findViewById(R.id.btnInsertCode).performClick();

        Intent done = nextStarted();
        assertEquals(VerifyCompleteDialogActivity.class.getName(), done.getComponent().getClassName());
        // The leading 0 becomes 95: 09421234567 is saved as 959421234567.
        assertEquals("959421234567", prefs.getString("VERIFIED_NUMBER", ""));
        assertEquals(1, prefs.getInt("PHONE_NO_VERIFIED", 0));
        start(VerifyCompleteDialogActivity.class, done).get().findViewById(R.id.btnVerifyOK).performClick();
        Intent main = nextStarted();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        // Main is told to open the verify dialog.
        assertEquals(1, main.getIntExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", 0));
    }

    @Test
    public void emptyCodeIsRefused() {
        // An empty code is refused at once and nothing is saved.
        waiting.findViewById(R.id.btnInsertCode).performClick();

        assertEquals("Please insert Verify Code !", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("VERIFIED_NUMBER"));
    }
}
