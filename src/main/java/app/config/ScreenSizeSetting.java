/*
 * Keeps a screen-size letter ("s", "m", "l" or empty) under AppConstants.screenSizeKey in the
 * "yotepya" preferences. A mode under CONFIG_SETTING records whether the letter came from the
 * device or the server. applySizeSetting recomputes the letter from the display only in device
 * mode, which is also the default when no mode is stored. In server or manual mode it only logs,
 * and the stored letter stays as it is. getDeviceInfo is a separate lookup of build fields.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;

import logging.AppLog;

public class ScreenSizeSetting {

    public static int SIZE_MODE_DEVICE = 1;
    public static int SIZE_MODE_SERVER = 2;
    public static int SIZE_MODE_MANUAL = 3;

    public static String configSettingKey = "CONFIG_SETTING";


    public static int INFO_SDK_VERSION = 1;
    public static int INFO_MODEL = 2;
    public static int INFO_MANUFACTURER = 3;

    public Activity activity;
    public SharedPreferences preferences;
    private YotePyaApplication app;

    public ScreenSizeSetting(Activity act) {
        this.activity = act;
        preferences = activity.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        app = (YotePyaApplication) activity.getApplicationContext();
    }

    public void applySizeSetting() {
        if (preferences.getInt(configSettingKey, SIZE_MODE_DEVICE) == SIZE_MODE_DEVICE) {
            // Both branches save the device value, so network state does not change the result.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                saveSizeSetting(false, "");
            } else {
                saveSizeSetting(false, "");
            }
        } else if (preferences.getInt(configSettingKey, 0) == SIZE_MODE_SERVER) {
            AppLog.log("Size", "Setting Server value");
        } else if (preferences.getInt(configSettingKey, 0) == SIZE_MODE_MANUAL) {
            AppLog.log("Size", "Setting Manual");
        }


    }

    public void saveSizeSetting(boolean isFromServer, String value) {
        if (isFromServer) {
            preferences.edit().putString(AppConstants.screenSizeKey, ("" + value)).apply();
            preferences.edit().putInt(configSettingKey, SIZE_MODE_SERVER).apply();
            AppLog.log("Size", "Setting From Server");
        } else {
            preferences.edit().putString(AppConstants.screenSizeKey, ("" + getScreenSizeCategory(activity))).apply();
            preferences.edit().putInt(configSettingKey, SIZE_MODE_DEVICE).apply();
            AppLog.log("Size", "Setting From Device");
        }
    }

    public static String getScreenSizeCategory(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthInPixels = metrics.widthPixels;
        int heightInPixels = metrics.heightPixels;
        // Pixels divided by dots per inch give inches per side. For example, 1080 x 1920 px at 420
        // dpi gives about 2.57 by 4.57 inches, a diagonal of about 5.25, so the result is "m".
        double xInches = widthInPixels / metrics.xdpi;
        double yInches = heightInPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));

        if (diagonalInches < 4) {
            return "s";
        } else if (diagonalInches < 6) {
            return "m";
        } else if (diagonalInches > 6) {
            if (act.getResources().getBoolean(R.bool.isTablet)) {
                return "l";
            } else {
                return "m";
            }
        } else {
            return "";
        }
    }

    public static String getDeviceInfo(int type) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String sdkVersion = "" + version;

        // Any type other than the three INFO codes returns null.
        if (ScreenSizeSetting.INFO_SDK_VERSION == type) return sdkVersion;
        else if (ScreenSizeSetting.INFO_MODEL == type) return model;
        else if (ScreenSizeSetting.INFO_MANUFACTURER == type) return manufacturer;
        else return null;
    }

}
