/*
 * Pairs an endpoint id with the peer's host address for ClientRegistry.
 */
package app.net;

/** A peer of the ClientRegistry: its endpoint id and address. */
public final class ClientInfo {
    public int id;
    public String address;
}
