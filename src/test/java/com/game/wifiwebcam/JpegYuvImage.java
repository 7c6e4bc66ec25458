/*
 * Stands in for YuvImage.compressToJpeg under Robolectric: converts the NV21 bytes inside the
 * requested rectangle to ARGB pixel by pixel, then hands them to Bitmap.compress and returns its
 * result.
 */
package com.game.wifiwebcam;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The phone's JPEG encoder for YuvImage, which Robolectric lacks: NV21 to RGB, then the native
 * graphics' JPEG compression.
 */
@Implements(YuvImage.class)
public class JpegYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        int width = image.getWidth();
        byte[] nv21 = image.getYuvData();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int luma = nv21[(rect.top + y) * width + rect.left + x] & 0xFF;
                // NV21 holds the full Y plane (width × height bytes), then V,U pairs at half
                // resolution, with each pair serving a 2×2 block. With width 4 and height 4, pixel
                // (3,1) reads luma at 1·4+3 = 7 and V,U at 16 + 0·4 + 1·2 = 18 and 19.
                int uv = width * image.getHeight() + ((rect.top + y) / 2) * width + ((rect.left + x) / 2) * 2;
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                argb[y * rect.width() + x] = 0xFF000000 | clamp(luma + 1.402 * v) << 16
                        | clamp(luma - 0.344 * u - 0.714 * v) << 8 | clamp(luma + 1.772 * u);
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Cuts the colour formulas' overshoot to the 0..255 a channel can hold, so it cannot spill
     * into the neighbouring channel's bits.
     */
    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
