/*
 * Moves its own window, placed by layout.extraParams, a fixed step per frame towards a target,
 * then removes itself from the window manager. The state field sequences this: 0 lets one frame
 * pass, 1 slides, and 2 counts idle frames.
 */
package app.webcam;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

public final class SlideOverlay extends View {

    public int state;

    public int stepX;

    public int stepY;

    public int targetX;

    public int targetY;

    public WebcamDrawer drawer;

    public WindowManager windowManager;

    public WindowLayout layout;

    public int idleFrames;

    // Slides the window to its target, then waits 20 frames and removes itself.
    @Override
    public final void onDraw(Canvas canvas) {
        WindowManager.LayoutParams params;
        int currX;
        int currY;
        int targetX;
        int targetY;
        int oldState = this.state;

        if (oldState == 0) {
            state = 1;
        }
        else {
            WindowManager manager = this.windowManager;

            if (oldState == 1) {
                params = layout.extraParams;
                // Both axes step together, but arrival is judged on x alone. When x reaches or
                // passes targetX, both coordinates snap to the target. Example: x 0, stepX 40 and
                // targetX 100 give x 40, 80, 100.
                currX = params.x + stepX;
                currY = params.y + stepY;
                targetX = this.targetX;

                if (currX >= targetX) {
                    currX = targetX;
                    currY = this.targetY;
                }

                params.x = currX;
                params.y = currY;
                manager.updateViewLayout(this, params);
                targetX = this.targetX;

                if (currX == targetX) {
                    idleFrames = 0;
                    state = 2;
                }
            }
            else if (oldState == 2) {
                // idleFrames rises from 0 to 20, one per frame, and the view is removed on the
                // 21st frame in state 2.
                targetX = idleFrames;
                targetY = 20;

                if (targetX < targetY) {
                    idleFrames = targetX + 1;
                }
                else {
                    manager.removeView(this);
                }
            }
        }

        // Drawing and invalidate happen in every state, including the frame on which the view is
        // removed.
        drawer.drawCurrent( canvas );

        invalidate();
        return;
    }

    public SlideOverlay(Context context) {
        super(context);
        return;
    }

}
