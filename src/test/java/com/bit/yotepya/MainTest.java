package com.bit.yotepya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.Ignore;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    @Ignore("Main's start destination SaleFragment is not in the build yet")
    @Test
    public void fillBalanceActionTopsUpAndShowsTheOtpScreensMessage() {
        fetchConfig();
        server.setBalance(logIn("959450000401"), 700);
        Main main = start(Main.class, new Intent(app, Main.class).setAction("ACTION_FILL_BALANCE")).get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_amount) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (sent[0] = shadowOf(main).getNextStartedActivityForResult()) != null && sent[0].requestCode == 121);

        shadowOf(main).receiveResult(sent[0].intent, Activity.RESULT_OK, new Intent().putExtra("message", "Top-up of 500 Ks done."));
        assertEquals("Top-up of 500 Ks done.", ShadowToast.getTextOfLatestToast());
    }
}
