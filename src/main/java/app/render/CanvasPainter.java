package app.render;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.graphics.DrawableCache;
import app.graphics.DrawHelper;
import com.game.core.GameBean;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Every painter built from the same GameBean shares its drawable cache, scale and paint cache.
 */
public abstract class CanvasPainter {
    public final DrawableCache drawableCache;
    public final ScaleInfo scale;
    public final PaintCache paintCache;
    /**
     * Until setHitBox supplies at least four entries, hitTest throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] hitBox = new int[0];
    public int drawOffsetX;
    public int drawOffsetY;
    public int ticks;
    public int state;

    public CanvasPainter(GameBean gameBean) {
        this.drawableCache = gameBean.drawableCache;
        this.paintCache = gameBean.paintCache;
        this.scale = gameBean.scale;
    }

    /**
     * The comparisons are strict, so points on an edge miss. For example, box {0, 0, 100, 100} at
     * offset (10, 20) accepts x 11 to 109 and y 21 to 119.
     */
    public final boolean hitTest(int x, int y) {
        int[] box = this.hitBox;
        int left = box[0];
        int top = box[1];
        int right = box[2];
        int bottom = box[3];
        return (x > this.drawOffsetX + left && x < this.drawOffsetX + right
                && y > this.drawOffsetY + top && y < this.drawOffsetY + bottom);
    }

    public final void setHitBox(int[] newHitBox) {
        // Copies the array, so later writes to the caller's array leave this painter's box
        // unchanged. A null argument throws.
        this.hitBox = new int[newHitBox.length];

        for (int i = 0; i < newHitBox.length; ++i) {
            this.hitBox[i] = newHitBox[i];
        }

    }

    public final void setState(int state) {
        this.ticks = 0;
        this.state = state;
    }

    public final void setOffset(int[] array) {
        this.drawOffsetX = array[0];
        this.drawOffsetY = array[1];
    }

    /** Saves the canvas and clips it to the scaled area; the caller restores it. */
    public final void clipArea(Canvas canvas, int x, int y, int width, int height) {
        // Width and height are scaled as well. At scaleX 1.5, x 10 with width 100 clips from 15 to
        // 165.
        float clipX = x * this.scale.scaleX;
        float clipY = y * this.scale.scaleY;
        canvas.save();
        canvas.clipRect(clipX, clipY, clipX + width * this.scale.scaleX, clipY + height * this.scale.scaleY);
    }

