/*
 * Paints one element chosen by the fixed type and the inherited state each time drawState runs.
 * States 1 to 3 read their text from payload, while states 6 to 10 read text and positions from
 * ScreenLayout. Several states draw the same text twice with two paints, so the second lands over
 * the first.
 */
package game.draw;

import android.graphics.Canvas;

import app.graphics.DrawHelper;
import app.layout.ScreenLayout;
import app.render.CanvasPainter;
import com.game.core.GameBean;

/**
 * With type 0, state selects an image or an area fill. Any other type draws text, and state
 * 1 to 3 require payload to be a String.
 */
public final class TextSprite extends CanvasPainter {
    public final int type;
    /**
     * With the two-argument constructor this stays null, so a type 0 sprite made that way must
     * have payload set to a GameBean before a state-2 draw.
     */
    public Object payload;

    public TextSprite(GameBean bean, int type) {
        super(bean);
        this.type = type;
    }

    public TextSprite(GameBean bean) {
        super(bean);
        this.type = 0;
        // The one-argument constructor stores the bean as payload, which the type 0, state 2
        // fill casts back.
        this.payload = bean;
    }

    public void drawState(Canvas canvas) {
        if (type != 0) {
            if (state == 1) {
                drawText(canvas, (String) payload, drawOffsetX, drawOffsetY, getPaint(8));
            } else if (state == 2) {
                drawText(canvas, (String) payload, drawOffsetX, drawOffsetY, getPaint(28));
                drawText(canvas, (String) payload, drawOffsetX, drawOffsetY, getPaint(27));
            } else if (state == 3) {
                drawText(canvas, (String) payload, drawOffsetX, drawOffsetY, getPaint(20));
            } else if (state == 6) {
                // Caption, label and hint texts use stored absolute positions and ignore the draw
                // offset; of states 6 to 10, only state 9 is placed at the draw offset.
                drawText(canvas, ScreenLayout.captionText, ScreenLayout.captionPos[0], ScreenLayout.captionPos[1], getPaint(25));
                drawText(canvas, ScreenLayout.captionText, ScreenLayout.captionPos[0], ScreenLayout.captionPos[1], getPaint(24));
            } else if (state == 7) {
                drawTextPair(canvas, ScreenLayout.labelText, ScreenLayout.labelPos);
            } else if (state == 8) {
                // labelPositions and hintPositions are read at the same index as their texts, so
                // each needs at least as many entries as its text array.
                for (int i = 0; i < ScreenLayout.labelTexts.length; i++) {
                    drawTextPair(canvas, ScreenLayout.labelTexts[i], ScreenLayout.labelPositions[i]);
                }
            } else if (state == 9) {
                drawText(canvas, ScreenLayout.noticeText, drawOffsetX, drawOffsetY, getPaint(20));
            } else if (state == 10) {
                for (int i = 0; i < ScreenLayout.hintTexts.length; i++) {
                    drawTextPair(canvas, ScreenLayout.hintTexts[i], ScreenLayout.hintPositions[i]);
                }
            }
        } else if (state == 0) {
            drawImage(canvas, 1, drawOffsetX, this.drawOffsetY);
        } else if (state == 1) {
            drawImage(canvas, 4, drawOffsetX, this.drawOffsetY);
        } else if (state == 2) {
            DrawHelper.fillArea(canvas, getPaint(7), ((GameBean) payload).scale);
        }
    }

    public void drawTextPair(Canvas canvas, String text, int[] pos) {
        // Paint 10 goes first and paint 9 over it at the same spot; pos needs at least two
        // entries.
        drawText(canvas, text, pos[0], pos[1], getPaint(10));
        drawText(canvas, text, pos[0], pos[1], getPaint(9));
    }
}
