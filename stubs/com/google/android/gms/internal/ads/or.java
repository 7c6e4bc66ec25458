// Stand-in for a Mobile Ads SDK signal value (no registry serves it): an id and its tag.
package com.google.android.gms.internal.ads;

public final class or {
    private final String id;
    private final int tag;

    public or(String id, int tag) {
        this.id = id;
        this.tag = tag;
    }
}
