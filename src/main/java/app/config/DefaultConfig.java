/*
 * Seeds the "yotepya" shared preferences with defaults: endpoint URLs on two hosts under string
 * keys, one text value, a refresh interval and a flag. saveDefaultConfig writes them all through
 * one editor and commits with apply, so the values are visible in memory at once and reach disk in
 * the background. Each call overwrites these keys unconditionally, replacing any values stored
 * under them since. Some keys come from AppConstants and the rest are plain literals, so renaming
 * a key means searching both places.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import logging.AppLog;

public class DefaultConfig {
    public static void saveDefaultConfig(Context context) {
        // This logs on every call, so each time the defaults are rewritten it shows up in the log.
        AppLog.log("Default Config", "setup");
        // This file name must match the one ScreenSizeSetting opens, or the two classes would read
        // separate stores.
        SharedPreferences.Editor editor = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE).edit();
        editor.putString("slider_link", "https://api.comicapp.example/api/v1/yotepyaslider");
        editor.putString("slider_episode_detail_link", "https://api.comicapp.example/api/v1/yotepyaslider/episodedetail");
        editor.putString("slider_series_list_link", "https://api.comicapp.example/api/v1/yotepyaslider/serieslistbyids");
        editor.putString("home_categories", "https://api.comicapp.example/api/v2/home_collections");
        editor.putString("seriesbyhomecategory", "https://api.comicapp.example/api/v2/series_by_home_category");
        editor.putString("series_all_link", "https://api.comicapp.example/api/v1/series");
        editor.putString("series_latest_link", "https://api.comicapp.example/api/v1/series/latest");
        // This URL and the two episode-by-series links below end in a slash, so any text appended
        // to them becomes the next path segment.
        editor.putString("series_related_link", "https://api.comicapp.example/api/v1/series/seriesrelated/");
        editor.putString("characters_by_language_link", "https://api.comicapp.example/api/v1/getcharacterbylanguage");
        editor.putString("all_series_by_language_link", "https://api.comicapp.example/api/v2/getallseriesbylanguage");
        editor.putString("episodes_per_day_link", "https://api.comicapp.example/api/v1/episodes/perDay");
        editor.putString("episodes_today_update_link", "https://api.comicapp.example/api/v1/episodes/todayUpdate");
        editor.putString("episodes_latest_link", "https://api.comicapp.example/api/v1/episodes/latest");
        editor.putString("episodes_by_series_id_link", "https://api.comicapp.example/api/v1/episodesBySeries/");
        editor.putString("episodes_by_series_multiple_pages_link", "https://api.comicapp.example/api/v1/episodes/byseries/");
        editor.putString("episodes_transaction_link", "https://api.comicapp.example/api/v1/episodes/transaction");
        editor.putString("episodes_bought_books_link", "https://api.comicapp.example/api/v1/episodes/transboughtlistbyuser");
        // From here the links point at the second host, with several different API path versions
        // across endpoints.
        editor.putString("register_link", "https://legacy.comicapp.example/wz_comics/api_v3_yp/new_registeration");
        editor.putString("fb_login_link", "https://legacy.comicapp.example/wz_comics/api_v3_yp/fb_login");
        editor.putString("request_coda_link", "https://legacy.comicapp.example/wz_comics/api_v3/request_coda");
        editor.putString("check_coda_link", "https://legacy.comicapp.example/wz_comics/api_v3/check_coda");
        editor.putString("login_link", "https://legacy.comicapp.example/wz_comics/api_v3/new_login");
        editor.putString("balance_check_link", "https://legacy.comicapp.example/wz_comics/api_v3/balance_check");
        editor.putString("balance_fill_link", "https://legacy.comicapp.example/wz_comics/api_v3_yp/balance_fill");
        // This link differs from balance_fill_link only in its API path segment.
        editor.putString("direct_fill_link", "https://legacy.comicapp.example/wz_comics/api_v3_demo/balance_fill");
        editor.putString("verify_link", "https://legacy.comicapp.example/wz_comics/api_v3_2/receive_postfix_main");
        editor.putString("call_verify_link", "https://legacy.comicapp.example/wz_comics/api_v3_2/request_call_main");
        editor.putString("verify_number_link", "https://legacy.comicapp.example/wz_comics/api/verify_number");
        // It holds the same URL as verify_link, but under a separate key.
        editor.putString("telenor_verify_link", "https://legacy.comicapp.example/wz_comics/api_v3_2/receive_postfix_main");
        editor.putString("contact_support_link", "https://legacy.comicapp.example/wz_comics/api_2/record_call_log");
        editor.putString("insert_code_link", "https://api.comicapp.example/api/v1/insert_code");
        editor.putString("check_verify_link", "https://legacy.comicapp.example/wz_comics/api/check_verify");
        editor.putString("check_verify_status_link", "https://legacy.comicapp.example/wz_comics/api_2/check_user_is_verif");
        editor.putString("skip_ads_link", "https://legacy.comicapp.example/wz_comics/api_2/after_skip_dialog");
        editor.putString("send_fcm_link", "https://legacy.comicapp.example/wz_comics/api_v3_yp/refresh_token");
        editor.putString("central_link", "https://api.comicapp.example/api/v1/getcentralapi");
        editor.putString("check_version_link", "https://api.comicapp.example/api/v1/checkversion");
        // Keys from AppConstants start here, and their literal strings are defined in that class,
        // not in this file.
        editor.putString(AppConstants.mptTopupLinkKey,"https://api.comicapp.example/api/v1/mptfillcode");
        // This is a text value written as Unicode escapes, not a link.
        editor.putString(AppConstants.fillMptBalanceMessageKey,"MPT \u1001\u1032\u103b\u1001\u1005\u1039\u1031\u1004\u103c\u103b\u1016\u100a\u1039\u1037\u1000\u1012\u1039\u1019\u103d \u1031\u1004\u103c\u103b\u1016\u100a\u1039\u1037\u1000\u102f\u1012\u1039 \u101c\u103a\u103d\u102d\u1033\u1095\u101d\u103d\u1000\u1039\u1014\u1036\u1015\u102b\u1010\u1039 \u1041\u1048\u101c\u1036\u102f\u1038\u1000\u102d\u102f \u101b\u102d\u102f\u1000\u1039\u1011\u100a\u1039\u1037\u1015\u102b\u104b");
        editor.putString(AppConstants.checkTotalBalanceKey,"https://api.comicapp.example/api/v2/checktotalbalance2");
        editor.putString(AppConstants.claimRewardLinkKey, "https://api.comicapp.example/api/v2/claimreward");
        editor.putString(AppConstants.saleTransactionKey, "https://api.comicapp.example/api/v2/episodes/saletransaction2");
        editor.putString(AppConstants.dailyLoginLogLinkKey, "https://api.comicapp.example/api/v1/dailyloginlog");
        editor.putString("get_verify_type_url", "https://api.comicapp.example/api/v1/getverifytype");
        editor.putString("check_verify_otp_url", "https://api.comicapp.example/api/v1/checkverifyotp");
        editor.putString("phone_login_request_link","https://api.comicapp.example/api/v2/phone_login_request");
        editor.putString("phone_login_confirm_link","https://api.comicapp.example/api/v2/phone_login_confirm");
        // 60 * 24 * 60 * 1000 = 86,400,000 ms, which is one day; the product fits in an int before
        // it is widened to long.
        editor.putLong("config_interval", (60 * 24 * 60 * 1000));
        // The flag is set in the same editor batch as the values above, so apply stores them
        // together.
        editor.putBoolean(AppConstants.isConfigKey, true);
        editor.apply();
    }
}
