// Stand-in for the Mobile Ads SDK's internal logger (no registry serves it): writes to the platform log.
package adslog;

import android.util.Log;

public final class AdsLogger {
    private static final String TAG = "Ads";

    public static void logException(String message, Exception error) {
        Log.w(TAG, message, error);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }
}
