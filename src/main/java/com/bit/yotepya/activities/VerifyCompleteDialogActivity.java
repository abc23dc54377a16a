/*
 * Shows the screen reached after phone verification succeeds. When OK is pressed, it returns to
 * Main and passes the stored PHONE_NO_VERIFIED value as the OPEN_VERIFY_DIALOG_FROM_SPLASH extra,
 * or 0 if that value was never set.
 */
package com.bit.yotepya.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;

import app.config.AppUtils;

public class VerifyCompleteDialogActivity extends Activity {


    private Button okButton;
    private TextView successText;


    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verifycompletedialoglayout);
        preferences = getSharedPreferences("yotepya", MODE_PRIVATE);
        okButton = findViewById(R.id.btnVerifyOK);
        successText = findViewById(R.id.txt_verify_success);

        // The Unicode flag defaults to true here, so the custom typeface is applied unless the
        // preference was saved as false.
        boolean isUni=preferences.getBoolean("isUnicode",true);
        if(isUni)
        {
            successText.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        }


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Main.class);
                intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH",preferences.getInt("PHONE_NO_VERIFIED",0));
                // CLEAR_TOP removes any activities above an existing Main in the task, and
                // finish() closes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
    }
}
