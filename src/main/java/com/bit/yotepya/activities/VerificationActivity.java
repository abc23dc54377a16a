/*
 * Drives phone-number verification. On create it may ask the server whether this device's account
 * is already verified, and it jumps to Main if so. Otherwise the user types a number, the server
 * sends an OTP, and the OTP layout replaces the phone layout. The code can be typed, pulled from
 * an incoming SMS by the SmsReceiver callback, or read from an SMS result in onActivityResult. It
 * then goes either to a plain verify-OTP call or, when the launching intent asked for the OTP
 * layout, to a combined verify-and-top-up call built from the intent's carrier, amount and phone
 * extras. The requests read identity values from the shared preferences file, successful ones
 * write the verified number, carrier and flags back, and logout clears the stored login keys
 * before closing the screen.
 */
package com.bit.yotepya.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.CommonResponse;
import com.bit.yotepya.gmodel.ResponseVerificationType;
import com.bit.yotepya.gmodel.ResponseVerifyComplete;
import com.bit.yotepya.objects.JalroRoObj;
import com.bit.yotepya.objects.CheckVerifyStatusObj;
import com.bit.yotepya.objects.VerifyNumberObj;
import com.bit.yotepya.util.SmsReceiver;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import logging.AppLog;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import sms.SmsCallback;

import network.ApiClient;

import com.facebook.login.LoginManager;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.ScreenSizeSetting;
import app.config.LoginTypes;
import app.config.NetworkUtils;
import app.config.ViewModes;

import com.facebook.AccessToken;
import com.facebook.Profile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Screen holding both the phone and OTP layouts; its view fields are filled in onCreate, and every
 * listener and request callback relies on them being set.
 */
public class VerificationActivity extends Activity {

    /**
     * Opened in onCreate on the private yotepya file; every request reads identity values from it
     * and successful verifications write back into it.
     */
    private SharedPreferences prefs;
    private Button verifyButton;
    private EditText phoneInput;
    private TextView logoutView;
    private Context appContext;
    /**
     * Set from the FROM_SIDE_MENU extra; when true, onCreate skips the automatic verify-status
     * check.
     */
    private Boolean fromSideMenu = Boolean.FALSE;
    /**
     * Read from the showOtpLayout extra; true makes onResume open straight on the OTP layout and
     * makes the continue button call startVerifyAndTopup instead of startVerifyOtp.
     */
    private boolean showOtpLayout = false;
    private LinearLayout phoneInputLayout;
    private RelativeLayout otpInputLayout;
    private EditText otpInput;
    private TextView otpMessageView;
    private Button continueButton;
    /**
     * Full-screen success dialog created by startVerifyOtp; onDestroy dismisses it if it exists.
     */
    private Dialog completeDialog;
    /**
     * Known start of the verification SMS, taken from the otp_message extra; the SMS callback
     * strips it off to find the code, and it can be null when the extra is absent.
     */
    private String otpMessage = "";
    private ProgressDialog statusDialog;
    /**
     * Shared by both OTP calls; it is created once and then reused by later calls.
     */
    private ProgressDialog loadingDialog;
    /**
     * Source tag from the from extra, sent with screen tracking; a missing extra becomes an empty
     * string.
     */
    private String fromSource;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a view_screen analytics event on every resume, not just the first time the screen
        // shows.
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("view_screen", "Verify");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("view_screen", firebaseBundle);

