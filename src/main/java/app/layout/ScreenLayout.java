package app.layout;

/**
 * Holds screen texts and layout arrays. The arrays are final only as references, so their elements
 * can still be overwritten, and every reader of the shared array would see the change.
 */
public abstract class ScreenLayout {
    /**
     * These are static and unset until assigned elsewhere. Each one is null before that, and one
     * value is shared by every screen.
     */
    public static String titleText;
    public static String subtitleText;
    public static String promptText;
    public static String descriptionText;
    public static String[] tipTexts;

    public static String[] hintTexts;
    public static String errorText;
    public static String[] buttonTexts;
    public static String[] pageTexts;
    public static String footerText;
    public static String primaryMessage;
    public static String secondaryMessage;
    public static String noticeText;
    public static String captionText;
    public static String labelText;
    public static String[] labelTexts;
    public static String[] messageLines;
    public static int[] captionPos;
    public static int[][] labelPositions;
    public static int[][] hintPositions;
    public static int[][] messageLinePositions;

    /**
     * Two-element arrays like this match CanvasPainter.setOffset, which reads index 0 as x and
     * index 1 as y.
     */
    public static final int[] logoPos = {2, 80};
    public static final int[] watchButtonPos = {390, 450};
    /**
     * Four-element bounds match CanvasPainter.hitTest: left, top, right, bottom, added to the draw
     * offset with the edges excluded. For example, setHitBox(watchButtonBounds) after
     * setOffset(watchButtonPos) hits for x in (2, 492) and y in (80, 180).
     */
    public static final int[] watchButtonBounds = {0, 0, 490, 100};
    public static final int[] titleStripPos = {50, 360};
    public static final int[] titleStripBounds = {0, 0, 300, 300};
    public static final int[] titleTiles = {50, 75, 210, 10};
    public static final int[] titleStripClip = {5, 60, 290, 230};
    public static final int[] cameraButtonPos = {1040, 620};
    public static final int[] cameraButtonBounds = {0, 0, 100, 115};
    public static final int[] facebookButtonPos = {915, 500};
    public static final int[] facebookButtonBounds = {0, 0, 350, 100};

    public static final int[] youtubeButtonPos = {915, 360};
    public static final int[] youtubeButtonBounds = {0, 0, 350, 100};

    public static final int[] versionPos = {1270, 710};
    public static final int[] smallButtonPos = {100, 35};
    public static final int[] wideButtonPos = {370, 35};
    public static final int[] headerPos = {640, 50};
    public static final int[] popupPos = {680, 180};
    public static final int[] tooltipPos = {440, 180};

    public static final int[] cardBoundsA = {0, 0, 230, 100};
    public static final int[] cardBoundsB = {0, 0, 230, 100};
    public static final int[] bannerBounds = {0, 0, 500, 100};
    public static final int[] thumbBounds = {0, 0, 100, 100};
    public static final int[] rankPos = {140, 515};
    public static final int[] avatarBounds = {0, 0, 150, 150};
    public static final int[] rewardPos = {990, 515};
    public static final int[] avatarBoundsB = {0, 0, 150, 150};
    public static final int[] rewardPosB = {990, 515};
    public static final int[] footerBounds = {100, 330, 1080, 360};
    public static final int[] boardSize = {640, 400};
    public static final int[] panelPos = {640, 376};
    public static final int[] messageOffset = {0, -60};
    public static final int[] smallOrbit = {0, 80, 40};
    public static final int[] saveNoticePos = {0, 700};
    public static final int[] largeOrbit = {0, 0, 70};
    public static final int[] dotPaintIds = {19, 18, 17, 16, 15, 14, 13, 12};
    public static final int[] titleTileImages = {33, 34, 31, 53, 28, 39, 41, 42, 30, 29, 32, 44, 45};
    public static final int[] gridSize = {440, 360};
    public static final int[] frameBounds = {0, 0, 400, 150};
    public static final int[] chipPos = {640, 175};
    public static final int[] chipPosB = {640, 175};
    public static final int[] coinPos = {170, 520};
    public static final int[] coinBounds = {0, 0, 400, 150};
    public static final int[] gemPos = {750, 520};
    public static final int[] gemBounds = {0, 0, 400, 150};
    public static final int[] chestPos = {540, 460};
    public static final int[] squareBounds = {0, 0, 200, 200};
    /**
     * Each row is one {x, y} pair.
     */
    public static final int[][] tilePositions = {
            {640, 125}, {640, 376}
    };
    public static final int[] particleRing = {0, 0, 100};
    public static final int[][] cardPositions = {
            {640, 300}, {640, 450}
    };
    public static final int[][] choicePositions = {
            {640, 135}, {640, 320}
    };
    public static final int[] rotateButtonPos = {1180, 151};
    public static final int[] rotateButtonBounds = {0, 0, 100, 100};
    public static final int[] saveButtonPos = {1180, 326};
    public static final int[] saveButtonBounds = {0, 0, 100, 100};
    public static final int[] openButtonPos = {1180, 501};
    public static final int[] openButtonBounds = {0, 0, 100, 100};
    public static final int[] startButtonPos = {395, 590};
    public static final int[] startButtonBounds = {0, 0, 490, 100};
    public static final int[] labelPos = {80, 100};
    public static final int[] valuePos = {650, 100};
    public static final int[] hintPos = {400, 370};
    public static final int[] listBounds = {290, 100, 330, 180};
    public static final int[] listBoundsB = {850, 100, 400, 180};
    public static final int[] cursorBounds = {40, 370, 300, 100};
    public static final int[] cursorBoundsB = {830, 370, 400, 100};
    public static final int[] minSize = {180, 180};
    public static final int[] dotBounds = {0, 0, 100, 100};
    public static final int[] centerPos = {640, 410};


}
