// Stand-in for a Mobile Ads SDK holder of a shared list (no registry serves it).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class wd {
    public static final List<Object> l = new ArrayList<>();
}
