// Stand-in for the Mobile Ads SDK's ad request parameters (no registry serves it): one int setting.
package adparams;

public final class DialogColorListener {
    private final int value;

    public DialogColorListener(int value) {
        this.value = value;
    }
}
