/*
 * Forwards a colour picked in a ColorPickerDialog to the dialog's own listener, then dismisses the
 * dialog, so the caller receives the colour before the dialog closes.
 */
package app.dialog;

import app.camera.ColorListener;
import app.camera.ColorPickerDialog;

/** The colour wheel's listener: passes the picked colour on and closes the dialog. */
public final class DialogColorListener implements ColorListener {
    public final ColorPickerDialog dialog;

    public DialogColorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorPicked(int color) {
        dialog.listener.onColorPicked(color);
        dialog.dismiss();
    }
}
