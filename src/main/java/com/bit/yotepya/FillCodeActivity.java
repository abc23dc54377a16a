/*
 * Submits a credit code and reports the server's answer. A tap on submit checks the field and the
 * network, then builds an InsertCodeObj from values in the "yotepya" preferences and from device
 * details. It shows a progress dialog and posts the object asynchronously. Each callback ends in
 * showResult, which dismisses that dialog, so showProgress must run first.
 */
package com.bit.yotepya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bit.yotepya.gmodel.CommonResponse;
import com.bit.yotepya.objects.InsertCodeObj;

import app.config.AppUtils;
import app.config.NetworkUtils;

import logging.AppLog;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FillCodeActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText codeField;
    private Context context;
    /**
     * Created by showProgress and dismissed by showResult; it stays null until the first submit
     * reaches the network call.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getApplicationContext();
        prefs=getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        setContentView(R.layout.fill_code_layout);
        codeField=findViewById(R.id.ed_fill_code);
        findViewById(R.id.btn_fill_code_submit).setOnClickListener(this);
    }

    public void showProgress(){

        progressDialog=ProgressDialog.show(this, "", "Loading, please wait...");
        progressDialog.setCancelable(true);
    }

    /**
     * Result 1 shows a non-cancelable alert whose OK button dismisses it and finishes the
     * activity. Any other value, including the 0 passed on errors, only shows msg and leaves the
     * activity open.
     */
    public void showResult(String msg,int result){

        progressDialog.dismiss();
        if(result==1){
            AlertDialog.Builder d=new AlertDialog.Builder(this);
            d.setMessage(msg);
            d.setPositiveButton("Ok",null);
            d.setCancelable(false);

            AlertDialog dialog=d.create();
            // The message view and positive button exist only once the dialog is shown, so the
            // typeface and the finishing click handler are set in onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    TextView tv =  dialog.findViewById(android.R.id.message);

                    // isUnicode defaults to true, so the custom typeface is applied unless the
                    // preference was stored as false.
                    if (prefs.getBoolean("isUnicode",true)){
                        tv.setTypeface(AppUtils.getTypeface(context));
                    }
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            FillCodeActivity.this.finish();
                        }
                    });
                }
            });
            dialog.show();
        }else {
            AppUtils.showMessage(msg, this);
        }

    }


    @Override
    public void onClick(View view) {

        // Only an exactly empty field is rejected; text made of spaces is sent as the code.
        if (codeField.getText().toString().equals("")){
            Toast.makeText(context, "Please Enter Credit Code", Toast.LENGTH_SHORT).show();
        }else if(NetworkUtils.isNetworkAvailable(this)){

            String code = codeField.getText().toString();

            // Missing preferences fall back to empty strings, login type 0 and LINKED false, so a
            // request is still built for a user with no stored account.
            InsertCodeObj obj = new InsertCodeObj(prefs.getString("WUNZINN_ACC_EMAIL", ""),
                    prefs.getString("FACEBOOK_ID", ""),
                    AppUtils.getUdid(context),
                    code,
                    prefs.getInt("LOGIN_IN_TYPE", 0),
                    prefs.getBoolean("LINKED", false),
                    AppUtils.getVersionCode(context),
                    prefs.getString("MCONNECT_ID", ""),
                    AppUtils.getOperatorName(context),
                    AppUtils.getMcc(context),
                    AppUtils.getMnc(context)
            );

            showProgress();
            // A link saved under insert_code_link overrides the built-in URL.
            String code_link = prefs.getString("insert_code_link", "https://app.example/api/v1/insert_code");
            // Retrofit delivers these callbacks on the main thread on Android, so they can work
            // with dialogs directly.
            ApiClient.getService(context).insertCode(code_link, obj).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    AppLog.log("test", response.toString());
                    // A null body, as for a non-success HTTP status, is reported as a generic
                    // error with result 0.
                    if (response.body() != null) {
                        showResult(response.body().getMessage(), response.body().getResult());
                    } else {
                        showResult(getString(R.string.something_went_wrong), 0);
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    showResult(getString(R.string.no_server_access), 0);
                }
            });

        }else {
            Toast.makeText(this, "Please,check internet connection!", Toast.LENGTH_SHORT).show();
        }

    }
}
