package com.bit.yotepya.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bumptech.glide.Glide;

/**
 * Offers the subscription to a user who has none: the server's landing message, image and text.
 */
public class LandingActivity extends AppCompatActivity {

    /**
     * A missing string extra shows as empty text, and a missing gotoMain counts as false.
     */
    public static Intent createIntent(Context context, String landingMsg, String landingImage, String landingText, boolean gotoMain) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.putExtra("message", landingMsg);
        intent.putExtra("image", landingImage);
        intent.putExtra("text", landingText);
        intent.putExtra("gotoMain", gotoMain);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        ((TextView) findViewById(R.id.landing_message)).setText(getIntent().getStringExtra("message"));
        ((TextView) findViewById(R.id.landing_text)).setText(getIntent().getStringExtra("text"));
        Glide.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.landing_image));
        // The subscription screen gets only the landing message; the image and text stay here.
        findViewById(R.id.landing_action).setOnClickListener(v -> startActivity(
                new Intent(this, SubscriptionActivity.class).putExtra("message", getIntent().getStringExtra("message"))));
    }

    @Override
    public void onBackPressed() {
        // Reached from a login, the landing screen leads on to the main screen.
        if (getIntent().getBooleanExtra("gotoMain", false)) {
            startActivity(new Intent(this, Main.class));
        }
        // Runs in both cases. Without gotoMain, back returns to whatever started this screen.
        finish();
    }
}
