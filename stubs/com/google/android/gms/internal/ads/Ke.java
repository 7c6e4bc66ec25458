// Stand-in for a Mobile Ads SDK list element (no registry serves it) carrying a value c.
package com.google.android.gms.internal.ads;

public final class Ke {
    public final Object c;

    public Ke(Object c) {
        this.c = c;
    }
}
