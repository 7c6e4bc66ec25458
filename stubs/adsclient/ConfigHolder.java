// Stand-in for the Mobile Ads SDK client's config holder (no registry serves it): shares the
// process-wide flag store of config.ConfigHolder.
package adsclient;

import config.Flags;

public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();

    public final Flags flags = config.ConfigHolder.instance.flags;
}
