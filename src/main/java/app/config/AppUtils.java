package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.bit.yotepya.gmodel.CommonResponse;
import com.bit.yotepya.objects.ScreenLogObj;
import com.bit.yotepya.objects.UserInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.util.Collections;

import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Device, user and app facts that requests carry, and small helpers the screens share.
 */
public class AppUtils {

    /**
     * Created on first use and kept for the process, so every screen shares one instance.
     */
    private static Typeface typeface;

    /**
     * The Myanmar font that server text is written for; screens apply it when isUnicode is set.
     */
    public static Typeface getTypeface(Context context) {
        // Later calls return the cached font, whatever context they pass.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/Zawgyi-One.ttf");
        }
        return typeface;
    }

    /**
     * Loads the shared font ahead of the screens that apply it.
     */
    public static void initialize(Context context) {
        getTypeface(context);
    }

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Falls back to 0 when the package lookup fails, so requests then carry version 0.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The network operator code is the MCC (3 digits) followed by the MNC.
     */
    private static String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service and no operator both give an empty string, which the MCC and MNC
        // helpers turn into empty results.
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public static String getMcc(Context context) {
        String operator = getNetworkOperator(context);
        // Needs more than three characters. "41406" gives MCC "414" and MNC "06", while a bare
        // three-digit code gives empty strings for both.
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked.
     */
    public static String getClientRequestIp(boolean useIPv4) {
        try {
            // Returns the first match in interface order. Only loopback addresses are skipped, so
            // link-local ones count. Any exception while listing ends in an empty string, as does
            // finding no match.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        String facebookId = prefs.getString("FACEBOOK_ID", "");
        // Without a stored Facebook id the guest phone is used. Guest "09123" gives "000009123",
        // and with neither stored the id is just "0000".
        userInfo.setFacebook_id(facebookId.isEmpty() ? "0000" + prefs.getString("GUEST_PHONE_NUMBER", "") : facebookId);
        userInfo.setPhone(prefs.getString("VERIFIED_NUMBER", ""));
        userInfo.setUdid(getUdid(context));
        userInfo.setVersion(getVersionCode(context));
        // Login and carrier types read 0 when never stored.
        userInfo.setLogin_type(prefs.getInt("LOGIN_IN_TYPE", 0));
        userInfo.setOperator(prefs.getInt("CARRIER_TYPE", 0));
        userInfo.setEmail(prefs.getString("WUNZINN_ACC_EMAIL", ""));
        return userInfo;
    }

    /**
     * Reports to the server's screen log that the given page was opened, and from where.
     */
    public static void trackScreen(Context context, int pageId, String from) {
        SharedPreferences prefs = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        ScreenLogObj log = new ScreenLogObj(pageId, getVersionCode(context), getUdid(context), getClientRequestIp(true),
                prefs.getString("FACEBOOK_ID", ""), from);
        String url = prefs.getString(AppConstants.screenLogAction, "https://api.comics.example/api/v2/screenlog");
        // Both callbacks are empty, so neither the answer nor a failure reaches the caller.
        ApiClient.getService(context).screenLog(url, log).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }

    public static void showMessage(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A count as lists show it, with grouping separators.
     */
    public static String formatCount(int count) {
        // Uses the default locale, so 12345 shows as "12,345" in English and with other separators
        // elsewhere.
        return NumberFormat.getIntegerInstance().format(count);
    }

    /**
     * Marks an episode as downloading or not; episode lists read this flag from "TEMP" by
     * episode_uniq_idx.
     */
    public static void setDownloadState(Context context, String episodeUniqIdx, boolean downloading) {
        // apply() writes in the background. The episode id itself is the key, so each episode
        // keeps one flag.
        context.getSharedPreferences("TEMP", Context.MODE_PRIVATE).edit().putBoolean(episodeUniqIdx, downloading).apply();
    }

    /**
     * The password a downloaded episode opens with is the prefix code its purchase answer gave.
     */
    public static String getPdfPassword(String prefixCode, Context context) {
        return prefixCode;
    }
}
