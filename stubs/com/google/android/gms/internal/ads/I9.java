// Stand-in for the Mobile Ads SDK holder of a shared C9 instance (no registry serves it).
package com.google.android.gms.internal.ads;

public final class I9 {
    public static final C9 a = new C9();
}
