// Stand-in for the Mobile Ads SDK's error reporter (no registry serves it): writes to the platform log.
package adsutil;

import android.util.Log;

public final class ErrorReporter {
    public static void report(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
