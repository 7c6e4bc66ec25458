// Stand-in for the Mobile Ads SDK's flag store (no registry serves it): an in-memory map where every
// flag reads FALSE until set.
package config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Flags {
    private final Map<String, Boolean> values = new ConcurrentHashMap<>();

    public Object get(String key) {
        return values.getOrDefault(key, Boolean.FALSE);
    }

    public Object read(String key) {
        return get(key);
    }

    public void set(String key, boolean value) {
        values.put(key, value);
    }
}
