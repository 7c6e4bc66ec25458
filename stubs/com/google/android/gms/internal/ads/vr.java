// Stand-in for a Mobile Ads SDK task group (no registry serves it): a kind and its task list.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class vr {
    private final int kind;
    private final List<?> tasks;

    public vr(int kind, List<?> tasks) {
        this.kind = kind;
        this.tasks = tasks;
    }
}
