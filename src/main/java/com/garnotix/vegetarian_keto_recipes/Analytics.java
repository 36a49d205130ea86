package com.garnotix.vegetarian_keto_recipes;

import android.content.Context;
import android.util.Log;

/**
 * Screen views; with no analytics service in this build they are written to the log.
 */
public class Analytics {
    private static final String LogTag = "ANALYTICS";

    public static void screenView(Context context, String screenClass, String screenName) {
        Log.d(LogTag, "screen_view: " + screenName + " (" + screenClass + ")");
    }
}
