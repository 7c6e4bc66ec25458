// Stand-in for the Mobile Ads SDK's interstitial ad holder (no registry serves it): loads a plain
// local ad at once; nothing here reaches a network.
package interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.na;

import adload.AdLoadCallback;
import adremote.RemoteAd;
import adrequest.AdLoadListener;

public abstract class InterstitialAdHolder {
    public static void load(Context context, String adUnitId, AdLoadListener request, AdLoadCallback callback) {
        // Succeeds at once, ignoring inputs; the SDK loads asynchronously.
        callback.onAdLoaded(new na(new RemoteAd()));
    }

    public abstract void show(Activity activity);
}
