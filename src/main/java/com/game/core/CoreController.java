/*
 * Runs a loop on its own thread while running is true. Each pass applies a pending scene request,
 * builds a fresh scene when status differs from state, then updates, releases and draws it about
 * every 16 ms. Surface sizes and touches are converted between pixels and the 1280x752 layout
 * through the shared ScaleInfo. Status -2 ends the loop and finishes the activity on the bean's
 * handler.
 */
package com.game.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.game.wifiwebcam.MainActivity;

import app.render.GameEntity;
import app.render.ScaleInfo;

/**
 * The main layout's surface and the thread that runs one scene at a time on the 1280x752
 * layout, scaled to the surface.
 */
public class CoreController extends SurfaceView implements Runnable {
    public final GameBean gameBean;
    public final SceneManager sceneManager;
    public volatile boolean running;

    public CoreController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gameBean = (GameBean) context.getApplicationContext();
        sceneManager = new SceneManager(gameBean);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ScaleInfo scale = gameBean.scale;
        scale.cellX = w;
        scale.cellY = h;
        // Layout units to pixels: a 1920x1128 surface gives 1.5 in both directions.
        scale.scaleX = w / 1280.0F;
        scale.scaleY = h / 752.0F;
    }

    @Override
    public void run() {
        GameBean bean = gameBean;
        long last = System.currentTimeMillis();
        while (running) {
            // A request is consumed once and cleared, so switching again needs a new nextScene.
            if (bean.nextScene != MainActivity.NONE) {
                bean.status = bean.nextScene;
                bean.nextScene = MainActivity.NONE;
            }
            if (bean.status != bean.state) {
                // The activity's finish is posted to the handler's thread, and this loop returns
                // at once.
                if (bean.status == -2) {
                    bean.state = -2;
                    bean.handler.post(bean.activity::finish);
                    return;
                }
                GameEntity scene = sceneManager.newScene(bean.status);
                // Every switch makes a new scene object at state 0 and resets it. bean.state is
                // set last, so onTouchEvent, which requires state == status, reaches the scene
                // only after it is reset and stored.
                scene.state = 0;
                scene.reset();
                bean.entity = scene;
                bean.state = bean.status;
            }
            GameEntity scene = bean.entity;
            long now = System.currentTimeMillis();
            // update receives the milliseconds elapsed since the previous pass; release runs on
            // every pass after it.
            scene.update(now - last);
            last = now;
            scene.release();
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas returns null while the surface is not ready; the frame is then skipped,
            // but update and release have still run.
            if (canvas != null) {
                scene.draw(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GameEntity scene = gameBean.entity;
        // Touches are ignored while a switch is pending and are divided by the scale into layout
        // units: with scaleX 1.5, a touch at x 300 arrives as 200.
        if (scene != null && gameBean.state == gameBean.status) {
            ScaleInfo scale = gameBean.scale;
            scene.onTouch(event.getX() / scale.scaleX, event.getY() / scale.scaleY, event);
        }
        return true;
    }
}
