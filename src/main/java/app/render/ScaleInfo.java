package app.render;

/**
 * scaleX and scaleY turn layout coordinates into canvas pixels. CanvasPainter uses cornerRadius
 * without scaling it.
 */
public final class ScaleInfo {
    public float cornerRadius;
    public int cellY;
    public int cellX;
    public float offsetX;
    public float scaleY;
    public float offsetY;
    public float scaleX;
}
