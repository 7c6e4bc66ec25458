/*
 * Draws a per-state icon, or in state 4 a rounded rectangle, with a short translucent intro. Each
 * draw call made while fadeStep is below 5 increments it and uses alpha 125. After reset the first
 * five calls are therefore translucent and the sixth is opaque, counting calls rather than elapsed
 * time.
 */
package game.draw;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.graphics.DrawHelper;
import app.render.CanvasPainter;
import app.render.IconStyle;
import com.game.core.GameBean;

/**
 * One fadeStep counter serves every state. reset() restarts the translucent intro, and state 10
 * or unlisted values draw nothing.
 */
public final class PulseSprite extends CanvasPainter {
    public int fadeStep;
    public boolean visible;
    public IconStyle paint;

    public PulseSprite(GameBean bean) {
        super(bean);
    }

    public final void drawByState(Canvas canvas) {
        if (state == 1) {
            drawFadingIcon(canvas, 3);
            return;
        }
        if (state == 2) {
            drawFadingIcon(canvas, 6);
            return;
        }
        if (state == 3) {
            drawFadingIcon(canvas, 9);
            return;
        }
        if (state == 4) {
            // State 4 uses the paint field, which the constructor leaves null, so it must be set
            // before a state-4 draw; after the call the paint keeps whichever alpha was set last.
            if (fadeStep < 5) {
                fadeStep++;
                paint.setAlpha(125);
            } else {
                paint.setAlpha(255);
            }
            drawRoundRect(canvas, drawOffsetX, drawOffsetY, 230, 100, paint);
            return;
        }
        if (state == 5) {
            drawFadingIcon(canvas, 10);
            return;
        }
        if (state == 6) {
            drawFadingIcon(canvas, 12);
            return;
        }
        if (state == 7) {
            drawFadingIcon(canvas, 13);
            return;
        }
        if (state == 8) {
            drawFadingIcon(canvas, 14);
            return;
        }
        if (state == 9) {
            drawFadingIcon(canvas, 16);
            return;
        }
        if (state == 11) {
            drawFadingIcon(canvas, 17);
            return;
        }
        if (state == 12) {
            drawFadingIcon(canvas, 18);
            return;
        }
        // Ids are not in state order; state 13 uses 48 and state 14 uses 11.
        if (state == 13) {
            drawFadingIcon(canvas, 48);
        } else if (state == 14) {
            drawFadingIcon(canvas, 11);
        }
    }

    // Draws the icon half-transparent for the first five frames, then opaque
    public final void drawFadingIcon(Canvas canvas, int rawId) {
        if (fadeStep < 5) {
            fadeStep++;
            int x = drawOffsetX;
            int y = drawOffsetY;
            Drawable drawable = drawableCache.getDrawable(rawId);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The cached drawable is drawn at 125 and then put back to 255, so a later use of the
            // same object is opaque.
            drawable.setAlpha(125);
            DrawHelper.drawScaled(canvas, drawable, x, y, width, height, scale);
            drawable.setAlpha(255);
        } else {
            drawImage(canvas, rawId, drawOffsetX, drawOffsetY);
        }
    }

    public final void reset() {
        visible = true;
        fadeStep = 0;
    }
}
