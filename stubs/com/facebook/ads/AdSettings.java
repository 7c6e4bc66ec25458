// Stand-in for Facebook Audience Network's AdSettings (no registry serves it): test device ids in a
// static list.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    public static synchronized void addTestDevice(String deviceId) {
        if (!testDevices.contains(deviceId)) {
            testDevices.add(deviceId);
        }
    }

    public static synchronized List<String> getTestDevices() {
        return new ArrayList<>(testDevices);
    }
}
