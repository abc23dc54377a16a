/*
 * Walks a user through subscribing a phone number by OTP. checkAndSubscribe asks the server which
 * operator owns the number, and accepting the terms dialog calls requestOtp. OtpRequestCallback
 * then swaps the phone layout for the OTP layout, and the submit button sends the code through
 * verifyOtp. Each network call shows the shared progressDialog and its callback dismisses it.
 * Endpoints come from SharedPreferences, with built-in defaults, and a fully successful
 * verification writes VERIFIED_NUMBER and CARRIER_TYPE there before the user's OK finishes the
 * screen with RESULT_OK.
 */
package com.bit.yotepya.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.ResponseCheckOperator;
import com.bit.yotepya.gmodel.ResponseMptOtpVerify;
import com.bit.yotepya.objects.MptOtpRequestObj;
import com.bit.yotepya.objects.MptOtpVerifyObj;
import com.google.android.material.textfield.TextInputLayout;

import network.ApiClient;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import app.config.ScreenSizeSetting;
import app.config.ViewModes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private SharedPreferences preferences;

    private TextView messageView;
    private Button subscribeButton;
    private Button submitButton;
    private TextInputLayout phoneInputLayout;
    private TextInputLayout otpInputLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout otpLayout;
    /**
     * Rebuilt by each showTermsDialog call; OtpRequestCallback dismisses whichever instance is
     * current through getTermsDialog.
     */
    private AlertDialog termsDialog;
    /**
     * One dialog shared by all three requests; it is created in onCreate, so every request path
     * relies on onCreate having run.
     */
    private ProgressDialog progressDialog;

    /**
     * Accessors for OtpRequestCallback, which lives in its own file and cannot reach the private
     * fields directly.
     */
    static ProgressDialog getProgressDialog(SubscriptionActivity activity) {
        return activity.progressDialog;
    }

    static AlertDialog getTermsDialog(SubscriptionActivity activity) {
        return activity.termsDialog;
    }

    /**
     * Lets OtpRequestCallback reach the private showOtpInput once the server reports that the code
     * was sent.
     */
    static void showOtpScreen(SubscriptionActivity activity, ResponseMptOtpVerify verify) {
        activity.showOtpInput(verify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        // The same "yotepya" file holds the guest number, Facebook id, endpoint overrides and the
        // verification results written later.
        preferences = getSharedPreferences("yotepya", Context.MODE_PRIVATE);

        // bindViews reads the isUnicode flag, so preferences must be loaded before it runs.
        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The caller supplies the explanatory text as the "message" extra, and it is rendered as
        // HTML.
        messageView.setText(Html.fromHtml(getIntent().getStringExtra("message")));
        if (!preferences.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
            // Prefills the phone field with the stored guest number minus its first three
            // characters, so a stored value needs at least three characters for substring(3).
            phoneInputLayout.getEditText().setText(preferences.getString("GUEST_PHONE_NUMBER", "").substring(3));
        }
    }

    /**
     * Sends the OTP with device and operator details gathered from AppUtils and ScreenSizeSetting;
     * phoneNo is the number echoed in the OTP request response, not the raw field text.
     */
    private void verifyOtp(String phoneNo, String otp) {
        MptOtpVerifyObj verifyObj = new MptOtpVerifyObj("", AppUtils.getVersionCode(getApplicationContext()), 2,
                AppUtils.getOperatorName(getApplicationContext()), AppUtils.getMnc(getApplicationContext()), AppUtils.getMcc(getApplicationContext()),
                ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION), "",
                ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL), ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER),
                AppUtils.getClientRequestIp(true), otp, AppUtils.getUdid(getApplicationContext()), phoneNo);

        // An endpoint stored under this key replaces the built-in default.
        String action = preferences.getString(AppConstants.mptOtpVerifyAction, "https://service.example/api/v1/mptotpverify");

        if (!isFinishing())
            progressDialog.show();

        ApiClient.getService(this).mptVerifyOTP(action, verifyObj).enqueue(new Callback<ResponseMptOtpVerify>() {
            @Override
            public void onResponse(Call<ResponseMptOtpVerify> call, Response<ResponseMptOtpVerify> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Only a result with both status and sub_status equal to 1 is stored; for
                    // example status 1 with sub_status 0 still shows the server message but writes
                    // nothing.
                    if (response.body().getStatus() == 1 && response.body().getSub_status() == 1) {
                        preferences.edit().putString("VERIFIED_NUMBER", response.body().getPhone()).apply();
                        preferences.edit().putInt("CARRIER_TYPE", response.body().getOperator()).apply();
                    }

                    response.body().getStatus();

                    // The server's message is shown for every successful HTTP response, whatever
                    // its status value.
                    final AlertDialog alertDialog = new AlertDialog.Builder(SubscriptionActivity.this)
                            .setMessage(response.body().getMessage())
                            .setPositiveButton("OK", null)
                            .create();

                    // An unshown dialog has no views, so a finishing screen stops here.
                    if (isFinishing())
                        return;
                    // Shown before the lookups below, because findViewById and getButton on an
                    // AlertDialog find nothing until the dialog has been shown.
                    alertDialog.show();
                    if (preferences.getBoolean("isUnicode",true)){
                        ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(SubscriptionActivity.this));
                    }
                    // Replacing the positive button's listener after show makes OK close the
                    // dialog, return RESULT_OK to the caller and finish, whatever the verification
                    // status was.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            setResult(RESULT_OK);
                            SubscriptionActivity.this.finish();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<ResponseMptOtpVerify> call, Throwable t) {
                // A network failure leaves the OTP layout in place, so the user can submit the
                // code again.
                progressDialog.dismiss();
                Toast.makeText(SubscriptionActivity.this, R.string.no_server_access, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to send an OTP. OtpRequestCallback then dismisses the progress dialog and,
     * once the code was sent, the terms dialog, and shows the OTP input.
     */
    private void requestOtp(String phone, View v) {
        progressDialog.show();
        MptOtpRequestObj requestObj = new MptOtpRequestObj(SubscriptionActivity.this, preferences, phone);
        // Without a stored Facebook id the request carries "0000" followed by the guest number,
        // e.g. guest "X" gives "0000X"; checkAndSubscribe builds the id the same way.
        if (preferences.getString("FACEBOOK_ID", "").isEmpty())
            requestObj.setFacebook_id("0000" + preferences.getString("GUEST_PHONE_NUMBER", ""));
        else
            requestObj.setFacebook_id(preferences.getString("FACEBOOK_ID", ""));

        String action = preferences.getString(AppConstants.mptOtpRequestAction, "https://service.example/api/v1/mptotprequest");

        ApiClient.getService(SubscriptionActivity.this).mptRequestOTP(action, requestObj)
                .enqueue(new OtpRequestCallback(SubscriptionActivity.this));
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        messageView = findViewById(R.id.txt_subscription_msg);
        subscribeButton = findViewById(R.id.btn_subscribe);
        submitButton = findViewById(R.id.btn_submit);
        phoneInputLayout = findViewById(R.id.phone_input_layout);
        otpInputLayout = findViewById(R.id.otp_input_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        otpLayout = findViewById(R.id.otp_layout);
        if (preferences.getBoolean("isUnicode",true)){
            phoneInputLayout.setTypeface(AppUtils.getTypeface(this));
        }
    }

    /**
     * Switches to the OTP step and rebinds the submit button to verify against the phone the
     * server returned, so each successful OTP request replaces the previous listener.
     */
    private void showOtpInput(final ResponseMptOtpVerify verify) {
        phoneLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.VISIBLE);
        otpInputLayout.requestFocus();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp(verify.getPhone(), otpInputLayout.getEditText().getText().toString());
            }
        });
    }

    /**
     * Builds a fresh dialog from the inflated terms layout, filled with the HTML stored under
     * mpt_term_condition; phoneNo is carried into requestOtp when the user accepts.
     */
    private void showTermsDialog(final String phoneNo) {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.terms_and_condition_layout, null);

        TextView termsTV = layout.findViewById(R.id.txt_terms_and_condition);
        Button acceptButton = layout.findViewById(R.id.btn_accept);
        Button cancelButton = layout.findViewById(R.id.btn_cancel);

        AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
        termsTV.setText(Html.fromHtml(preferences.getString("mpt_term_condition", "")));
        popDialog.setView(layout);

        termsDialog = popDialog.create();
        // A finishing activity's window can no longer host a dialog, so the dialog is then only
        // created and not shown.
        if (!isFinishing())
            termsDialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsDialog.dismiss();
            }
        });

        acceptButton.setOnClickListener(v -> requestOtp(phoneNo, v));
    }

    /**
     * With no network this does nothing, with an empty field it sets an error on the input, and
     * otherwise it asks the server which operator owns the number.
     */
    public void checkAndSubscribe(View v) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String action = preferences.getString(AppConstants.checkPhoneAction, "https://service.example/api/v1/checkphone");
            if (phoneInputLayout.getEditText().getText().toString().equals("")) {
                phoneInputLayout.setError("Please Enter Phone Number");
            } else {
                if (!isFinishing())
                    progressDialog.show();
                MptOtpRequestObj requestObj = new MptOtpRequestObj(SubscriptionActivity.this, preferences,
                        phoneInputLayout.getEditText().getText().toString());
                if (preferences.getString("FACEBOOK_ID", "").isEmpty())
                    requestObj.setFacebook_id("0000" + preferences.getString("GUEST_PHONE_NUMBER", ""));
                else
                    requestObj.setFacebook_id(preferences.getString("FACEBOOK_ID", ""));

                ApiClient.getService(SubscriptionActivity.this).checkOperator(action, requestObj)
                        .enqueue(new Callback<ResponseCheckOperator>() {
                            @Override
                            public void onResponse(Call<ResponseCheckOperator> call, Response<ResponseCheckOperator> response) {
                                if (!isFinishing())
                                    progressDialog.dismiss();
                                // Only status 1 with operator MPT continues to the terms dialog;
                                // another operator shows a toast, while an HTTP error or another
                                // status ends quietly with the progress dialog gone.
                                if (response.isSuccessful())
                                    if (response.body().getStatus() == 1)
                                        if (response.body().getOperator() == ViewModes.MPT) {
                                            try {
                                                InputMethodManager imm = (InputMethodManager) SubscriptionActivity.this
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // getCurrentFocus returns null when no view has
                                                // focus, so hiding the keyboard sits in a try and
                                                // any exception is only printed.
                                                imm.hideSoftInputFromWindow(SubscriptionActivity.this.getCurrentFocus().getWindowToken(), 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The terms dialog receives the phone from the server
                                            // response rather than the typed text.
                                            showTermsDialog(response.body().getPhone());
                                        } else
                                            Toast.makeText(SubscriptionActivity.this, "invalid operator", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onFailure(Call<ResponseCheckOperator> call, Throwable t) {
                                if (!isFinishing())
                                    progressDialog.dismiss();
                                Toast.makeText(SubscriptionActivity.this, R.string.no_server_access, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the OTP step returns to the phone step instead of leaving, and the submit
        // listener set in showOtpInput stays bound.
        if (otpLayout.getVisibility() == View.VISIBLE) {
            otpLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

}
