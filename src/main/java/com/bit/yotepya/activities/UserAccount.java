/*
 * Shows the signed-in user's profile, read from the "yotepya" SharedPreferences, and picks which
 * account actions appear from LOGIN_COMPLETED and LOGIN_IN_TYPE. refreshProfile binds and fills
 * the views, running in onCreate and again in each onResume, so values changed elsewhere appear on
 * return. Logout through its dialog clears the account fields and finishes, while a Facebook
 * access token that becomes null triggers the broader clearSession and also finishes. Results for
 * the Facebook LoginButton reach the SDK through callbackManager in onActivityResult, and the
 * token tracker runs from onCreate until onDestroy.
 */
package com.bit.yotepya.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

import logging.AppLog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.AppUtils;
import app.config.LoginTypes;

@SuppressLint({"InflateParams", "SdCardPath"})
public class UserAccount extends AppCompatActivity implements View.OnClickListener {


    // Created first in onCreate, before any activity result can arrive; onActivityResult forwards
    // every result to it.
    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    // Started in onCreate and stopped in onDestroy; its callback ends the stored session when the
    // Facebook token goes away.
    private AccessTokenTracker accessTokenTracker;
    private TextView emailLabel;
    private Toolbar toolbar;
    private TextView emailStatus;
    private TextView fbUserNameView;
    private TextView phoneNoView;
    private TextView cityView;
    private TextView townshipView;
    private TextView dobView;
    private TextView genderView;
    private TextView jobView;
    private TextView verifiedNumberView;

    private TextView fbUserNameLabel;
    private TextView emailView;
    private TextView phoneNoLabel;

    private RelativeLayout logoutLayout;
    private TextView changePasswordLabel;
    private TextView deauthorizeLabel;
    private RelativeLayout changePasswordLayout;
    private LinearLayout dobLayout;
    private LinearLayout genderLayout;
    private LinearLayout jobLayout;
    private LinearLayout userNameLayout;
    private LinearLayout townshipLayout;
    private LinearLayout cityLayout;
    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    private RelativeLayout accountSettingLayout;
    private RelativeLayout deauthorizeLayout;

    // Set by emailWatcher on each text change, and true only while the text passes isValidEmail.
    private boolean emailValid = false;
    private SharedPreferences preferences;
    private String pendingText = "";
    // Re-validates the whole text after every edit and colours emailStatus green or red to match.
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (isValidEmail(editable.toString())) {
                emailStatus.setTextColor(Color.parseColor("#5d7820"));
                emailStatus.setText("Valid email_with_bg address");
                emailValid = true;
            } else {
                emailStatus.setTextColor(Color.RED);
                emailStatus.setText("Invalid email_with_bg address");
                emailValid = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    };
    private YotePyaApplication app;

