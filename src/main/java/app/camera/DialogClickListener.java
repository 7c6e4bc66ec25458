/*
 * Handles a dialog click according to a mode fixed at construction. Mode 0 stores the name field's
 * text as the bean's deviceName and then raises event 12. Mode 1 raises event 12 without storing
 * anything. Any other mode raises event 14.
 */
package app.camera;

import android.content.DialogInterface;

import com.game.wifiwebcam.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.mode) {
            case 0:
                // deviceName is stored before the event is raised, because GameScene's onEvent(12)
                // reads it back into its title.
                activity.gameBean.deviceName = activity.nameEditText.getText().toString();
                activity.gameBean.getEntity().onEvent(12);
                return;
            case 1:
                activity.gameBean.getEntity().onEvent(12);
                return;
            default:
                activity.gameBean.getEntity().onEvent(14);
                return;
        }
    }
}
