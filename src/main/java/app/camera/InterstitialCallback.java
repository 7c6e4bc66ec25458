/*
 * Ad load callback that keeps the activity's interstitialAd field in step with load results. A
 * failure sets the field to null. A success stores the loaded ad and, when its remote object c is
 * present, attaches a CallbackWrapper around a d_2 built from this listener. A RemoteException
 * from that call is logged, and the ad stays stored.
 */
package app.camera;

import android.os.RemoteException;

import com.game.wifiwebcam.MainActivity;
import com.google.ads.mediation.d_2;
import com.google.android.gms.internal.ads.na;

import aderror.LoadFailure;
import adload.AdLoadCallback;
import adload.LoadedAd;
import adlog.AdLog;
import adremote.CallbackWrapper;
import adremote.RemoteAd;

public final class InterstitialCallback extends AdLoadCallback {
    public final MainActivity activity;

    public InterstitialCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadFailure error) {
        this.activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        final LoadedAd interstitialAd = (LoadedAd) obj;
        this.activity.interstitialAd = interstitialAd;
        final d_2 callback = new d_2(this);
        final na na = (na) interstitialAd;

        try {
            final RemoteAd c = na.c;
            if (c != null) {
                c.setCallback(new CallbackWrapper(callback));
            }
        } catch (final RemoteException ex) {
            AdLog.error("#007 Could not call remote method.", ex);
        }
    }
}
