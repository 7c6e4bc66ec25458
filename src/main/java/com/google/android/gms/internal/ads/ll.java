/*
 * Places ad content on screen using collaborators supplied once at construction. b aligns relative
 * layout params to one corner. a adds an overlay built by the tl helper to the window of an
 * Activity-hosted view when ByteUtils enables it for that context. c moves the current ad view out
 * of any old parent into a given container, centred. Field i is read from the Xt once, in the
 * constructor, so later changes to adContent.i are not seen.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import adslog.AdsLogger;
import adsutil.AdSession;
import adsutil.ErrorReporter;
import config.ConfigHolder;
import util.ByteUtils;

import java.util.concurrent.Executor;

public final class ll {
    public static final ImageView.ScaleType k = ImageView.ScaleType.CENTER_INSIDE;
    public final AdSession a;
    public final Xt b;
    public final J8 i;
    public final cl c;
    public final al d;
    public final ql e;
    public final tl f;
    public final Executor g;
    public final Executor h;
    public final Yk j;

    public ll(AdSession adSession, Xt adContent, cl viewBinder,
              al adView, ql policyChecker, tl overlayHelper, Executor mainExecutor, he backgroundExecutor, Yk resultHandler) {
        this.a = adSession;
        this.b = adContent;
        this.i = adContent.i;
        this.c = viewBinder;
        this.d = adView;
        this.e = policyChecker;
        this.f = overlayHelper;
        this.g = mainExecutor;
        this.h = backgroundExecutor;
        this.j = resultHandler;
    }

    // Corner: 0 top-left, 2 bottom-right, 3 bottom-left, otherwise top-right
    public static void b(RelativeLayout.LayoutParams params, int gravity) {
        // Each case adds one vertical and one horizontal parent-alignment rule; gravity 1 and any
        // unlisted value share the default branch.
        switch (gravity) {
            case 0:
                params.addRule(10);
                params.addRule(9);
                return;
            case 2:
                params.addRule(12);
                params.addRule(11);
                return;
            case 3:
                params.addRule(12);
                params.addRule(9);
                return;
            default:
                params.addRule(10);
                params.addRule(11);
                return;
        }
    }

    public final void a(vl view) {
        if (view == null) return;

        // The context from view.c() serves both the enable check and the window manager lookup.
        Context context = view.c().getContext();

        if (!ByteUtils.isEnabled(context, c.a_3)) return;

        // Only an Activity context passes; any other logs a message and returns without adding an
        // overlay.
        if (!(context instanceof Activity)) {
            AdsLogger.logMessage("Activity context is needed for policy validator.");
            return;
        }

        tl helper = this.f;
        // Nothing is added unless helper f exists and view.g() is non-null.
        if (helper == null || view.g() == null) return;

        try {
            WindowManager wm = (WindowManager) context.getSystemService("window");
            // Only yf is caught and reported; an exception from addView itself propagates to the
            // caller.
            wm.addView(helper.a(view.g(), wm), ByteUtils.overlayLayoutParams());
        } catch (yf e) {
            ErrorReporter.report("web view can not be obtained", e);
        }
    }

    public final boolean c(ViewGroup container, boolean isTestMode) {
        View v;
        al adView = this.d;

        if (isTestMode) {
            v = adView.G();
        } else {
            // Outside test mode, p is read while holding the adView monitor.
            synchronized (adView) {
                v = adView.p;
            }
        }

        // With no view, the container is left untouched and false is returned.
        if (v == null) {
            return false;
        }

        container.removeAllViews();
        // A view can have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }

        boolean margin = (Boolean) ConfigHolder.instance.flags.get(O7.E3);
        // When the flag is true, both sizes are -1, match parent; otherwise they are -2, wrap
        // content; gravity 17 centres the view.
        int w = margin ? -1 : -2;
        int h = margin ? -1 : -2;

        container.addView(v, new FrameLayout.LayoutParams(w, h, 17));
        return true;
    }
}
