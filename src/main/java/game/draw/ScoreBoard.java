/*
 * Holds the scroll state of a list of entries kept in an int-keyed concurrent sorted map.
 * updateMaxScroll derives the scroll limit from entry count and row height, computeScrollOffset
 * turns a drag into an offset clamped to that limit, and findIdByAddress finds an entry by its
 * address.
 */
package game.draw;

import com.game.core.GameBean;
import app.model.CameraEntry;
import app.render.CanvasPainter;
import app.render.IconStyle;

import java.util.concurrent.ConcurrentSkipListMap;

public final class ScoreBoard extends CanvasPainter {
    public int width;
    public int height;
    public int halfWidth;
    public int halfHeight;
    public int rowCount;
    public int centerX;
    public int itemHeight;
    public IconStyle separatorPaint;
    public IconStyle borderPaint;
    public IconStyle backgroundPaint;
    public IconStyle textOutlinePaint;
    public IconStyle textPaint;
    public ConcurrentSkipListMap<Integer, CameraEntry> entries;
    public int maxScroll;
    public int touchStartY;
    public int touchLastY;
    public int scrollOffset;
    public int centerY;
    public int selectedRow;

    public ScoreBoard(GameBean bean) {
        super(bean);
    }

    public final void updateMaxScroll() {
        // With 10 entries of height 80 and a visible height of 600 the limit is 200, and it is 0
        // when everything fits; call this again after entries or sizes change.
        int total = entries.size() * itemHeight;
        if (height < total) {
            maxScroll = total - height;
        } else {
            maxScroll = 0;
        }
    }

    public final int computeScrollOffset() {
        // A drag from 500 up to 420 with offset 100 gives 180 before clamping to 0 through
        // maxScroll; the result is returned, not stored.
        int y = touchStartY - touchLastY + scrollOffset;
        if (y > maxScroll) {
            return maxScroll;
        } else if (y < 0) {
            return 0;
        } else {
            return y;
        }
    }

    public final int findIdByAddress(String address) {
        // Scans in the map's key order and returns the key of the first entry at this address, or
        // -1 when none matches.
        // A null address never matches.
        for (CameraEntry ce : this.entries.values()) {
            if (ce.address.equals(address)) {
                return ce.id;
            }
        }
        return -1;
    }
}
