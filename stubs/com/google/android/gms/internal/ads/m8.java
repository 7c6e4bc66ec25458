// Stand-in for a Mobile Ads SDK boolean flag (no registry serves it): reads its key from the
// in-memory flag store, FALSE unless set there.
package com.google.android.gms.internal.ads;

import config.ConfigHolder;

public final class m8 {
    public static final m8 a = new m8("init_on_background_thread");
    public static final m8 b = new m8("init_on_serial_thread");

    private final String key;

    public m8(String key) {
        this.key = key;
    }

    public Object s() {
        return ConfigHolder.instance.flags.get(key);
    }
}
