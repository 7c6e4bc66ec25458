/*
 * Compresses camera frames to JPEG and pushes them to every connected picture client on port
 * 19893. run() turns its thread into a looper, so frames posted as message 1 are handled one at a
 * time there, and busy is true while one is being encoded. acceptClients() blocks in its own loop,
 * adding sockets to clients. outputStream and bounds must be set before the first frame.
 */
package app.net;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

import app.render.Packet;

/**
 * Camera side of the picture stream. run() is the looper whose handler takes FrameData
 * (what 1), compresses it to JPEG and sends it as a Packet to every image client;
 * acceptClients() is the accept loop, run by TaskRunnable 5.
 */
public final class ImageServer implements Runnable, Handler.Callback {
    public static final int PORT = 19893;

    /**
     * Checked only before each accept, so clearing it stops the loop after the next connection or
     * when the socket closes.
     */
    public volatile boolean running;
    public volatile boolean busy;
    public Handler handler;
    public ServerSocket serverSocket;
    public ByteArrayOutputStream outputStream;
    public Rect bounds;
    public final CopyOnWriteArrayList<Socket> clients = new CopyOnWriteArrayList<>();

    @Override
    public void run() {
        Looper.prepare();
        // handler stays null until run() reaches this line on its own thread.
        handler = new Handler(Looper.myLooper(), this);
        Looper.loop();
    }

    public void acceptClients() {
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(PORT));
            serverSocket = server;
            while (running) {
                clients.add(server.accept());
            }
        } catch (IOException e) {
            Log.v("TEST", "ImageServer accept e:" + e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message codes are consumed and ignored.
        if (msg.what != 1) return true;
        busy = true;
        FrameData frame = (FrameData) msg.obj;
        // One stream is reused for every frame, so reset() drops the previous JPEG before
        // compressing at quality 80.
        outputStream.reset();
        bounds.set(0, 0, frame.width, frame.height);
        new YuvImage(frame.data, ImageFormat.NV21, frame.width, frame.height, null)
                .compressToJpeg(bounds, 80, outputStream);
        // The frame's width travels in the packet's length field and its height in readPos.
        Packet packet = new Packet(1);
        packet.length = frame.width;
        packet.readPos = frame.height;
        packet.data = outputStream.toByteArray();
        byte[] bytes = packet.toBytes();
        for (Socket client : clients) {
            try {
                // A client whose write fails is removed; the CopyOnWriteArrayList lets it be
                // removed while the loop iterates over a snapshot.
                client.getOutputStream().write(bytes);
            } catch (IOException e) {
                clients.remove(client);
            }
        }
        busy = false;
        return true;
    }
}
