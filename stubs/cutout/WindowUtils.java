// Stand-in for an AndroidX window helper: lets the window use the short edges' cutout area.
package cutout;

import android.view.WindowManager;

public final class WindowUtils {
    public static void applyCutoutAttributes(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
