package com.bit.yotepya.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bit.yotepya.AppTest;
import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.util.SmsReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneLoginActivityTest extends AppTest {
    private PhoneLoginActivity activity;

    @Before
    public void openLogin() {
        fetchConfig();
        activity = start(PhoneLoginActivity.class, new Intent()).get();
        // The header-enrichment login can't reach its operator's server, so the number is asked for.
        idleUntil(() -> activity.findViewById(R.id.phone_input_layout).getVisibility() == View.VISIBLE);
    }

    private void askCode(String number) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(number);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private void waitShown(int id) {
        idleUntil(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Points a request of the phone login at an address that answers with an HTTP error, or at none. */
    private void breakRequest(String key, boolean answers) {
        // An unserved path on the test server gives an HTTP error. Port 1 on localhost gives no
        // answer at all.
        prefs.edit().putString(key, answers ? server.url("unserved/" + key) : "http://127.0.0.1:1/" + key).apply();
    }

    /** Waits for the code prompt, then enters the code the server sent, or another one. */
    private void enterCode(String phone, boolean right) {
        idleUntil(() -> activity.findViewById(R.id.otp_input_layout).getVisibility() == View.VISIBLE);
        String code = server.otpFor(phone);
        ((EditText) activity.findViewById(R.id.et_otp)).setText(right ? code : String.valueOf(Integer.parseInt(code) + 1));
        activity.findViewById(R.id.btn_verify).performClick();
    }

    @Test
    public void codeFromServerLogsInAndOpensLandingWhenNotSubscribed() {
        askCode("790000011");
        idleUntil(() -> activity.findViewById(R.id.otp_input_layout).getVisibility() == View.VISIBLE);
        // 959790000011 is the typed 790000011 with 959 put in front.
        assertTrue(((TextView) activity.findViewById(R.id.otp_tv)).getText().toString().contains("959790000011"));

        enterCode("959790000011", true);

        Intent next = nextStarted();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("gotoMain", false));
        assertTrue(prefs.getBoolean("LOGIN_COMPLETED", false));
        // A phone login's account id is "0000" followed by the full number.
        assertEquals("0000959790000011", prefs.getString("FACEBOOK_ID", ""));
        assertEquals("959790000011", prefs.getString("VERIFIED_NUMBER", ""));
    }

    @Test
    public void subscribedNumberGoesToMain() {
        server.subscribe("959790000012");
        askCode("790000012");
        enterCode("959790000012", true);

        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, prefs.getInt("SUB_STATUS", 0));
    }

    @Test
    public void emptyNumberAndWrongCodeAreRefused() {
        askCode("");
        assertEquals("Please enter valid phone number!", ((EditText) activity.findViewById(R.id.et_phone)).getError().toString());

        askCode("790000013");
        enterCode("959790000013", false);

        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The code is wrong.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!prefs.getBoolean("LOGIN_COMPLETED", false));
    }

    @Test
    public void guestNumberLogsInUnderItsOwnAccount() {
        // A guest's number is offered again, and is no longer stored once the code is sent.
        prefs.edit().putString("GUEST_PHONE_NUMBER", "959790000015").apply();
        // Restarted so the stored guest number is read when the screen opens. The button is then
        // clicked without typing.
        activity = start(PhoneLoginActivity.class, new Intent()).get();
        waitShown(R.id.phone_input_layout);
        activity.findViewById(R.id.btn_login).performClick();
        enterCode("959790000015", true);

        idleUntil(() -> prefs.getBoolean("LOGIN_COMPLETED", false));
        assertEquals("0000959790000015", prefs.getString("FACEBOOK_ID", ""));
    }

    @Test
    public void failedCodeRequestGivesNumberInputBack() {
        // Covers both kinds of failure: an HTTP error and no connection.
        for (boolean answers : new boolean[]{true, false}) {
            breakRequest(AppConstants.getLoginVerifyTypeAction, answers);
            askCode("790000016");
            // After each failure the number input must come back, because the next round types
            // into it.
            waitShown(R.id.phone_input_layout);
            assertEquals(activity.getString(R.string.something_went_wrong), ((TextView) activity.findViewById(R.id.txt_error)).getText().toString());
        }
    }

    @Test
    public void failedCodeCheckGivesCodeInputBack() {
        // One code request serves both failed checks, because the code input must stay open for
        // the retry.
        askCode("790000017");
        for (boolean answers : new boolean[]{true, false}) {
            breakRequest(AppConstants.loginOtpVerifyAction, answers);
            enterCode("959790000017", true);
            waitShown(R.id.otp_input_layout);
            assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aSentSmsBroadcastOpensTheDialogScreen() {
        // The receiver is registered by hand. RESULT_OK is the result code it sees, as when the
        // SMS was sent.
        app.registerReceiver(new SmsReceiver(), new IntentFilter("SMS_SENT"), Context.RECEIVER_NOT_EXPORTED);
        app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);

        assertEquals(ProgressDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
