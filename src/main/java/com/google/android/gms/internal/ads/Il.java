/*
 * Turns a loaded bitmap into an H8: apply wraps the bitmap in a BitmapDrawable backed by the
 * system resources and pairs it with the stored URL parsed as a Uri and with the scale and both
 * sizes given at construction.
 */
package com.google.android.gms.internal.ads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

public final class Il implements ex {
    public final String a;
    public final double b;
    public final int c;
    public final int d;

    public Il(String url, double scale, int width, int height) {
        this.a = url;
        this.b = scale;
        this.c = width;
        this.d = height;
    }

    @Override
    public final Object apply(Object arg) {
        Bitmap bitmap = (Bitmap) arg;
        Resources resources = Resources.getSystem();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        Uri uri = Uri.parse(this.a);
        return new H8(drawable, uri, this.b, this.c, this.d);
    }
}
