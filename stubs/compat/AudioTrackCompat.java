// Stand-in for the AndroidX/SDK AudioTrack builder helper (no registry serves it): calls the platform API.
package compat;

import android.media.AudioTrack;

public final class AudioTrackCompat {
    public static void init() {
        // The platform builder needs no set-up.
    }

    public static AudioTrack.Builder newBuilder() {
        return new AudioTrack.Builder();
    }

    public static AudioTrack.Builder configure(AudioTrack.Builder builder) {
        return builder;
    }
}
