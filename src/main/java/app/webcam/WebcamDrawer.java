/*
 * Paints one view's content at drawOffsetX, drawOffsetY according to the state inherited from
 * CanvasPainter. The content is drawable 46 or 47, a ring of eight circles whose positions
 * CameraView writes into particles, or a rounded box with a centred label. CameraView, MenuView
 * and SlideOverlay each call drawCurrent from their onDraw.
 */
package app.webcam;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.render.CanvasPainter;
import app.render.IconStyle;

import com.game.core.GameBean;

// Draws the camera window's icons, particle ring or label depending on its state.
public final class WebcamDrawer extends CanvasPainter {

    public String label;

    /**
     * Angle between neighbouring particles. Eight particles at pi/4 apart go once around the
     * circle.
     */
    public final float angleStep;

    /**
     * Rotation of the whole ring in radians, advanced by CameraView while the ring is shown.
     */
    public float phase;

    /**
     * Eight x,y pairs, added to drawOffsetX and drawOffsetY when drawn.
     */
    public final int[][] particles;

    public IconStyle fillPaint;

    public final float cornerRadius;

    /**
     * Added to the baseline of centre-aligned text only.
     */
    public float textOffset;

    public Paint textPaint;

    public Paint shadowPaint;

    /**
     * Size in pixels of the label box drawn in state 4, together with height.
     */
    public int width;

    public int height;

    public WebcamDrawer(GameBean game) {
        super(game);
        particles = new int[8][2];
        angleStep = (float) Math.PI / 4;
        // Upper limit for the rounded corners, taken once from the game's scale.
        cornerRadius = game.scale.cornerRadius;
    }

    // Draws an image at its intrinsic size.
    @Override
    public final void drawImage(Canvas canvas, int resource, int posX, int posY) {
        Drawable drawable = this.drawableCache.getDrawable(resource);

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        canvas.save();
        drawable.setBounds(posX, posY, posX + width, posY + height);
        drawable.draw(canvas);
        canvas.restore();
        return;
    }

    // The corner radius is capped by the smaller of the right and bottom values
    @Override
    public final void drawRoundRect(Canvas canvas, int topX, int topY,
                                 int bottomX, int bottomY, IconStyle paint) {

        RectF rect = paint.bounds;
        float cornerRadius;
        rect.set(topX, topY, bottomX, bottomY);

        // The cap compares against the right or bottom coordinate, not the width or height. For a
        // rectangle ending at 200, 16 with cornerRadius 24, bottomY 16 is the smaller, so the
        // radius becomes 16. Equal values take the bottomX branch with the same result.
        if (bottomX > bottomY) {

            if (this.cornerRadius > bottomY) {
                cornerRadius = bottomY;
            }
            else {
                cornerRadius = this.cornerRadius;
            }
        }
        else {

            if (this.cornerRadius > bottomX) {
                cornerRadius = bottomX;
            }
            else {
                cornerRadius = this.cornerRadius;
            }
        }

        canvas.save();
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        canvas.restore();
        return;
    }

    public final void drawLabel(Canvas canvas, String text, int startX, int startY,
                             Paint paint) {

        // Null text or a null paint is logged and nothing is drawn, rather than throwing.
        if (text == null) {
            Log.v("TEST", "drawText == null");
            return;
        }

        if (paint == null) {
            Log.v("TEST", "paint==null");
            return;
        }

        float x = startX;
        float baseline = startY;

        // Centred text is shifted by the text offset
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            // Example: with textOffset 12, centred text is drawn at startY + 12. Left or right
            // aligned text uses startY as it is.
            baseline += textOffset;
        }

        canvas.save();
        canvas.drawText(text, x, baseline, paint);
        canvas.restore();
        return;
    }

    public final void drawCurrent(Canvas canvas) {
        // state picks what is drawn: 1 image 46, 2 image 47, 3 the particle ring, 4 the label
        // box. Any other value draws nothing.
        if (state == 1) {
            drawImage(canvas, 46, this.drawOffsetX, this.drawOffsetY);
        }
        else if (state == 2) {
            drawImage(canvas, 47, this.drawOffsetX, this.drawOffsetY);
        }
        else {

            if (state == 3) {
                int i = 0;

                while (true) {
                    int[][] array = this.particles;
                    if (i >= array.length) break;
                    float leftX = this.drawOffsetX + array[i][0];
                    float topY = this.drawOffsetY + array[i][1];
                    // Every particle is a circle of radius 20 pixels filled with paint 26 and
                    // centred at its offset position.
                    Paint paint = getPaint(26);
                    canvas.save();
                    canvas.drawCircle(leftX, topY, 20.0F, paint);
                    canvas.restore();
                    i++;
                }

            }
            else if (state == 4) {

                // The box spans width by height from the draw offset, with the corner cap applied
                // by drawRoundRect.
                drawRoundRect(canvas, this.drawOffsetX, this.drawOffsetY, this.drawOffsetX + this.width,
                        this.drawOffsetY + this.height, this.fillPaint);

                // Shadow first, then the text on top
                String text = this.label;
                // Both passes use the same centre point, and drawLabel adds textOffset to each
                // when its paint is centre-aligned.
                drawLabel(canvas, text, this.width / 2 + this.drawOffsetX,
                        this.height / 2 + this.drawOffsetY, this.shadowPaint);
                text = this.label;
                drawLabel(canvas, text, this.width / 2 + this.drawOffsetX,
                        this.height / 2 + this.drawOffsetY, this.textPaint);
            }
        }

        return;
    }

}
