// Stand-in for the Mobile Ads SDK's audio configuration (no registry serves it): hands out its ih.
package com.google.android.gms.internal.ads;

public final class gE {
    private final ih attributes;

    public gE(ih attributes) {
        this.attributes = attributes;
    }

    public ih a() {
        return attributes;
    }
}
