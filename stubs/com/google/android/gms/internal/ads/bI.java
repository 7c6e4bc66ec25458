// Stand-in for the Mobile Ads SDK's audio track init failure (no registry serves it).
package com.google.android.gms.internal.ads;

public final class bI extends Exception {
    public bI(int state, int sampleRate, int channelConfig, int bufferSize, y0_2 format, boolean offload, Throwable cause) {
        super("AudioTrack init failed " + state + " Config(" + sampleRate + ", " + channelConfig + ", "
                + bufferSize + ")" + (offload ? " (offload)" : ""), cause);
    }
}
