/*
 * Shows a web page inside the app, in a WebView with JavaScript enabled, taking the address from
 * the url extra that createIntent sets. Before each load it checks the network. When offline it
 * shows an error text and a retry button instead, and retry runs the same check again.
 */
package com.bit.yotepya.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bit.yotepya.R;

import logging.AppLog;

import app.config.AppUtils;
import app.config.NetworkUtils;

public class CodaPayActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private TextView errorText;
	private Button retryButton;
	private WebView webView;
	private ProgressBar progressBar;

	/**
	 * Puts the address under the url extra, which onCreate logs and loadContent reads on each
	 * attempt.
	 */
	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, CodaPayActivity.class);
		intent.putExtra("url", url);
		return intent;
	}

	private void loadContent() {

		// Offline, nothing is loaded and the error and retry views appear; once a load starts they
		// are hidden again.
		if (NetworkUtils.isNetworkAvailable(CodaPayActivity.this)) {
			webView.loadUrl(getIntent().getStringExtra("url"));
			errorText.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
		} else {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.no_internet_message);
			retryButton.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		progressBar = findViewById(R.id.loading);
		errorText = findViewById(R.id.txt_error);
		webView = findViewById(R.id.webview);
		retryButton = findViewById(R.id.btn_retry);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coda_pay);
		bindViews();

		AppLog.log("URL", getIntent().getStringExtra("url"));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser app.
		webView.setWebViewClient(new WebViewClient());

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRetryClicked(CodaPayActivity.this);
			}
		});
		SharedPreferences prefs = getSharedPreferences("yotepya", Context.MODE_PRIVATE);
		// Here isUnicode defaults to false, so the custom typeface is applied only when the flag
		// was stored as true.
		if (prefs.getBoolean("isUnicode", false)) {
			errorText.setTypeface(AppUtils.getTypeface(CodaPayActivity.this));
		}
		loadContent();
	}

	static void onRetryClicked(CodaPayActivity current) {
		current.loadContent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow acts like back, and the item is still passed to the superclass
		// afterwards.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();

		}
		return super.onOptionsItemSelected(item);
	}

}
