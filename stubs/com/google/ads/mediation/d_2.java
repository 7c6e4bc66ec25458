// Stand-in for the Mobile Ads SDK's mediation callback adapter (no registry serves it): wraps the
// app's load callback.
package com.google.ads.mediation;

import adload.AdLoadCallback;

public final class d_2 {
    private final AdLoadCallback callback;

    public d_2(AdLoadCallback callback) {
        this.callback = callback;
    }
}
