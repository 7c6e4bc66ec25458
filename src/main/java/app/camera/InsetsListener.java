/*
 * Window insets listener whose behaviour depends on a mode fixed at construction. Mode 0 schedules
 * a HideUiTask 3000 ms ahead whenever the status or navigation bars are reported visible, and
 * returns the insets unchanged. Any other mode stores the display cutout's bounding rects in the
 * ad settings while none are stored yet. It then sets the window's cutout mode to 2 and returns
 * the view's own handling of the insets.
 */
package app.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.game.wifiwebcam.MainActivity;

import java.util.Timer;

import adcore.AdCore;
import adstate.AdSettings;
import compat.CutoutCompat;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int mode;
    public final Activity activity;
    /** One timer thread runs every hide this listener schedules. */
    public final Timer timer = new Timer();

    public InsetsListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Activity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Each such callback schedules its own task on the shared timer, so several
                // callbacks in quick succession queue several hides.
                if (windowInsets.isVisible(WindowInsets.Type.statusBars()) || windowInsets.isVisible(WindowInsets.Type.navigationBars())) {
                    timer.schedule(new HideUiTask((MainActivity) activity), 3000L);
                }
                return windowInsets;

            default:
                AdCore core = AdCore.instance;
                // The cutout is read and stored only while the settings hold none.
                if (core.provider.d().getDisplayCutout() == null) {
                    final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    String cutout = "";
                    final AdSettings settings = core.provider.d();
                    if (null != displayCutout) {
                        // Each bounding rect as "left,top,right,bottom", joined by '|'
                        for (final Rect rect : displayCutout.getBoundingRects()) {
                            // A single rect 0,0,100,80 gives "0,0,100,80", and each further rect
                            // is appended after a '|'.
                            final String bounds = rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
                            if (!TextUtils.isEmpty(cutout)) {
                                cutout = cutout.concat("|");
                            }
                            cutout = cutout.concat(bounds);
                        }
                    }
                    settings.setDisplayCutout(cutout);
                }
                final Window window = activity.getWindow();
                final WindowManager.LayoutParams attributes = window.getAttributes();
                // Mode 2 is written only when it differs, which avoids a setAttributes call on
                // every insets pass.
                if (2 != attributes.layoutInDisplayCutoutMode) {
                    CutoutCompat.setCutoutMode(attributes, 2);
                    window.setAttributes(attributes);
                }
                // Unlike mode 0, this mode returns the result of the view's own
                // onApplyWindowInsets.
                return view.onApplyWindowInsets(windowInsets);
        }
    }
}