        // The verify button warns when offline; online it sends the typed number, and the code
        // layout shows once the server has sent a code. This is set again on each resume,
        // replacing the earlier listener.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    Toast.makeText(appContext, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                } else {
                    verifyNumber(phoneInput.getText().toString());
                }
            }
        });


        // Only logs whether a Facebook profile is present; nothing below depends on it.
        final Profile currentUser = Profile.getCurrentProfile();
        if (currentUser != null) {
            AppLog.log("Current User", currentUser.toString());
        } else {
            AppLog.log("no user", "yet");
        }

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAndFinish();
            }
        });

        // Relies on showOtpLayout having been set in onCreate, which runs before the first
        // onResume; when it is true, the phone layout is hidden and focus moves to the OTP field.
        if (showOtpLayout) {

            otpInputLayout.setVisibility(View.VISIBLE);
            phoneInputLayout.setVisibility(View.GONE);

            otpInput.requestFocus();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the success dialog from outliving the activity window it was
        // created on.
        if (completeDialog != null)
            completeDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.verification_layout);

        appContext = getApplicationContext();
        prefs = getSharedPreferences("yotepya", MODE_PRIVATE);
        verifyButton = findViewById(R.id.btnVerify);
        phoneInput = findViewById(R.id.etPhone);
        logoutView = findViewById(R.id.txtLogout);
        phoneInputLayout = findViewById(R.id.phone_input_layout);
        otpInputLayout = findViewById(R.id.otp_input_layout);
        otpInput = findViewById(R.id.et_otp);
        otpMessageView = findViewById(R.id.otp_tv);
        continueButton = findViewById(R.id.btn_continue);

        // Intent extras set the starting state: the OTP prompt text, the SMS prefix used by the
        // SMS callback, and whether to open straight on the OTP layout.
        if (getIntent() != null) {

            if (getIntent().getStringExtra("from") != null)
                fromSource = getIntent().getStringExtra("from");
            else
                fromSource = "";

            showOtpLayout = getIntent().getBooleanExtra("showOtpLayout", false);

            otpMessageView.setText(getIntent().getStringExtra("message"));
            otpMessage = getIntent().getStringExtra("otp_message");

        }

        // Starts the Play services SMS Retriever so a verification SMS can reach the callback
        // registered with SmsReceiver further down.
        SmsRetriever.getClient(this).startSmsRetriever();

        AppUtils.initialize(getApplicationContext());

        try {
            fromSideMenu = getIntent().getBooleanExtra("FROM_SIDE_MENU", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The status check runs only when the screen was not opened from the side menu and a
        // network is available; offline it just shows a toast and is not retried.
        if (!fromSideMenu) {
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                checkVerifyStatus();
            } else {
                Toast.makeText(appContext, "No Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        }


        // The isUnicode preference defaults to true, so the custom typeface is applied unless the
        // flag was stored as false.
        if (prefs.getBoolean("isUnicode", true)) {
            verifyButton.setTypeface(AppUtils.getTypeface(appContext));
            otpMessageView.setTypeface(AppUtils.getTypeface(appContext));
            continueButton.setTypeface(AppUtils.getTypeface(appContext));
            otpInput.setTypeface(AppUtils.getTypeface(appContext));
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: an empty field gets a field error, a length outside 4 to 6
                // gets a toast, and no network gets a toast; only then is a request made. For
                // example, a 3-digit code stops at the invalid-code toast.
                if (otpInput.getText().toString().equalsIgnoreCase("")) {
                    otpInput.setError("Please enter OTP Code");
                } else {

                    if (otpInput.getText().length() >= 4 && otpInput.getText().length() <= 6) {

                        if (NetworkUtils.isNetworkAvailable(appContext)) {

                            // showOtpLayout chooses the request: true sends the code along with
                            // the top-up details from the launching intent, false sends it to the
                            // plain verify-OTP call.
                            if (showOtpLayout) {

                                if (otpInput.getText().toString().equalsIgnoreCase("")) {
                                    otpInput.setError("Please enter OTP Code");
                                } else {
                                    startVerifyAndTopup(otpInput.getText().toString());
                                }

                            } else {
                                startVerifyOtp(otpInput.getText().toString());
                            }

                        } else {
                            Toast.makeText(appContext, R.string.msg_no_internet, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(appContext, "Please Enter Valid OTP Code", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Tracks screen id 18 with the source tag taken from the intent.
        AppUtils.trackScreen(appContext, 18, fromSource);

        // Runs when SmsReceiver passes on an SMS body. It extracts the code, logs it to the
        // server, fills the OTP field and hides the keyboard, but it does not submit, so the user
        // still taps continue.
        SmsReceiver.setCallback(new SmsCallback() {
            @Override
            public void onSmsReceived(String message) {

                if (message == null)
                    return;

                // A null otpMessage is treated as an empty prefix, so the code is then looked for
                // in the first six characters only.
                String prefix = otpMessage != null ? otpMessage : "";

                // the code follows the expected message prefix within the next six characters
                int end = Math.min(message.length(), prefix.length() + 6);
                // Example: with the prefix Code: and a space (6 characters) and the message Code:
                // 4821 valid, end is min(16, 12) = 12. The substring is Code: 4821 v, removing the
                // prefix leaves 4821 v, and the digit filter below leaves 4821. A message shorter
                // than the window is cut at its own length.
                String otpCode = message.substring(0, end).replace(prefix, "");

                otpCode = otpCode.replaceAll("[^0-9]", "");

                JsonObject otpObj = new JsonObject();

                // A stored guest number takes priority for both facebook_id and phone, with
                // facebook_id being that number with 0000 in front.
                if (!prefs.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
                    otpObj.addProperty("facebook_id", "0000" + prefs.getString("GUEST_PHONE_NUMBER", ""));
                    otpObj.addProperty("phone", prefs.getString("GUEST_PHONE_NUMBER", ""));
                } else {
                    // Otherwise both fields come from the PHONE_NO_VERIFIED integer, so a stored 1
                    // yields facebook_id 00001 and phone 1.
                    otpObj.addProperty("facebook_id", "0000" + prefs.getInt("PHONE_NO_VERIFIED", 0));
                    otpObj.addProperty("phone", String.valueOf(prefs.getInt("PHONE_NO_VERIFIED", 0)));
                }

                otpObj.addProperty("otp_code", otpCode);
                otpObj.addProperty("udid", AppUtils.getUdid(getApplicationContext()));
                otpObj.addProperty("type", "CreditFill");

                // The JSON object is sent as a raw application/json body instead of through a
                // model class.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), otpObj.toString());

                // The grab log is fire-and-forget: both callbacks are empty, so its outcome never
                // changes the flow, and the field below is filled without waiting for it.
                ApiClient.getService(VerificationActivity.this)
                        .logOtpAutoGrab(prefs.getString("otp_grab_log", "https://service.example/api/v1/otpgrablog"),
                                body)
                        .enqueue(new Callback<CommonResponse>() {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t) {

                            }
                        });

                otpInput.setText(otpCode);

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                try {
                    // hide the soft keypad
                    inputManager.hideSoftInputFromWindow(otpInput.getWindowToken(),
                            0);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // start is the index where the change began, so typing a code one character at a
                // time gives start 5 on the sixth character and hides the keyboard; a paste or an
                // edit elsewhere in the text can miss this case.
                if (start == 5) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        mgr.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks the server at the check_verify_link URL whether this account and device are already
     * verified. On result 1 it stores the verified state and opens Main unless the reverify case
     * applies; any other result shows the server message. An HTTP error, a null body or a failure
     * only closes the progress dialog.
     */
    public void checkVerifyStatus() {

        String url = prefs.getString("check_verify_link", "");

        // The fixed 2 is the platform value, the same value startVerifyAndTopup sets through
        // setPlatform.
        CheckVerifyStatusObj obj = new CheckVerifyStatusObj(prefs.getString("WUNZINN_ACC_EMAIL", ""),
                prefs.getString("FACEBOOK_ID", ""), AppUtils.getUdid(appContext), prefs.getInt("LOGIN_IN_TYPE", 0),
                prefs.getBoolean("LINKED", false), 2, AppUtils.getOperatorName(getApplicationContext()), AppUtils.getMcc(getApplicationContext()), AppUtils.getMnc(getApplicationContext()),
                prefs.getString("MCONNECT_ID", ""));

        // A new progress dialog is made on each call and kept in the field so both callbacks can
        // close it.
        statusDialog = new ProgressDialog(VerificationActivity.this);
        statusDialog.setMessage("Checking Verify Status");
        statusDialog.show();


        ApiClient.getService(appContext).checkVerifyStatus(url, obj).enqueue(new Callback<ResponseVerifyComplete>() {
            @Override
            public void onResponse(@NonNull Call<ResponseVerifyComplete> call, @NonNull Response<ResponseVerifyComplete> response) {

                if (statusDialog.isShowing())
                    statusDialog.dismiss();

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        if (response.body().getResult() == 1) {
                            // Each value is saved with its own apply. Because apply updates the
                            // in-memory preferences at once, the read of VERIFIED_NUMBER just
                            // below already sees the new number.
                            prefs.edit().putInt("PHONE_NO_VERIFIED", 1).apply();
                            prefs.edit().putString("VERIFIED_NUMBER", response.body().getPhone_number()).apply();
                            prefs.edit().putInt("CARRIER_TYPE", response.body().getOperator_name()).apply();

                            // When the reverify flag is 1 and the stored number ends in T, the
                            // screen stays open instead of moving on to Main.
                            if (prefs.getInt(AppConstants.reverifyKey, 0) == 1 && prefs.getString("VERIFIED_NUMBER", "0").endsWith("T"))
                                return;

                            Intent intent = new Intent(getApplicationContext(), Main.class);
                            // PHONE_NO_VERIFIED was just set to 1, so this extra always carries 1
                            // here.
                            intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", prefs.getInt("PHONE_NO_VERIFIED", 0));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // Finishing after starting Main means back does not return to this
                            // verification screen.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseVerifyComplete> call, @NonNull Throwable t) {
                if (statusDialog.isShowing())
                    statusDialog.dismiss();
            }
        });

    }

    /**
     * Sends the typed number with the stored identity, carrier, app version and operator values to
     * the verify_number_link URL. A result of 1 means an OTP was sent: the server message becomes
     * the OTP prompt and the OTP layout replaces the phone layout. Other results show the server
     * message; an HTTP error does nothing, and a network failure is only logged.
     */
    private void verifyNumber(String phoneNumber) {
        VerifyNumberObj obj = new VerifyNumberObj(prefs.getString("WUNZINN_ACC_EMAIL", ""),
                prefs.getString("FACEBOOK_ID", ""), AppUtils.getUdid(appContext), prefs.getInt("LOGIN_IN_TYPE", 0),
                prefs.getBoolean("LINKED", false), phoneNumber, prefs.getInt("CARRIER_TYPE", 0), AppUtils.getVersionCode(appContext),
                prefs.getString("MCONNECT_ID", ""), AppUtils.getOperatorName(appContext), AppUtils.getMcc(appContext), AppUtils.getMnc(appContext));

        ApiClient.getService(appContext).verifyNumber(prefs.getString("verify_number_link", ""), obj).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getResult() == 1) {
                        otpMessageView.setText(response.body().getMessage());
                        otpInputLayout.setVisibility(View.VISIBLE);
                        phoneInputLayout.setVisibility(View.GONE);
                        otpInput.requestFocus();
                    } else {
                        Toast.makeText(appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                AppLog.log("Err", t.toString());
            }
        });
    }

    private void startVerifyOtp(final String otpCode) {
        AppLog.log("Verify OTP", "run");
        String checkUrl = prefs.getString("check_verify_otp_url", "https://service.example/api/v1/checkverifyotp");
        // The URL comes from preferences under AppConstants.verifyOtpAction, with a built-in
        // default.
        String verifyUrl = prefs.getString(AppConstants.verifyOtpAction, "https://service.example/api/v1/verifyotp");

        // The dialog is built once and kept; later calls only reapply the non-cancelable settings,
        // so the user cannot dismiss it while a request runs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage("Loading. Please wait...");
        } else {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // Showing a dialog on a finishing activity can fail with a window error, so show is
        // skipped in that case.
        if (!isFinishing())
            loadingDialog.show();

        Call<ResponseVerifyComplete> call = ApiClient.getService(appContext).verifyOTP(verifyUrl,
                prefs.getString("FACEBOOK_ID", ""), otpCode);

        call.enqueue(new Callback<ResponseVerifyComplete>() {
            @Override public void onResponse(Call<ResponseVerifyComplete> call, Response<ResponseVerifyComplete> response) {

                // The dialog is closed before any branch, so the spinner never stays up, whatever
                // the response.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (response.body() != null)
                    AppLog.log("VerifyRes", response.body().toString());

                if (response.isSuccessful()) {

                    if (response.body().getResult() == 1) {
                        prefs.edit().putInt("PHONE_NO_VERIFIED", 1).apply();
                        prefs.edit().putString("VERIFIED_NUMBER", response.body().getPhone_number()).apply();
                        prefs.edit().putInt("CARRIER_TYPE", response.body().getOperator_name()).apply();


                        AppUtils.trackScreen(appContext, 21, fromSource);

                        // The full-screen theme makes the dialog cover the whole screen; it is
                        // kept in completeDialog so onDestroy can close it.
                        completeDialog = new Dialog(VerificationActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        completeDialog.setContentView(R.layout.verifycompletedialoglayout);
                        TextView verifySuccess = completeDialog.findViewById(R.id.txt_verify_success);
                        Button okBtn = completeDialog.findViewById(R.id.btnVerifyOK);

                        if (prefs.getBoolean("isUnicode", true))
                            verifySuccess.setTypeface(AppUtils.getTypeface(appContext));

                        if (!isFinishing()) {
                            completeDialog.show();
                        }

                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getCallingActivity is non-null only when the screen was started
                                // for a result, so a plain start just finishes.
                                if (getCallingActivity() != null)
                                    setResult(RESULT_OK);
                                finish();
                            }
                        });

                    } else {
                        Toast.makeText(appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseVerifyComplete> call, Throwable t) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                AppLog.log("Err", t.toString());
            }
        });

    }

    /**
     * Sends the OTP together with the top-up request described by the launching intent and device
     * details. A status of 1 stores the returned account and carrier as a completed login. With a
     * caller waiting for a result, statuses 1 and 2 return RESULT_OK with the server message, 3
     * and 0 show an alert, and others just finish. With no caller, an alert is shown and its OK
     * finishes.
     */
    private void startVerifyAndTopup(final String otpCode) {

        String url = "";

        // The CARRIER_TYPE extra picks the URL: each of the two ViewModes carrier constants
        // selects its own preference key and default, and any other value leaves the URL empty.
        if (getIntent().getIntExtra("CARRIER_TYPE", 0) == ViewModes.TELENOR) {
            url = prefs.getString(AppConstants.verifyOtpAction, "https://service.example/api/v1/verifyotp");
        } else if (getIntent().getIntExtra("CARRIER_TYPE", 0) == ViewModes.MPT) {
            url = prefs.getString(AppConstants.mptVerifyOtpAction, "https://service.example/api/v1/mptverifyotp");
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage("Loading. Please wait...");
        } else {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!isFinishing())
            loadingDialog.show();

        // Constructor arguments come partly from the device, partly from the intent (carrier,
        // amount, phone) and partly from preferences; the 0 and false are passed as given.
        JalroRoObj jalroRoObj = new JalroRoObj(AppUtils.getMnc(appContext),
                AppUtils.getMcc(appContext), AppUtils.getOperatorName(appContext), AppUtils.getVersionCode(appContext),
                getIntent().getIntExtra("CARRIER_TYPE", 0), 0, false, prefs.getInt("LOGIN_IN_TYPE", 0),
                getIntent().getStringExtra("amount"),
                getIntent().getStringExtra("phone"),
                AppUtils.getUdid(appContext),
                prefs.getString("FACEBOOK_ID", ""),
                prefs.getString("WUNZINN_ACC_EMAIL", ""));

        // Device model, SDK, brand and platform are added after construction through setters.
        jalroRoObj.setDevice_model(ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL));
        jalroRoObj.setDevice_sdk(ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION));
        jalroRoObj.setPlatform(2);
        jalroRoObj.setDevice_brand(ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER));

        // A stored guest number replaces the constructor's Facebook id with the guest number
        // prefixed by 0000, the same form the SMS grab log uses.
        if (!prefs.getString("GUEST_PHONE_NUMBER", "").isEmpty())
            jalroRoObj.setFacebook_id("0000" + prefs.getString("GUEST_PHONE_NUMBER", ""));

        jalroRoObj.setOtp_code(otpCode);
        jalroRoObj.setClient_request_ip(AppUtils.getUdid(appContext));

        Call<ResponseVerificationType> call = ApiClient.getService(appContext).verifyAndTopup(url, jalroRoObj);

        call.enqueue(new Callback<ResponseVerificationType>() {
            @Override
            public void onResponse(Call<ResponseVerificationType> call, final Response<ResponseVerificationType> response) {

                // Logs the body as JSON; Gson writes null when there is no body.
                AppLog.log("VerifyAndTopupRes", new Gson().toJson(response.body()));

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (response.isSuccessful()) {

                    AppLog.log("CallingActivity", "" + getCallingActivity());

                    // Only status 1 counts as a completed login: the returned id, phone, operator
                    // and sub status are saved, and the login type is set to LoginTypes.FACEBOOK.
                    if (response.body().getStatus() == 1) {
                        prefs.edit().putString("FACEBOOK_ID", response.body().getFacebook_id()).apply();
                        prefs.edit().putString("VERIFIED_NUMBER", response.body().getPhone()).apply();
                        prefs.edit().putBoolean("LOGIN_COMPLETED", true).apply();
                        prefs.edit().putInt("CARRIER_TYPE", response.body().getOperator()).apply();
                        prefs.edit().putInt("LOGIN_IN_TYPE", LoginTypes.FACEBOOK).apply();
                        prefs.edit().putInt("SUB_STATUS", response.body().getSub_status()).apply();
                    }

                    if (getCallingActivity() != null) {
                        Intent intent = new Intent();
                        AppLog.log("OTP Verify fail Message", response.body().getMessage());
                        intent.putExtra("message", response.body().getMessage());
                        // Statuses 1 and 2 both hand RESULT_OK back to the caller, with the server
                        // message in the intent's message extra.
                        if (response.body().getStatus() == 1 || response.body().getStatus() == 2) {
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (response.body().getStatus() == 3 || response.body().getStatus() == 0) {
                            AlertDialog alertDialog = new AlertDialog.Builder(VerificationActivity.this)
                                    .setMessage(response.body().getMessage())
                                    .setPositiveButton("OK", null)
                                    .create();

                            // An unshown dialog has no views, so a finishing screen stops here.
                            if (isFinishing()) {
                                return;
                            }
                            // The buttons and the message view exist only after show, so the
                            // typeface and the click listener are set after this call.
                            alertDialog.show();

                            if (prefs.getBoolean("isUnicode", true)) {
                                TextView textView = alertDialog.findViewById(android.R.id.message);
                                textView.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                            }

                            // Replacing the positive button's listener stops the dialog from
                            // closing by itself. This listener dismisses it and finishes only for
                            // status 0, so after status 3 the user stays and can enter another
                            // code.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    alertDialog.dismiss();
                                    if (response.body().getStatus() == 0) {
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // Any other status finishes at once without setting a result.
                            finish();
                        }
                    } else {
                        // With no caller waiting, every status shows the server message, and OK
                        // closes the screen.
                        AlertDialog alertDialog = new AlertDialog.Builder(VerificationActivity.this)
                                .setMessage(response.body().getMessage())
                                .setPositiveButton("OK", null)
                                .create();

                        if (isFinishing()) {
                            return;
                        }
                        alertDialog.show();

                        if (prefs.getBoolean("isUnicode", true)) {
                            TextView textView = alertDialog.findViewById(android.R.id.message);
                            textView.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                        }

                        // Set after show, as above; here OK always dismisses the dialog and closes
                        // the screen.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseVerificationType> call, Throwable t) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A network failure shows the no-server-access message and leaves the screen open,
                // so the code can be sent again.
                Toast.makeText(appContext, R.string.no_server_access, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs out of the Facebook SDK only when the SDK holds an access token.
     */
    public static void logoutFacebook(Context context) {
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Resets each login, account and verification key to empty, 0 or false, and removes
     * fcm_token_sent. These include FACEBOOK_ID, LINKED and LOGIN_IN_TYPE, which the verify
     * requests read.
     */
    public void clearLoginData() {
        prefs.edit().putString("FACEBOOK_ID", "").apply();
        prefs.edit().putString("DISPLAY_NAME", "").apply();
        prefs.edit().putString("FACEBOOK_EMAIL", "").apply();
        prefs.edit().putBoolean("FACEBOOK_DATA_SAVED", false).apply();
        prefs.edit().putBoolean("LOGIN_COMPLETED", false).apply();
        prefs.edit().putInt("LOGIN_IN_TYPE", 0).apply();
        prefs.edit().remove("fcm_token_sent").apply();
        prefs.edit().putString("WUNZINN_ACC_EMAIL", "").apply();
        prefs.edit().putString("WUNZINN_ACC_PHONE", "").apply();
        prefs.edit().putString("WUNZINN_ACC_CITY", "").apply();
        prefs.edit().putString("WUNZINN_ACC_TOWNSHIP", "").apply();
        prefs.edit().putBoolean("LINKED", false).apply();
        prefs.edit().putInt("PHONE_NO_VERIFIED", 0).apply();
        prefs.edit().putInt("CARRIER_TYPE", 0).apply();
        prefs.edit().putString("VERIFIED_NUMBER", "").apply();
        prefs.edit().putString("FACEBOOK_BIRTHDAY", "").apply();
        prefs.edit().putString("MCONNECT_ID", "").apply();
        prefs.edit().putString("REFER_CODE", "").apply();
    }

    /**
     * Both branches clear the stored data; only a Facebook login also signs out of the SDK. The
     * screen then finishes.
     */
    public void logoutAndFinish() {

        if (prefs.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.FACEBOOK) {
            clearLoginData();
            logoutFacebook(getApplicationContext());
        } else {
            clearLoginData();
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.log("REquestCode", "" + requestCode);
        AppLog.log("ResultCode", "" + resultCode);

        // Request code 22 carries a Credential. Its id minus the first three characters goes into
        // the phone field, so an id of 12 characters leaves its last 9.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            phoneInput.setText(credential.getId().substring(3));

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Get SMS message contents
            String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            // Extract the one-time code from the message
            String otpCode = message.replaceAll("[^0-9]", "");
            // Unlike the SMS callback, this path keeps every digit in the message, including any
            // digits in its opening text.
            otpInput.setText(otpCode);
        }
    }

}
