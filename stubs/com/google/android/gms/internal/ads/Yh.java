// Stand-in for a Mobile Ads SDK result wrapper (no registry serves it): keeps a list or a Vh.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class Yh {
    private final Object value;

    public Yh(List<?> list) {
        this.value = list;
    }

    public Yh(Vh vh) {
        this.value = vh;
    }
}
