// Stand-in for the Mobile Ads SDK's consent info (no registry serves it): collector and consent data.
package com.google.android.gms.internal.ads;

public final class Tt {
    public final String a;
    public final String b;

    public Tt(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
