/*
 * Writes a spinner's chosen position to the field named by its kind: kind 0 to
 * GameBean.previewSizeIndex, 1 and 2 into the bound CameraSettings, and any other kind to the
 * camera choice. Changing the camera resets the size choice and rebinds the size, flash and focus
 * spinners through the same SpinnerBinder.
 */
package app.camera;

import android.view.View;
import android.widget.AdapterView;

/** Stores a spinner's choice: 0 preview size, 1 flash mode, 2 focus mode, 3 the camera. */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerBinder binder;
    public final int kind;

    public SpinnerSelectListener(SpinnerBinder binder, int kind) {
        this.binder = binder;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SpinnerBinder binder = this.binder;
        switch (kind) {
            case 0:
                binder.gameBean.previewSizeIndex = position;
                break;
            case 1:
                binder.settings.flashIndex = position;
                break;
            case 2:
                binder.settings.focusIndex = position;
                break;
            default:
                // Reselecting the camera already chosen does nothing, so the user's size, flash
                // and focus choices are kept.
                if (binder.gameBean.optionIndex == position) return;
                // Another camera: its own sizes and modes replace the shown ones.
                binder.gameBean.optionIndex = position;
                // Index 0 is valid for any camera with at least one preview size, unlike the old
                // camera's index.
                binder.gameBean.previewSizeIndex = 0;
                binder.settings = binder.gameBean.cameraOptions.selected();
                binder.bindSizeSpinner();
                binder.bindFlashSpinner();
                binder.bindFocusSpinner();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
