// Stand-in for a Mobile Ads SDK bundle signal (no registry serves it): a bundle and its tag.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class wr {
    private final Bundle bundle;
    private final int tag;

    public wr(Bundle bundle, int tag) {
        this.bundle = bundle;
        this.tag = tag;
    }
}
