// Stand-in for the Mobile Ads SDK's initialization listener (no registry serves it).
package com.google.android.gms.internal.ads;

import adsclient.MobileAdsSettingManager;

public final class vn {
    private final int kind;
    private final MobileAdsSettingManager manager;

    public vn(int kind, MobileAdsSettingManager manager) {
        this.kind = kind;
        this.manager = manager;
    }
}
