package com.bit.yotepya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app from its launcher activity against the stand-in
 * server, prints each screen it reaches and saves a screenshot of it under target/screens.
 * Not a test; run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private int count;

    private Activity current;

    @Test
    public void run() throws Exception {
        System.out.println("Stand-in server at " + server.url(""));
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The field gets the number without its first three characters ("790000021"). The server
        // keys codes by the full number.
        String phone = "959790000021";
        // Follows each started activity until one is neither the login nor the landing screen. The
        // login is filled in and submitted, and the landing screen is left with back.
        while (true) {
            show(nextStarted());
            if (current instanceof com.bit.yotepya.activities.PhoneLoginActivity) {
                idleUntil(() -> current.findViewById(R.id.et_phone).isShown());
                ((EditText) current.findViewById(R.id.et_phone)).setText(phone.substring(3));
                current.findViewById(R.id.btn_login).performClick();
                idleUntil(() -> current.findViewById(R.id.et_otp).isShown());
                System.out.println("The server sent code " + server.otpFor(phone) + " to " + phone);
                ((EditText) current.findViewById(R.id.et_otp)).setText(server.otpFor(phone));
                snap(current);
                current.findViewById(R.id.btn_verify).performClick();
            } else if (current instanceof com.bit.yotepya.activities.LandingActivity) {
                // Back leaves the landing screen, and the loop then follows whatever that starts.
                current.onBackPressed();
            } else {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup().get();
        idleUntil(() -> true);
        snap(current);
    }

    private void snap(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        // The decor view is measured and laid out by hand at a fixed 480x800 so the drawing has a
        // size, and the bitmap matches it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter prefix keeps the files in the order the screens were reached, even when one
        // activity shows twice.
        File file = new File("target/screens/" + (++count) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, so only visible text is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
