// Stand-in for the Mobile Ads SDK's ad request (no registry serves it), built from its parameters.
package adrequest;

import adparams.DialogColorListener;

public final class AdLoadListener {
    private final DialogColorListener params;

    public AdLoadListener(DialogColorListener params) {
        this.params = params;
    }
}