    public static boolean isValidEmail(String string) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    // Needs setSupportActionBar to have run first, as onCreate does, otherwise getSupportActionBar
    // returns null.
    public void configureActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
    }

    // Resets seventeen keys covering login state, Facebook data, account fields, verification and
    // referral to empty, false or 0; each key gets its own edit and asynchronous apply.
    public void clearSession() {
        preferences.edit().putString("FACEBOOK_ID", "").apply();
        preferences.edit().putString("DISPLAY_NAME", "").apply();
        preferences.edit().putString("FACEBOOK_EMAIL", "").apply();
        preferences.edit().putBoolean("FACEBOOK_DATA_SAVED", false).apply();
        preferences.edit().putBoolean("LOGIN_COMPLETED", false).apply();
        preferences.edit().putInt("LOGIN_IN_TYPE", 0).apply();
        preferences.edit().putString("WUNZINN_ACC_EMAIL","").apply();
        preferences.edit().putString("WUNZINN_ACC_PHONE","").apply();
        preferences.edit().putString("WUNZINN_ACC_CITY","").apply();
        preferences.edit().putString("WUNZINN_ACC_TOWNSHIP","").apply();
        preferences.edit().putBoolean("LINKED", false).apply();
        preferences.edit().putInt("PHONE_NO_VERIFIED", 0).apply();
        preferences.edit().putInt("CARRIER_TYPE", 0).apply();
        preferences.edit().putString("VERIFIED_NUMBER", "").apply();
        preferences.edit().putString("FACEBOOK_BIRTHDAY", "").apply();
        preferences.edit().putString("MCONNECT_ID", "").apply();
        preferences.edit().putString("REFER_CODE", "").apply();
    }


    // Looks every view up again and refills it from preferences on each call; views the login
    // branches do not touch keep whatever visibility an earlier call left on them.
    public void refreshProfile() {
        facebookLoginButton = findViewById(R.id.fb_login_button);
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        dobLayout = findViewById(R.id.acc_dob_layout);
        genderLayout = findViewById(R.id.acc_gender_layout);
        jobLayout = findViewById(R.id.acc_job_layout);
        userNameLayout = findViewById(R.id.acc_user_name_layout);
        emailLayout = findViewById(R.id.acc_email_layout);
        phoneLayout = findViewById(R.id.acc_ph_number_layout);
        cityLayout = findViewById(R.id.acc_city_layout);
        townshipLayout = findViewById(R.id.acc_township_layout);

        phoneNoLabel = findViewById(R.id.phone_no_label);
        emailView = findViewById(R.id.txt_email);
        emailLabel = findViewById(R.id.email_label);
        fbUserNameLabel = findViewById(R.id.fb_user_name_label);
        fbUserNameView = findViewById(R.id.txt_fb_username);

        phoneNoView = findViewById(R.id.txt_phone_no);
        cityView = findViewById(R.id.txt_city);
        townshipView = findViewById(R.id.txt_township);

        dobView = findViewById(R.id.txt_dateofbirth);
        genderView = findViewById(R.id.txt_gender);
        jobView = findViewById(R.id.txt_job);
        verifiedNumberView = findViewById(R.id.verified_number_tv);


        String fbDisplayName = preferences.getString("DISPLAY_NAME", "");
        // An empty display name hides both the label and the value instead of leaving a blank row.
        if (!fbDisplayName.equalsIgnoreCase("")) {
            fbUserNameLabel.setVisibility(View.VISIBLE);
            fbUserNameView.setVisibility(View.VISIBLE);
            fbUserNameView.setText(fbDisplayName);
        } else {
            fbUserNameLabel.setVisibility(View.GONE);
            fbUserNameView.setVisibility(View.GONE);
        }

        // Email, phone, city and township are shown even when empty; the MCONNECT branch below
        // reuses the email and phone views for other values.
        String wunzinnEmail = preferences.getString("WUNZINN_ACC_EMAIL","");
        emailView.setVisibility(View.VISIBLE);
        emailLabel.setVisibility(View.VISIBLE);
        emailView.setText(wunzinnEmail);

        String wunzinnPhone = preferences.getString("WUNZINN_ACC_PHONE","");
        phoneNoView.setVisibility(View.VISIBLE);
        phoneNoView.setText(wunzinnPhone);

        String wunzinnCity = preferences.getString("WUNZINN_ACC_CITY","");
        cityView.setVisibility(View.VISIBLE);
        cityView.setText(wunzinnCity);

        String wunzinnTownship = preferences.getString("WUNZINN_ACC_TOWNSHIP","");
        townshipView.setVisibility(View.VISIBLE);
        townshipView.setText(wunzinnTownship);

        // Only logged; the gender view below is filled from PROFILE_GENDER, not from this key.
        AppLog.log("Gender", preferences.getString("FACEBOOK_GENDER", ""));

        dobView.setText(preferences.getString("PROFILE_DOB", ""));
        genderView.setText(preferences.getString("PROFILE_GENDER", ""));
        jobView.setText(preferences.getString("PROFILE_JOB", ""));

        // A number stored by SubscriptionActivity after a successful OTP appears in blue with a
        // label; an empty value hides the row.
        String verifiedNumber = preferences.getString("VERIFIED_NUMBER", "");
        if (!verifiedNumber.equalsIgnoreCase("")) {
            verifiedNumberView.setText("Verified Number : " + verifiedNumber);
            verifiedNumberView.setTextColor(getResources().getColor(R.color.blue));
            verifiedNumberView.setVisibility(View.VISIBLE);
        } else {
            verifiedNumberView.setVisibility(View.GONE);
        }
        logoutLayout = findViewById(R.id.profile_logout_btn_layout);
        logoutLayout.setOnClickListener(this);
        changePasswordLayout = findViewById(R.id.profile_change_password_btn_layout);
        changePasswordLayout.setOnClickListener(this);
        changePasswordLabel = findViewById(R.id.change_password_btn_label_tv);
        deauthorizeLayout = findViewById(R.id.profile_deauthorize_btn_layout);
        // The deauthorize and account setting rows are hidden on every refresh, though their click
        // listeners stay registered.
        deauthorizeLayout.setVisibility(View.GONE);
        deauthorizeLayout.setOnClickListener(this);
        deauthorizeLabel = findViewById(R.id.deauthorize_btn_label_tv);
        if (preferences.getBoolean("isUnicode",true)){
            changePasswordLabel.setTypeface(AppUtils.getTypeface(getApplicationContext()));
            deauthorizeLabel.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        }
        accountSettingLayout = findViewById(R.id.profile_acc_setting_btn_layout);
        accountSettingLayout.setVisibility(View.GONE);
        accountSettingLayout.setOnClickListener(this);
        // When LOGIN_COMPLETED is false or LOGIN_IN_TYPE matches none of the three types, nothing
        // below runs and these buttons keep their current visibility.
        if (preferences.getBoolean("LOGIN_COMPLETED", false) == true) {
            // Facebook users sign out through the Facebook button, whose token change is caught by
            // the tracker, so the logout and change-password rows are hidden.
            if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.FACEBOOK) {//Facebook
                facebookLoginButton.setVisibility(View.VISIBLE);
                logoutLayout.setVisibility(View.GONE);
                changePasswordLayout.setVisibility(View.GONE);
                preferences.getBoolean("LINKED", false);
            } else if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.WUNZINN) {//Wunzinn Account
                facebookLoginButton.setVisibility(View.GONE);
                logoutLayout.setVisibility(View.VISIBLE);
                changePasswordLayout.setVisibility(View.VISIBLE);
            } else if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.MCONNECT) {//MCONNECT
                phoneNoLabel.setVisibility(View.GONE);
                emailLabel.setVisibility(View.GONE);
                emailView.setText(preferences.getString("MCONNECT_USERNAME", ""));
                phoneNoView.setText(preferences.getString("MCONNECT_ID", ""));
                cityLayout.setVisibility(View.INVISIBLE);
                townshipLayout.setVisibility(View.INVISIBLE);
                facebookLoginButton.setVisibility(View.GONE);
                logoutLayout.setVisibility(View.VISIBLE);
                changePasswordLayout.setVisibility(View.GONE);
                deauthorizeLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onAccountSettingClick() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook SDK can complete a login or logout started from the
        // LoginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Back finishes this screen directly.
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three row clicks registered in refreshProfile; only the logout path
        // changes stored data.
        switch (view.getId()) {
            case R.id.profile_acc_setting_btn_layout:
                onAccountSettingClick();
                break;
            case R.id.profile_deauthorize_btn_layout:
                AlertDialog.Builder deauthorize = new AlertDialog.Builder(this);
                deauthorize.setMessage("Are you sure to deauthorize");
                deauthorize.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                deauthorize.setNegativeButton("Cancel", null);
                deauthorize.show();
                break;
            case R.id.profile_logout_btn_layout:
                AlertDialog.Builder logout = new AlertDialog.Builder(this);
                logout.setMessage("Are you sure to logout?");
                // Logout clears only the account fields and the login flags; unlike clearSession
                // it leaves the Facebook, verification and referral keys in place.
                logout.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putString("WUNZINN_ACC_EMAIL","").apply();
                        preferences.edit().putString("WUNZINN_ACC_PHONE","").apply();
                        preferences.edit().putString("WUNZINN_ACC_TOWNSHIP","").apply();
                        preferences.edit().putString("WUNZINN_ACC_CITY","").apply();
                        preferences.edit().putBoolean("LOGIN_COMPLETED", false).apply();
                        preferences.edit().putInt("LOGIN_IN_TYPE", 0).apply();
                        finish();
                    }
                });
                logout.setNegativeButton("Cancel", null);
                logout.show();
                break;

        }
    }

    // Order matters: preferences must exist before refreshProfile reads them, and
    // setSupportActionBar must come before configureActionBar.
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        preferences = getSharedPreferences("yotepya", MODE_PRIVATE);
        setContentView(R.layout.activity_user_screen);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        configureActionBar();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshProfile();

        app = (YotePyaApplication) getApplicationContext();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // A null current token means the Facebook session ended, so the whole stored
                // session is cleared and the screen closes.
                if (currentAccessToken == null) {
                    clearSession();
                    UserAccount.this.finish();
                }
            }
        };
        accessTokenTracker.startTracking();

    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the tracker so it no longer calls back into this destroyed activity.
        if (accessTokenTracker.isTracking())
            accessTokenTracker.stopTracking();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, so values changed by other screens show without
        // recreating it.
        refreshProfile();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
