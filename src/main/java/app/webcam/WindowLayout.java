/*
 * Shared size and placement data for the overlay windows: the screen size, the camera window size,
 * and the layout parameters of the camera window (params), the remove icon (overlayParams) and the
 * slide overlay (extraParams).
 */
package app.webcam;

import android.os.Build;
import android.view.WindowManager;

public final class WindowLayout {

    public int screenWidth;

    public int screenHeight;

    public int width;

    public int height;

    public WindowManager.LayoutParams overlayParams;

    public WindowManager.LayoutParams params;

    public WindowManager.LayoutParams extraParams;

    // Builds overlay window parameters: an application overlay on API 26 and
    // later, a system alert window before.
    public static WindowManager.LayoutParams createLayoutParams(int posX, int posY,
                                                                int gravity, int width, int height, int flags) {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        params.x = posX;
        params.y = posY;
        params.dimAmount = 1.0F;
        int type;

        if (Build.VERSION.SDK_INT >= 26) {
            type = 2038;
        }
        else {
            type = 2003;
        }

        params.type = type;
        // flags replaces the default flags entirely, so the caller decides every flag.
        params.flags = flags;
        params.format = 1;
        return params;
    }

}
