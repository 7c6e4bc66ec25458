// Stand-in for the Mobile Ads SDK's media output format (no registry serves it).
package com.google.android.gms.internal.ads;

public final class y0_2 {
}
