// Stand-in for the Mobile Ads SDK's loaded interstitial ad type (no registry serves it).
package adload;

import interstitial.InterstitialAdHolder;

public abstract class LoadedAd extends InterstitialAdHolder {
}
