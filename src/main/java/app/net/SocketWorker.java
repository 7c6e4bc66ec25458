/*
 * Connects to a camera's ImageServer port and reads frames until running is cleared or the stream
 * fails. Each frame is a header whose first four bytes give the body length, followed by the body.
 * The body becomes a Packet handed to scene.onFrameReceived on this thread. headerBuffer must be
 * allocated with the header size before run().
 */
package app.net;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.util.ByteUtils;
import app.camera.CaptureScene;
import app.camera.PhotoTask;
import app.render.Packet;

/** Viewer side of the picture stream: reads length-prefixed Packets and hands each to the scene. */
public final class SocketWorker implements Runnable {
    public volatile boolean running;
    public byte[] headerBuffer;
    public String host;
    public PhotoTask photoTask;
    public CaptureScene scene;

    @Override
    public void run() {
        // try-with-resources closes the socket on every exit, including a connect that fails after
        // 3000 ms.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, ImageServer.PORT), 3000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (running) {
                // Blocks until the whole header arrives; the length is a big-endian int at offset
                // 0, so a header starting 00 00 10 00 announces a 4096-byte body.
                in.readFully(headerBuffer);
                byte[] body = new byte[ByteUtils.readInt(0, headerBuffer)];
                in.readFully(body);
                Packet packet = new Packet(1);
                packet.fromBytes(body);
                scene.onFrameReceived(packet);
            }
        } catch (IOException e) {
            Log.v("TEST", "SocketWorker e:" + e);
        }
    }
}
