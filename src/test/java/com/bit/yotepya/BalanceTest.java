package com.bit.yotepya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bit.yotepya.activities.CodaPayActivity;
import com.bit.yotepya.activities.ProgressDialogActivity;
import com.bit.yotepya.activities.VerificationActivity;
import com.bit.yotepya.activities.WebViewActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppConstants;
import app.jalroro.JalroRoController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone number alone decides which top-up screen follows the same 1000 Ks choice; each test
 * uses its own number so balances and transactions stay apart.
 */
public class BalanceTest extends AppTest {
    /** An address where nothing answers, so a request to it fails as without a network. */
    private static final String UNREACHABLE = "http://127.0.0.1:1/";
    /**
     * The toast the app shows when a request cannot reach the server.
     */
    private static final String NO_SERVER = "Can't connect to the server. Please try again later.";
    private Activity host;

    /** Runs the balance check as Main does for ACTION_FILL_BALANCE; returns the dialog with the options. */
    private Dialog balanceOptions(String phone) {
        fetchConfig();
        // Every flow starts from 700, which the options dialog shows and later checks compare
        // against.
        server.setBalance(logIn(phone), 700);
        // A bare activity hosts the controller's dialogs and the screens it starts for a result.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        new JalroRoController(host).startBalanceCheck();
        // Waits for the dialog holding the radio group, not just any dialog, as other dialogs can
        // be latest first.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_amount) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks 1000 Ks of the balance options and submits it. */
    private void chooseThousand(String phone) {
        Dialog options = balanceOptions(phone);
        RadioGroup amounts = options.findViewById(R.id.radio_group_amount);
        assertEquals("Your balance : 700 Kyats", ((TextView) options.findViewById(R.id.balance_amount_tv)).getText().toString());
        assertEquals(3, amounts.getChildCount());
        assertEquals("1000 Ks", ((RadioButton) amounts.getChildAt(1)).getText().toString());
        // check() takes a view id, not an index; the second button, "1000 Ks", carries id 2.
        amounts.check(2);
        options.findViewById(R.id.btn_submit_layout).performClick();
    }

    /**
     * Only for platform AlertDialogs; the Telenor close dialog is an androidx one and is clicked
     * on its own.
     */
    private static void okLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The OTP screen the MPT top-up opened for request 121, with the SMS retriever's code in its field. */
    private VerificationActivity otpScreenWithCodeFromSms(String phone) {
        chooseThousand(phone);
        okLatestDialog();
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        // Skips and drops other started screens until the one with request code 121 appears.
        idleUntil(() -> (sent[0] = shadowOf(host).getNextStartedActivityForResult()) != null && sent[0].requestCode == 121);
        assertEquals("1000", sent[0].intent.getStringExtra("amount"));
        VerificationActivity otp = start(VerificationActivity.class, sent[0].intent).get();
        // Gives the screen a caller, so it sets a result for host; a screen without one is covered
        // further down.
        shadowOf(otp).setCallingActivity(host.getComponentName());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.otp_input_layout).getVisibility());
        // Delivered as the SMS retriever does; the code must be picked out of the surrounding text
        // into et_otp.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your comic app code is " + server.otpFor(phone) + ". Don't share it."));
        // Lets the receiver run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.otpFor(phone), ((EditText) otp.findViewById(R.id.et_otp)).getText().toString());
        return otp;
    }

    @Test
    public void mptTopUpPaidCodeStoresTheNumberAndAnswersTheCaller() {
        VerificationActivity otp = otpScreenWithCodeFromSms("959450000001");
        // Paid before Continue, so the server reports success: 700 + 1000 = 1700 Ks.
        server.markPaid(server.lastTransactionId("0000959450000001"));
        otp.findViewById(R.id.btn_continue).performClick();

        idleUntil(otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals("Top-up of 1000 Ks done. Balance: 1700 Ks.", shadowOf(otp).getResultIntent().getStringExtra("message"));
        assertEquals("959450000001", prefs.getString("VERIFIED_NUMBER", ""));
        assertEquals(0, prefs.getInt("SUB_STATUS", -1));
    }

    @Test
    public void mptTopUpUnpaidIsRefusedAndBadCodesAreCaught() {
        VerificationActivity otp = otpScreenWithCodeFromSms("959450000002");
        EditText field = otp.findViewById(R.id.et_otp);
        String code = field.getText().toString();
        // An empty field is caught on the field itself, a too-short code by a toast; neither sends
        // a request.
        field.setText("");
        otp.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please enter OTP Code", field.getError().toString());
        field.setText("123");
        otp.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please Enter Valid OTP Code", ShadowToast.getTextOfLatestToast());

        field.setText(code);
        otp.findViewById(R.id.btn_continue).performClick();
        idleUntil(() -> latestDialogText(android.R.id.message).startsWith("The operator has not confirmed top-up"));
        okLatestDialog();
        idleUntil(otp::isFinishing);
        // Unpaid leaves no SUB_STATUS and the balance at 700.
        assertFalse(prefs.contains("SUB_STATUS"));
        assertEquals(700, server.balance("0000959450000002"));
    }

    @Test
    public void telenorTopUpOpensPaymentPageWhoseCloseAsksTheServer() {
        chooseThousand("959790000001");
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = start(WebViewActivity.class, intent).get();
        String transId = server.lastTransactionId("0000959790000001");
        // The page loads the server's pay page for this transaction; nothing is charged until it
        // is marked paid.
        assertEquals(server.url("pay/" + transId), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(700, server.balance("0000959790000001"));

        server.markPaid(transId);
        page.findViewById(R.id.close_btn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both must hold: the page closes and the paid state is saved.
        idleUntil(() -> page.isFinishing() && prefs.contains("SUB_STATUS"));
        assertEquals("959790000001", prefs.getString("VERIFIED_NUMBER", ""));
    }

    @Test
    public void codaPayTopUpOpensCodaPay() {
        chooseThousand("959690000001");
        okLatestDialog();
        Intent intent = nextStarted();
        assertEquals(CodaPayActivity.class.getName(), intent.getComponent().getClassName());
        CodaPayActivity page = start(CodaPayActivity.class, intent).get();
        assertEquals(server.url("pay/" + server.lastTransactionId("0000959690000001")),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void ooredooTopUpCountsDownThenChecksAndStaysUnpaid() {
        chooseThousand("959990000001");
        okLatestDialog();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_countdown) != null);
        assertTrue(latestDialogText(R.id.txt_message).endsWith("Send an SMS to 2121."));
        // Sixteen seconds of looper time run the SMS countdown out, after which the payment check
        // screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        Intent intent = nextStarted();
        assertEquals(ProgressDialogActivity.class.getName(), intent.getComponent().getClassName());
        start(ProgressDialogActivity.class, intent);
        // Eleven seconds let the payment check's delayed request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete) != null);
        assertTrue(latestDialogText(R.id.txtDelete).endsWith("is not paid yet."));
        assertEquals(700, server.balance("0000959990000001"));
    }

    @Test
    public void topUpAnsweredWithAnHttpErrorClosesTheProgressAndSaysSo() {
        chooseThousand("959450000004");
        // Set after chooseThousand, whose config fetch writes the links, so this one is not
        // overwritten; the path gets an HTTP error.
        prefs.edit().putString(AppConstants.topupAction, server.url("api/v1/no-such-topup")).apply();
        okLatestDialog();
        idleUntil(() -> "Connection lost,try again!".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog stays the latest dialog but must be hidden.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void creditCodeFromBalanceDialogAddsItsAmount() {
        balanceOptions("959450000003").findViewById(R.id.fill_code_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(FillCodeActivity.class.getName(), intent.getComponent().getClassName());
        FillCodeActivity screen = start(FillCodeActivity.class, intent).get();
        EditText code = screen.findViewById(R.id.ed_fill_code);
        View submit = screen.findViewById(R.id.btn_fill_code_submit);
        // Worth 500, so the balance becomes 700 + 500 = 1200.
        server.createCreditCode("GIFT-500", 500);

        // An empty field is refused before any request.
        submit.performClick();
        assertEquals("Please Enter Credit Code", ShadowToast.getTextOfLatestToast());
        code.setText("NO-SUCH");
        submit.performClick();
        idleUntil(() -> "This code is not valid or was already used.".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("GIFT-500");
        submit.performClick();
        idleUntil(() -> "500 Ks added. Your balance is 1200 Ks.".equals(latestDialogText(android.R.id.message)));
        assertEquals(1200, server.balance("0000959450000003"));
        okLatestDialog();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mptTopUpCodeThatCannotBeSentClosesTheProgressAndSaysSo() {
        VerificationActivity otp = otpScreenWithCodeFromSms("959450000004");
        // Replaced after the config fetch, so only the code check fails to connect.
        prefs.edit().putString(AppConstants.mptVerifyOtpAction, UNREACHABLE + "api/v1/mptverifyotp").apply();
        otp.findViewById(R.id.btn_continue).performClick();
        idleUntil(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open so the code can be sent again.
        assertFalse(otp.isFinishing());
    }

    /** Sends the code shown on the screen, then leaves the screen before the answer comes. */
    private static void leaveWhileTheCodeIsChecked(VerificationActivity screen) {
        // The progress closing after finish() shows the late answer was handled.
        screen.findViewById(R.id.btn_continue).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.finish();
        idleUntil(() -> !progress.isShowing());
    }

    @Test
    public void mptTopUpAnswerAfterLeavingTheCodeScreenIsTakenQuietly() {
        VerificationActivity otp = otpScreenWithCodeFromSms("959450000005");
        leaveWhileTheCodeIsChecked(otp);
        // as opened without a caller waiting for the result
        VerificationActivity again = start(VerificationActivity.class, otp.getIntent()).get();
        ((EditText) again.findViewById(R.id.et_otp)).setText(server.otpFor("959450000005"));
        leaveWhileTheCodeIsChecked(again);
        // Neither transaction was marked paid, so the balance stays 700.
        assertEquals(700, server.balance("0000959450000005"));
    }

    /** Runs the payment check that follows the SMS countdown against the given link; returns its progress dialog. */
    private Dialog paymentCheckAt(String link) {
        // The check reads this link, so each call can point it elsewhere.
        prefs.edit().putString("check_coda_link", link).apply();
        start(ProgressDialogActivity.class, new Intent());
        Dialog progress = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return progress;
    }

    @Test
    public void paymentCheckFailuresCloseTheProgressAndSaySo() {
        fetchConfig();
        // An unserved path gives a server error with a general toast; an unreachable host gives
        // NO_SERVER.
        Dialog progress = paymentCheckAt(server.url("unserved/check_coda"));
        idleUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        progress = paymentCheckAt(UNREACHABLE + "wz_comics/api_v3/check_coda");
        idleUntil(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void creditCodeFailuresCloseTheProgressAndSaySo() {
        fetchConfig();
        logIn("959450000006");
        FillCodeActivity screen = start(FillCodeActivity.class, new Intent()).get();
        ((EditText) screen.findViewById(R.id.ed_fill_code)).setText("GIFT-500");
        // Changed after the screen opened; the submit reads the link it is given now.
        prefs.edit().putString("insert_code_link", server.url("unserved/insert_code")).apply();
        screen.findViewById(R.id.btn_fill_code_submit).performClick();
        idleUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        prefs.edit().putString("insert_code_link", UNREACHABLE + "api/v1/insert_code").apply();
        screen.findViewById(R.id.btn_fill_code_submit).performClick();
        idleUntil(() -> NO_SERVER.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After failures the screen stays open for another try.
        assertFalse(screen.isFinishing());
    }
}
