// Stand-in for the Mobile Ads SDK's loaded interstitial ad (no registry serves it): c is its remote
// side; showing it does nothing visible and reaches no network.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import adload.LoadedAd;
import adremote.RemoteAd;

public final class na extends LoadedAd {
    public final RemoteAd c;

    public na(RemoteAd c) {
        this.c = c;
    }

    @Override
    public void show(Activity activity) {
        // A plain local ad: there is nothing to display.
    }
}
