package app.net;

import com.google.android.gms.internal.ads.E1;

/** Receives the messages of a ClientRegistry; senderId is the sender's endpoint id. */
public interface SceneHandler {
    void onPacketReceived(E1 msg, int senderId);

    default void onPreviewReady() {}
}
