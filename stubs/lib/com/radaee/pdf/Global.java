// Stands in for RadaeePDF's com.radaee.pdf.Global (native PDF SDK, not served): sets the folder
// for temporary files. The stand-in writes none there.
package com.radaee.pdf;

import android.app.Activity;

public class Global {
    public static String tmp_path = null;

    public static void Init(Activity act) {
        tmp_path = act.getCacheDir().getPath();
    }

    /** No temporary files are written, so none are removed. */
    public static void RemoveTmp() {
    }
}
