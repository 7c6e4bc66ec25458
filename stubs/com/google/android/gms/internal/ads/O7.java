// Stand-in for the Mobile Ads SDK's flag keys and flag set-up (no registry serves it).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class O7 {
    public static final String ya = "init_off_calling_thread";
    public static final String E3 = "ad_view_fills_container";

    public static void a(Context context) {
        // The flags live in memory with FALSE defaults, so there is nothing to read from the context.
    }
}
