package ui;

/**
 * The lobby's layout on the 1280x752 screen: positions are {x, y}, hit boxes {left, top, right,
 * bottom} from the position, listBounds {x, y, width, height}. Buttons stand in a left column
 * beside the camera list.
 */
public abstract class Layout {
    public static String emptyListText;

    public static final int[] titleBounds = {40, 30};
    public static final int[] headerPos = {560, 30};
    public static final int[] smallButtonPos = {40, 150};
    public static final int[] wideButtonPos = {0, 0, 230, 100};
    public static final int[] cardPositions = {290, 150};
    public static final int[] cardBoundsB = {0, 0, 230, 100};
    public static final int[] minSize = {40, 280};
    public static final int[] dotBounds = {0, 0, 230, 100};
    public static final int[] hintTexts = {290, 280};
    public static final int[] thumbBounds = {0, 0, 230, 100};
    public static final int[] rankPos = {40, 410};
    public static final int[] avatarBounds = {0, 0, 230, 100};
    public static final int[] loadButtonPos = {290, 410};
    public static final int[] avatarBoundsB = {0, 0, 230, 100};
    public static final int[] rewardPos = {40, 560};
    public static final int[] rewardPosB = {0, 0, 480, 150};
    public static final int[] listBounds = {560, 130, 680, 580};
    public static final int[] hintPos = {900, 420};
}
