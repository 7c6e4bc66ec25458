// Stand-in for the Mobile Ads SDK's config holder (no registry serves it): one process-wide flag store.
package config;

public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();

    public final Flags flags = new Flags();
}
