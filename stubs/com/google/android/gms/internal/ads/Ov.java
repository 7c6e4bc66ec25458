// Stand-in for the Mobile Ads SDK's broadcast receiver (no registry serves it): receives and does no ad work.
package com.google.android.gms.internal.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class Ov extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing to update: this stand-in keeps no ad state tied to broadcasts.
    }
}
