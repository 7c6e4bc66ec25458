// Stand-in for an AndroidX compat helper: sets the window's display cutout mode.
package compat;

import android.view.WindowManager;

public final class CutoutCompat {
    public static void setCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
