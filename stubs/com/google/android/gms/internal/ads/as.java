// Stand-in for the Mobile Ads SDK's platform helpers (no registry serves it): SDK level and AudioFormat.
package com.google.android.gms.internal.ads;

import android.media.AudioFormat;
import android.os.Build;

public final class as {
    public static final int a = Build.VERSION.SDK_INT;

    public static AudioFormat x(int sampleRate, int channelConfig, int encoding) {
        return new AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelConfig)
                .setEncoding(encoding)
                .build();
    }
}
