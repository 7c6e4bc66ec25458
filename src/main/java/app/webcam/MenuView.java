/*
 * Shows the remove target while CameraView drags its window. CameraView adds it with subState 0,
 * switches its drawer between images 46 and 47, and sets subState 3 on release. Its window
 * position is layout.overlayParams.
 */
package app.webcam;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import com.game.window.WebcamService;

// Remove icon shown while the camera window is being dragged.
public final class MenuView extends View {

    /**
     * 0 measures the slide, 1 moves the icon, 2 leaves it resting and 3 asks for its removal.
     */
    public int subState;

    public int endY;

    public int stepY;

    public WebcamService service;

    public WindowManager windowManager;

    public WindowLayout layout;

    public WebcamDrawer drawer;

    public WebcamDrawer getRemove() {
        return drawer;
    }

    public int getSubState() {
        return subState;
    }

    // Slides the remove icon to a fifth of the screen height in three steps
    @Override
    public final void onDraw(Canvas canvas) {
        WindowManager.LayoutParams params;
        int y;
        int oldState = this.subState;
        WindowLayout layout = this.layout;

        if (oldState == 0) {
            // Example: a screen height of 1920 gives endY 384 and stepY 128, so y goes 128, 256,
            // 384 over three frames.
            y = layout.screenHeight / 5;
            this.endY = y;
            this.stepY = endY / 3;
            subState = 1;
        }
        else if (oldState == 1) {
            // Lower icon by step until it reaches final position
            params = layout.overlayParams;
            y = params.y + stepY;
            int target = endY;

            // The last step is clamped to endY, and subState 2 then leaves the icon where it is.
            if (y >= target) {
                y = target;
                subState = 2;
            }

            params.y = y;
            windowManager.updateViewLayout(this, params);
        }
        else if (oldState == 3) {
            WebcamService service = this.service;
            // The removal request repeats on each draw while subState stays 3.
            service.removeIconView();
        }

        WebcamDrawer drawer = this.drawer;
        drawer.drawCurrent(canvas);
        invalidate();
        return;
    }

    public void setSubState(int state) {
        subState = state;
    }

    public MenuView(Context context) {
        super(context);
        return;
    }
}
