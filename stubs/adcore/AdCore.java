// Stand-in for the Mobile Ads SDK's core singleton (no registry serves it), holding its settings provider.
package adcore;

import com.google.android.gms.internal.ads.ce;

public final class AdCore {
    public static final AdCore instance = new AdCore();

    public final ce provider = new ce();
}
