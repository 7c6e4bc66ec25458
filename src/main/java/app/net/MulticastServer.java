/*
 * Runs UDP discovery on port 19891 in one of two roles, chosen by which field is set. With bean
 * set through announce(), run() sends a type 5 message with the bean's colour and device name to
 * bean.announceAddress every second, and a TaskRunnable thread is started with this object.
 * Message 3 stops the loop, sends a type 7 message, closes the socket and quits the looper. With
 * scene set, message 1 opens a socket bound to the port when none is open, and run() passes each
 * received message and its sender's address to scene.updateServerEntry().
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.core.GameBean;
import app.protocol.NetMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import app.camera.GameScene;
import app.protocol.MessageFactory;
import tasks.TaskRunnable;

/**
 * UDP on port 19891. For the lobby (scene set) it receives the cameras' announcements; for a
 * camera (bean set) it announces type 5 every second until its handler gets message 3.
 */
public final class MulticastServer implements Runnable, Handler.Callback {
    public static final int PORT = 19891;

    public GameScene scene;
    public GameBean bean;
    public MulticastSocket socket;
    public Handler handler;
    public volatile boolean running;
    /**
     * One receive buffer shared by all datagrams; a datagram longer than 1024 bytes is cut off.
     */
    public byte[] buffer;

    /**
     * Must run before a thread enters run(), because the receive loop needs the buffer and both
     * loops stop once running is false.
     */
    public void prepare() {
        buffer = new byte[1024];
        running = true;
    }

    /** Camera: opens a socket and starts announcing with the bean's colour and name. */
    public void announce(GameBean gameBean) {
        bean = gameBean;
        try {
            socket = new MulticastSocket();
            socket.setBroadcast(true);
        } catch (IOException e) {
            Log.v("TEST", "MulticastServer announce e:" + e);
            return;
        }
        prepare();
        new Thread(this).start();
        new Thread(new TaskRunnable(6, this, this)).start();
    }

    @Override
    public void run() {
        // A non-null bean makes this thread an announcer that never receives.
        if (bean != null) {
            while (running) {
                NetMessage msg = MessageFactory.create(5);
                msg.value = bean.color;
                msg.text = bean.deviceName;
                send(msg);
                try {
                    // One announcement per second; interrupting the thread ends it.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
            return;
        }
        // Read once, so a socket reopened by handleMessage gets a new thread, while this one ends
        // when its own socket closes.
        MulticastSocket receiving = socket;
        while (running && receiving != null && !receiving.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                receiving.receive(packet);
                // Each datagram holds exactly one encoded message, and only the received length of
                // the buffer is decoded.
                NetMessage msg = MessageFactory.decode(new DataInputStream(
                        new ByteArrayInputStream(packet.getData(), 0, packet.getLength())));
                scene.updateServerEntry(msg, packet.getAddress().getHostAddress());
            } catch (IOException e) {
                Log.v("TEST", "MulticastServer receive e:" + e);
            }
        }
    }

    private void send(NetMessage msg) {
        byte[] data = MessageFactory.encode(msg);
        try {
            // The address is resolved on every send, so a changed announceAddress takes effect on
            // the next announcement.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(bean.announceAddress), PORT));
        } catch (IOException e) {
            Log.v("TEST", "MulticastServer send e:" + e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && scene != null && (socket == null || socket.isClosed())) {
            // The lobby's clear: listen again when the socket was closed or never opened.
            try {
                socket = new MulticastSocket(PORT);
                socket.setBroadcast(true);
                prepare();
                new Thread(this).start();
            } catch (IOException e) {
                Log.v("TEST", "MulticastServer reopen e:" + e);
            }
        } else if (msg.what == 3 && bean != null) {
            // running is cleared first, so the announce loop exits after its current sleep instead
            // of announcing again.
            running = false;
            send(MessageFactory.create(7));
            socket.close();
            // Quitting the looper ends the thread that runs this handler, so no later message is
            // handled.
            handler.getLooper().quit();
        }
        return true;
    }

    /**
     * Stops either role: the loops see running false, a blocked receive fails because the socket
     * is closed, and the looper quits if a handler was set.
     */
    public void close() {
        running = false;
        if (socket != null) socket.close();
        if (handler != null) handler.getLooper().quit();
    }
}
