/*
 * Binds the option spinners to the camera currently chosen in GameBean.cameraOptions. Each bind
 * call builds labels, sets a StringSpinnerAdapter, restores the stored choice and installs a
 * SpinnerSelectListener whose kind says which field to update. settings must point at the current
 * camera before any bind call; the camera listener replaces it and rebinds the size, flash and
 * focus spinners.
 */
package app.camera;

import android.hardware.Camera;
import android.view.View;
import android.widget.Spinner;

import com.game.core.GameBean;

import java.util.List;

import app.webcam.CameraSettings;

/**
 * Fills the camera option spinners from the chosen camera's settings: preview size, flash mode
 * and focus mode. A camera without flash or focus modes hides that spinner.
 */
public final class SpinnerBinder {
    public Spinner sizeSpinner;
    public Spinner cameraSpinner;
    public Spinner flashSpinner;
    public Spinner focusSpinner;
    public GameBean gameBean;
    /**
     * The camera whose sizes and modes are shown; flash and focus choices are written back into
     * it.
     */
    public CameraSettings settings;

    public void bindSizeSpinner() {
        // Labels follow the list order, so spinner position i is sizes.get(i); a 640 by 480 size
        // shows as "640 x 480".
        List<Camera.Size> sizes = settings.previewSizes;
        String[] labels = new String[sizes.size()];
        for (int i = 0; i < labels.length; i++) {
            Camera.Size size = sizes.get(i);
            labels[i] = size.width + " x " + size.height;
        }
        bindSpinner(sizeSpinner, labels);
        // previewSizeIndex must already lie within this list; CameraScene and the camera listener
        // keep it so.
        sizeSpinner.setSelection(gameBean.previewSizeIndex);
        sizeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));
    }

    public void bindFlashSpinner() {
        bindModes(flashSpinner, settings.flashModes, settings.flashIndex, 1);
    }

    public void bindFocusSpinner() {
        bindModes(focusSpinner, settings.focusModes, settings.focusIndex, 2);
    }

    private void bindModes(Spinner spinner, List<String> modes, int selected, int kind) {
        // A null or empty list hides the spinner and installs no listener, leaving the stored
        // index as it was.
        if (modes == null || modes.isEmpty()) {
            spinner.setVisibility(View.GONE);
            return;
        }
        bindSpinner(spinner, modes.toArray(new String[0]));
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, kind));
    }

    /**
     * Also makes the spinner visible again, undoing a GONE that bindModes set for an earlier
     * camera.
     */
    public void bindSpinner(Spinner spinner, String[] labels) {
        spinner.setAdapter(new StringSpinnerAdapter(spinner.getContext(), labels));
        spinner.setVisibility(View.VISIBLE);
        spinner.setClickable(true);
    }
}
