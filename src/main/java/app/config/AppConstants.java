/*
 * Shared string constants: lower-case action names such as "topup" and keys, several of which
 * other classes use in the "yotepya" preferences. The class also holds one delay value and a
 * helper that builds the app's data-folder path. The fields are public static but not final, so
 * any code can reassign them at run time and every later reader sees the change.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Suppresses Android lint's hard-coded SD-card path check for the whole class.
 */
@SuppressLint("SdCardPath")
public class AppConstants {

    public static String topupAction = "topup";
    public static String verifyOtpAction = "verifyotp";
    public static String mptVerifyOtpAction = "mptverifyotp";
    public static String checkSubscriptionAction = "checksubscription";
    public static String checkPhoneAction = "checkphone";
    public static String mptOtpRequestAction = "mptotprequest";
    public static String mptOtpVerifyAction = "mptotpverify";
    public static String unsubscribeAction = "unsubscribe";
    public static String getVerifyNumberAction = "getverifynumber";
    public static String screenLogAction = "screenlog";


    /**
     * The "yotepya" folder in the app's own data directory (/data/data/com.bit.yotepya for the
     * first user).
     */
    public static String getAppDataPath(Context context) {
        // The path is built from the package's own data directory, so it follows the installing
        // user and needs no storage permission.
        return context.getApplicationInfo().dataDir + "/yotepya";
    }

    public static long delayMillis = 3200;
    public static String verifyPrefixKey = "verify_prefix";
    public static String verifyTypeKey = "verify_type";
    public static String verifyUserNoKey = "verify_user_no";
    public static String verifyRecordIdKey = "verify_record_id";
    public static String isProfileUpdateKey = "is_profile_update";
    public static String skipDialogOnOffKey = "skip_dialog_on_off";
    public static String verifyCallKey = "verify_call";
    public static String reverifyKey = "reverify";
    /**
     * ScreenSizeSetting stores its size letter under this key.
     */
    public static String screenSizeKey = "SCREEN_SIZE";
    public static String comicObjKey = "COMIC_OBJ";
    /**
     * DefaultConfig writes true under this key after storing its defaults.
     */
    public static String isConfigKey = "is_config";
    public static String dayOfYearKey = "dayOfYear";
    public static String campaignLinkKey = "campaign_link";
    public static String rewardLinkKey = "reward_link";
    public static String getLanguagesLinkKey = "get_languages_link";
    public static String dailyLoginLogLinkKey = "daily_login_log_link";
    public static String seriesByLanguageLinkKey = "series_by_language_link";
    public static String mptTopupLinkKey = "mpt_topup_link";
    public static String fillMptBalanceMessageKey = "fill_mpt_balance_message";
    /**
     * These stored key strings end in "_v2" while some field names do not, so search by the string
     * when tracing where a value is read.
     */
    public static String claimRewardLinkKey = "claim_reward_link_v2";
    public static String checkTotalBalanceKey = "check_total_balance_v2";
    public static String saleTransactionKey = "sale_transaction_v2";


    public static String getRentLanguagesAction = "getrentlanguages";
    public static String getLoginVerifyTypeAction = "getloginverifytype";
    public static String loginOtpVerifyAction = "loginotpverify";


}
