/*
 * Drives the waiting step of phone verification: the user can ask the server to start verification
 * again, then type the received code and submit it. requestCallVerify posts device and account
 * details, stores the returned prefix, verify type and record id in shared preferences, and opens
 * a dialog whose view changes after 15 seconds according to that type. submitVerifyCode sends the
 * typed code with those stored values, and on success it marks the number verified and moves to
 * VerifyCompleteDialogActivity. Both requests share the progressDialog field and the same
 * preference keys, so the code is sent with the last values stored under those keys.
 */
package com.bit.yotepya.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.ResponseCallVerify;
import com.bit.yotepya.gmodel.ResponseVerifyComplete;
import com.bit.yotepya.objects.CallVerifyProcessObj;
import com.bit.yotepya.objects.VerifyCompleteObj;

import logging.AppLog;

import network.ApiClient;

import app.config.AppConstants;
import app.config.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyWaitingActivity extends Activity{

    /**
     * Application context, used for typefaces, device details and the API client. Dialogs use the
     * activity itself.
     */
    private Context context;
    private SharedPreferences preferences;


    private EditText codeEditText;
    private Button insertCodeButton,tryAgainButton,contactSupportButton;
    private TextView insertCodeText;

    private int callVerifyStep = 0; // set to 1 once the call verify request has succeeded


    /**
     * Number sent with the last call-verify request. It defaults to "0" when none is stored.
     */
    private String phoneNumber;

    private TextView myNumberText;
    /**
     * Waiting dialog built by showWaitingDialog. Its timer and both buttons dismiss it through
     * this field.
     */
    private AlertDialog alertDialog;
    /**
     * Shared by both requests: each call replaces it with a new dialog, and the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;
    private CountDownTimer waitingTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verify_waiting_layout);
        context = getApplicationContext();
        preferences = getSharedPreferences("yotepya", MODE_PRIVATE);
        tryAgainButton = findViewById(R.id.btnVerifyTryAgain);
        insertCodeButton = findViewById(R.id.btnInsertCode);
        contactSupportButton = findViewById(R.id.btnContactSupport);
        codeEditText = findViewById(R.id.edtVerifyCode);
        insertCodeText = findViewById(R.id.txtInsertCode);


        myNumberText = findViewById(R.id.txtmynumber);
        // Shows the number being verified, or an empty string if none was saved.
        myNumberText.setText(preferences.getString(AppConstants.verifyUserNoKey, ""));

        // The Unicode flag defaults to true on this screen, so the typeface is applied unless
        // false was stored.
        boolean isUni = preferences.getBoolean("isUnicode", true);
        if (isUni) {
            insertCodeText.setTypeface(AppUtils.getTypeface(context));
            insertCodeButton.setTypeface(AppUtils.getTypeface(context));
            tryAgainButton.setTypeface(AppUtils.getTypeface(context));
            contactSupportButton.setTypeface(AppUtils.getTypeface(context));
        }

        String operatorType = getIntent().getStringExtra(AppConstants.verifyTypeKey);
        if(operatorType.equalsIgnoreCase("international_call"))
        {
        }


    }


    @Override
    protected void onResume() {
        super.onResume();


        // Listeners are set in onResume, so they are set again on every resume. Each set replaces
        // the previous listener, so a click still fires once.
        insertCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String code=codeEditText.getText().toString();
                // Only an empty field or a single space counts as missing. Other whitespace, such
                // as two spaces, is still submitted.
                if(code.equalsIgnoreCase("")||code.equalsIgnoreCase(" ")){

                    try{
                        Toast.makeText(getApplicationContext(),"Please insert Verify Code !",Toast.LENGTH_SHORT).show();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }else{
                    submitVerifyCode();
                }


            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallVerify();
            }
        });
    }


    /**
     * Builds the verify-complete payload from the typed code and stored values and posts it to the
     * URL stored under "verify_link". verifyCompleteLink, read from verifyCallKey, is only logged.
     */
    public void submitVerifyCode() {
        AppLog.log("CallVerify","Complete");

        String verifyCompleteLink = preferences.getString(AppConstants.verifyCallKey,"");
        AppLog.log("URL",verifyCompleteLink);

        String number = preferences.getString(AppConstants.verifyUserNoKey, "");
        String code = codeEditText.getText().toString();
       


        // Missing preferences fall back to empty strings, 0 or false instead of stopping, so the
        // request is always sent with whatever code was typed.
        VerifyCompleteObj verifyCompleteObj = new VerifyCompleteObj(
                number,
                code,
                preferences.getString("WUNZINN_ACC_EMAIL",""),
                preferences.getString("FACEBOOK_ID",""),
                AppUtils.getUdid(getApplicationContext()),
                preferences.getInt("LOGIN_IN_TYPE",0),
                preferences.getBoolean("LINKED",false),
                2,
                AppUtils.getOperatorName(getApplicationContext()),
                AppUtils.getMcc(getApplicationContext()),
                AppUtils.getMnc(getApplicationContext()),
                preferences.getString(AppConstants.verifyRecordIdKey,""),
                preferences.getString(AppConstants.verifyTypeKey,""),
                preferences.getString("MCONNECT_ID","")

        );

        AppLog.log("verifyCompleteObj",verifyCompleteObj.toString());

        // A new progress dialog replaces the field. The callbacks dismiss it only if it is still
        // showing.
        progressDialog = new ProgressDialog(VerifyWaitingActivity.this);
        progressDialog.setMessage("Verify Your Phone Number ...");
        progressDialog.show();


        ApiClient.getService(context).verify(preferences.getString("verify_link",""), verifyCompleteObj).enqueue(new Callback<ResponseVerifyComplete>() {
            @Override
            public void onResponse(Call<ResponseVerifyComplete> call, Response<ResponseVerifyComplete> response) {


                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                // A null body, as for an unsuccessful HTTP reply, ends here with no message, and
                // the user stays on this screen.
                if(response.body()==null)
                {
                    return;
                }


                // Result 1 means verified: the flag, number and carrier are saved before moving
                // on, so VerifyCompleteDialogActivity reads PHONE_NO_VERIFIED as 1.
                if(response.body().getResult()==1)
                {
                    preferences.edit().putInt("PHONE_NO_VERIFIED",1).apply();
                    preferences.edit().putString("VERIFIED_NUMBER",response.body().getPhone_number()).apply();
                    preferences.edit().putInt("CARRIER_TYPE",response.body().getOperator_name()).apply();
                    Intent i = new Intent(getApplicationContext(),VerifyCompleteDialogActivity.class);
                    // finish() removes this screen, so it is not left under the completion screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();


                }else{


                    // Any other result shows the server's message and leaves the typed code in the
                    // field for correction.
                    Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseVerifyComplete> call, Throwable t) {

                // A network failure only closes the progress dialog and logs the error; the user
                // sees no message.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                AppLog.log("err",t.toString());

            }
        });




        AppLog.log("Campaign Feature URL WZFL: ", "" + verifyCompleteLink);
    }


    /**
     * Asks the server to start a new verification for the stored number through the URL under
     * "call_verify_link". On result 1, the returned prefix, type and record id overwrite the
     * stored values that submitVerifyCode later sends, and then the waiting dialog opens.
     */
    public void requestCallVerify() {


        String verifyCallLink = preferences.getString("call_verify_link","");

        phoneNumber = preferences.getString(AppConstants.verifyUserNoKey,"0");


        // The argument order differs from VerifyCompleteObj, with the version code first and the
        // number last, and must match CallVerifyProcessObj's constructor.
        CallVerifyProcessObj callVerifyProcessObj = new CallVerifyProcessObj(
                AppUtils.getVersionCode(context),
                preferences.getString("MCONNECT_ID",""),
                0,
                AppUtils.getMnc(context),
                AppUtils.getMcc(context),
                AppUtils.getOperatorName(context),
                2,
                preferences.getBoolean("LINKED", false),
                preferences.getInt("LOGIN_IN_TYPE", 0),
                AppUtils.getUdid(context),
                preferences.getString("FACEBOOK_ID",""),
                preferences.getString("WUNZINN_ACC_EMAIL",""),
                phoneNumber

        );

        progressDialog = new ProgressDialog(VerifyWaitingActivity.this);
        progressDialog.setMessage("Verify Your Phone Number ...");
        progressDialog.show();



        ApiClient.getService(context).callVerifyProcess(verifyCallLink, callVerifyProcessObj).enqueue(new Callback<ResponseCallVerify>() {
            @Override
            public void onResponse(Call<ResponseCallVerify> call, Response<ResponseCallVerify> response) {


                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                if(response.body()==null)
                {
                    return;
                }


                if(response.body().getResult()==1)
                {
                    callVerifyStep = 1;
                    // submitVerifyCode reads the stored type and record id, and the waiting
                    // dialog's timer reads the type. They are therefore stored before
                    // showWaitingDialog runs.
                    preferences.edit().putString(AppConstants.verifyPrefixKey,response.body().getPrefix_code()).apply();
                    preferences.edit().putString(AppConstants.verifyTypeKey,response.body().getType()).apply();
                    preferences.edit().putString(AppConstants.verifyRecordIdKey,response.body().getRecord_id()).apply();




                    showWaitingDialog();



                }else{


                    Toast.makeText(getApplicationContext(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                }




            }

            @Override
            public void onFailure(Call<ResponseCallVerify> call, Throwable t) {

                // A failure only closes the progress dialog: no waiting dialog is shown and
                // nothing is stored.
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

            }
        });






        AppLog.log("Campaign Feature URL WZFL: ", "" + verifyCallLink);
    }



    /**
     * Shows a dialog that starts on the waiting view. After 15 seconds it switches to the
     * SMS-verify view or the message view, depending on the stored verify type, and both buttons
     * simply dismiss it.
     */
    public void showWaitingDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.verify_loading_layout,
                null);

        final LinearLayout waitinglayout = layout.findViewById(R.id.waitingLayout);
        final LinearLayout waitingSmslayout = layout.findViewById(R.id.waitingSmsLayout);
        final LinearLayout waitingMessagelayout = layout.findViewById(R.id.waitingMessageLayout);



        TextView waitingMsg = layout.findViewById(R.id.txtWaitingMsg);
        TextView txtNotSuccess = layout.findViewById(R.id.txtNotSuccess);
        TextView txtInstruction = layout.findViewById(R.id.txtInstruction);


        // Only the waiting view is visible at first; the timer decides which of the other two
        // views replaces it.
        waitinglayout.setVisibility(View.VISIBLE);
        waitingMessagelayout.setVisibility(View.GONE);
        waitingSmslayout.setVisibility(View.GONE);



        Button btnsmsVerify = layout.findViewById(R.id.btnsmsVerify);
        Button btnWaitingOK = layout.findViewById(R.id.btnWaitingOK);

        boolean isUni = preferences.getBoolean("isUnicode", true);
        if (isUni) {
            waitingMsg.setTypeface(AppUtils.getTypeface(context));
            txtNotSuccess.setTypeface(AppUtils.getTypeface(context));
            txtInstruction.setTypeface(AppUtils.getTypeface(context));
            btnsmsVerify.setTypeface(AppUtils.getTypeface(context));
            btnWaitingOK.setTypeface(AppUtils.getTypeface(context));
        }

        // after 15 seconds, switch the dialog to the view matching the verify type
        waitingTimer = new CountDownTimer(15000, 1000) {

            // Ticks every second but does nothing; only onFinish has an effect.
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                // The type is read when the timer ends, not when the dialog opens, and it is
                // matched case-insensitively. For example, "international_call" shows the
                // SMS-verify view, while "ooredoo_sms", "local_sms" and "international_sms" show
                // the message view. Any other value, including "", closes the dialog.
                String verifyType = preferences.getString(AppConstants.verifyTypeKey,"");
                if(verifyType.equalsIgnoreCase("international_call")) {
                    waitinglayout.setVisibility(View.GONE);
                    waitingMessagelayout.setVisibility(View.GONE);
                    waitingSmslayout.setVisibility(View.VISIBLE);

                }else if(verifyType.equalsIgnoreCase("ooredoo_sms"))
                {
                    waitinglayout.setVisibility(View.GONE);
                    waitingMessagelayout.setVisibility(View.VISIBLE);
                    waitingSmslayout.setVisibility(View.GONE);
                }else if(verifyType.equalsIgnoreCase("local_sms"))
                {
                    waitinglayout.setVisibility(View.GONE);
                    waitingMessagelayout.setVisibility(View.VISIBLE);
                    waitingSmslayout.setVisibility(View.GONE);
                }else if(verifyType.equalsIgnoreCase("international_sms"))
                {
                    waitinglayout.setVisibility(View.GONE);
                    waitingMessagelayout.setVisibility(View.VISIBLE);
                    waitingSmslayout.setVisibility(View.GONE);
                }else{
                    // alertDialog is assigned after the timer starts, but onFinish runs 15 seconds
                    // later, when the field holds the most recently created waiting dialog.
                    alertDialog.dismiss();
                }


            }

        }.start();


        btnsmsVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnWaitingOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        builder.setView(layout);
        alertDialog = builder.create();

        // Cancelable, so Back or a tap outside closes it just as the two buttons do.
        alertDialog.setCancelable(true);
        alertDialog.show();


    }
}
