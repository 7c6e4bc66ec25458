// Stand-in for the Mobile Ads SDK's ad screen controller (no registry serves it): its activity and
// the reason it was closed.
package screens;

import android.app.Activity;

public final class ScreenController {
    public int closeReason;
    public Activity activity;

    public ScreenController(Activity activity) {
        this.activity = activity;
    }
}
