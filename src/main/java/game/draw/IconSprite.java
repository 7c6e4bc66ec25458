/*
 * Draws one image per frame for a sprite whose inherited state picks a fixed image id, always at
 * the inherited draw offset.
 */
package game.draw;

import android.graphics.Canvas;

import app.render.CanvasPainter;
import com.game.core.GameBean;

public final class IconSprite extends CanvasPainter {
    public IconSprite(GameBean bean) {
        super(bean);
    }

    /**
     * Maps state 1 to 11 to fixed image ids, each at the draw offset. state 4 and any value
     * outside 1 to 11 draw nothing, and each call draws at most one image.
     */
    public final void drawIcon(Canvas canvas) {
        // Branches are tested in order and each returns after its draw, so a new state needs one
        // more branch with its own id. Ids do not follow state numbers: state 3 uses 5 and state
        // 10 uses 54.
        if (state == 1) {
            drawImage(canvas, 7, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 2) {
            drawImage(canvas, 8, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 3) {
            drawImage(canvas, 5, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 5) {
            drawImage(canvas, 15, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 6) {
            drawImage(canvas, 49, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 7) {
            drawImage(canvas, 50, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 8) {
            drawImage(canvas, 51, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 9) {
            drawImage(canvas, 52, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 10) {
            drawImage(canvas, 54, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (state == 11) {
            drawImage(canvas, 55, drawOffsetX, this.drawOffsetY);
        }
    }
}
