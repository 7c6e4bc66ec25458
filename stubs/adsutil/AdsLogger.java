// Stand-in for the Mobile Ads SDK client logger (no registry serves it): writes to the platform log.
package adsutil;

import android.util.Log;

public final class AdsLogger {
    private static final String TAG = "Ads";

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
