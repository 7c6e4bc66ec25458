/*
 * Runs the main menu scene. update() scrolls a strip of 13 title tiles back and forth, draw()
 * paints them through a clip window, and onTouch() turns taps into handler messages or a scene
 * change. A tap on either scene button starts the fade, and release() in state 1 sets
 * bean.nextScene once the fade reports state 2. release() state 0 posts message 5 and requests
 * scene 4 when the webcam service is in state 5.
 */
package app.camera;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.layout.ScreenLayout;
import app.render.GameEntity;

import com.game.core.GameBean;
import com.game.window.WebcamService;

import game.draw.FadeSprite;
import game.draw.IconSprite;
import game.draw.PulseSprite;
import game.draw.StateSprite;
import game.draw.TextSprite;

/**
 * 主菜单场景 — 滚动标题条、场景切换按钮与操作按钮
 */
public final class MenuScene extends GameEntity {

    // ========== UI 控件 ==========

    /**
     * 背景
     */
    public TextSprite background;

    /**
     * 版本号标签
     */
    public TextSprite versionLabel;

    public TextSprite logo;

    /**
     * 滚动标题条
     */
    public StateSprite titleStrip;

    /**
     * 按钮：点击后切换到场景 1
     */
    public PulseSprite cameraButton;

    /**
     * 按钮：点击后切换到场景 3
     */
    public PulseSprite watchButton;

    /**
     * 操作按钮：点击发送消息 2
     */
    public IconSprite facebookButton;

    /**
     * 操作按钮：点击发送消息 3
     */
    public IconSprite youtubeButton;

    /**
     * 场景转折渐变
     */
    public FadeSprite fade;

    public MenuScene(GameBean bean) {
        super(bean);
    }

    // ========================================================================
    // 初始化本场景
    // ========================================================================

