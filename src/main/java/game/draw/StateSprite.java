/*
 * Adds two int frame counters, both zero at start, to the painter base, and no drawing of its own.
 */
package game.draw;

import app.render.CanvasPainter;
import com.game.core.GameBean;

public final class StateSprite extends CanvasPainter {
    public int frameCount;
    public int frameIndex;

    public StateSprite(GameBean bean) {
        super(bean);
    }
}
