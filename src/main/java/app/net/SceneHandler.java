/*
 * Receives ClientRegistry messages with the sender's endpoint id on that connection's reader
 * thread; onPreviewReady does nothing unless overridden.
 */
package app.net;

import app.protocol.NetMessage;

/** Receives the messages of a ClientRegistry; senderId is the sender's endpoint id. */
public interface SceneHandler {
    void onPacketReceived(NetMessage msg, int senderId);

    default void onPreviewReady() {}
}
