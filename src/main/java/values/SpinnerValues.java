/*
 * One placeholder item, so the spinner's adapter starts non-empty.
 */
package values;

/** What the camera spinner lists before the cameras' labels replace it. */
public abstract class SpinnerValues {
    public static final String[] cameraValues = {""};
}
