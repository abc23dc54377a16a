package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bit.yotepya.R;

/**
 * The notification of one episode download: started, its progress, then done or failed.
 */
public class ProgressNotifier {
    private static final String CHANNEL = "downloads";
    /**
     * One fixed id: a new download replaces the notification of the one before.
     */
    private static final int ID = 1;
    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    public ProgressNotifier(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so each constructor may do
            // it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.mipmap.ic_launcher);
    }

    public void showStarted(String ticker, String title, String text) {
        // Shows an indeterminate bar until the first updateProgress, whose percent is out of 100.
        builder.setTicker(ticker).setContentTitle(title).setContentText(text).setOngoing(true).setProgress(100, 0, true);
        manager.notify(ID, builder.build());
    }

    public void updateProgress(int percent) {
        builder.setProgress(100, percent, false);
        manager.notify(ID, builder.build());
    }

    public void showCompleted(String title) {
        show(title, "Downloaded", null);
    }

    public void showError(String title, String text, String action) {
        show(title, text, action);
    }

    private void show(String title, String text, String subText) {
        // The builder is reused, so the ticker persists. A null subText clears an earlier one, and
        // a zero max removes the bar.
        builder.setContentTitle(title).setContentText(text).setSubText(subText).setOngoing(false).setProgress(0, 0, false);
        manager.notify(ID, builder.build());
    }
}
