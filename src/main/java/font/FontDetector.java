package font;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Tells whether the device shapes Myanmar text as Unicode: there a stacked consonant pair takes
 * the width of one consonant, while Zawgyi rendering draws the pair side by side.
 */
public class FontDetector {
    public static final FontDetector INSTANCE = new FontDetector();

    private boolean unicode;

    /**
     * Until init runs, isUnicode answers false. The widths compared come from a default TextView's
     * paint.
     */
    public void init(Context context) {
        Paint paint = new TextView(context).getPaint();
        unicode = paint.measureText("\u1000\u1039\u1000") == paint.measureText("\u1000");
    }

    public boolean isUnicode() {
        return unicode;
    }
}
