package app.render;

import app.util.ByteUtils;

import java.util.Vector;

public final class Packet {
    public final int kind;
    public int length;
    public int readPos;
    public Object data;

    /**
     * Kind 1 holds one raw byte array. Every other kind holds a Vector of chunks, with length
     * counting their bytes.
     */
    public Packet(int kind) {
        this.kind = kind;

        switch (kind) {
            case 1:
                data = new byte[0];
                break;

            default:
                data = new Vector<byte[]>();
        }
    }

    /**
     * Only valid when data is a Vector, that is, any kind except 1. Otherwise the cast throws
     * ClassCastException.
     */
    public void writeInt(int p) {
        Vector<byte[]> v = (Vector<byte[]>) this.data;
        byte[] intBytes = ByteUtils.intToBytes(p);
        v.add(intBytes);
        this.length += 4;
    }

    public final byte[] toBytes() {
        switch (this.kind) {
            default:
                // Output is a 4-byte length prefix followed by the chunks in order. readPos serves
                // as the write cursor, so it must be 0 on entry.
                byte[] bytes = new byte[this.length + 4];
                byte[] newBytes = ByteUtils.intToBytes(this.length);

                for (int i = 0; i < 4; ++i) {
                    bytes[this.readPos] = newBytes[i];
                    ++this.readPos;
                }

                int i = 0;

                while (true) {
                    Vector<byte[]> v = (Vector<byte[]>) this.data;
                    if (i >= v.size()) {
                        return bytes;
                    }

                    byte[] d = (byte[]) v.get(i);

                    for (int j = 0; j < d.length; ++j) {
                        bytes[this.readPos] = d[j];
                        ++this.readPos;
                    }

                    ++i;
                }
            case 1:
                // Wrap the two header ints and the payload into a length-prefixed packet
                Packet packet = new Packet(0);
                packet.writeInt(this.length);
                packet.writeInt(this.readPos);
                byte[] payload = (byte[]) this.data;
                int n = payload.length;
                packet.writeInt(n);
                ((Vector<byte[]>) packet.data).add(payload);
                packet.length += n;
                return packet.toBytes();
        }
    }

    /**
     * Expects the layout written by the kind 1 branch of toBytes without its 4-byte outer prefix:
     * length at 0, readPos at 4, size at 8, payload from 12. A size beyond the array makes
     * arraycopy throw.
     */
    public void fromBytes(byte[] bytes) {
        this.length = ByteUtils.readInt(0, bytes);
        this.readPos = ByteUtils.readInt(4, bytes);
        int byteLength = ByteUtils.readInt(8, bytes);
        byte[] dstBytes = new byte[byteLength];
        System.arraycopy(bytes, 12, dstBytes, 0, byteLength);
        this.data = dstBytes;
    }

}
