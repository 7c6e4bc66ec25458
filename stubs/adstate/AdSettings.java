// Stand-in for the Mobile Ads SDK's stored ad settings (no registry serves it): the display cutout string.
package adstate;

public final class AdSettings {
    private String displayCutout;

    public synchronized String getDisplayCutout() {
        return displayCutout;
    }

    public synchronized void setDisplayCutout(String displayCutout) {
        this.displayCutout = displayCutout;
    }
}
