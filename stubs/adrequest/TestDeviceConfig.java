// Stand-in for the Mobile Ads SDK's request configuration (no registry serves it): the test device ids.
package adrequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TestDeviceConfig {
    public final List<String> testDeviceIds;

    public TestDeviceConfig(List<String> testDeviceIds) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
    }
}
