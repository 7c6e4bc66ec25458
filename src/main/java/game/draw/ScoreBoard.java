package game.draw;

import com.game.core.GameBean;
import app.model.CameraEntry;
import app.render.CanvasPainter;
import app.render.IconStyle;

import java.util.concurrent.ConcurrentSkipListMap;

public final class ScoreBoard extends CanvasPainter {
    public int rowHeight;
    public int scrollLimit;
    public int columnWidth;
    public int padding;
    public int rowCount;
    public int scrollStart;
    public int itemHeight;
    public IconStyle bottomIcon;
    public IconStyle midIcon;
    public IconStyle topIcon;
    public IconStyle cursorIcon;
    public IconStyle selectedIcon;
    public ConcurrentSkipListMap<Integer, CameraEntry> entries;
    public int maxScroll;
    public int touchStartY;
    public int touchLastY;
    public int scrollOffset;
    public int scrollBase;
    public int scrollDelta;

    public ScoreBoard(GameBean bean) {
        super(bean);
    }

    public final void updateMaxScroll() {
        // For example, 10 entries × 40 = 400 against a limit of 300 gives 100. maxScroll never
        // goes negative.
        int total = entries.size() * itemHeight;
        if (scrollLimit < total) {
            maxScroll = total - scrollLimit;
        } else {
            maxScroll = 0;
        }
    }

    /**
     * Clamps to [0, maxScroll], so call updateMaxScroll after entries change.
     */
    public final int computeScrollOffset() {
        int y = touchStartY - touchLastY + scrollOffset;
        if (y > maxScroll) {
            return maxScroll;
        } else if (y < 0) {
            return 0;
        } else {
            return y;
        }
    }

    public final int findIdByName(String name) {
        // Scans in the map's key order and returns the key of the first entry at this address, or
        // -1 when none matches.
        // A null name never matches.
        for (Object obj : this.entries.values()) {
            CameraEntry ce = (CameraEntry) obj;
            if (ce.address.equals(name)) {
                return ce.id;
            }
        }
        return -1;
    }
}
