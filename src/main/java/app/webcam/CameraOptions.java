/*
 * Lists the probed cameras' settings; selected() indexes it with the bean's optionIndex, which
 * must be below the list size or Vector.get throws.
 */
package app.webcam;

import com.game.core.GameBean;

import java.util.Vector;

/** The camera options: one CameraSettings per camera; selected() is the chosen camera's. */
public final class CameraOptions {
    public final GameBean bean;
    public final Vector<CameraSettings> items = new Vector<>();

    public CameraOptions(GameBean bean) {
        this.bean = bean;
    }

    public final CameraSettings selected() {
        return items.get(bean.optionIndex);
    }
}
