// Stand-in for the Mobile Ads SDK's ad debug log switches (no registry serves it): read from the flag store.
package adslog;

import config.ConfigHolder;

public final class AdDebugLogFlags {
    public static boolean isFakeEnabled() {
        return (Boolean) ConfigHolder.instance.flags.get("fake_ad_debug_log");
    }
}
