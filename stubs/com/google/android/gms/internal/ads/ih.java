// Stand-in for the Mobile Ads SDK's audio attributes holder (no registry serves it): g is the
// platform AudioAttributes.
package com.google.android.gms.internal.ads;

public final class ih {
    public final Object g;

    public ih(Object g) {
        this.g = g;
    }
}
