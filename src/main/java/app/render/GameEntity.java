package app.render;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

/**
 * Subclasses implement reset, update, draw and release. The touch, event, enter and exit hooks do
 * nothing unless overridden.
 */
public abstract class GameEntity {
    public int state;
    public final GameBean bean;

    public GameEntity(GameBean gameBean) {
        this.bean = gameBean;
    }

    public abstract void reset();

    public abstract void update(long time);

    public abstract void draw(Canvas canvas);

    public abstract void release();

    public void onTouch(float x, float y, MotionEvent motionEvent) {}

    public void onEvent(int eventId) {}

    public void onEnter() {}

    public void onExit() {}
}
