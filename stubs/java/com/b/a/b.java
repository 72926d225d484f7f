/*
 * Stand-in for the analytics agent: it only logs the session's start and end.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "Analytics";

    /** Session start, from onResume. */
    public static void b(Context context) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    /** Session end, from onPause. */
    public static void a(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }
}
