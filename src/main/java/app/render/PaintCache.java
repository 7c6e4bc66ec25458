/*
 * Shares IconStyle objects among painters under integer keys in a concurrent sorted map.
 */
package app.render;

import com.game.core.GameBean;

import java.util.concurrent.ConcurrentSkipListMap;

/** The painters' shared paint cache, by key, and the bean it scales by. */
public final class PaintCache {
    public final GameBean bean;
    public final ConcurrentSkipListMap<Integer, IconStyle> paints = new ConcurrentSkipListMap<>();

    public PaintCache(GameBean bean) {
        this.bean = bean;
    }
}
