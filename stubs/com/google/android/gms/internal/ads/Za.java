// Stand-in for the Mobile Ads SDK's adapter provider (no registry serves it).
package com.google.android.gms.internal.ads;

public final class Za {
}
