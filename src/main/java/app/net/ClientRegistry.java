/*
 * Keeps one TCP control socket per endpoint id on port 19892, each read by its own thread. A
 * viewer fills endpoints and calls connect(); a camera calls listen(), whose accept thread assigns
 * ids from nextId. Every reader thread decodes messages until its stream fails and hands each one,
 * with the endpoint id, to the SceneHandler set at that moment. send() writes to the socket stored
 * for msg.target, and close() shuts every socket and empties the maps.
 */
package app.net;

import android.util.Log;

import app.protocol.NetMessage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentSkipListMap;

import app.model.CameraEntry;
import app.protocol.MessageFactory;

/**
 * The control connections. A viewer connects to each endpoint; a camera listens and gives each
 * viewer an endpoint id. Every message received goes to the listener with the sender's id.
 */
public final class ClientRegistry {
    public static final int PORT = 19892;

    /**
     * Endpoint id to address; the viewer fills it before connect(), and on a camera the accept
     * thread fills it.
     */
    public final ConcurrentSkipListMap<Integer, ClientInfo> endpoints = new ConcurrentSkipListMap<>();
    public final ConcurrentSkipListMap<Integer, CameraEntry> clients = new ConcurrentSkipListMap<>();
    /**
     * Endpoint id to open socket; an id present here counts as connected.
     */
    public final ConcurrentSkipListMap<Integer, Socket> clientData = new ConcurrentSkipListMap<>();
    public SceneHandler listener;
    public ServerSocket serverSocket;
    public int nextId = 1;

    /** Viewer: opens the control connection to every endpoint that has none. */
    public void connect() {
        for (ClientInfo info : endpoints.values()) {
            // Connected endpoints are skipped, so calling connect() again only retries the ones
            // that failed.
            if (clientData.containsKey(info.id)) continue;
            try {
                Socket socket = new Socket();
                // Runs on the calling thread, one endpoint after another, blocking up to 3000 ms
                // for each unreachable one.
                socket.connect(new InetSocketAddress(info.address, PORT), 3000);
                open(info.id, socket);
            } catch (IOException e) {
                Log.v("TEST", "ClientRegistry connect e:" + e);
            }
        }
    }

    /** Camera: accepts viewers on PORT until closed. */
    public void listen() {
        try {
            ServerSocket server = new ServerSocket();
            // Address reuse lets the port be bound again right after an earlier server socket was
            // closed.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(PORT));
            serverSocket = server;
        } catch (IOException e) {
            Log.v("TEST", "ClientRegistry listen e:" + e);
            return;
        }
        new Thread(() -> {
            ServerSocket server = serverSocket;
            // Ends when close() closes the server socket: accept() throws, the exception is logged
            // and the loop condition then fails.
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    ClientInfo info = new ClientInfo();
                    // Ids start at 1 and only grow, so a viewer that reconnects gets a new id.
                    info.id = nextId++;
                    info.address = socket.getInetAddress().getHostAddress();
                    endpoints.put(info.id, info);
                    open(info.id, socket);
                } catch (IOException e) {
                    Log.v("TEST", "ClientRegistry accept e:" + e);
                }
            }
        }).start();
    }

    private void open(int id, Socket socket) throws IOException {
        // Stored before the reader starts, so send() can reach the endpoint at once.
        clientData.put(id, socket);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        new Thread(() -> {
            try {
                while (true) {
                    NetMessage msg = MessageFactory.decode(in);
                    // The listener is read per message, so it can be swapped while the connection
                    // stays open; messages that arrive while it is null are dropped.
                    SceneHandler handler = listener;
                    if (handler != null) handler.onPacketReceived(msg, id);
                }
            } catch (IOException e) {
                Log.v("TEST", "ClientRegistry read e:" + e);
            }
        }).start();
    }

    /** Writes the message to endpoint msg.target; a message to an endpoint without connection is dropped. */
    public void send(NetMessage msg) {
        Socket socket = clientData.get(msg.target);
        if (socket == null) return;
        try {
            OutputStream out = socket.getOutputStream();
            // Locking on the socket keeps messages sent from several threads from interleaving on
            // the stream.
            synchronized (socket) {
                out.write(MessageFactory.encode(msg));
                out.flush();
            }
        } catch (IOException e) {
            Log.v("TEST", "ClientRegistry send e:" + e);
        }
    }

    public void close() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            Log.v("TEST", "ClientRegistry close e:" + e);
        }
        for (Socket socket : clientData.values()) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.v("TEST", "ClientRegistry close e:" + e);
            }
        }
        // nextId is not reset, so ids after a later listen() continue from the last one.
        clientData.clear();
        endpoints.clear();
        clients.clear();
    }
}
