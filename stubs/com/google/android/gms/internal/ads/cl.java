// Stand-in for the Mobile Ads SDK's view binder (no registry serves it); a_3 is the flag key it checks.
package com.google.android.gms.internal.ads;

public final class cl {
    public final String a_3;

    public cl(String a_3) {
        this.a_3 = a_3;
    }
}
