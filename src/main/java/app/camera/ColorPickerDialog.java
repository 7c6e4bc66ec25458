/*
 * Hosts a ColorWheelView in a dialog. Its ring is painted with a sweep gradient over hueColors,
 * its centre disc starts at initialColor, and picks go to the listener built in onCreate.
 * hueToColor maps a wheel position to the same colour the gradient shows there.
 */
package app.camera;

import app.dialog.DialogColorListener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;

/**
 * 颜色选择对话框 — 系统 Dialog + 自定义 ColorWheelView 封装
 */
public final class ColorPickerDialog extends Dialog {

    // ==========================================
    // 静态工具
    // ==========================================

    /** 彩虹色相的七个色标（红-品红-蓝-青-绿-黄-红） */
    public static final int[] hueColors = {
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
            0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    // ==========================================
    // 状态
    // ==========================================

    public ColorListener listener;

    /** 打开对话框时的初始颜色，置入中心预览区 */
    public int initialColor;

    public ColorPickerDialog(Context context) {
        super(context);
    }

    /**
     * 色相 [0,1] → ARGB 颜色，在相邻两个色标之间线性插值
     *
     * @param hue 色相值 [0,1]
     * @return ARGB 颜色
     */
    public static int hueToColor(float hue) {
        // hue is split into six equal intervals between the seven stops, and hue 1.0 or above
        // returns early, so i never reaches 6, where c[i + 1] would be past the end. Example: hue
        // 0.25 gives scaled 1.5, i 1 and frac 0.5, halfway from magenta to blue. Red becomes 255 +
        // round(-127.5) = 128, green 0 and blue 255, giving 0xFF8000FF.
        int[] c = hueColors;

        if (hue <= 0) {
            return c[0];
        }

        if (hue >= 1.0f) {
            return c[6];
        }

        float scaled = hue * 6;
        int i = (int) scaled;
        float frac = scaled - i;

        int c0 = c[i];
        int c1 = c[i + 1];

        int a = Color.alpha(c0);
        int r = Color.red(c0);
        int g = Color.green(c0);
        int b = Color.blue(c0);

        int a1 = Color.alpha(c1);
        int dr = Color.red(c1) - r;
        int dg = Color.green(c1) - g;
        int db = Color.blue(c1) - b;

        return Color.argb(a + Math.round(frac * (a1 - a)),
                r + Math.round(frac * dr),
                g + Math.round(frac * dg),
                b + Math.round(frac * db));
    }

    // ==========================================
    // Dialog 生命周期
    // ==========================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ColorListener cb = new DialogColorListener(this);

        // 构造自定义颜色轮
        ColorWheelView cwv = new ColorWheelView(getContext());
        cwv.listener = cb;

        // 渐变环画笔（彩虹色环）
        SweepGradient sg = new SweepGradient(0, 0, hueColors, null);
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cwv.ringPaint = ringPaint;
        ringPaint.setShader(sg);
        ringPaint.setStyle(Paint.Style.STROKE);

        // 中心预览/选择区画笔
        Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cwv.centerPaint = centerPaint;
        // initialColor must be set before the dialog is first shown, since onCreate reads it then.
        centerPaint.setColor(initialColor);

        setContentView(cwv);
        setTitle("Pick a Color");
    }
}
