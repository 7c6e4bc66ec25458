// Stand-in for the Mobile Ads SDK's client log (no registry serves it): writes to the platform log.
package adlog;

import android.util.Log;

public final class AdLog {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
