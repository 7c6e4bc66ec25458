// Stand-in for a Mobile Ads SDK wrapper around a Cq (no registry serves it).
package com.google.android.gms.internal.ads;

public final class FH {
    private final Cq value;

    public FH(Cq value) {
        this.value = value;
    }
}
