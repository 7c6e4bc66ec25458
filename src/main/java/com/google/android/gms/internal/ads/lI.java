/*
 * Stores the settings chosen for one audio output and builds an AudioTrack from them on request.
 * The call a takes the builder path when as.a is 29 or above and the legacy constructor below
 * that, then checks the new track's state. Every failure surfaces as bI, carrying the sample rate,
 * channel setting, buffer size, format and offload flag.
 */
package com.google.android.gms.internal.ads;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import compat.AudioTrackCompat;

public final class lI {
    public final y0_2 a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;
    public final int g;
    public final int h;
    public final ih i;

    public lI(y0_2 outputFormat, int streamType, int offloadMode, int channels, int sampleRate, int channelConfig, int encoding, int bufferSize, ih audioAttributes) {
        this.a = outputFormat;
        this.b = streamType;
        this.c = offloadMode;
        this.d = channels;
        this.e = sampleRate;
        this.f = channelConfig;
        this.g = encoding;
        this.h = bufferSize;
        this.i = audioAttributes;
    }

    public final AudioTrack a(gE config, int sessionId) throws bI {
        // Offload is requested only when c is 1; below 29 the flag is never applied to the track
        // but is still reported in any bI.
        boolean offloadEnabled = this.c == 1;
        AudioTrack track;
        try {
            int sdkInt = as.a;
            if (sdkInt >= 29) {
                AudioFormat audioFormat = as.x(this.e, this.f, this.g);
                // The attributes are cast from config.a().g, so a value of another type fails with
                // ClassCastException, which the catch below does not turn into bI.
                AudioAttributes audioAttributes = (AudioAttributes) config.a().g;
                AudioTrackCompat.init();
                track = AudioTrackCompat.configure(AudioTrackCompat.newBuilder()
                                .setAudioAttributes(audioAttributes)
                                .setAudioFormat(audioFormat))
                        .setBufferSizeInBytes(this.h)
                        .setSessionId(sessionId)
                        .setOffloadedPlayback(offloadEnabled)
                        .build();
            } else {
                AudioAttributes attributes = (AudioAttributes) config.a().g;
                track = new AudioTrack(attributes, as.x(this.e, this.f, this.g), this.h, 1, sessionId);
            }
        } catch (UnsupportedOperationException | IllegalArgumentException cause) {
            // State 0 marks a construction failure here, and the thrown exception is kept as the
            // cause.
            throw new bI(0, this.e, this.f, this.h, this.a, offloadEnabled, cause);
        }

        // 1 is AudioTrack.STATE_INITIALIZED
        int state = track.getState();
        if (state == 1) {
            return track;
        }
        try {
            // The uninitialized track is released before throwing; a failure while releasing is
            // ignored so bI still reports the real state.
            track.release();
        } catch (Exception ignored) {
        }
        throw new bI(state, this.e, this.f, this.h, this.a, offloadEnabled, null);
    }
}
