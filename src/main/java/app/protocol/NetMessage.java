/*
 * One message; target picks the ClientRegistry endpoint and is not sent on the wire.
 */
package app.protocol;

/** The app's message: the endpoint it goes to, its type, a number and a text. */
public final class NetMessage {
    public int target;
    public int type;
    public int value;
    public String text;
}
