package com.bit.yotepya;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bit.yotepya.activities.LandingActivity;
import com.bit.yotepya.activities.SubscriptionActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives SubscriptionActivity from the landing screen's action through the terms dialog, the code
 * and the answer, against the server's subscription state.
 */
public class SubscriptionTest extends AppTest {
    private SubscriptionActivity screen;

    /** Opens the subscription screen from the landing screen's action, as after a login. */
    private void openFromLanding() {
        fetchConfig();
        // This number differs from those subscribed later, so VERIFIED_NUMBER shows whether a
        // subscription replaced it.
        logIn("959450000201");
        LandingActivity landing = start(LandingActivity.class,
                LandingActivity.createIntent(app, "Subscribe to rent comics.", server.url("img/landing.png"), "Subscribe", true)).get();
        landing.findViewById(R.id.landing_action).performClick();
        Intent intent = nextStarted();
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        screen = start(SubscriptionActivity.class, intent).get();
        assertEquals("Subscribe to rent comics.", ((TextView) screen.findViewById(R.id.txt_subscription_msg)).getText().toString());
    }

    private void subscribeWith(String number) {
        ((TextInputLayout) screen.findViewById(R.id.phone_input_layout)).getEditText().setText(number);
        screen.findViewById(R.id.btn_subscribe).performClick();
    }

    /** Accepts the MPT terms, then enters and submits the code the server sent to that number. */
    private void acceptTermsAndSubmitCode(String phone) {
        // Waits for the terms dialog itself, since another dialog, such as the progress, may be
        // the latest one first.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_terms_and_condition)).getText().toString().startsWith("Subscription: 150 Ks a day"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
        idleUntil(() -> screen.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        ((TextInputLayout) screen.findViewById(R.id.otp_input_layout)).getEditText().setText(server.otpFor(phone));
        screen.findViewById(R.id.btn_submit).performClick();
    }

    /** As acceptTermsAndSubmitCode, then closes the answer with OK; returns its message. */
    private String acceptTermsAndEnterCode(String phone) {
        acceptTermsAndSubmitCode(phone);
        // The answer is the AlertDialog with a message view. Earlier dialogs don't match.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK closes the screen with RESULT_OK whether or not the number got subscribed.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return message;
    }

    @Test
    public void mptNumberStaysUnsubscribedUnlessCharged() {
        openFromLanding();
        subscribeWith("450000202");
        assertEquals("The operator has not charged the subscription; you are not subscribed.", acceptTermsAndEnterCode("959450000202"));
        // An uncharged number leaves the login's number as the verified one.
        assertEquals("959450000201", prefs.getString("VERIFIED_NUMBER", ""));
    }

    @Test
    public void subscribedNumberIsStored() {
        server.subscribe("959450000203");
        openFromLanding();
        subscribeWith("450000203");
        assertEquals("You are subscribed.", acceptTermsAndEnterCode("959450000203"));
        assertEquals("959450000203", prefs.getString("VERIFIED_NUMBER", ""));
        // 1 is the carrier type stored after this subscription.
        assertEquals(1, prefs.getInt("CARRIER_TYPE", 0));
    }

    @Test
    public void emptyOrNonMptNumberIsRefused() {
        openFromLanding();
        subscribeWith("");
        assertEquals("Please Enter Phone Number", ((TextInputLayout) screen.findViewById(R.id.phone_input_layout)).getError().toString());
        subscribeWith("790000204");
        // A number with another prefix passes the empty check and is refused with a toast instead.
        idleUntil(() -> "invalid operator".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
    }

    /** Asks for the subscription code at the given address; the reason must show, the terms stay open and no code is asked for. */
    private void failCodeRequest(String address, String shown) {
        openFromLanding();
        subscribeWith("450000205");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept) != null);
        // Kept before the click, because the request's progress then becomes the latest dialog.
        Dialog terms = ShadowDialog.getLatestDialog();
        // Changed only after the terms are open, so only the code request goes to this address.
        prefs.edit().putString(AppConstants.mptOtpRequestAction, address).apply();
        terms.findViewById(R.id.btn_accept).performClick();
        idleUntil(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is now the request's progress, and it must have been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(terms.isShowing());
        assertFalse(screen.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void codeRequestAnsweredWithHttpErrorShowsFailure() {
        failCodeRequest(server.url("unserved/mptotprequest"), app.getString(R.string.something_went_wrong));
    }

    @Test
    public void refusedCodeRequestShowsServerMessage() {
        // The login's code check refuses when no code is pending for the number.
        failCodeRequest(server.url("api/v1/loginotpverify"), "Please ask for a new code.");
    }

    @Test
    public void unansweredCodeRequestShowsFailure() {
        // Port 1 on localhost refuses the connection, so the failure comes with no HTTP answer.
        failCodeRequest("http://127.0.0.1:1/mptotprequest", app.getString(R.string.something_went_wrong));
    }

    @Test
    public void answerAfterLeavingTheScreenIsStillStored() {
        server.subscribe("959450000206");
        openFromLanding();
        subscribeWith("450000206");
        acceptTermsAndSubmitCode("959450000206");
        // The answer arrives after the screen is finished and must still be written to the prefs.
        screen.finish();
        idleUntil(() -> "959450000206".equals(prefs.getString("VERIFIED_NUMBER", "")));
    }

    /** Waits for the toast that says the server can't be reached; the progress is closed by then. */
    private static void awaitNoServerAccess() {
        idleUntil(() -> "Can't connect to the server. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress is still the latest dialog, so it was dismissed, not replaced.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cleared so the second wait cannot match the first toast.
        ShadowToast.reset();
    }

    @Test
    public void unreachableServerClosesTheProgressAndSaysSo() {
        openFromLanding();
        // Kept to restore the working address for the second half.
        String checkPhone = prefs.getString(AppConstants.checkPhoneAction, "");
        prefs.edit().putString(AppConstants.checkPhoneAction, "http://127.0.0.1:1/api/v1/checkphone").apply();
        subscribeWith("450000207");
        awaitNoServerAccess();

        prefs.edit().putString(AppConstants.checkPhoneAction, checkPhone)
                .putString(AppConstants.mptOtpVerifyAction, "http://127.0.0.1:1/api/v1/mptotpverify").apply();
        subscribeWith("450000207");
        acceptTermsAndSubmitCode("959450000207");
        awaitNoServerAccess();
        // A failed code check keeps the code input open for another try.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otp_layout).getVisibility());
    }
}
