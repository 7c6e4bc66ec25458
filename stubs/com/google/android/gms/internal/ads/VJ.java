// Stand-in for a Mobile Ads SDK list container (no registry serves it); d is the empty one.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.List;

public final class VJ {
    public static final VJ d = new VJ(Collections.emptyList());

    public final List<?> b;

    public VJ(List<?> b) {
        this.b = b;
    }
}
