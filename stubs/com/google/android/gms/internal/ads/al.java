// Stand-in for the Mobile Ads SDK's ad view holder (no registry serves it): p is the ad's view.
package com.google.android.gms.internal.ads;

import android.view.View;

public final class al {
    public View p;

    public al(View p) {
        this.p = p;
    }

    public synchronized View G() {
        return p;
    }
}
