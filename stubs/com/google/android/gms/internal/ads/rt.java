// Stand-in for a Mobile Ads SDK value type (no registry serves it); callers only cast to it.
package com.google.android.gms.internal.ads;

public final class rt {
}
