// Stand-in for the Mobile Ads SDK's one-argument function type (no registry serves it).
package com.google.android.gms.internal.ads;

public interface ex {
    Object apply(Object arg);
}
