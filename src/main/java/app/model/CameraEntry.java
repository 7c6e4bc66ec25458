/*
 * One row of a camera list: key, display name, colour, network address and port, plus the screen
 * row and paint used to draw it.
 */
package app.model;

import app.render.IconStyle;

/** One camera (or, on the camera, one viewer): its key, name, colour and address. */
public final class CameraEntry {
    public int id;
    public String name;
    public int color;
    public String address;
    public int port;
    /** Row on screen, rewritten on every draw of the list. */
    public int position;
    public IconStyle paint;
}