    /** Returns the cached paint for the key, creating and caching it on first use. */
    public final IconStyle getPaint(int key) {
        // Keys without a case leave paint null, and ConcurrentSkipListMap.put rejects null with
        // NullPointerException, so only listed keys may be requested. Concurrent first calls may
        // each build a paint, and the later put replaces the earlier one.
        ConcurrentSkipListMap<Integer, IconStyle> paintMap = this.paintCache.paints;

        IconStyle paint = paintMap.get(key);
        if (paint == null) {
            // The stroke widths below are multiplied by this horizontal scale.
            float scaleX = this.paintCache.bean.scale.scaleX;

            switch (key) {
                case 1:
                    paint = new IconStyle(255, 19, 171, 181);
                    break;
                case 2:
                    paint = new IconStyle(255, 107, 165, 15);
                    paint.anchor = 1;
                    break;
                case 3:
                    paint = new IconStyle(255, 255, 255, 60, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    break;
                case 4:
                    paint = new IconStyle(255, 190, 27, 65);
                    paint.anchor = 1;
                    break;
                case 5:
                    paint = new IconStyle(255, 255, 255, 60, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    break;
                case 6:
                    paint = new IconStyle(155, 0, 0, 0);
                    break;
                case 7:
                    paint = new IconStyle(255, 0, 0, 0);
                    break;
                case 8:
                    paint = new IconStyle(0, 0, 0, 40, scaleX);
                    paint.setTextAlign(Align.RIGHT);
                    break;
                case 9:
                    paint = new IconStyle(0, 0, 0, 110, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    break;
                case 10:
                    paint = new IconStyle(0, 0, 0, 110, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    // Built like key 9, then switched to a white stroke of 15 scaled units, for
                    // example 22.5 px at scaleX 1.5. Keys 25 and 30 repeat this pattern on 24 and
                    // 29.
                    paint.setARGB(255, 255, 255, 255);
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(15.0F * scaleX);
                    break;
                case 11:
                    paint = new IconStyle(255, 0, 0, 0);
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                    // A grey ramp falling 30 per key: key 12 gives 255, and key 19 gives 45.
                    int colorValue = 255 - (key - 12) * 30;
                    paint = new IconStyle(255, colorValue, colorValue, colorValue);
                    break;
                case 20:
                    paint = new IconStyle(255, 255, 255, 50, scaleX);
                    paint.setTextAlign(Align.LEFT);
                    break;
                case 24:
                    paint = new IconStyle(0, 0, 0, 80, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    break;
                case 25:
                    paint = new IconStyle(0, 0, 0, 80, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    paint.setARGB(255, 255, 255, 255);
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(10.0F * scaleX);
                    break;
                case 26:
                    paint = new IconStyle(255, 255, 255, 255);
                    break;
                case 27:
                    paint = new IconStyle(0, 210, 255, 80, scaleX);
                    paint.setTextAlign(Align.LEFT);
                    break;
                case 28:
                    paint = new IconStyle(255, 255, 255, 80, scaleX);
                    paint.setTextAlign(Align.LEFT);
                    paint.setARGB(255, 0, 0, 0);
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(10.0F * scaleX);
                    break;
                case 29:
                    paint = new IconStyle(0, 0, 0, 35, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    break;
                case 30:
                    paint = new IconStyle(0, 0, 0, 35, scaleX);
                    paint.setTextAlign(Align.CENTER);
                    paint.setARGB(255, 255, 255, 255);
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(5.0F * scaleX);
            }

            paintMap.put(key, paint);
        }

        return paint;
    }

    public final void drawText(Canvas canvas, String drawText, int x, int y, IconStyle paint) {
        // A null text or paint is only logged, and nothing is drawn.
        if (drawText == null) {
            Log.v("TEST", "drawText == null");
        } else if (paint != null) {
            float scaledX = x * this.scale.scaleX;
            float scaledY = y * this.scale.scaleY;
            float finalX;
            float finalY;
            if (paint.getTextAlign() == Align.CENTER) {
                finalX = scaledX;
                paint.getTextBounds(drawText, 0, drawText.length(), paint.textBounds);
                // Alignment keeps the point as the horizontal centre, and the baseline drops by
                // half the text height to centre it vertically. The integer halving turns 41 into
                // 20.
                finalY = scaledY + paint.textBounds.height() / 2;
            } else {
                paint.getTextBounds(drawText, 0, drawText.length(), paint.textBounds);
                // Subtracting the measured left and top, where top is negative above the baseline,
                // puts the text's top-left corner on the point.
                finalX = scaledX - paint.textBounds.left;
                finalY = scaledY - paint.textBounds.top;
            }

            canvas.save();
            canvas.drawText(drawText, finalX, finalY, paint);
            canvas.restore();
        } else {
            Log.v("TEST", "paint==null");
        }
    }

    public void drawImage(Canvas canvas, int id, int x, int y) {
        // If the cache yields null, reading the intrinsic size throws.
        Drawable drawable = this.drawableCache.getDrawable(id);
        DrawHelper.drawScaled(canvas, drawable, x, y, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), this.scale);
    }

    /** With anchor 1 the given point is the centre and the sizes are half-extents. */
    public final void drawRect(Canvas canvas, float x, float y, float width, float height, IconStyle paint) {
        // All four are scaled here. At scale 2, x 10 with width 5 spans 10 to 30 under anchor 1.
        float scaledX = x * this.scale.scaleX;
        float scaledY = y * this.scale.scaleY;
        width *= this.scale.scaleX;
        height *= this.scale.scaleY;
        canvas.save();
        if (paint.anchor == 1) {
            canvas.drawRect(scaledX - width, scaledY - height, scaledX + width, scaledY + height, paint);
        } else {
            canvas.drawRect(scaledX, scaledY, scaledX + width, scaledY + height, paint);
        }

        canvas.restore();
    }

    public void drawRoundRect(Canvas canvas, int x, int y, int width, int height, IconStyle paint) {
        float cornerRadius;
        // As in drawRect, the last two ints are the size or half-extents.
        float scaledX = x * this.scale.scaleX;
        float scaledY = y * this.scale.scaleY;
        cornerRadius = width * this.scale.scaleX;
        float cornerRadiusY = height * this.scale.scaleY;
        // Writes into the paint's own RectF, so it replaces whatever bounds that paint held
        // before.
        RectF bounds = paint.bounds;
        if (paint.anchor == 1) {
            bounds.set(scaledX - cornerRadius, scaledY - cornerRadiusY, scaledX + cornerRadius, scaledY + cornerRadiusY);
        } else {
            bounds.set(scaledX, scaledY, scaledX + cornerRadius, scaledY + cornerRadiusY);
        }

        // Radius is the configured corner radius, capped by the smaller side
        if (cornerRadius > cornerRadiusY) {
            // Extents of 40 by 20 with cornerRadius 30 give a radius of 20. With cornerRadius 12,
            // the radius is 12.
            cornerRadius = this.scale.cornerRadius > cornerRadiusY ? cornerRadiusY : this.scale.cornerRadius;
        } else {
            cornerRadius = this.scale.cornerRadius > cornerRadius ? cornerRadius : this.scale.cornerRadius;
        }

        canvas.save();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

}
