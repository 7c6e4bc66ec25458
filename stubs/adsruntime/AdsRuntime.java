// Stand-in for the Mobile Ads SDK's runtime singleton (no registry serves it), holding its error tracker.
package adsruntime;

public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final ErrorTracker errorTracker = new ErrorTracker();
}
