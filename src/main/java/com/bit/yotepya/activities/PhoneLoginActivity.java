/*
 * Runs a phone-number login screen that moves between three states: a loading spinner, the phone
 * entry layout and the OTP entry layout. On start it either shows phone entry directly or first
 * asks a header-login endpoint whether the user is already known. Submitting a number calls
 * checkVerifyType, whose reply can show the OTP layout or jump straight to another screen. On the
 * SMS path that reply fills the shared fields otpMessage and phone, which fillOtpFromSms and
 * verifyOtp then read. So checkVerifyType must succeed before either of those gives a useful
 * result. Login results are written to the "yotepya" SharedPreferences, which the routing
 * decisions also read.
 */
package com.bit.yotepya.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.ResponseHELogin;
import com.bit.yotepya.gmodel.ResponseVerificationType;
import com.bit.yotepya.objects.MptOtpVerifyObj;
import com.bit.yotepya.objects.PhoneLoginConfirmObj;
import com.bit.yotepya.objects.PhoneLoginObj;
import com.bit.yotepya.util.SmsReceiver;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.JsonObject;

import logging.AppLog;

import app.config.AppConstants;
import app.config.ScreenSizeSetting;
import app.config.LoginTypes;
import app.config.NetworkUtils;
import app.config.AppUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Every network reply lands on the main thread and toggles the three layouts directly, so the
 * visibility of otpInputLayout doubles as the record of whether an OTP step is in progress.
 */
public class PhoneLoginActivity extends AppCompatActivity {
    private CoordinatorLayout coordinatorLayout;
    private EditText phoneInput;
    private EditText otpInput;
    private Button verifyButton;
    private RelativeLayout phoneInputLayout;
    private RelativeLayout otpInputLayout;
    private TextView errorText;
    private ProgressBar loadingBar;
    private TextView otpText;
    private SharedPreferences prefs;
    /**
     * Starts empty and is only filled by an SMS-type verify reply; fillOtpFromSms treats an empty
     * value as having no OTP request in flight.
     */
    private String otpMessage = "";
    /**
     * Built once in onCreate from device and network details; the methods shown here do not read
     * it again.
     */
    private PhoneLoginConfirmObj confirmObj;

    /**
     * type, recordId and phone are copied from the last successful status 1 or 2 verify-type
     * reply; verifyOtp and the auto-grab log use phone.
     */
    private String type;
    private String recordId;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        phoneInput = findViewById(R.id.et_phone);
        otpInput = findViewById(R.id.et_otp);
        phoneInputLayout = findViewById(R.id.phone_input_layout);
        otpInputLayout = findViewById(R.id.otp_input_layout);
        loadingBar = findViewById(R.id.loading);
        errorText = findViewById(R.id.txt_error);
        verifyButton = findViewById(R.id.btn_verify);
        TextView phoneZeroText = findViewById(R.id.tv_phone_zero_nine);
        TextView phoneTypeText = findViewById(R.id.type_phone_number_tv);
        Button loginButton = findViewById(R.id.btn_login);
        otpText = findViewById(R.id.otp_tv);

        // One private preferences file holds both the user's settings (isUnicode) and every login
        // result that this screen writes.
        prefs = getSharedPreferences("yotepya", Context.MODE_PRIVATE);

        // The missing-key default is true, so the custom typeface is applied unless the setting
        // was explicitly turned off.
        if (prefs.getBoolean("isUnicode", true)) {
            phoneZeroText.setTypeface(AppUtils.getTypeface(this));
            phoneTypeText.setTypeface(AppUtils.getTypeface(this));
            errorText.setTypeface(AppUtils.getTypeface(this));
            verifyButton.setTypeface(AppUtils.getTypeface(this));
            loginButton.setTypeface(AppUtils.getTypeface(this));
            otpText.setTypeface(AppUtils.getTypeface(this));
            otpInput.setTypeface(AppUtils.getTypeface(this));
        }

