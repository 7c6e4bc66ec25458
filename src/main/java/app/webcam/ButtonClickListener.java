/*
 * Handles a button press in one of two ways chosen by kind. The target is cast to the type that
 * kind expects, so a target of the other type throws ClassCastException.
 */
package app.webcam;

import android.os.Handler;
import android.view.View;

import com.game.window.WebcamService;

import screens.ScreenController;

// Click handler whose action depends on kind: 0 acts on the webcam service,
// anything else closes a screen.
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View button) {

        switch (kind) {
            case 0:
                // Message 10 is queued on the game bean's handler before the service's dialog is
                // dismissed.
                WebcamService service = (WebcamService) target;
                Handler handler = service.gameBean.handler;
                handler.sendEmptyMessage(10);
                service.dialog.dismiss();
                break;

            default:
                ScreenController game = (ScreenController) target;
                // closeReason is set before finish, so it is already 2 when the activity starts
                // closing.
                game.closeReason = 2;
                game.activity.finish();
                break;
        }

        return;
    }
}
