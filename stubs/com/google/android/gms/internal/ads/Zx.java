// Stand-in for the Mobile Ads SDK's immutable list helper (no registry serves it).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Zx {
    public static List<Object> l(List<?> list) {
        return Collections.unmodifiableList(new ArrayList<Object>(list));
    }
}
