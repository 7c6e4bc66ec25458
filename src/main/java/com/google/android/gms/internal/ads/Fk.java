package com.google.android.gms.internal.ads;

import java.util.concurrent.ConcurrentSkipListMap;

/** The painters' shared paint cache (h, by key) and the bean it scales by (g). */
public final class Fk {
    public final Object g;
    public final ConcurrentSkipListMap h = new ConcurrentSkipListMap();

    public Fk(Object bean) {
        this.g = bean;
    }
}
