// Stand-in for the Mobile Ads SDK's ad content (no registry serves it), carrying its J8.
package com.google.android.gms.internal.ads;

public final class Xt {
    public final J8 i;

    public Xt(J8 i) {
        this.i = i;
    }
}
