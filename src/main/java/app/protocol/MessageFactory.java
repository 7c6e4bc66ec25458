package app.protocol;

import com.google.android.gms.internal.ads.E1;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Makes messages and encodes them alike for TCP and UDP: type, int, then the text as UTF. */
public abstract class MessageFactory {
    public static E1 create(int type) {
        E1 msg = new E1();
        msg.h = type;
        return msg;
    }

    public static byte[] encode(E1 msg) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(msg.h);
            out.writeInt(msg.i);
            out.writeUTF(msg.j == null ? "" : (String) msg.j);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static E1 decode(DataInputStream in) throws IOException {
        E1 msg = create(in.readInt());
        msg.i = in.readInt();
        msg.j = in.readUTF();
        return msg;
    }
}