        // A phone passed in the intent wins over a saved guest number; both drop their first three
        // characters, matching the three-character "959" prefix that the requests add back in
        // front of the typed digits.
        if (getIntent().getStringExtra("phone") != null && !getIntent().getStringExtra("phone").isEmpty()) {
            phoneInput.setText(getIntent().getStringExtra("phone").substring(3));
        } else if (!prefs.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
            String phoneNumber = prefs.getString("GUEST_PHONE_NUMBER", "");
            AppLog.log("PhoneNumber", phoneNumber);
            phoneInput.setText(phoneNumber.substring(3));
        }

        // Collects UDID, client IP, manufacturer, model, SDK version, MCC, MNC, operator name and
        // version code once per creation.
        confirmObj = new PhoneLoginConfirmObj(
                AppUtils.getUdid(getApplicationContext()),
                AppUtils.getClientRequestIp(true),
                ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER),
                ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL),
                ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION),
                AppUtils.getMcc(getApplicationContext()),
                AppUtils.getMnc(getApplicationContext()),
                AppUtils.getOperatorName(getApplicationContext()),
                AppUtils.getVersionCode(getApplicationContext())
        );

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected here; the length and format of the code are left
                // for the server to check.
                if (otpInput.getText().toString().equalsIgnoreCase("")) {
                    otpInput.setError("Please enter OTP Code");
                    return;
                }
                verifyOtp();

            }
        });

        // Pressing Done on the phone keyboard submits the number just like tapping the login
        // button.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkVerifyType(findViewById(R.id.btn_login));
                    return true;
                }
                return false;
            }
        });

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The NullPointerException guard covers getSystemService returning null, in
                    // which case the keyboard simply stays open.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                    return true;
                }
                return false;

            }
        });


        // The "ph_edit" extra skips the header-login check and opens phone entry straight away;
        // every other launch goes through checkLoginStatus first.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("myaccount")) && getIntent().getStringExtra("myaccount").equals("ph_edit")) {
            // If the OTP layout is already visible, only the spinner and the status text are
            // cleared, so an OTP step in progress is not replaced.
            if (otpInputLayout.getVisibility() == View.GONE) {
                phoneInputLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                phoneInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
                }
            } else {
                loadingBar.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            }
        } else {
            checkLoginStatus();
        }

        // Registers this screen to receive the SMS text that SmsReceiver picks up; each delivery
        // runs fillOtpFromSms.
        SmsReceiver.setCallback(this::fillOtpFromSms);
    }
    /**
     * Asks the fixed header-login endpoint whether the current connection already identifies a
     * user. It falls back to manual phone entry on offline, on an HTTP error or on failure.
     */
    private void checkLoginStatus() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ApiClient.getService(getApplicationContext()).heLogin("http://apiv2.partner.example/wzc_he/login").enqueue(new Callback<ResponseHELogin>() {
                @Override
                public void onResponse(Call<ResponseHELogin> call, Response<ResponseHELogin> response) {
                    if (response.isSuccessful()) {
                        // Status 0 means the user is not recognised and must type a number. The
                        // same OTP-visibility check used in onCreate decides whether phone entry
                        // is shown.
                        if (response.body().getStatus() == 0) {
                            if (otpInputLayout.getVisibility() == View.GONE) {
                                phoneInputLayout.setVisibility(View.VISIBLE);
                                loadingBar.setVisibility(View.GONE);
                                errorText.setVisibility(View.GONE);
                                phoneInput.requestFocus();

                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
                                }
                            } else {
                                loadingBar.setVisibility(View.GONE);
                                errorText.setVisibility(View.GONE);
                            }
                        } else if (response.body().getStatus() == 1) {
                            // Status 1 means the user is already identified. Each value is written
                            // with its own apply(), and any saved guest number is removed because
                            // the user now has a verified login.
                            prefs.edit().putBoolean("LOGIN_COMPLETED", true).apply();
                            prefs.edit().putString("REFER_CODE", response.body().getRefer_code()).apply();
                            prefs.edit().putString("FACEBOOK_ID", response.body().getFacebook_id()).apply();
                            prefs.edit().putString("VERIFIED_NUMBER", response.body().getVerify_number()).apply();
                            prefs.edit().remove("GUEST_PHONE_NUMBER").apply();
                            prefs.edit().putInt("SUB_STATUS", response.body().getSub_status()).apply();
                            prefs.edit().putInt("CARRIER_TYPE", response.body().getOperator()).apply();
                            prefs.edit().putInt("LOGIN_IN_TYPE", LoginTypes.PHONE).apply();

                            // sub_status picks the next screen: 1 goes to Main, while 0 or 2 go to
                            // the landing screen with "gotoMain" set. Any other value starts
                            // nothing, but the screen still finishes.
                            if (response.body().getSub_status() == 1) {
                                Intent intent = new Intent(PhoneLoginActivity.this, Main.class);
                                startActivity(intent);
                            } else if (response.body().getSub_status() == 0 || response.body().getSub_status() == 2) {
                                Intent intent = LandingActivity.createIntent(PhoneLoginActivity.this, response.body().getLanding_msg(), response.body().getLanding_image(), response.body().getLanding_text(), true);
                                intent.putExtra("gotoMain", true);
                                startActivity(intent);
                            }

                            finish();
                        }
                    } else {
                        // A non-2xx reply is treated like an unknown user, so the phone entry
                        // layout is shown.
                        loadingBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.GONE);

                        phoneInputLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseHELogin> call, Throwable t) {
                    AppLog.log("Err", t.toString());
                    loadingBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);

                    phoneInputLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            loadingBar.setVisibility(View.GONE);
            phoneInputLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the typed number for a verification decision and routes on the returned status.
     * Tapping the login button or pressing Done on the phone field starts it.
     */
    public void checkVerifyType(View v) {
        // Only an empty field is rejected; the digits are otherwise sent as typed.
        if (phoneInput.getText() != null && phoneInput.getText().toString().equals("")) {
            phoneInput.setError("Please enter valid phone number!");
        } else {
            // When offline, a toast is shown and the layouts stay as they are.
            if (NetworkUtils.isNetworkAvailable(this)) {
                phoneInput.setError(null);
                // Phone entry is hidden and errorText is reused as a loading caption until the
                // reply arrives.
                phoneInputLayout.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.loading));

                // The endpoint can be overridden through preferences; the built-in address is only
                // the fallback when no value is stored.
                String loginVerifyTypeUrl = prefs.getString(AppConstants.getLoginVerifyTypeAction, "https://api.app.example/api/v1/getloginverifytype");
                PhoneLoginObj loginObj = new PhoneLoginObj();
                loginObj.setUdid(AppUtils.getUdid(this));
                // Typed digits are sent with the "959" prefix, so for input "9123456" the server
                // gets "9599123456".
                loginObj.setPhone("959"+phoneInput.getText().toString());

                ApiClient.getService(this).getLoginVerifyType(loginVerifyTypeUrl, loginObj).enqueue(new Callback<ResponseVerificationType>() {
                    @Override
                    public void onResponse(Call<ResponseVerificationType> call, Response<ResponseVerificationType> response) {
                        if (response.isSuccessful()) {
                            // Status codes are handled in groups: 0/3/4 are refusals shown as a
                            // dialog, 1/2 start OTP, 5 is a guest login and 6 goes straight to
                            // Main. Any other status leaves the spinner showing.
                            switch (response.body().getStatus()) {
                                case 0:
                                case 3:
                                case 4:
                                {
                                    loadingBar.setVisibility(View.GONE);
                                    phoneInputLayout.setVisibility(View.VISIBLE);

                                    // The dialog shows the server's message, and the user stays on
                                    // phone entry to try again.
                                    AlertDialog dialog = new AlertDialog.Builder(PhoneLoginActivity.this)
                                            .setMessage(response.body().getMessage())
                                            .setPositiveButton("OK", null)
                                            .create();

                                    // Showing the dialog is skipped while the activity is
                                    // finishing, so no dialog is attached to a window that is
                                    // going away.
                                    if (!isFinishing()) {
                                        dialog.show();
                                    }

                                    // The message view only exists after show(), so this lookup
                                    // has to come after the show call.
                                    if (prefs.getBoolean("isUnicode", true)) {
                                        TextView text = dialog.findViewById(android.R.id.message);
                                        text.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                                    }

                                    errorText.setVisibility(View.GONE);
                                }
                                break;
                                case 1:
                                case 2:
                                {
                                    type = response.body().getType();
                                    recordId = response.body().getRecord_id();
                                    // Only the "sms" type moves to the OTP layout; any other type
                                    // returns to phone entry with a generic error.
                                    if (type.equalsIgnoreCase("sms")) {
                                        phoneInputLayout.setVisibility(View.GONE);
                                        otpInputLayout.setVisibility(View.VISIBLE);
                                        otpInputLayout.startAnimation(AnimationUtils.loadAnimation(PhoneLoginActivity.this, R.anim.in_from_bottom));
                                        otpText.setText(response.body().getMessage());
                                        loadingBar.setVisibility(View.GONE);
                                        errorText.setVisibility(View.GONE);
                                        // SmsRetriever is started before any code is typed, so the
                                        // OTP text can arrive through SmsReceiver and
                                        // fillOtpFromSms.
                                        SmsRetriever.getClient(getApplicationContext()).startSmsRetriever();
                                        // otpMessage is the SMS text that comes before the code,
                                        // and fillOtpFromSms cuts the code out from behind it.
                                        // phone is the number the server normalised, which is sent
                                        // back in later requests.
                                        otpMessage = response.body().getOtp_message();
                                        phone = response.body().getPhone();
                                    } else {
                                        loadingBar.setVisibility(View.GONE);
                                        errorText.setText(getString(R.string.something_went_wrong));
                                        phoneInputLayout.setVisibility(View.VISIBLE);
                                    }
                                    // The guest number is cleared on both 1/2 paths, including the
                                    // non-SMS error path.
                                    prefs.edit().remove("GUEST_PHONE_NUMBER").apply();
                                }
                                break;
                                case 5:
                                {
                                    // Status 5 saves the number as a guest login. onCreate
                                    // pre-fills phone entry from this value on a later visit.
                                    prefs.edit().putString("GUEST_PHONE_NUMBER", response.body().getPhone()).apply();
                                    prefs.edit().putInt("LOGIN_IN_TYPE", LoginTypes.PHONE).apply();
                                    Intent intent = LandingActivity.createIntent(PhoneLoginActivity.this, response.body().getLanding_msg(), response.body().getLanding_image(), response.body().getLanding_text(), true);
                                    startActivity(intent);
                                    finish();
                                }
                                break;
                                case 6:
                                {
                                    Intent intent = new Intent(PhoneLoginActivity.this, Main.class);
                                    intent.putExtra("page", response.body().getPage());
                                    // NEW_TASK with CLEAR_TASK clears the back stack, so Back from
                                    // Main cannot return to the login screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                                break;
                            }
                        } else {
                            // errorText is still visible from the loading step, so it now shows
                            // the generic error above the restored phone entry.
                            loadingBar.setVisibility(View.GONE);
                            errorText.setText(getString(R.string.something_went_wrong));
                            phoneInputLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseVerificationType> call, Throwable t) {
                        AppLog.log("error", t.toString());
                        loadingBar.setVisibility(View.GONE);
                        errorText.setText(getString(R.string.something_went_wrong));
                        phoneInputLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                Toast.makeText(this, R.string.msg_no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 22 takes the credential id and drops its first four characters. A 22 with a
        // result other than OK falls through to the final else branch.
        if (requestCode == 22 && resultCode == RESULT_OK) // Phone number picked from a credential
        {
            // data is read without a null check; an OK result is expected to carry the credential
            // extra.
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            phoneInput.setText(credential.getId().substring(4));
        } else if (requestCode == 2) // Grab OTP code from SMS
        {
            if (resultCode == RESULT_OK) {
                phoneInputLayout.setVisibility(View.GONE);
                otpInputLayout.setVisibility(View.VISIBLE);

                String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                String oneTimeCode = message.replaceAll("[^0-9]", "");

                otpInput.setText(oneTimeCode);
            }
        } else {
            phoneInputLayout.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Auto Grab OTP from Message
     */
    private void fillOtpFromSms(String smsMessage) {
        // An empty otpMessage means no SMS-type verify reply has been received on this screen, so
        // nothing is filled in.
        if (otpMessage.isEmpty()) {
            Toast.makeText(PhoneLoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        } else {
            AppLog.log("OTP_MESSAGE", otpMessage);
            // Takes the leading prefix plus six more characters, removes the prefix and keeps only
            // the digits. For example, prefix "Your code is " (13 chars) and SMS "Your code is
            // 482913. Do not share" gives substring(0, 19), then "482913". The SMS must be at
            // least prefix length + 6 characters long, or substring throws.
            String otpCode = smsMessage.substring(0, otpMessage.length() + 6).replace(otpMessage, "").replaceAll("[^0-9]", "");

            // Reports the extracted code to the grab-log endpoint, with the facebook_id built as
            // "0000" + phone.
            JsonObject logOtpParams = new JsonObject();
            logOtpParams.addProperty("facebook_id", "0000" + phone);
            logOtpParams.addProperty("phone", phone);
            logOtpParams.addProperty("otp_code", otpCode);
            logOtpParams.addProperty("udid", AppUtils.getUdid(getApplicationContext()));
            logOtpParams.addProperty("type", "Login");

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), logOtpParams.toString());

            // The log request is fire-and-forget: EmptyCommonCallback ignores its result, so a
            // failed log never affects the login.
            ApiClient.getService(this).logOtpAutoGrab(prefs.getString("otp_grab_log", "https://api.app.example/api/v1/otpgrablog"), body).enqueue(new EmptyCommonCallback(PhoneLoginActivity.this));

            // The code is only filled in and the keyboard closed; the user still taps verify to
            // submit it.
            otpInput.setText(otpCode);

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }
    }


    /**
     * Submits the typed OTP and, on success, stores the login and leaves the screen. It relies on
     * checkVerifyType's SMS path having set phone; when offline it returns without any feedback.
     */
    private void verifyOtp() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Both input layouts are hidden while the request runs; each reply branch below
            // decides which one comes back.
            otpInputLayout.setVisibility(View.GONE);
            phoneInputLayout.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.loading);

            String loginOtpVerifyUrl = prefs.getString(AppConstants.loginOtpVerifyAction, "https://api.app.example/api/v1/loginotpverify");

            // facebook_id is the stored FACEBOOK_ID, or "0000" + phone when none is stored. The
            // phone field is rebuilt from the current phone input, not taken from the server's
            // phone value.
            MptOtpVerifyObj mptOtpVerifyObj = new MptOtpVerifyObj(
                    prefs.getString("FACEBOOK_ID", "").isEmpty() ? "0000" + phone : prefs.getString("FACEBOOK_ID", ""),
                    AppUtils.getVersionCode(this),
                    2,
                    AppUtils.getOperatorName(this),
                    AppUtils.getMnc(this),
                    AppUtils.getMcc(this),
                    ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION),
                    "",
                    ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL),
                    ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER),
                    AppUtils.getClientRequestIp(true),
                    otpInput.getText().toString(),
                    AppUtils.getUdid(this),
                    "959" + phoneInput.getText().toString());

            ApiClient.getService(this).loginOtpVerify(loginOtpVerifyUrl, mptOtpVerifyObj).enqueue(new Callback<ResponseVerificationType>() {
                @Override
                public void onResponse(Call<ResponseVerificationType> call, Response<ResponseVerificationType> response) {
                    // Spinner and status text are cleared before the status is checked, so every
                    // outcome starts from a quiet screen.
                    loadingBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    if (response.isSuccessful()){


                        // Statuses 0/4 send the user back to phone entry, 1 completes the login
                        // and 3 keeps the OTP step open behind a dialog.
                        switch (response.body().getStatus()) {
                            case 0:
                            case 4:{

                                otpInputLayout.setVisibility(View.GONE);
                                phoneInputLayout.setVisibility(View.VISIBLE);
                                loadingBar.setVisibility(View.GONE);
                                errorText.setVisibility(View.GONE);

                                AlertDialog dialog = new AlertDialog.Builder(PhoneLoginActivity.this)
                                        .setMessage(response.body().getMessage())
                                        .setPositiveButton("OK", null)
                                        .create();

                                dialog.show();

                                // The default OK button is given its own listener, which replaces
                                // the builder's dismiss handling; the listener can only be
                                // attached after show() creates the button.
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                if (prefs.getBoolean("isUnicode", true)) {
                                    TextView text = dialog.findViewById(android.R.id.message);
                                    text.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                                }
                            }
                            break;
                            case 1: {
                                // All login values go into one editor and one apply(), so they are
                                // written together. A failure while reading the body is logged,
                                // and the navigation below still runs.
                                SharedPreferences.Editor editor = prefs.edit();

                                try {
                                    editor.putString("FACEBOOK_ID", response.body().getFacebook_id());
                                    editor.putString("VERIFIED_NUMBER", response.body().getPhone());
                                    editor.putInt("LOGIN_IN_TYPE", LoginTypes.PHONE);
                                    editor.putBoolean("LOGIN_COMPLETED", true);
                                    editor.putInt("CARRIER_TYPE", response.body().getOperator());
                                    editor.putString("REFER_CODE", response.body().getRefer_code());
                                    // GUEST_PHONE_NUMBER becomes an empty string instead of being
                                    // removed, which onCreate's isEmpty check treats the same as
                                    // absent.
                                    editor.putString("GUEST_PHONE_NUMBER", "");
                                    editor.putInt("LOGIN_IN_TYPE", LoginTypes.PHONE);
                                    editor.putInt("SUB_STATUS", response.body().getSub_status());
                                    editor.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // sub_status 1 goes to Main with the task cleared, and operator 1
                                // also passes the server's page. sub_status 0 or 2 go to the
                                // landing screen instead.
                                if (response.body().getSub_status() == 1) {
                                    if (response.body().getOperator() == 1) {
                                        Intent intent = new Intent(PhoneLoginActivity.this, Main.class);
                                        intent.putExtra("page", response.body().getPage());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(PhoneLoginActivity.this, Main.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else if (response.body().getSub_status() == 0 || response.body().getSub_status() == 2) {
                                    Intent intent = LandingActivity.createIntent(PhoneLoginActivity.this, response.body().getLanding_msg(), response.body().getLanding_image(), response.body().getLanding_text(), true);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            break;
                            // Status 3 keeps the OTP step: closing the dialog brings the OTP
                            // layout back so the code can be entered again.
                            case 3: {
                                final AlertDialog dialog = new AlertDialog.Builder(PhoneLoginActivity.this)
                                        .setMessage(response.body().getMessage())
                                        .setPositiveButton("OK", null)
                                        .create();

                                dialog.show();

                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        loadingBar.setVisibility(View.GONE);
                                        errorText.setVisibility(View.GONE);
                                        otpInputLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                                if (prefs.getBoolean("isUnicode", true)) {
                                    TextView text = dialog.findViewById(android.R.id.message);
                                    text.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                                }
                            }
                            break;
                        }

                    } else{
                        // A non-2xx reply returns to the OTP layout with a toast, so the typed
                        // code can be resent.
                        otpInputLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(PhoneLoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                // A network failure also restores the OTP layout, not phone entry, so the request
                // can be retried without asking for a new code.
                @Override
                public void onFailure(Call<ResponseVerificationType> call, Throwable t) {
                    loadingBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    otpInputLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(PhoneLoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

}
