// Stand-in for the Mobile Ads SDK's ad web view wrapper (no registry serves it): c() is its view,
// g() the web view the overlay is built for.
package com.google.android.gms.internal.ads;

import android.view.View;

public final class vl {
    private final View view;
    private final View webView;

    public vl(View view, View webView) {
        this.view = view;
        this.webView = webView;
    }

    public View c() {
        return view;
    }

    public View g() {
        return webView;
    }
}
