/*
 * Carries one NV21 frame and its size from the camera to ImageServer's handler.
 */
package app.net;

/** One NV21 preview frame on its way to the ImageServer. */
public final class FrameData {
    public int width;
    public int height;
    public byte[] data;
}
