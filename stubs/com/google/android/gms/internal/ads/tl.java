// Stand-in for the Mobile Ads SDK's overlay helper (no registry serves it): builds a plain overlay
// view for an ad view.
package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class tl {
    public View a(View adView, WindowManager windowManager) throws yf {
        if (windowManager == null) {
            throw new yf("no window manager for the overlay");
        }
        return new FrameLayout(adView.getContext());
    }
}
