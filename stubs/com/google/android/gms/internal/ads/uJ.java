// Stand-in for a Mobile Ads SDK holder of a VJ (no registry serves it).
package com.google.android.gms.internal.ads;

public final class uJ {
    private final VJ value;

    public uJ(VJ value) {
        this.value = value;
    }

    public VJ e() {
        return value;
    }
}
