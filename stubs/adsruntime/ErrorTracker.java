// Stand-in for the Mobile Ads SDK's error tracker (no registry serves it): logs locally, reports nothing.
package adsruntime;

import android.util.Log;

public final class ErrorTracker {
    public void recordError(String where, Throwable error) {
        Log.w("Ads", where, error);
    }
}
