package logging;

import android.util.Log;

/**
 * The app's one logger: a thin wrapper over android.util.Log that takes any message, null included.
 */
public class AppLog {

    /**
     * A null message logs as "null"; log and debug write at the same level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
