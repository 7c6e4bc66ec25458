// Stand-in for the Mobile Ads SDK's "web view unavailable" exception (no registry serves it).
package com.google.android.gms.internal.ads;

public final class yf extends Exception {
    public yf(String message) {
        super(message);
    }
}
