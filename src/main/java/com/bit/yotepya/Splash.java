/*
 * Launch screen that prepares shared preferences, refreshes server configuration when it is stale,
 * and then routes the user after a fixed delay. onCreate reads and writes the "yotepya"
 * preferences file. When the network is up and more than config_interval has passed since oldTime,
 * it starts three asynchronous requests: the central config, whose fields are copied into
 * preferences as endpoint links, and two language lists saved as JSON files in internal storage. A
 * one-time Play services check and a version-upgrade cleanup follow. Last, a background thread
 * sleeps for AppConstants.delayMillis and then picks the login or main activity from the stored
 * login state.
 */
package com.bit.yotepya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Toast;

import com.bit.yotepya.activities.PhoneLoginActivity;
import com.bit.yotepya.gmodel.ResponseCentral;
import com.bit.yotepya.gmodel.ResponseLanguage;
import com.bit.yotepya.objects.NewsObj;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import logging.AppLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

import network.ApiClient;

import playservices.PlayServicesAvailability;

import setup.AppSetup;

import app.config.AppConstants;
import app.config.DefaultConfig;
import app.config.ScreenSizeSetting;
import app.config.NetworkUtils;
import app.config.SignatureVerifier;
import app.config.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends Activity {
    /**
     * Application context used for setup calls, network services and the file paths built inside
     * the response callbacks.
     */
    private Context appContext;
    /**
     * Snapshot of LOGIN_COMPLETED taken in onCreate; the routing thread uses this value, not a
     * fresh read.
     */
    private boolean loginCompleted = false;
    /**
     * Launch time in epoch milliseconds, set only when the network is available;
     * fetchCentralConfig saves it as oldTime after a successful parse, so the next staleness check
     * measures from this launch.
     */
    private long startTime = 0;
    /**
     * The "yotepya" preferences file, the same name the application class opens; every setting and
     * endpoint link here is read or written through it.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before any content view is set, because the framework rejects window
        // feature requests after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        appContext = getApplicationContext();
        AppSetup.init(appContext);

        SignatureVerifier.getSignatureHash(appContext);

        NewsObj.create(appContext);

        prefs = getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        AppLog.debug("PREF", prefs.toString());
        loginCompleted = prefs.getBoolean("LOGIN_COMPLETED", false);

        if (prefs.contains(null))
            prefs.edit().remove(null).apply();

        try {
            // Stored as a string, so an empty string, the default when nothing is saved, means the
            // category has not been recorded yet.
            final String screenSize = prefs.getString(AppConstants.screenSizeKey, "");
            if (screenSize.equalsIgnoreCase("")) {
                // Saves the screen size category once, as the string form of the int (category 2
                // becomes "2"); later launches keep the stored value.
                prefs.edit().putString(AppConstants.screenSizeKey, "" + ScreenSizeSetting.getScreenSizeCategory(this)).apply();
            } else {
                AppLog.debug("Setting", "configured");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resets the downloading flag on every launch, so any value left from an earlier session
        // starts as false.
        prefs.edit().putBoolean("downloading", false).apply();

        if (NetworkUtils.isNetworkAvailable(appContext)) {
            startTime = Calendar.getInstance().getTime().getTime();
            AppLog.debug("Splash", "onCreate: " + startTime);
            // With no saved oldTime the default 0 makes diff equal to the whole epoch time, so a
            // first launch with network always fetches.
            long diff = startTime - prefs.getLong("oldTime", 0);

            AppLog.debug("Splash", "onCreate: diff" + diff);
            // The default interval is 86400000 ms, or 24 hours, and the server can replace it
            // through config_interval. Example: oldTime at 08:00 and a launch at 09:00 the next
            // day gives 90000000, which exceeds 86400000, so the fetch runs; a launch at 20:00 the
            // same day gives 43200000 and skips all three requests.
            if (diff > prefs.getLong("config_interval", 86400000L)) {

                fetchCentralConfig();
                // The URL comes from the value an earlier launch stored, or the default, because
                // this launch's config fetch is still pending when this line runs.
                String getAllLanguagesURL = prefs.getString(AppConstants.getLanguagesLinkKey, "https://api.comics.example/api/v1/getlanguages");
                ApiClient.getService(appContext).getLanguages(getAllLanguagesURL).enqueue(new Callback<ResponseLanguage>() {
                    @Override
                    public void onResponse(Call<ResponseLanguage> call, Response<ResponseLanguage> response) {

                        // Only a successful HTTP status with result code 1 overwrites the cache;
                        // any other answer leaves the existing languages.json untouched.
                        if (response.isSuccessful() && response.body().getResult() == 1) {
                            try {
                                File languagesJson = new File(appContext.getFilesDir(), "languages.json");
                                com.google.gson.Gson gson = new com.google.gson.Gson();

                                // FileWriter truncates the file, so it ends up holding only this
                                // response's data list, serialized back to JSON by Gson.
                                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(languagesJson));
                                bufferedWriter.write(gson.toJson(response.body().getData()));
                                bufferedWriter.close();
                                AppLog.debug("Splash", "onResponse: languages.json saved");

                            } catch (Exception e) {
                                // Write errors are only logged and are not shown to the user.
                                AppLog.debug("Splash", "onResponse: " + e.toString()
                                );
                            }
                        }
                    }

                    // A network failure is ignored, which keeps any cached file from an earlier
                    // launch.
                    @Override
                    public void onFailure(Call<ResponseLanguage> call, Throwable t) {

                    }
                });

                // Same flow as the languages request, but for the rent list and
                // rentlanguages.json; fetchCentralConfig stores this link under
                // rent_languages_link.
                String getAllRentLanguagesURL = prefs.getString("rent_languages_link", "https://api.comics.example/api/v1/getrentlanguages");
                ApiClient.getService(appContext).getLanguages(getAllRentLanguagesURL).enqueue(new Callback<ResponseLanguage>() {
                    @Override
                    public void onResponse(Call<ResponseLanguage> call, Response<ResponseLanguage> response) {

                        if (response.isSuccessful() && response.body().getResult() == 1) {
                            try {
                                File languagesJson = new File(appContext.getFilesDir(), "rentlanguages.json");
                                com.google.gson.Gson gson = new com.google.gson.Gson();

                                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(languagesJson));
                                bufferedWriter.write(gson.toJson(response.body().getData()));
                                bufferedWriter.close();
                                AppLog.debug("Splash", "onResponse: rentlanguages.json saved");

                            } catch (Exception e) {
                                AppLog.debug("Splash", "onResponse: " + e.toString()
                                );
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseLanguage> call, Throwable t) {

                    }
                });
            }
        } else {
            // An offline launch skips every network refresh and relies on the config and cached
            // files already stored; the routing below still runs.
            Toast.makeText(appContext, getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
        }

        // After the splash delay, route to the login or main screen
        final Thread thread = new Thread() {
            @Override
            public void run() {
                AppLog.debug("thread", "run");
                try {
                    // Fixed splash delay. The routing sits in finally, so an interrupt only
                    // shortens the wait and the splash screen is still left.
                    sleep(AppConstants.delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // A stored guest phone number always goes to phone login. Otherwise an
                    // unfinished login also goes to phone login. Only a completed login whose
                    // FACEBOOK_ID starts with "0000" reaches Main.
                    if (prefs.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {

                        if (loginCompleted) {
                            // A completed login whose FACEBOOK_ID does not start with "0000",
                            // including an empty one, goes to phone login with the saved
                            // VERIFIED_NUMBER as the phone extra.
                            if (!prefs.getString("FACEBOOK_ID", "").startsWith("0000")) {
                                Intent loginIntent = new Intent(Splash.this, PhoneLoginActivity.class);
                                loginIntent.putExtra("phone", prefs.getString("VERIFIED_NUMBER", ""));
                                startActivity(loginIntent);
                            } else {
                                AppLog.debug("account", "verified");
                                startActivity(new Intent(getApplicationContext(), Main.class));
                            }
                            // Every branch finishes this activity, so Back does not return to the
                            // splash.
                            finish();
                        } else {
                            Intent loginIntent = new Intent(getApplicationContext(), PhoneLoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                    } else {
                        startActivity(new Intent(Splash.this, PhoneLoginActivity.class));
                        finish();
                    }
                }
            }
        };

        // The install flag makes this block run once, until app data is cleared. It reports
        // whether Play services are usable as an analytics event and hands a non-success status to
        // the helper.
        if (!prefs.getBoolean("install", false)) {

            PlayServicesAvailability availability = PlayServicesAvailability.getInstance();
            int state = availability.getAvailabilityStatus(this);
            Bundle bundle = new Bundle();
            // 0 means Play services are available
            if (state == ConnectionResult.SUCCESS) {
                AppLog.debug("Play Service", "Available");
                bundle.putString("available", "1");
            } else {
                bundle.putString("not_available", "1");
                availability.handleStatus(state);
                AppLog.debug("Play Service", "Not available");
            }

            // The bundle carries either available=1 or not_available=1, never both, under one
            // event name.
            FirebaseAnalytics.getInstance(appContext).logEvent("play_service_available", bundle);

            prefs.edit().putBoolean("install", true).apply();
        }

        // Set again on each launch with a fixed channel value.
        FirebaseAnalytics.getInstance(getApplicationContext()).setUserProperty("channel", "Play Store");

        int versionCode = prefs.getInt("version", 0);
        // Runs when the stored version is below the installed version code; a missing value reads
        // as 0, so this also runs whenever nothing is stored.
        if (versionCode < AppUtils.getVersionCode(appContext)) {

            // Clears the stored force-update status and message, then deletes the apk file in the
            // public Downloads folder if it exists.
            prefs.edit().remove("force_update_status").apply();
            prefs.edit().remove("force_update_message").apply();
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/wzcomics.apk");

            if (file.exists()) {
                file.delete();
            }
        }
        // Started last, after the preference edits above are applied; the requests enqueued
        // earlier are not cancelled here when the thread finishes this activity.
        thread.start();
    }

    /**
     * Fetches the central configuration and copies each endpoint URL, text and number into
     * preferences through one editor. Parsing assumes every nested object exists, so a null
     * anywhere throws NullPointerException, which is caught. If that happens before oldTime is
     * saved, nothing is applied, oldTime keeps its old value and the next launch retries. On an
     * HTTP error or network failure it writes defaults only if no config was ever stored.
     */
    private void fetchCentralConfig() {
        // This link is read from preferences and replaced by the response's central_link value, so
        // the server can move this endpoint for the next fetch.
        String getConfig = prefs.getString("central_link", "https://api.comics.example/api/v1/getcentralapi2");
        ApiClient.getService(appContext).getCentral(getConfig).enqueue(new Callback<ResponseCentral>() {
            @Override
            public void onResponse(Call<ResponseCentral> call, Response<ResponseCentral> response) {

                AppLog.debug("getConfigRES", response.toString());
                if (response.isSuccessful()) {
                    try {
                        SharedPreferences.Editor pEdit = prefs.edit();
                        pEdit.putString("slider_link", response.body().getYotepyaslider().getList().getUrl());
                        pEdit.putString("slider_episode_detail_link", response.body().getYotepyaslider().getEpisodedetail().getUrl());
                        pEdit.putString("slider_series_list_link", response.body().getYotepyaslider().getSerieslistbyids().getUrl());
                        pEdit.putString("home_categories", response.body().getHome_categories().getUrl());
                        pEdit.putString("seriesbyhomecategory", response.body().getSeriesbyhomecategory().getUrl());
                        pEdit.putString("episodes_per_day_link", response.body().getEpisodes().getPerday().getUrl());
                        pEdit.putString("episodes_today_update_link", response.body().getEpisodes().getTodayupdate().getUrl());
                        pEdit.putString("episodes_by_series_id_link", response.body().getEpisodes().getEpisodesbyseries().getUrl());
                        pEdit.putString("episodes_by_series_multiple_pages_link", response.body().getEpisodes().getByseries().getUrl());
                        pEdit.putString("episodes_latest_link", response.body().getEpisodes().getLatest().getUrl());
                        pEdit.putString("episodes_bought_books_link", response.body().getEpisodes().getTransboughtlistbyuser().getUrl());
                        pEdit.putString("episodes_transaction_link", response.body().getEpisodes().getTransaction().getUrl());
                        pEdit.putString("episode_detail_link", response.body().getEpisodes().getEpisodedetail().getUrl());
                        pEdit.putString("series_all_link", response.body().getSeries().getList().getUrl());
                        pEdit.putString("series_latest_link", response.body().getSeries().getLatest().getUrl());
                        pEdit.putString("series_related_link", response.body().getSeries().getSeriesrelated().getUrl());
                        pEdit.putString(AppConstants.seriesByLanguageLinkKey, response.body().getSeries().getSeriesbylanguage().getUrl());
                        pEdit.putString("all_series_by_language_link", response.body().getSeries().getGetallseriesbylanguage().getUrl());
                        pEdit.putString("characters_by_language_link", response.body().getSeries().getGetcharacterbylanguage().getUrl());
                        pEdit.putString("central_link", response.body().getGetcentralapi().getUrl());
                        pEdit.putString("register_link", response.body().getRegister().getUrl());
                        pEdit.putString("fb_login_link", response.body().getFacebooklogin().getUrl());
                        pEdit.putString("request_coda_link", response.body().getRequestcoda().getUrl());
                        pEdit.putString("check_coda_link", response.body().getCheckcoda().getUrl());
                        pEdit.putString("login_link", response.body().getLogin().getUrl());
                        pEdit.putString("balance_check_link", response.body().getBalancecheck().getUrl());
                        pEdit.putString("balance_fill_link", response.body().getJalroro().getUrl());
                        pEdit.putString("direct_fill_link", response.body().getDirectfill().getUrl());
                        pEdit.putString("verify_link", response.body().getVerify().getUrl());
                        pEdit.putString("call_verify_link", response.body().getCallverify().getUrl());
                        pEdit.putString("verify_number_link", response.body().getVerifynumber().getUrl());
                        pEdit.putString("telenor_verify_link", response.body().getTelenorverify().getUrl());
                        pEdit.putString("contact_support_link", response.body().getContactsupport().getUrl());
                        pEdit.putString("insert_code_link", response.body().getInsertcode().getUrl());
                        pEdit.putString("check_verify_link", response.body().getCheckverify().getUrl());
                        pEdit.putString("check_verify_status_link", response.body().getCheckverifystatus().getUrl());
                        pEdit.putString("skip_ads_link", response.body().getSkipads().getUrl());
                        pEdit.putString("send_fcm_link", response.body().getSendtoken().getUrl());
                        pEdit.putString(AppConstants.campaignLinkKey, response.body().getCampaign().getUrl());
                        pEdit.putString(AppConstants.rewardLinkKey, response.body().getReward().getUrl());
                        pEdit.putString(AppConstants.getLanguagesLinkKey, response.body().getGetlanguages().getUrl());
                        pEdit.putString(AppConstants.dailyLoginLogLinkKey, response.body().getDailyloginlog().getUrl());
                        pEdit.putString("check_version_link", response.body().getCheckversion().getUrl());
                        pEdit.putString(AppConstants.mptTopupLinkKey, response.body().getMptfillcode().getUrl());
                        pEdit.putString(AppConstants.fillMptBalanceMessageKey, response.body().getFill_mpt_balance_message());
                        // Server-controlled refresh interval in milliseconds, which onCreate
                        // compares against the time elapsed since oldTime.
                        pEdit.putLong("config_interval", response.body().getTimeinterval());

                        AppLog.debug("Splash", "time_interval" + response.body().getTimeinterval());


                        //NEW_RENT
                        pEdit.putString("rent_transaction_link", response.body().getRentepisodes().getTransaction_rent().getUrl());
                        pEdit.putString("rent_languages_link", response.body().getGetrentlanguages().getUrl());
                        pEdit.putString("rent_episode_detail_link", response.body().getRentepisodes().getEpisodedetail().getUrl());
                        pEdit.putString("rent_series_related_link", response.body().getRentseries().getSeriesrelated().getUrl());
                        pEdit.putString("rent_series_latest_link", response.body().getRentseries().getLatest().getUrl());
                        pEdit.putString("rent_series_by_language_link", response.body().getRentseries().getSeriesbylanguage().getUrl());
                        pEdit.putString("rent_all_series_by_language_link", response.body().getRentseries().getGetallseriesbylanguage().getUrl());
                        pEdit.putString("rent_episode_latest_link", response.body().getRentepisodes().getLatest().getUrl());
                        pEdit.putString("rent_episode_by_series_link", response.body().getRentepisodes().getEpisodebyseries_new_version().getUrl());
                        pEdit.putString("rent_slider_link", response.body().getRentyotepyaslider().getList().getUrl());
                        pEdit.putString("rent_character_by_language_link", response.body().getRentseries().getGetcharacterbylanguage().getUrl());

                        //Term and Condition
                        pEdit.putString("mpt_term_condition", response.body().getMpt_term_condition());
                        pEdit.putString("termsAndCondition", response.body().getTerm_and_conditions());
                        pEdit.putString("faq", response.body().getFrequently_ask_questions());
                        pEdit.putString("otp_grab_log", response.body().getOtp_grab_log().getUrl());
                        pEdit.putInt("rent_limit", response.body().getRent_limit());


                        // When the config reports no promotion and the network is up, a second
                        // request asks the promotion endpoint, and its reply is stored through a
                        // separate editor when it arrives.
                        if (!response.body().getCheckpromotion()) {

                            if (NetworkUtils.isNetworkAvailable(appContext)) {
                                ApiClient.getService(appContext).checkPromotionStatus("https://api.comics.example/api/v2/checkpromotionstatus").enqueue(new Callback<String>() {

                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        AppLog.debug("checkPromotionREs", "" + response.body());
                                        // Boolean.valueOf yields true only for the text "true" in
                                        // any letter case; a null or any other body stores false.
                                        prefs.edit().putBoolean("checkPromotion", Boolean.valueOf(response.body())).apply();
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        t.printStackTrace();
                                    }
                                });
                            }
                        }

                        // The config's own flag is stored here. The follow-up reply is handled in
                        // a later callback, so its value replaces this one.
                        pEdit.putBoolean("checkPromotion", response.body().getCheckpromotion());
                        pEdit.putInt("new_myanmar_series_count", response.body().getMyanmarseriescount());
                        pEdit.putInt("new_rent_myanmar_series_count", response.body().getRentmyanmarseriescount());
                        // Marks that a real config has been stored at least once; the failure
                        // paths check this before falling back to defaults.
                        if (!prefs.getBoolean(AppConstants.isConfigKey, false))
                            pEdit.putBoolean(AppConstants.isConfigKey, true);
                        // Applies everything put so far, including oldTime. The puts after this
                        // line go to the same editor and are committed by the final apply.
                        pEdit.putLong("oldTime", startTime).apply();

                        // YP_API_V2

                        pEdit.putString(AppConstants.checkTotalBalanceKey, response.body().getYp_api_v2().getChecktotalbalance().getUrl());
                        pEdit.putString(AppConstants.claimRewardLinkKey, response.body().getYp_api_v2().getClaimreward().getUrl());
                        pEdit.putString(AppConstants.saleTransactionKey, response.body().getYp_api_v2().getSaletransaction().getUrl());


                        pEdit.putString("phone_login_request_link", response.body().getLogin_verify_request().getUrl());
                        pEdit.putString("phone_login_confirm_link", response.body().getLogin_verify_confirm().getUrl());

                        // The same rent languages URL is also stored under this second key.
                        pEdit.putString(AppConstants.getRentLanguagesAction, response.body().getGetrentlanguages().getUrl());

                        pEdit.putString(AppConstants.getLoginVerifyTypeAction, response.body().getPhone_login().getGetloginverifytype().getUrl());
                        pEdit.putString(AppConstants.loginOtpVerifyAction, response.body().getPhone_login().getLoginotpverify().getUrl());

                        pEdit.putString(AppConstants.topupAction, response.body().getCredit_fill().getTopup().getUrl());
                        pEdit.putString(AppConstants.verifyOtpAction, response.body().getCredit_fill().getVerifyotp().getUrl());
                        pEdit.putString(AppConstants.mptVerifyOtpAction, response.body().getCredit_fill().getMptverifyotp().getUrl());
                        pEdit.putString(AppConstants.checkSubscriptionAction, response.body().getMpt_subscription().getChecksubscription().getUrl());
                        pEdit.putString(AppConstants.checkPhoneAction,  response.body().getMpt_subscription().getCheckphone().getUrl());
                        pEdit.putString(AppConstants.mptOtpRequestAction,  response.body().getMpt_subscription().getMptotprequest().getUrl());
                        pEdit.putString(AppConstants.mptOtpVerifyAction,  response.body().getMpt_subscription().getMptotpverify().getUrl());
                        pEdit.putString(AppConstants.unsubscribeAction,  response.body().getMpt_subscription().getUnsubscribe().getUrl());
                        pEdit.putString(AppConstants.getVerifyNumberAction, response.body().getCredit_fill().getGetverifynumber().getUrl());
                        pEdit.putString(AppConstants.screenLogAction, response.body().getYp_api_v2().getScreenlog().getUrl());

                        pEdit.apply();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Defaults are written only when no fetched config exists, so a failed refresh
                    // never replaces links from an earlier successful fetch.
                    if (!prefs.getBoolean(AppConstants.isConfigKey, false))
                        DefaultConfig.saveDefaultConfig(appContext);
                }
            }

            @Override
            public void onFailure(Call<ResponseCentral> call, Throwable t) {
                // Same fallback as an HTTP error response.
                if (!prefs.getBoolean(AppConstants.isConfigKey, false))
                    DefaultConfig.saveDefaultConfig(appContext);
            }
        });
    }
}
