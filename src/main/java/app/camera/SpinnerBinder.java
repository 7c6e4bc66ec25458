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
    public Spinner pendingSpinner;
    public Spinner flashSpinner;
    public Spinner focusSpinner;
    public GameBean gameBean;
    public CameraSettings settings;

    public void bindSizeSpinner() {
        List sizes = settings.names;
        String[] labels = new String[sizes.size()];
        for (int i = 0; i < labels.length; i++) {
            Camera.Size size = (Camera.Size) sizes.get(i);
            labels[i] = size.width + " x " + size.height;
        }
        bindSpinner(sizeSpinner, labels);
        sizeSpinner.setSelection(gameBean.previewSizeIndex);
        sizeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, 0));
    }

    public void bindFlashSpinner() {
        bindModes(flashSpinner, settings.values, settings.selected, 1);
    }

    public void bindFocusSpinner() {
        bindModes(focusSpinner, settings.options, settings.flags, 2);
    }

    private void bindModes(Spinner spinner, List modes, int selected, int kind) {
        if (modes == null || modes.isEmpty()) {
            spinner.setVisibility(View.GONE);
            return;
        }
        bindSpinner(spinner, (String[]) modes.toArray(new String[0]));
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, kind));
    }

    public void bindSpinner(Spinner spinner, String[] labels) {
        spinner.setAdapter(new StringSpinnerAdapter(spinner.getContext(), labels));
        spinner.setVisibility(View.VISIBLE);
        spinner.setClickable(true);
    }
}
