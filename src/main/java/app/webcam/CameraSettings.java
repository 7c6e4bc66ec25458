package app.webcam;

import java.util.List;

// Options offered by one camera and the positions of the current choices in them.
public final class CameraSettings {

    public List names;    // Preview sizes

    public List values;   // Flash modes

    public List options;  // Focus modes

    public int index;     // Camera id

    /**
     * Meaningful only while values is non-null, and must then be a valid position in values.
     */
    public int selected;  // Position of the chosen flash mode

    public int flags;     // Position of the chosen focus mode

    public String label;

}
