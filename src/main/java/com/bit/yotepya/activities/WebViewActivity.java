/*
 * Shows the web page given in the intent's "url" extra, with a loading bar while pages load and a
 * retry message when there is no network. Both the close button and Back go through a confirmation
 * dialog. Confirming sends a subscription-verify request with the intent's trans_id and type,
 * returns RESULT_OK with the gotoMain flag, and finishes. SubscriptionVerifyCallback handles the
 * reply to that request and writes into this activity's preferences through getPreferences.
 */
package com.bit.yotepya.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bit.yotepya.R;
import com.bit.yotepya.objects.SubscriptionVerifyObj;

import network.ApiClient;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;

import logging.AppLog;

import text.TextConverter;

public class WebViewActivity extends AppCompatActivity {

    private Toolbar toolbar; //toolbar
    private ContentLoadingProgressBar progressBar; // state if content is loading
    private TextView errorText; // text when error loading content
    private WebView webView; // web view where url is loaded
    private Button retryButton; // button when error loading content
    private ImageView closeButton; // close button



    private SharedPreferences preferences;

    /**
     * Read from the intent in onCreate and sent to the server when the user confirms closing.
     */
    private String transId,type;


    /**
     * Returned unchanged to the caller in the result. createIntent does not set this extra, so it
     * stays false unless the caller adds it.
     */
    private boolean gotoMain = false;

    /**
     * Lets SubscriptionVerifyCallback reach the private preferences. The field is set in onCreate
     * and stays set after finish(), which runs before the reply arrives.
     */
    static SharedPreferences getPreferences(WebViewActivity activity) {
        return activity.preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        preferences = getSharedPreferences("yotepya", MODE_PRIVATE);

        initViews(); // init views

        type = getIntent().getStringExtra("type");
        transId = getIntent().getStringExtra("trans_id");
        gotoMain = getIntent().getBooleanExtra("gotoMain",false);

        AppLog.log("URL",getIntent().getStringExtra("url"));

        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // show the progress bar while a page loads
        webView.setWebViewClient(new WebViewClient() {

            // onPageStarted hides the WebView and shows the bar, and this method reverses that, so
            // the view stays hidden while each page loads.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.hide();
                webView.setVisibility(View.VISIBLE);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.show();
                webView.setVisibility(View.GONE);
            }
        });

        retryButton.setOnClickListener(this::onRetryClicked); // init on retry click listener

        // Here the Unicode flag defaults to false, unlike on the verify screens, so the custom
        // typeface is used only when true was stored.
        boolean isUni = preferences.getBoolean("isUnicode", false);

        if(isUni){
            errorText.setTypeface(AppUtils.getTypeface(this));
        }


        closeButton.setOnClickListener(this::onCloseClicked); // init on close click listener

        loadContent(); // load the actual web page
    }

    private void onRetryClicked(View view)
    {
        loadContent();
    }

    private void onCloseClicked(View view)
    {
        showCloseConfirm();
    }

    private void onConfirmClose(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The endpoint is read from preferences, with a built-in default when none is stored.
        String url = preferences.getString(AppConstants.getVerifyNumberAction,"https://verify.example/api/v1/getverifynumber");


        SubscriptionVerifyObj obj = new SubscriptionVerifyObj(transId,type);
        // The request is enqueued and the activity finishes at once without waiting for it. The
        // reply only updates preferences.
        ApiClient.getService(getApplicationContext()).subscriptionVerify(url,obj).enqueue(new SubscriptionVerifyCallback(this));
        Intent data= new Intent();
        data.putExtra("gotoMain",gotoMain); // return gotoMain
        setResult(RESULT_OK, data); // set result as okay
        finish(); // finish current activity
    }

    /**
     * Static because it only needs the dialog; the activity stays open.
     */
    private static void onCancelClose(DialogInterface dialog, int which) {
        dialog.dismiss();
    }



    private void loadContent()
    {
        // With no network nothing is loaded, and the retry button calls this method again. With a
        // network, the error views are hidden while the page loads.
        if(NetworkUtils.isNetworkAvailable(this)) // if there is internet
        {
            webView.loadUrl(getIntent().getStringExtra("url")); // load with url
            errorText.setVisibility(View.GONE); // hide error related views
            retryButton.setVisibility(View.GONE);
        } else { // if there is no internet, show error
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_internet_message);
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Boilerplate method to create intent for this activity
     * */
    public static Intent createIntent(Context context, String url, String trans_id, String type)
    {
        Intent i = new Intent(context,WebViewActivity.class);
        i.putExtra("url",url);
        i.putExtra("type",type);
        i.putExtra("trans_id",trans_id);
        return i;
    }

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar's bar here because setSupportActionBar was
        // just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        progressBar = findViewById(R.id.loading);
        errorText = findViewById(R.id.txt_error);
        webView = findViewById(R.id.webview);
        retryButton = findViewById(R.id.btn_retry);
        closeButton = findViewById(R.id.close_btn);
    }

    private void showCloseConfirm()
    {


        String confirmMessage = getResources().getString(R.string.confirm_close_uni);

        boolean isUni=preferences.getBoolean("isUnicode",false);
        // The resource holds Unicode text. When the Unicode preference is off, which is the
        // default here, the text is passed through TextConverter.convert before it is shown.
        if(!isUni){

            confirmMessage = TextConverter.convert(confirmMessage);

        }

        new AlertDialog.Builder(this)
                .setMessage(confirmMessage)
                .setCancelable(true)
                .setPositiveButton("Yes", this::onConfirmClose)
                .setNegativeButton("Cancel", WebViewActivity::onCancelClose)
                .create()
                .show();
    }

    /**
     * Back never closes the page directly; it shows the same confirmation as the close button.
     */
    @Override
    public void onBackPressed()
    {
        showCloseConfirm();
    }


}
