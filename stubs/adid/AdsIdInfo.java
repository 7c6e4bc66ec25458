// Stand-in for the Mobile Ads SDK's advertising id info (no registry serves it).
package adid;

public final class AdsIdInfo {
    public final String id;

    public AdsIdInfo(String id) {
        this.id = id;
    }
}
