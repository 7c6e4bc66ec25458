// Stand-in for the Mobile Ads SDK's remote callback wrapper (no registry serves it).
package adremote;

import com.google.ads.mediation.d_2;

public final class CallbackWrapper {
    private final d_2 callback;

    public CallbackWrapper(d_2 callback) {
        this.callback = callback;
    }
}
