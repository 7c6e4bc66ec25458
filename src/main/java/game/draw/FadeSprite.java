/*
 * Runs a fade-in and fade-out on a fill over the whole area. fadeTick advances the inherited state
 * and the alpha each frame, and drawFaded paints the area with paint 11 at that alpha while a fade
 * runs or is held.
 */
package game.draw;

import android.graphics.Canvas;

import app.graphics.DrawHelper;
import app.render.CanvasPainter;
import app.render.IconStyle;
import com.game.core.GameBean;

public final class FadeSprite extends CanvasPainter {
    public GameBean gameBean;
    public int alpha;

    public FadeSprite(GameBean gameBean) {
        super(gameBean);
        this.gameBean = gameBean;
    }

    public FadeSprite(GameBean bean, int type) {
        super(bean);
        this.gameBean = bean;
    }

    public void fadeTick(long l) {
        if (state == 1) {
            alpha = 0;
            state = 4;
        } else if (state == 4) {
            // Fade-in adds half the tick value per call; with l = 100 alpha goes 50, 100 and so on
            // up to 250, then 300 is capped to 255 and the state moves to 2.
            alpha += (int) (l / 2L);
            if (alpha > 255) {
                alpha = 255;
                state = 2;
            }
        } else if (state == 3) {
            alpha = 255;
            state = 5;
        } else if (state == 5) {
            // Fade-out steps down by 25 when l exceeds 255 and by l / 2 otherwise, and ends at
            // state 0 with alpha 0.
            if (l > 255L) {
                alpha -= 25;
            } else {
                alpha -= (int) (l / 2L);
            }
            if (alpha < 0) {
                alpha = 0;
                state = 0;
            }
        } else if (state == 2) {
            alpha = 255;
        }
    }

    public void drawFaded(Canvas canvas) {
        if (state != 1
                && state != 4
                && state != 3
                && state != 5
                && state != 2) {
            return;
        }
        IconStyle paint = getPaint(11);
        paint.setAlpha(alpha);
        DrawHelper.fillArea(canvas, paint, this.gameBean.scale);
    }
}
