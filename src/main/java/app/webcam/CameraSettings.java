package app.webcam;

import android.hardware.Camera;

import java.util.List;

// Options offered by one camera and the positions of the current choices in them.
public final class CameraSettings {

    public List<Camera.Size> previewSizes;

    public List<String> flashModes;

    public List<String> focusModes;

    public int cameraId;

    /**
     * Meaningful only while flashModes is non-null, and must then be a valid position in it.
     */
    public int flashIndex;  // Position of the chosen flash mode

    public int focusIndex;  // Position of the chosen focus mode

    public String label;

}