    @Override
    public final void reset() {
        // --- 背景 ---
        background = new TextSprite(bean);
        background.setState(0);

        // --- 版本号 ---
        versionLabel = new TextSprite(bean, 2);

        StringBuilder sb = new StringBuilder("v");
        String versionName;
        // If the package lookup fails, the label reads "vnull".
        try {
            versionName = bean.getPackageManager().getPackageInfo(bean.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "null";
        }
        versionLabel.payload = sb.append(versionName).toString();
        versionLabel.setOffset(ScreenLayout.versionPos);
        versionLabel.setState(1);

        // --- Logo ---
        logo = new TextSprite(bean);
        logo.setOffset(ScreenLayout.logoPos);
        logo.setState(1);

        // --- 滚动标题条（可点击） ---
        titleStrip = new StateSprite(bean);
        titleStrip.setOffset(ScreenLayout.titleStripPos);
        titleStrip.setHitBox(ScreenLayout.titleStripBounds);
        titleStrip.setState(1);
        // Thirteen tiles sit titleTiles[2] apart. Scrolling 12 tile widths brings the last tile
        // to where the first one started.
        titleStrip.frameCount = 12 * ScreenLayout.titleTiles[2];

        // --- 场景切换按钮 ---
        cameraButton = new PulseSprite(bean);
        cameraButton.setOffset(ScreenLayout.cameraButtonPos);
        cameraButton.setHitBox(ScreenLayout.cameraButtonBounds);
        cameraButton.setState(1);

        // --- 操作按钮 ---
        facebookButton = new IconSprite(bean);
        facebookButton.setOffset(ScreenLayout.facebookButtonPos);
        facebookButton.setHitBox(ScreenLayout.facebookButtonBounds);
        facebookButton.setState(1);

        youtubeButton = new IconSprite(bean);
        youtubeButton.setOffset(ScreenLayout.youtubeButtonPos);
        youtubeButton.setHitBox(ScreenLayout.youtubeButtonBounds);
        youtubeButton.setState(2);

        watchButton = new PulseSprite(bean);
        watchButton.setOffset(ScreenLayout.watchButtonPos);
        watchButton.setHitBox(ScreenLayout.watchButtonBounds);
        watchButton.setState(2);

        // --- 转折渐变 ---
        fade = new FadeSprite(bean);
        fade.setState(3);
    }

    @Override
    public final void onEnter() {
        bean.nextScene = -2;
    }

    // ========================================================================
    // 状态机
    // ========================================================================

    @Override
    public final void release() {
        switch (state) {
            // Runs once, then moves to state 1 whether or not scene 4 was requested.
            case 0: {
                bean.handler.sendEmptyMessage(5);
                WebcamService webcamService = bean.webcamService;
                if (webcamService != null
                        && webcamService.state == 5) {
                    bean.nextScene = 4;
                }
                state = 1;
                break;
            }
            case 1: {
                // The scene switch waits until the fade reports state 2. watchButton is checked
                // before cameraButton.
                if (fade.state == 2) {
                    if (watchButton.visible) {
                        bean.nextScene = 3;
                        watchButton.visible = false;
                    } else if (cameraButton.visible) {
                        bean.nextScene = 1;
                        cameraButton.reset();
                    }
                }
                break;
            }
        }
    }

    // ========================================================================
    // 绘制
    // ========================================================================

    @Override
    public final void draw(Canvas canvas) {
        background.drawState(canvas);
        logo.drawState(canvas);

        watchButton.drawByState(canvas);

        // 滚动标题条（裁剪显示窗口）
        StateSprite roller = titleStrip;
        // Drawn before the clip is set, so this image is not limited to the scroll window.
        roller.drawImage(canvas,27,roller.drawOffsetX,roller.drawOffsetY);
        int[] clip = ScreenLayout.titleStripClip;
        // The clip window is placed relative to the strip's draw offset, so it moves with the
        // sprite.
        roller.clipArea(canvas,
                roller.drawOffsetX + clip[0],
                roller.drawOffsetY + clip[1],
                clip[2],
                clip[3]);
        // titleTileImages[0..12] choose the 13 tiles. Each tile moves left by frameIndex, so they scroll
        // together.
        for (int i = 0; i < 13; i++) {
            int f = ScreenLayout.titleTileImages[i];
            // Example: with titleTiles[2] of 100 and frameIndex 250, tile 3 sits at titleTiles[0]
            // + 50 from the strip's left edge.
            roller.drawImage(canvas,f,
                    roller.drawOffsetX + ScreenLayout.titleTiles[0]
                            + (ScreenLayout.titleTiles[2] * i) - roller.frameIndex,
                    roller.drawOffsetY + ScreenLayout.titleTiles[1]);
        }
        canvas.restore();

        // 场景切换按钮
        cameraButton.drawByState(canvas);

        // 操作按钮
        facebookButton.drawIcon(canvas);
        youtubeButton.drawIcon(canvas);

        // 版本号
        versionLabel.drawState(canvas);

        fade.drawFaded(canvas);
    }

    // ========================================================================
    // 逻辑更新
    // ========================================================================

    @Override
    public final void update(long l) {
        // The fade advances by elapsed time, but the strip moves one unit per call, whatever l is.
        fade.fadeTick(l);

        // 标题条：停留 → 滚动到末尾 → 停留 → 滚回开头
        StateSprite roller = titleStrip;
        int rollerState = roller.state;
        int[] titleTiles = ScreenLayout.titleTiles;
        // The strip cycles through a pause in state 1, a forward scroll in state 2, a pause in
        // state 3 and a backward scroll in state 4. A pause that starts from ticks 0 lasts
        // titleTiles[3] + 1 calls: titleTiles[3] increments and one call to switch.
        if (rollerState == 1) {
            // ticks counts the pause up to titleTiles[3]. It is reset to 0 only when a scroll
            // reaches an end.
            if (roller.ticks < titleTiles[3]) {
                roller.ticks++;
            } else {
                roller.state = 2;
            }
        } else if (rollerState == 2) {
            roller.frameIndex++;
            // frameIndex overshoots by one before being clamped, so a full scroll takes frameCount
            // + 1 calls and ends exactly at frameCount. Clearing ticks here starts the next pause
            // from zero.
            if (roller.frameIndex > roller.frameCount) {
                roller.frameIndex = roller.frameCount;
                roller.ticks = 0;
                roller.state = 3;
            }
        } else if (rollerState == 3) {
            if (roller.ticks < titleTiles[3]) {
                roller.ticks++;
            } else {
                roller.state = 4;
            }
        } else if (rollerState == 4) {
            roller.frameIndex--;
            // Mirrors the forward scroll: it clamps at 0 and returns to the first pause.
            if (roller.frameIndex < 0) {
                roller.frameIndex = 0;
                roller.ticks = 0;
                roller.state = 1;
            }
        }
    }

    @Override
    public final void onTouch(float x, float y, MotionEvent event) {
        int x1 = (int) x;
        int y1 = (int) y;

        // Taps count only in state 1 and while the fade is idle in state 0, so a press during a
        // transition cannot start a second one.
        if (state == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (fade.state == 0) {
                    // The checks run in order and the first hit wins. The two scene buttons start
                    // the fade and leave the switch to release(); the strip and the two icon
                    // buttons post handler messages 1, 2 and 3.
                    if (watchButton.hitTest(x1, y1)) {
                        fade.setState(1);
                        watchButton.reset();
                    } else if (cameraButton.hitTest(x1, y1)) {
                        fade.setState(1);
                        cameraButton.reset();
                    } else if (titleStrip.hitTest(x1, y1)) {
                        bean.handler.sendEmptyMessage(1);
                    } else if (facebookButton.hitTest(x1, y1)) {
                        bean.handler.sendEmptyMessage(2);
                    } else if (youtubeButton.hitTest(x1, y1)) {
                        bean.handler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }
}
