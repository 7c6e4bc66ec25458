// Stand-in for the Mobile Ads SDK's view utilities (no registry serves it): flag check and overlay
// window parameters.
package util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import config.ConfigHolder;

public final class ByteUtils {
    public static boolean isEnabled(Context context, String key) {
        return context != null && (Boolean) ConfigHolder.instance.flags.get(key);
    }

    public static WindowManager.LayoutParams overlayLayoutParams() {
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
    }
}
