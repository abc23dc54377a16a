package com.bit.yotepya.objects;

import android.content.Context;

/**
 * Start-up hook called by the Application and Splash; it holds nothing yet.
 */
public class NewsObj {
    /**
     * Does nothing with context, so calling it any number of times has no effect.
     */
    public static void create(Context context) {
    }
}
