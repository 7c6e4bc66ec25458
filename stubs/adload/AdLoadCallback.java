// Stand-in for the Mobile Ads SDK's ad load callback (no registry serves it).
package adload;

import aderror.LoadFailure;

public abstract class AdLoadCallback {
    public abstract void onAdFailedToLoad(LoadFailure error);

    public abstract void onAdLoaded(Object ad);
}
