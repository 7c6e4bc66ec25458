/*
 * Loads drawables named "img" plus a number from the app's resources and keeps each one in a
 * SparseArray, so later calls return the same Drawable object.
 */
package app.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/** The scenes' images by number: drawable "img" + number, loaded once. */
public final class DrawableCache {
    public final Context context;
    public final SparseArray<Drawable> images = new SparseArray<>();

    public DrawableCache(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so callers on different threads share one map; the first request for 3 looks
     * up drawable "img3" and caches it under 3.
     */
    public synchronized Drawable getDrawable(int id) {
        Drawable drawable = images.get(id);
        if (drawable == null) {
            int res = context.getResources().getIdentifier("img" + id, "drawable", context.getPackageName());
            drawable = context.getDrawable(res);
            images.put(id, drawable);
        }
        return drawable;
    }
}
