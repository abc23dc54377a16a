/*
 * Runs an in-app balance fill flow against remote endpoints and shows its results in dialogs. A
 * balance check caches phone, carrier and verification status in the "yotepya" preferences, then
 * offers a dialog of fill amounts. The chosen amount either goes straight to the balance_fill
 * endpoint, or through a confirm dialog to the topup endpoint. handleFillResponse then sends
 * accepted replies to a payment page, OTP verification, a CodaPay screen or an SMS countdown.
 * Separately, startTopUp records an operator state and, for verified numbers, calls directFill
 * when that state matches the cached carrier. The shared progressDialog, fillAmount, state and
 * preference keys tie these steps together.
 */
package app.jalroro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bit.yotepya.FillCodeActivity;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.activities.CodaPayActivity;
import com.bit.yotepya.activities.ProgressDialogActivity;
import com.bit.yotepya.activities.VerificationActivity;
import com.bit.yotepya.activities.WebViewActivity;
import com.bit.yotepya.gmodel.ResponseBalance;
import com.bit.yotepya.gmodel.ResponseTransactionNew;
import com.bit.yotepya.objects.JalroRoObj;
import com.bit.yotepya.objects.UserInfo;
import com.google.gson.Gson;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.CustomTypefaceSpan;
import app.config.NetworkUtils;
import app.config.ViewModes;

