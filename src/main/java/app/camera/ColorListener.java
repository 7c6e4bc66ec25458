/*
 * Callback that receives the ARGB colour chosen in ColorWheelView.
 */
package app.camera;

/**
 * 颜色选择监听回调 — 用户确认颜色时的回调接口
 */
public interface ColorListener {
    void onColorPicked(int color);
}
