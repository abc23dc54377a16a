package playservices;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks for Google Play services and lets the user fix a missing or old one.
 */
public class PlayServicesAvailability {
    /**
     * One shared instance, so the activity it keeps is the one from the latest
     * getAvailabilityStatus call.
     */
    private static final PlayServicesAvailability instance = new PlayServicesAvailability();
    private Activity activity;

    public static PlayServicesAvailability getInstance() {
        return instance;
    }

    public int getAvailabilityStatus(Activity activity) {
        this.activity = activity;
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
    }

    /**
     * Call getAvailabilityStatus first, which stores the activity; statuses the user cannot
     * resolve are ignored.
     */
    public void handleStatus(int status) {
        if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
            GoogleApiAvailability.getInstance().showErrorNotification(activity, status);
        }
    }
}
