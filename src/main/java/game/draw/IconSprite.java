package game.draw;

import android.graphics.Canvas;

import app.render.CanvasPainter;
import com.game.core.GameBean;

public final class IconSprite extends CanvasPainter {
    public IconSprite(GameBean bean) {
        super(bean);
    }

    /**
     * Maps fontSize 1 to 11 to fixed image ids, each at the draw offset. fontSize 4 and any value
     * outside 1 to 11 draw nothing, and each call draws at most one image.
     */
    public final void drawIcon(Canvas canvas) {
        if (fontSize == 1) {
            drawImage(canvas, 7, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 2) {
            drawImage(canvas, 8, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 3) {
            drawImage(canvas, 5, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 5) {
            drawImage(canvas, 15, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 6) {
            drawImage(canvas, 49, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 7) {
            drawImage(canvas, 50, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 8) {
            drawImage(canvas, 51, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 9) {
            drawImage(canvas, 52, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 10) {
            drawImage(canvas, 54, drawOffsetX, this.drawOffsetY);
            return;
        }
        if (fontSize == 11) {
            drawImage(canvas, 55, drawOffsetX, this.drawOffsetY);
        }
    }
}
