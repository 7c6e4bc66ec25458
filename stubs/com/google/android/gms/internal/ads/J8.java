// Stand-in for a Mobile Ads SDK ad content part (no registry serves it).
package com.google.android.gms.internal.ads;

public final class J8 {
}