import logging.AppLog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JalroRoController {
    /**
     * Operator states kept in the state field. verifyAndTopUp acts only on STATE_MPT,
     * STATE_OOREDOO, STATE_MECTEL and STATE_TELENOR; the other values are recorded but lead to no
     * request there.
     */
    private static int STATE_MPT = 1, STATE_MECTEL = 2, STATE_OOREDOO = 3, STATE_TELENOR = 4,STATE_OTHER=10,STATE_SECOND_OTHER=11,STATE_CODAPAY = 6;
    private Activity activity;
    private Context appContext;
    /**
     * prefs holds the phone, carrier, verification and link keys read by every request builder;
     * tempPrefs receives the transaction values saved before the SMS countdown in
     * handleFillResponse.
     */
    private SharedPreferences prefs, tempPrefs;
    private AlertDialog pendingDialog, optionsDialog;
    private YotePyaApplication application;
    /**
     * progressDialog is shared by the checking and updating spinners, and each show replaces the
     * reference, so the response handlers dismiss whichever was shown last; processingDialog
     * belongs to directFill alone.
     */
    private ProgressDialog processingDialog, progressDialog;
    private int selectedOption = 0, retryCount = 0, requestCount = 0, state = 0;
    private long balance = 0;
    /**
     * When showFillOptions is true, handleBalanceResponse opens the amount options instead of a
     * plain balance message; both balance-check paths set it before the request.
     */
    private boolean showFillOptions = false, fillInProgress = false;
    /**
     * Starts at 500 and is reset to 500 each time the options dialog opens; the selected amount or
     * verifyAndTopUp's argument overwrites it, and handleFillResponse forwards it to verification
     * and to tempPrefs.
     */
    private int fillAmount = 500;
    /**
     * Set only for accepted replies from operators other than ViewModes.TELENOR and ViewModes.MPT.
     */
    int fillStatus = 0;
    int pageNumber = 1;
    private String balanceSource = "";
    /**
     * Static, so a single countdown dialog reference is shared by every controller; each
     * ViewModes.OOREDOO reply replaces it.
     */
    private static Dialog countdownDialog;

    /**
     * Preferences come from the application context so they outlive the activity, while the
     * activity itself is kept for dialogs and startActivityForResult.
     */
    public JalroRoController(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.prefs = appContext.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        this.tempPrefs = appContext.getSharedPreferences("TEMP", Context.MODE_PRIVATE);
        // The cast requires the app's Application object to be a YotePyaApplication, otherwise it
        // throws ClassCastException.
        this.application = (YotePyaApplication) getHostActivity().getApplicationContext();
    }

    /**
     * Same setup as the one-argument constructor, plus the source label that showBalanceOptions
     * passes to screen tracking; the other constructor leaves it as "".
     */
    public JalroRoController(Activity activity, String balanceSource) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.prefs = appContext.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        this.tempPrefs = appContext.getSharedPreferences("TEMP", Context.MODE_PRIVATE);
        this.application = (YotePyaApplication) getHostActivity().getApplicationContext();
        this.balanceSource = balanceSource;
    }

    /**
     * Shows a spinner and posts the user info to the balance-check endpoint; the reply refreshes
     * cached phone data and continues in handleBalanceResponse.
     */
    private void requestBalanceCheck() {
        showFillOptions = true;
        showCheckingProgress();
        UserInfo userInfo = AppUtils.getUserInfo(appContext);
        // A stored guest number takes priority: it becomes the phone and, prefixed by "0000", the
        // facebook id, so guest "123" is sent as facebook id "0000123"; otherwise the cached
        // verified number is sent.
        if(!prefs.getString("GUEST_PHONE_NUMBER","").isEmpty()){
            userInfo.setFacebook_id("0000"+prefs.getString("GUEST_PHONE_NUMBER",""));
            userInfo.setPhone(prefs.getString("GUEST_PHONE_NUMBER",""));
        }else{
            userInfo.setPhone(prefs.getString("VERIFIED_NUMBER", ""));
        }
        AppLog.log("Userinfo", userInfo.toString());
        // The endpoint can be overridden through the preference key, and the built-in link is used
        // only while that key is absent.
        String checkBalLink = prefs.getString(AppConstants.checkTotalBalanceKey, "https://api.example/api/v2/checktotalbalance2");
        ApiClient.getService(appContext).balanceCheck(checkBalLink, userInfo).enqueue(new Callback<ResponseBalance>() {
            @Override
            public void onResponse(Call<ResponseBalance> call, Response<ResponseBalance> response) {
                AppLog.log("RES", response.toString());
                if (response.isSuccessful()) {
                    Log.e("CheckTotalBalRES", new Gson().toJson(response.body()));
                    // Result 4 only toasts the server message and does not reach
                    // handleBalanceResponse.
                    if(response.body().getResult() != 4) {
                        prefs.edit().putBoolean("fillBalance", false).apply();
                        // These cached values are what startBalanceCheck, showBalanceOptions and
                        // the fill requests read later, so they change only when the reply carries
                        // data.
                        if (response.body().getData() != null) {
                            prefs.edit().putInt("PHONE_NO_VERIFIED", response.body().getData().getVerify_status()).apply();
                            prefs.edit().putString("VERIFIED_NUMBER", response.body().getData().getPhone_number()).apply();
                            prefs.edit().putInt("CARRIER_TYPE", response.body().getData().getOperator()).apply();
                        }
                        // The server result becomes the status, and handleBalanceResponse shows
                        // options only for status 1.
                        handleBalanceResponse(response.body(), response.body().getResult());
                    }else{
                        Toast.makeText(activity,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBalance> call, Throwable t) {
                AppLog.log("err", t.toString());
                // 500 is the marker for a failed request, which handleBalanceResponse turns into
                // the connection toast; a server result of 500 would take the same branch.
                handleBalanceResponse(null, 500);
            }
        });
    }

    /**
     * Builds the amount picker from the reply's balance options: one radio button per option, with
     * the option id as both view id and key into amounts. Options must be non-empty, because the
     * first one is preselected.
     */
    private void showBalanceOptions(final ResponseBalance rb) {
        fillAmount = 500;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        final LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.multi_fill_balance_layout, null);
        final LinearLayout infoLayout = dialogView.findViewById(R.id.info_layout);
        final EditText editPhone = dialogView.findViewById(R.id.edit_phone_number);
        final LinearLayout llVerify = dialogView.findViewById(R.id.input_verify_no_layout);
        final RelativeLayout rlFillCode = dialogView.findViewById(R.id.fill_code_btn);
        final RadioGroup rgAmount = dialogView.findViewById(R.id.radio_group_amount);
        // option id -> amount
        final SparseArray<String> amounts = new SparseArray<>();
        for (int i = 0; i < rb.getBalanceOptions().size(); i++) {
            final RadioButton radioButton = new RadioButton(appContext);
            radioButton.setText(rb.getBalanceOptions().get(i).getDescription());
            radioButton.setTextColor(activity.getResources().getColor(R.color.black));
            // Because option ids serve as view ids and map keys, a duplicate id leaves the later
            // option's amount in the map.
            radioButton.setId(rb.getBalanceOptions().get(i).getId());
            rgAmount.addView(radioButton);
            amounts.put(rb.getBalanceOptions().get(i).getId(), rb.getBalanceOptions().get(i).getAmount());
        }
        // Preselecting the first option means getCheckedRadioButtonId in the submit handler always
        // finds a key in amounts, since a RadioGroup cannot be unchecked by tapping.
        rgAmount.check(rb.getBalanceOptions().get(0).getId());
        AppLog.log("amountList", amounts.toString());
        final ImageView ivCarrierLogo = dialogView.findViewById(R.id.carrier_logo_iv);
        llVerify.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        String verifiedNumber = "";
        if(!prefs.getString("GUEST_PHONE_NUMBER","").isEmpty()){
            verifiedNumber = prefs.getString("GUEST_PHONE_NUMBER","");
        }else{
            verifiedNumber = prefs.getString("VERIFIED_NUMBER", "");
        }
        TextView tvVerifyNumber = dialogView.findViewById(R.id.verified_number_tv);
        llVerify.setVisibility(View.GONE);

        // A non-guest sees "Verified Number - " plus the cached verified number; a guest sees
        // "Phone Number - " plus the guest number.
        tvVerifyNumber.setText((prefs.getString("GUEST_PHONE_NUMBER", "").isEmpty() ? ("Verified Number - ") : "Phone Number - ") + verifiedNumber);
        tvVerifyNumber.setVisibility(View.VISIBLE);

        final TextView tvBalance = dialogView.findViewById(R.id.balance_amount_tv);
        // balance was parsed from the same reply in handleBalanceResponse just before this dialog
        // opened.
        tvBalance.setText("Your balance : " + balance + " Kyats");
        tvBalance.setTextColor(Color.parseColor("#000000"));

        AppUtils.trackScreen(appContext, 23, balanceSource);
        final RelativeLayout rl_btn_submit = dialogView.findViewById(R.id.btn_submit_layout);
        rl_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked button back to its amount string; for example, option id 7 with
                // amount "1000" gives fillAmount 1000. A non-numeric amount throws
                // NumberFormatException.
                fillAmount = Integer.valueOf(amounts.get(rgAmount.getCheckedRadioButtonId()));
                String verifyNumber = "";
                if (prefs.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
                    // Non-guest Telenor users skip the confirm step and go straight to
                    // sendJalroRo on the balance_fill endpoint. Everyone else confirms and
                    // then uses the topup endpoint.
                    if (prefs.getInt("CARRIER_TYPE", 0) == ViewModes.TELENOR) {
                        if (optionsDialog != null && optionsDialog.isShowing()) {
                            optionsDialog.dismiss();
                        }
                        // The options dialog is dismissed first, so only the updating spinner
                        // remains while the request runs.
                        sendJalroRo(String.valueOf(fillAmount));
                    } else {
                        verifyNumber = prefs.getString("VERIFIED_NUMBER", "");
                        showConfirmDialog(fillAmount, verifyNumber);
                    }
                }else{
                    // Guests always go through the confirm step with their guest number, whatever
                    // the cached carrier.
                    verifyNumber = prefs.getString("GUEST_PHONE_NUMBER","");
                    showConfirmDialog(fillAmount, verifyNumber);

                }
            }
        });
        rlFillCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // context rather than an activity.
                appContext.startActivity(new Intent(getHostActivity(), FillCodeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if (optionsDialog != null && optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
            }
        });

        builder.setView(dialogView);
        optionsDialog = builder.create();
        // Showing a dialog on a finishing activity can fail with a bad window token, so the dialog
        // is created but not shown in that case.
        if (activity.isFinishing()) {
            AppLog.log("ACTIVITY", "isFinishing");
        } else {
            AppLog.log("activity", "NOT finishing");
            optionsDialog.show();
        }
    }

    /**
     * On OK, the network is checked before submitJalroRo runs, and the options dialog is closed
     * either way; Cancel closes only this confirmation and leaves the options open.
     */
    private void showConfirmDialog(final int amount, final String phone) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(getHostActivity());
        confirmDialog.setMessage("Are you sure to buy\n" + amount + " credit to your account?");
        confirmDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
                    submitJalroRo(String.valueOf(amount), phone);
                } else {
                    Toast.makeText(getHostActivity(), "Please, check internet connection!", Toast.LENGTH_SHORT).show();
                }
                if (optionsDialog != null && optionsDialog.isShowing()) {
                    optionsDialog.dismiss();
                }
            }
        });
        confirmDialog.setNegativeButton("Cancel", null);
        confirmDialog.create().show();
    }

    /**
     * Topup request that carries the phone chosen in the dialog. Guests also get the "0000"+number
     * facebook id, matching the balance check. A network failure is handled as a reply without a
     * body.
     */
    private void submitJalroRo(String amount, String phone) {
        // The spinner shown here is dismissed by handleFillResponse on every reply path.
        showUpdatingProgress();
        // Same fields as sendJalroRo's request, except that the phone comes from the confirm
        // dialog rather than the cached verified number.
        JalroRoObj obj = new JalroRoObj(
                AppUtils.getMnc(appContext),
                AppUtils.getMcc(appContext),
                AppUtils.getOperatorName(appContext),
                AppUtils.getVersionCode(appContext),
                prefs.getInt("CARRIER_TYPE", 0),
                prefs.getInt("PHONE_NO_VERIFIED", 0),
                prefs.getBoolean("LINKED", false),
                prefs.getInt("LOGIN_IN_TYPE", 0),
                amount,
                phone,
                AppUtils.getUdid(appContext),
                prefs.getString("FACEBOOK_ID", ""),
                prefs.getString("WUNZINN_ACC_EMAIL",""));
        obj.setSub_id(prefs.getString("MCONNECT_ID",""));
        // Same fixed page id as sendJalroRo uses.
        obj.setComic_page_id(14);
        obj.setClient_request_ip(AppUtils.getClientRequestIp(true));
        if(!prefs.getString("GUEST_PHONE_NUMBER","").isEmpty()){
            obj.setFacebook_id("0000"+prefs.getString("GUEST_PHONE_NUMBER",""));
        }
        // The topup link comes from the preference key when it is stored, otherwise the built-in
        // link is used.
        String fillLink = prefs.getString(AppConstants.topupAction, "https://api.example/api/v1/topup");
        ApiClient.getService(appContext).jalroRo(fillLink, obj).enqueue(new Callback<ResponseTransactionNew>() {
            @Override
            public void onResponse(Call<ResponseTransactionNew> call, Response<ResponseTransactionNew> response) {
                AppLog.log("BALANCE_FILL_RES", response.toString());
                handleFillResponse(response.body());
            }

            @Override
            public void onFailure(Call<ResponseTransactionNew> call, Throwable t) {
                handleFillResponse(null);
            }
        });
    }

    /**
     * Does nothing but toast when offline. The state is chosen from CARRIER_TYPE as cached before
     * this request, because the reply updates that key asynchronously; ViewModes.MECTEL and
     * unknown carriers leave the state unchanged.
     */
    public void startBalanceCheck() {
        int carrierType = prefs.getInt("CARRIER_TYPE", 0);
        if (NetworkUtils.isNetworkAvailable(getHostActivity())) {
            showFillOptions = true;
            requestBalanceCheck();
            if (carrierType == ViewModes.OOREDOO) {
                setState(STATE_OOREDOO);
            } else if (carrierType == ViewModes.TELENOR) {
                setState(STATE_TELENOR);
            } else if (carrierType == ViewModes.MPT) {
                setState(STATE_MPT);
            }else if(carrierType == ViewModes.CODAPAY){
                setState(STATE_CODAPAY);
            }

        } else
            Toast.makeText(appContext, "Please,check internet connection!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the caller's carrier as the state, where an unmatched carrier keeps the previous
     * one. The top-up runs only when PHONE_NO_VERIFIED is 1, the status cached by the last balance
     * check.
     */
    public void startTopUp(int carrierType, String phone, int amount, String message) {
        if (carrierType == ViewModes.OOREDOO) {
            setState(STATE_OOREDOO);
        } else if (carrierType == ViewModes.MPT) {
            setState(STATE_MPT);
        } else if (carrierType == ViewModes.MECTEL) {
            setState(STATE_MECTEL);
        } else if (carrierType == ViewModes.TELENOR) {
            setState(STATE_TELENOR);
        } else if(carrierType == ViewModes.OTHER_OPERATOR){
            setState(STATE_OTHER);
        } else if (carrierType == ViewModes.SECOND_OTHER_OPERATOR){
            setState(STATE_SECOND_OTHER);
        }


        if (prefs.getInt("PHONE_NO_VERIFIED", 0) == 1) {
            if (NetworkUtils.isNetworkAvailable(getHostActivity()))
                verifyAndTopUp(phone, amount, carrierType, message);
            else
                Toast.makeText(appContext, "Please,check internet connection!", Toast.LENGTH_SHORT).show();
        } else {
            if (pendingDialog != null && pendingDialog.isShowing())
                pendingDialog.dismiss();
            Toast.makeText(appContext, "Verification Needed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A request is sent only when the recorded state and the cached CARRIER_TYPE agree; for
     * example, STATE_MPT with a cached ViewModes.OOREDOO carrier sends nothing. The phone argument
     * is only logged.
     */
    public void verifyAndTopUp(final String phone, int amount, int carrierType, String message) {
        fillAmount = amount;
        AppLog.log("VERIFY", phone + amount);
        prefs.getString("VERIFIED_NUMBER", "not available");

        if (getState() == STATE_MPT) {                   //mpt top up code
            if (prefs.getInt("CARRIER_TYPE", 0) == ViewModes.MPT) {
                // The message argument is passed on as directFill's phone parameter, but
                // directFill sends VERIFIED_NUMBER and never reads it.
                directFill(fillAmount, message);
                AppLog.log("Topup", "MPT " + fillAmount);
            }

        } else if (getState() == STATE_OOREDOO) {
            if (prefs.getInt("CARRIER_TYPE", 0) == ViewModes.OOREDOO) {//ooredoo topup code
                directFill(fillAmount, message);
                AppLog.log("Topup", "Ooredoo " + fillAmount);
            }

        } else if (getState() == STATE_MECTEL) { //mectel topup code
            if (prefs.getInt("CARRIER_TYPE", 0) == ViewModes.MECTEL) {
                directFill(fillAmount, message);
                AppLog.log("Topup", "MecTel " + fillAmount);
            }
        } else if (getState() == STATE_TELENOR) { //Telenor topup code
            if (prefs.getInt("CARRIER_TYPE", 0) == ViewModes.TELENOR) {
                directFill(fillAmount, message);
                AppLog.log("Topup", "Telenor " + fillAmount);
            }
        } else {
            getState();
        }
    }

    /**
     * Fill request to the balance_fill endpoint using the cached verified number. Like
     * submitJalroRo, a network failure is handled as a reply without a body.
     */
    public void sendJalroRo(String amount) {
        showUpdatingProgress();
        JalroRoObj obj = new JalroRoObj(
                AppUtils.getMnc(appContext),
                AppUtils.getMcc(appContext),
                AppUtils.getOperatorName(appContext),
                AppUtils.getVersionCode(appContext),
                prefs.getInt("CARRIER_TYPE", 0),
                prefs.getInt("PHONE_NO_VERIFIED", 0),
                prefs.getBoolean("LINKED", false),
                prefs.getInt("LOGIN_IN_TYPE", 0),
                amount,
                prefs.getString("VERIFIED_NUMBER", ""),
                AppUtils.getUdid(appContext),
                prefs.getString("FACEBOOK_ID", ""),
                prefs.getString("WUNZINN_ACC_EMAIL",""));
        obj.setComic_page_id(14);
        obj.setClient_request_ip(AppUtils.getClientRequestIp(true));
        AppLog.log("JalroRoObj", obj.toString());
        // Reads the same balance_fill_link key as directFill, but falls back to a built-in link
        // where directFill falls back to an empty string.
        String topUpLink = prefs.getString("balance_fill_link", "https://comics.example/wz_comics/api_v3_yp/balance_fill");
        ApiClient.getService(appContext).jalroRo(topUpLink, obj).enqueue(new Callback<ResponseTransactionNew>() {
            @Override
            public void onResponse(Call<ResponseTransactionNew> call, Response<ResponseTransactionNew> response) {
                AppLog.log("REs", response.toString());
                handleFillResponse(response.body());
            }

            @Override
            public void onFailure(Call<ResponseTransactionNew> call, Throwable t) {
                handleFillResponse(null);
            }
        });
    }


    /**
     * Posts the fill directly to the balance_fill link under its own processingDialog. Result 1
     * toasts the message and broadcasts DIRECT_BALANCE_CHARGE; other results toast the message in
     * the bundled font. A non-successful HTTP reply only closes the dialog.
     */
    public void directFill(int amount, String phone) {
        String link = prefs.getString("balance_fill_link", "");
        JalroRoObj obj = new JalroRoObj(
                AppUtils.getMnc(appContext),
                AppUtils.getMcc(appContext),
                AppUtils.getOperatorName(appContext),
                AppUtils.getVersionCode(appContext),
                prefs.getInt("CARRIER_TYPE", 0),
                prefs.getInt("PHONE_NO_VERIFIED", 0),
                prefs.getBoolean("LINKED", false),
                prefs.getInt("LOGIN_IN_TYPE", 0),
                String.valueOf(amount),
                prefs.getString("VERIFIED_NUMBER", ""),
                AppUtils.getUdid(appContext),
                prefs.getString("FACEBOOK_ID", ""),
                prefs.getString("WUNZINN_ACC_EMAIL",""));
        // setCancelable(true) lets the user dismiss the spinner while the request is still
        // running; the callbacks check isShowing before dismissing.
        processingDialog = new ProgressDialog(getHostActivity());
        processingDialog.setCancelable(true);
        processingDialog.setMessage("Processing...");
        processingDialog.show();

        ApiClient.getService(appContext).directFill(link, obj).enqueue(new Callback<ResponseBalance>() {
            @Override
            public void onResponse(Call<ResponseBalance> call, Response<ResponseBalance> response) {
                AppLog.log("res", response.toString());

                if (processingDialog.isShowing()) {
                    processingDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    Typeface typeface = Typeface.createFromAsset(appContext.getAssets(),
                            "font/Zawgyi-One.ttf");

                    // The reply body and its message are assumed non-null once the response is
                    // successful.
                    SpannableString s = new SpannableString(response.body().getMessage());
                    if (response.body().getResult() == 1) {
                        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                        // This local broadcast reaches only receivers registered with
                        // LocalBroadcastManager inside this app process.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("DIRECT_BALANCE_CHARGE"));
                    } else {
                        // The span covers the whole message, index 0 to its length, so every
                        // character is drawn with the asset typeface.
                        s.setSpan(new CustomTypefaceSpan("", typeface), 0,
                                s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        Toast.makeText(appContext, s, Toast.LENGTH_SHORT).show();

                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBalance> call, Throwable t) {
                if (processingDialog.isShowing()) {
                    processingDialog.dismiss();
                }
                Toast.makeText(activity, "Can't connect to server, Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Activity getHostActivity() {
        return activity;
    }

    public int getState() {
        return state;
    }

    public void setState(int s) {
        state = s;
    }

    /**
     * Coming from requestBalanceCheck, showFillOptions is already true, so the "Please wait..."
     * branch runs, and only while the activity is not finishing.
     */
    public void showCheckingProgress() {
        if (showFillOptions) {
            if (!getHostActivity().isFinishing()) {
                progressDialog = ProgressDialog.show(getHostActivity(), "", "Please wait...");
                progressDialog.setCancelable(true);
            }
        } else {
            progressDialog = ProgressDialog.show(getHostActivity(), "", "Checking balance...");
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Used before both fill requests; the new dialog replaces the shared reference that
     * handleFillResponse dismisses.
     */
    public void showUpdatingProgress() {
        progressDialog = ProgressDialog.show(getHostActivity(), "", "Updating balance...");
        progressDialog.setCancelable(true);
    }

    /**
     * Closes the spinner, then maps the status. 500 gives the connection toast; with
     * showFillOptions set, 1 opens the options and any other status toasts; without it, the
     * balance is shown in a plain dialog. Exceptions, such as a null result in the plain-dialog
     * branch, are caught and only printed.
     */
    public void handleBalanceResponse(ResponseBalance result, int status) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (appContext instanceof ProgressDialogActivity) {
            ((ProgressDialogActivity) appContext).finish();
        }
        if (status == 500) {
            Toast.makeText(getHostActivity(), "Connection lost,try again!", Toast.LENGTH_SHORT).show();
        } else {
            if (showFillOptions) {
                try {
                    if (status == 1) {
                        try {
                            if (pendingDialog != null && pendingDialog.isShowing())
                                pendingDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (result.getData() != null) {

                            // The balance arrives as a string, so "2500" becomes 2500; a
                            // non-numeric value throws, the outer catch absorbs it, and no options
                            // dialog appears.
                            balance = result.getData() == null ? 0 : Long.parseLong(result.getData().getBalance());
                        } else {

                            balance = 0;
                        }

                        // result is non-null here, because only a parsed reply reaches status 1,
                        // and its balance options must be non-empty.
                        showBalanceOptions(result);
                    } else {

                        Toast.makeText(getHostActivity(), "Connection lost,try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
                    builder.setMessage("Your balance is " + result.getData().getBalance() + " Kyats");
                    builder.create().show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Status 1 or 2 counts as accepted. Telenor and MPT then go to a payment URL or OTP
     * verification; CodaPay and Ooredoo get their own screens; other operators, and every other
     * status, get the message dialog. No body (an HTTP error or a failed request) gets the
     * connection toast.
     */
    public void handleFillResponse(ResponseTransactionNew result) {
        // The spinner is closed before any branch, so it is not left over a payment page, a
        // verification screen or the message dialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (result == null) {
            Toast.makeText(getHostActivity(), "Connection lost,try again!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The message dialog is prepared for every reply, but it is shown only for operators
        // without their own screen and for non-accepted statuses.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getHostActivity());
        LayoutInflater inflater = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.delete_dialog, null);
        TextView tvBody = dialogView.findViewById(R.id.txtDelete);
        tvBody.setTextColor(Color.parseColor("#000000"));
        tvBody.setTypeface(AppUtils.getTypeface(getHostActivity()));
        alertDialog.setView(dialogView);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int currentStatus = fillStatus;
            }
        });
        // Not cancelable, so only the OK button closes the message dialog.
        alertDialog.setCancelable(false);
        if (result.getStatus() == 1 || result.getStatus() == 2) {

            if (result.getOperator() == ViewModes.TELENOR || result.getOperator() == ViewModes.MPT) {
                // open the payment page if one is given, otherwise verify by OTP
                if (result.getUrl() != null && !result.getUrl().isEmpty()) {

                    // Opens the payment page with the transaction id and the "onetime" label, as a
                    // new task because the start goes through the application context.
                    Intent intent = WebViewActivity.createIntent(appContext, result.getUrl(), result.getTransaction_id(), "onetime");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    progressDialog.dismiss();
                } else {
                    // The SMS Retriever listens for a matching incoming SMS, so the OTP can be
                    // picked up while VerificationActivity is open.
                    SmsRetriever.getClient(activity).startSmsRetriever();
                    Intent verifyIntent = new Intent(appContext, VerificationActivity.class);
                    verifyIntent.putExtra("from", "Fill Balance");
                    verifyIntent.putExtra("showOtpLayout", true);
                    verifyIntent.putExtra("phone", result.getPhone());
                    verifyIntent.putExtra("isDialog", true);
                    verifyIntent.putExtra("CARRIER_TYPE", result.getOperator());
                    verifyIntent.putExtra("amount", String.valueOf(fillAmount));
                    verifyIntent.putExtra("message", result.getMessage());
                    verifyIntent.putExtra("otp_message", result.getOtp_message());
                    verifyIntent.putExtra("FROM_SIDE_MENU", true);
                    verifyIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    AppLog.log("ACtivity", activity.toString());
                    AppLog.log("OTP_message", result.getOtp_message());
                    // Request code 121 routes the verification result back to the host activity's
                    // onActivityResult.
                    activity.startActivityForResult(verifyIntent, 121);
                    AppLog.log("Telenor", "Verify");
                }
            } else {
                fillStatus = result.getStatus();
                tvBody.setText(result.getMessage());
                if (prefs.getBoolean("isUnicode", true))
                    tvBody.setTypeface(AppUtils.getTypeface(getHostActivity()));

                if (result.getOperator() == ViewModes.CODAPAY) {
                    Intent i = CodaPayActivity.createIntent(appContext, result.getUrl());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(i);
                    progressDialog.dismiss();

                } else if (result.getOperator() == ViewModes.OOREDOO) {
                    // Transaction id, shortcode and amount are saved in the TEMP preferences
                    // before the countdown, so they are still available after it finishes.
                    tempPrefs.edit().putString("TRANSACTION_ID", result.getTransaction_id()).apply();
                    tempPrefs.edit().putString("shortcode", result.getShortcode()).apply();
                    tempPrefs.edit().putString("amount", String.valueOf(fillAmount)).apply();

                    progressDialog.dismiss();
                    countdownDialog = new Dialog(getHostActivity());
                    countdownDialog.setContentView(R.layout.countdown_dialog);

                    //set up progress bar

                    final ProgressBar mProgress = countdownDialog.findViewById(R.id.progress_bar);
                    // The maximum of 15 matches the 15-second timer, so the bar moves one unit per
                    // second.
                    mProgress.setMax(15); // Progress Dialog Max Value
                    mProgress.setSecondaryProgress(15);
                    mProgress.setIndeterminate(false);
                    final TextView tvCountDown = countdownDialog.findViewById(R.id.txt_countdown);
                    TextView tvMessage = countdownDialog.findViewById(R.id.txt_message);
                    tvMessage.setText(result.getMessage());
                    countdownDialog.show();
                    // Here a missing isUnicode key leaves the default typeface, whereas the
                    // message-dialog branches treat a missing key as true.
                    if (prefs.getBoolean("isUnicode", false))
                        tvMessage.setTypeface(AppUtils.getTypeface(appContext));
                    // Counts down 15000 ms in 150 ms ticks, then closes the dialog and starts the
                    // follow-up screen.
                    new CountDownTimer(15000, 150) {

                        @Override
                        public void onFinish() {
                            tvCountDown.setVisibility(View.GONE);
                            mProgress.setVisibility(View.GONE);
                            countdownDialog.dismiss();
                            // then asks the server whether the SMS payment went through
                            appContext.startActivity(new Intent(appContext, ProgressDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Rounds the remaining time to whole seconds: 14850 ms gives 14.85,
                            // shown as 15, while 450 ms gives 0.45, shown as 0, so the bar falls
                            // from 15 toward 0.
                            double cd = millisUntilFinished;
                            cd = cd / 1000.0;
                            int seconds = (int) Math.round(cd);
                            tvCountDown.setText(seconds + "");
                            mProgress.setProgress(seconds);
                        }
                    }.start();
                } else {
                    alertDialog.create().show();
                }
            }
        } else {
            // Any status other than 1 or 2 shows the server message, unless the host activity is
            // finishing.
            tvBody.setText(result.getMessage());
            if (prefs.getBoolean("isUnicode", true))
                tvBody.setTypeface(AppUtils.getTypeface(getHostActivity()));
            if (!activity.isFinishing())
                alertDialog.create().show();
        }
        // A final dismiss for any spinner still showing once the branches above have run.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (appContext instanceof ProgressDialogActivity) {
            ((ProgressDialogActivity) appContext).finish();
        }

    }

}
