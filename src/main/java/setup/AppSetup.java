package setup;

import android.content.Context;

/**
 * Start-up hook called by the Application and Splash; nothing more needs setting up here.
 */
public class AppSetup {
    /**
     * Has no body, so calling it more than once has no effect.
     */
    public static void init(Context context) {
    }
}
