/*
 * Static drawing helpers that map layout coordinates to surface pixels using the ScaleInfo
 * factors.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.render.ScaleInfo;

/** Drawing in layout coordinates, scaled to the surface. */
public abstract class DrawHelper {
    /**
     * Fills the whole surface, since cellX and cellY hold its pixel size once
     * CoreController.onSizeChanged has run.
     */
    public static void fillArea(Canvas canvas, Paint paint, ScaleInfo scale) {
        canvas.drawRect(0, 0, scale.cellX, scale.cellY, paint);
    }

    /**
     * Each edge is scaled and truncated on its own: with scaleX 0.5, x 101 and width 50 give left
     * 50 and right 75.
     */
    public static void drawScaled(Canvas canvas, Drawable drawable, int x, int y, int width, int height, ScaleInfo scale) {
        drawable.setBounds((int) (x * scale.scaleX), (int) (y * scale.scaleY),
                (int) ((x + width) * scale.scaleX), (int) ((y + height) * scale.scaleY));
        drawable.draw(canvas);
    }
}
