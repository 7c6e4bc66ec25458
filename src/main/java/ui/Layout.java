/*
 * Plain static tables in which every value is a literal and nothing is derived at run time.
 */
package ui;

/**
 * The lobby's layout on the 1280x752 screen: positions are {x, y}, hit boxes {left, top, right,
 * bottom} from the position, listBounds {x, y, width, height}. Buttons stand in a left column
 * beside the camera list.
 */
public abstract class Layout {
    public static String emptyListText;

    public static final int[] titlePos = {40, 30};
    public static final int[] loadIndicatorPos = {560, 30};
    /**
     * Buttons sit in two 230-wide columns at x 40 and 290, with a 20 px gap (270 to 290), and in
     * rows at y 150, 280 and 410, with a 30 px gap (250 to 280).
     */
    public static final int[] colorButtonPos = {40, 150};
    public static final int[] colorButtonBounds = {0, 0, 230, 100};
    public static final int[] nameButtonPos = {290, 150};
    public static final int[] nameButtonBounds = {0, 0, 230, 100};
    public static final int[] wifiButtonPos = {40, 280};
    public static final int[] wifiButtonBounds = {0, 0, 230, 100};
    public static final int[] infoButtonPos = {290, 280};
    public static final int[] infoButtonBounds = {0, 0, 230, 100};
    public static final int[] clearButtonPos = {40, 410};
    public static final int[] clearButtonBounds = {0, 0, 230, 100};
    public static final int[] loadButtonPos = {290, 410};
    public static final int[] loadButtonBounds = {0, 0, 230, 100};
    public static final int[] cameraButtonPos = {40, 560};
    /**
     * The camera button spans both columns: x 40 to 520 (40 + 480) and y 560 to 710.
     */
    public static final int[] cameraButtonBounds = {0, 0, 480, 150};
    /**
     * The list runs from x 560, 40 right of the buttons' edge at 520, to x 1240 (560 + 680) and y
     * 710 (130 + 580).
     */
    public static final int[] listBounds = {560, 130, 680, 580};
    public static final int[] hintPos = {900, 420};
}
