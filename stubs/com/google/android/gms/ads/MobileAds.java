// Stand-in for the Mobile Ads SDK's MobileAds entry point (no registry serves it): keeps the request
// configuration so it can be read back.
package com.google.android.gms.ads;

import adrequest.TestDeviceConfig;

public final class MobileAds {
    private static volatile TestDeviceConfig requestConfiguration;

    public static void a(TestDeviceConfig configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Null until set; the SDK gives a default.
     */
    public static TestDeviceConfig getRequestConfiguration() {
        return requestConfiguration;
    }
}
