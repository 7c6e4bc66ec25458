/*
 * Animates eight dots circling a centre and, in some states, a rounded panel with a message.
 * updateOrbit advances phase and rewrites orbitOffsets on the large circle in states 1 and 6 or on
 * the small one in states 2 and 5. drawOrbit only reads those offsets, so dots sit where the last
 * update put them, and before any update all lie on the draw offset.
 */
package game.draw;

import android.graphics.Canvas;

import app.layout.ScreenLayout;
import app.render.CanvasPainter;
import app.render.IconStyle;
import app.render.ScaleInfo;
import com.game.core.GameBean;

public final class OrbitSprite extends CanvasPainter {
    public final int[][] orbitOffsets;
    public final float angleStep;
    public float phase;

    public OrbitSprite(GameBean bean) {
        super(bean);
        this.orbitOffsets = new int[8][2];
        // 0.7853982 is pi / 4, so idx * angleStep for eight dots spans 0 to 7 pi / 4, an even
        // spread around a full circle.
        this.angleStep = 0.7853982F;
    }

    public final void drawOrbit(Canvas canvas) {
        // dotPaintIds is indexed once per dot, so it needs at least eight entries.
        int[] sizes = ScreenLayout.dotPaintIds;
        int[][] offsets = this.orbitOffsets;
        int idx;
        if (state != 1 && state != 6) {
            if (state == 5 || state == 2) {
                drawRect(canvas, 0.0F, 0.0F, 1280.0F, 752.0F, getPaint(6));
                drawRoundRect(canvas, drawOffsetX, drawOffsetY, 300, 200, getPaint(2));
                if (state == 2) {
                    drawText(canvas, ScreenLayout.primaryMessage,
                            this.drawOffsetX + (ScreenLayout.messageOffset[0]),
                            this.drawOffsetY + (ScreenLayout.messageOffset[1]), getPaint(3));
                } else if (state == 5) {
                    drawText(canvas, ScreenLayout.secondaryMessage,
                            this.drawOffsetX + (ScreenLayout.messageOffset[0]),
                            this.drawOffsetY + (ScreenLayout.messageOffset[1]), getPaint(3));
                }
                // Dot centres are scaled on both axes but the radius only by scaleX, so circles
                // stay round under unequal scales; panel dots use radius 10, the bare orbit 20.
                for (idx = 0; idx < offsets.length; idx++) {
                    float ax = this.drawOffsetX + (offsets[idx][0]);
                    float ay = this.drawOffsetY + (offsets[idx][1]);
                    IconStyle dotPaint = getPaint(sizes[idx]);
                    ScaleInfo scaleInfo = this.scale;
                    canvas.save();
                    canvas.drawCircle(ax * scaleInfo.scaleX, ay * scaleInfo.scaleY, 10.0F * scaleInfo.scaleX, dotPaint);
                    canvas.restore();
                }
            } else if (state == 3) {
                drawRoundRect(canvas, drawOffsetX, drawOffsetY, 300, 200, getPaint(4));
                // State 3 draws its text at the bare draw offset, not shifted by messageOffset as
                // in states 2 and 5.
                drawText(canvas, ScreenLayout.primaryMessage, drawOffsetX, drawOffsetY, getPaint(5));
            } else if (state == 4) {
                drawRoundRect(canvas, drawOffsetX, drawOffsetY, 300, 200, getPaint(4));
                // Message lines use absolute positions that ignore the draw offset, and
                // messageLinePositions needs an entry for each line.
                for (idx = 0; idx < ScreenLayout.messageLines.length; idx++) {
                    drawText(canvas, ScreenLayout.messageLines[idx],
                            ScreenLayout.messageLinePositions[idx][0], ScreenLayout.messageLinePositions[idx][1], getPaint(5));
                }
            }
        } else {
            for (idx = 0; idx < offsets.length; idx++) {
                float ax = this.drawOffsetX + (offsets[idx][0]);
                float ay = this.drawOffsetY + (offsets[idx][1]);
                IconStyle dotPaint = getPaint(sizes[idx]);
                ScaleInfo scaleInfo = this.scale;
                canvas.save();
                canvas.drawCircle(ax * scaleInfo.scaleX, ay * scaleInfo.scaleY, 20.0F * scaleInfo.scaleX, dotPaint);
                canvas.restore();
            }
        }
    }

    public final void updateOrbit() {
        float angle = this.angleStep;
        int[][] offsets = this.orbitOffsets;
        int idx;
        // States 3, 4 and any unlisted value leave phase and offsets as they were.
        if (state != 1 && state != 6) {
            if (state == 5 || state == 2) {
                this.phase += 0.04F;
                for (idx = 0; idx < offsets.length; idx++) {
                    // smallOrbit holds centre x, centre y and radius; with radius 100, phase 0 and
                    // idx 0 the dot lands at cx + 100, cy, and the int cast truncates toward zero,
                    // so -70.7 becomes -70.
                    offsets[idx][0] = (ScreenLayout.smallOrbit[0]
                            + (int) (ScreenLayout.smallOrbit[2] * Math.cos(this.phase + idx * angle)));
                    offsets[idx][1] = (ScreenLayout.smallOrbit[1]
                            + (int) (ScreenLayout.smallOrbit[2] * Math.sin(this.phase + idx * angle)));
                }
            }
        } else {
            this.phase += 0.04F;
            for (idx = 0; idx < offsets.length; idx++) {
                offsets[idx][0] = (ScreenLayout.largeOrbit[0]
                        + (int) (ScreenLayout.largeOrbit[2] * Math.cos(this.phase + idx * angle)));
                offsets[idx][1] = (ScreenLayout.largeOrbit[1]
                        + (int) (ScreenLayout.largeOrbit[2] * Math.sin(this.phase + idx * angle)));
            }
        }
    }
}
