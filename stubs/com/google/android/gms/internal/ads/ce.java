// Stand-in for the Mobile Ads SDK's settings provider (no registry serves it): hands out one AdSettings.
package com.google.android.gms.internal.ads;

import adstate.AdSettings;

public final class ce {
    private final AdSettings settings = new AdSettings();

    public AdSettings d() {
        return settings;
    }
}
