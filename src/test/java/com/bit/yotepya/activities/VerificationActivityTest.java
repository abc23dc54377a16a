package com.bit.yotepya.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bit.yotepya.AppTest;
import com.bit.yotepya.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.config.LoginTypes;

import static org.junit.Assert.assertEquals;

public class VerificationActivityTest extends AppTest {

    @Test
    public void typedNumberGetsACodeThatVerifiesIt() {
        fetchConfig();
        prefs.edit().putString("FACEBOOK_ID", "1000456").putInt("LOGIN_IN_TYPE", LoginTypes.FACEBOOK).apply();
        // as ChooseLoginActivity opens it for a signed-in user without a verified number
        VerificationActivity screen = start(VerificationActivity.class, new Intent().putExtra("from", "Login")
                .putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", 0)).get();
        // The screen first says the number isn't verified, before any input.
        idleUntil(() -> "The number is not verified.".equals(ShadowToast.getTextOfLatestToast()));
        EditText phone = screen.findViewById(R.id.etPhone);
        // A three-digit number is refused.
        phone.setText("123");
        screen.findViewById(R.id.btnVerify).performClick();
        idleUntil(() -> "Please enter a valid phone number.".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("09421234568");
        screen.findViewById(R.id.btnVerify).performClick();
        idleUntil(() -> screen.findViewById(R.id.otp_input_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.phone_input_layout).getVisibility());
        // The leading 0 of the typed 09421234568 becomes 95, giving 959421234568.
        assertEquals("We sent a code by SMS to 959421234568.", ((TextView) screen.findViewById(R.id.otp_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_otp)).setText(server.otpFor("09421234568"));
        screen.findViewById(R.id.btn_continue).performClick();

        // PHONE_NO_VERIFIED turns 1 once the code is accepted.
        idleUntil(() -> prefs.getInt("PHONE_NO_VERIFIED", 0) == 1);
        assertEquals("959421234568", prefs.getString("VERIFIED_NUMBER", ""));
    }
}
