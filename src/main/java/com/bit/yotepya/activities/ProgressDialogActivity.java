/*
 * Shows either a one-off message alert or a ten-second countdown in a progress dialog, chosen by
 * the launching intent's "showAlert" extra. In the countdown path, the timer's finish calls
 * requestJalroRo, which gathers device, operator and stored account values from the "yotepya"
 * preferences and the pending amount and transaction id from the "TEMP" preferences. It posts them
 * to the URL stored under "check_coda_link" and hands a non-null reply body to JalroRoController.
 * onCreate must create progressDialog before the timer starts, because requestJalroRo and both
 * callbacks use it.
 */
package com.bit.yotepya.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.jalroro.JalroRoController;
import app.config.AppUtils;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.ResponseTransactionNew;
import com.bit.yotepya.objects.JalroRoObj;

import logging.AppLog;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgressDialogActivity extends AppCompatActivity {
    private Context context;
    SharedPreferences appPreferences, tempPreferences;

    private AlertDialog alertDialog;
    ProgressDialog progressDialog;
    private CountDownTimer timer;

    /**
     * Precondition: progressDialog must already exist, which holds when this is reached from the
     * timer's onFinish; in the alert path the field stays null.
     */
    public void requestJalroRo() {
        progressDialog.setMessage("Loading. Please wait...");
        String codaLink = appPreferences.getString("check_coda_link", "");

        // Keys missing from the preferences fall back to empty strings, 0 or false, so the object
        // is always built even when nothing has been stored yet.
        final JalroRoObj obj = new JalroRoObj(AppUtils.getMnc(context),
                AppUtils.getMcc(context), AppUtils.getOperatorName(context),
                AppUtils.getVersionCode(context), appPreferences.getInt("CARRIER_TYPE", 0),
                appPreferences.getInt("PHONE_NO_VERIFIED", 0),
                appPreferences.getBoolean("LINKED", false),
                appPreferences.getInt("LOGIN_IN_TYPE", 0),
                tempPreferences.getString("amount", ""),
                appPreferences.getString("VERIFIED_NUMBER", ""),
                AppUtils.getUdid(context),
                appPreferences.getString("FACEBOOK_ID", ""),
                appPreferences.getString("WUNZINN_ACC_EMAIL", ""),
                tempPreferences.getString("TRANSACTION_ID", ""));
        AppLog.debug("obj", obj.toString());
        // enqueue returns at once and the result arrives later in one of the two callbacks below,
        // so the progress dialog stays up until one of them dismisses it.
        ApiClient.getService(context)
                .checkCoda(codaLink, obj)
                .enqueue(new Callback<ResponseTransactionNew>() {
                    @Override
                    public void onResponse(Call<ResponseTransactionNew> call, Response<ResponseTransactionNew> response) {
                        AppLog.debug("REs", response.toString());
                        // Cleared before the body check, so any server response, even an error
                        // status, drops the pending amount and transaction id; only onFailure
                        // leaves them stored.
                        tempPreferences.edit()
                                .remove("TRANSACTION_ID")
                                .remove("amount")
                                .apply();
                        // response.body() is null for non-2xx responses; the controller only
                        // gets a body, and the user is told otherwise.
                        if (response.body() != null) {
                            new JalroRoController(ProgressDialogActivity.this)
                                    .handleFillResponse(response.body());
                        } else {
                            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                        // The null and isShowing checks make the dismiss a no-op if the dialog is
                        // already gone.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseTransactionNew> call, Throwable err) {
                        AppLog.debug("err", err.toString());
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Shown after the dismiss so the message is not hidden behind the progress
                        // dialog.
                        Toast.makeText(context, R.string.no_server_access, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        appPreferences = context.getSharedPreferences("yotepya", MODE_PRIVATE);
        tempPreferences = context.getSharedPreferences("TEMP", MODE_PRIVATE);
        final Intent intent = getIntent();
        if (intent.getBooleanExtra("showAlert", false)) {
            String alertMsg = intent.getStringExtra("message");
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage(alertMsg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getAlertDialog returns this same alertDialog field, so this
                            // dismisses the dialog before the screen is closed.
                            getAlertDialog(ProgressDialogActivity.this).dismiss();
                            ProgressDialogActivity.this.finish();
                        }
                    }).create();
            alertDialog.show();
            if (appPreferences.getBoolean("isUnicode", true)) {
                TextView msgTv = alertDialog.findViewById(android.R.id.message);
                msgTv.setTypeface(AppUtils.getTypeface(context));
            }
        } else {
            progressDialog = new ProgressDialog(ProgressDialogActivity.this);
            progressDialog.show();
            // Ticks every 100 ms over 10 seconds; the message shows whole seconds truncated, e.g.
            // 9,950 ms left gives 9.95 and then 9.
            timer = new CountDownTimer(10000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    progressDialog.setMessage("waiting..." + (int) (millisUntilFinished / 1000.0));
                }

                @Override
                public void onFinish() {
                    requestJalroRo();
                }
            };
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown must not send the request for a destroyed screen; a recreated one starts
        // its own.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Static accessor used by the OK button's listener to reach the activity's dialog.
     */
    static AlertDialog getAlertDialog(ProgressDialogActivity activity) {
        return activity.alertDialog;
    }
}
