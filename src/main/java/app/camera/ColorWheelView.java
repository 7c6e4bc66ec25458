/*
 * Draws a hue ring around a centre disc. Dragging on the ring sets the disc to the hue under the
 * finger, and pressing and releasing inside the disc reports that colour through listener.
 * onMeasure derives the centre, the radii and the stroke widths from the shorter side. onDraw and
 * onTouchEvent rely on those values, so ringPaint and centerPaint must be assigned before the
 * first measure.
 */
package app.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义颜色轮 — SweepGradient 渐变环 + 中心快速预览/选择区
 */
public final class ColorWheelView extends View {

    // ==========================================
    // 状态
    // ==========================================

    public RectF ringBounds;
    public float centerX, centerY;

    public Paint centerPaint;

    public float centerRadius;

    /** 渐变环画笔 */
    public Paint ringPaint;

    public ColorListener listener;

    /** 中心区域按下标记 */
    public boolean centerPressed;

    /** 按下状态下手指是否仍在区域内 */
    public boolean centerActive;

    public ColorWheelView(Context context) {
        super(context);
    }

    // ========================================================================
    // 绘制
    // ========================================================================

    @Override
    public final void onDraw(Canvas canvas) {
        // 移到中心，后续坐标以中心为原点
        canvas.translate(centerX, centerY);

        // ringBounds is centred on the origin, and the STROKE style draws the ring along that
        // oval's outline.
        canvas.drawOval(ringBounds, ringPaint);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);

        // 按下高亮：在中心外绘制描边
        if (centerPressed) {
            // The highlight restyles centerPaint for a moment; restoring FILL and the saved
            // colour, alpha included, keeps the next fill at full colour.
            int saved = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            // Full alpha while the finger stays inside and half once it has moved out, showing
            // that a release there will not pick.
            centerPaint.setAlpha(centerActive ? 255 : 128);
            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(saved);
        }
    }

    // ========================================================================
    // 测量
    // ========================================================================

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // 中心点 = 容器中心
        centerX = w / 2;
        centerY = h / 2;

        // 尺寸基准取短边，保证圆环不越界
        int size = w > h ? h : w;
        // Example: a 600×400 view gives centre (300, 200), size 400, ring width 66, centre stroke
        // 13 and centre radius 66. half is (400 - 66) / 2 = 167, so the stroke's outer edge
        // reaches 200, the edge of the short side.
        int ringWidth = size / 6;

        // 渐变环画笔
        ringPaint.setStrokeWidth(ringWidth);

        // 中心快速预览/选择区画笔
        centerPaint.setStrokeWidth(size / 30);

        // 预览区半径
        centerRadius = ringWidth;

        // 渐变环椭圆外接矩形，左上角和右下角分别为负/正半径
        float half = (size - ringPaint.getStrokeWidth()) * 0.5f;
        ringBounds = new RectF(-half, -half, half, half);

        setMeasuredDimension(w, h);
    }

    // ========================================================================
    // 触摸
    // ========================================================================

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        float tx = e.getX() - centerX;
        float ty = e.getY() - centerY;
        // Distance from the centre decides whether a touch is on the disc; any point beyond
        // centerRadius, corners included, is treated as ring.
        boolean inside = Math.sqrt(tx * tx + ty * ty) <= (double) centerRadius;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                centerPressed = inside;
                if (centerPressed) {
                    centerActive = true;
                    invalidate();
                    break;
                }
                // 未按在中心：与移动时相同，按角度取色
            }

            case MotionEvent.ACTION_MOVE: {
                if (centerPressed) {
                    if (centerActive != inside) {
                        centerActive = inside;
                        invalidate();
                    }
                } else {
                    // 非中心区域：用 atan2 计算色相，归一化到 [0,1]
                    float angle = (float) Math.atan2(ty, tx) / 6.283185F;
                    if (angle < 0.0F) {
                        angle += 1.0F;
                    }
                    centerPaint.setColor(ColorPickerDialog.hueToColor(angle));
                    invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (centerPressed) {
                    // Only a press that starts and ends inside the disc picks; moving out and back
                    // in before release still counts.
                    if (inside) {
                        // 抬起时在中心 → 触发颜色选择
                        int colour = centerPaint.getColor();
                        listener.onColorPicked(colour);
                    }
                    centerPressed = false;
                    invalidate();
                }
                break;
            }
        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
