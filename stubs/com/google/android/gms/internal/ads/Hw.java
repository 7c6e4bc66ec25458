// Stand-in for the Mobile Ads SDK's list helpers (no registry serves it).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class Hw {
    public static Object V(Wk value) {
        return value;
    }

    public static List<Object> x(List<?> list, ex mapper) {
        ArrayList<Object> out = new ArrayList<>(list.size());
        for (Object item : list) {
            out.add(mapper.apply(item));
        }
        return out;
    }
}
