/*
 * Anti-aliased Paint variants built from a colour int, from ARGB parts, or from opaque RGB with a
 * scaled text size, each carrying reusable Rect and RectF objects for measuring.
 */
package app.render;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** A paint with its own measuring rects; anchor 1 draws shapes around their centre. */
public final class IconStyle extends Paint {
    public int anchor;
    public final Rect textBounds = new Rect();
    public final RectF bounds = new RectF();

    public IconStyle(int color) {
        super(Paint.ANTI_ALIAS_FLAG);
        setColor(color);
    }

    public IconStyle(int alpha, int red, int green, int blue) {
        super(Paint.ANTI_ALIAS_FLAG);
        setARGB(alpha, red, green, blue);
    }

    /** Opaque text paint: textSize layout units at the given scale. */
    public IconStyle(int red, int green, int blue, int textSize, float scale) {
        super(Paint.ANTI_ALIAS_FLAG);
        setARGB(255, red, green, blue);
        setTextSize(textSize * scale);
    }
}
