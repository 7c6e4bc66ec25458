// Stand-in for AndroidX WindowInsetsControllerCompat: hidden bars come back on a swipe only.
package insets;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    public static void configureInsetsController(WindowInsetsController controller) {
        // WindowInsetsControllerCompat takes the behavior; here it's fixed.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
