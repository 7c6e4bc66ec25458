// Stand-in for a Mobile Ads SDK key/value entry (no registry serves it).
package com.google.android.gms.internal.ads;

public final class Er {
    private final Object first;
    private final Object second;
    private final int kind;

    public Er(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
