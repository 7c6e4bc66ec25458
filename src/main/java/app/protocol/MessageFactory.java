/*
 * Builds NetMessage objects and serialises them the same way for the TCP control channel and UDP
 * discovery.
 */
package app.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Makes messages and encodes them alike for TCP and UDP: type, int, then the text as UTF. */
public abstract class MessageFactory {
    public static NetMessage create(int type) {
        NetMessage msg = new NetMessage();
        msg.type = type;
        return msg;
    }

    /**
     * Writes type and value as 4-byte big-endian ints and text as modified UTF-8 with a 2-byte
     * length. A null text is sent as empty, so decode never yields null text. target is not
     * written; it only selects the socket.
     */
    public static byte[] encode(NetMessage msg) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(msg.type);
            out.writeInt(msg.value);
            out.writeUTF(msg.text == null ? "" : msg.text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads the fields in the order encode writes them; on a stream it blocks until all have
     * arrived and throws EOFException if the stream ends first.
     */
    public static NetMessage decode(DataInputStream in) throws IOException {
        NetMessage msg = create(in.readInt());
        msg.value = in.readInt();
        msg.text = in.readUTF();
        return msg;
    }
}
