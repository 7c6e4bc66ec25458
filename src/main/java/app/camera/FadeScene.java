/*
 * Intro scene that fades a sprite in, holds it, fades it out and then requests scene 2. release()
 * steps the scene through its own states 0 to 3 and sets the sprite's state. update() moves the
 * sprite's alpha by elapsed time while the sprite is in state 2 (rising) or 3 (falling). draw()
 * paints the sprite while it is in states 1 to 3. reset() creates the sprite, so it has to run
 * before the other methods.
 */
package app.camera;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.core.GameBean;

import app.render.GameEntity;
import app.graphics.DrawHelper;
import game.draw.FadeSprite;

public final class FadeScene extends GameEntity {

    public FadeSprite fadeSprite;
    public int frameCount;

    public FadeScene(GameBean bean) {
        super(bean);
    }

    @Override
    public final void reset() {
        this.fadeSprite = new FadeSprite(this.bean, 0);
        this.fadeSprite.gameBean = this.bean;
    }

    @Override
    public final void draw(final Canvas canvas) {
        final FadeSprite fadeSprite = this.fadeSprite;
        if (fadeSprite.state == 1 ||
                fadeSprite.state == 2 ||
                fadeSprite.state == 3) {
            DrawHelper.fillArea(canvas, fadeSprite
                    .getPaint(7), fadeSprite.gameBean.scale);
            final int x = fadeSprite.drawOffsetX;
            final int y = fadeSprite.drawOffsetY;
            final int alpha = fadeSprite.alpha;
            final Drawable drawable = fadeSprite.drawableCache.getDrawable(2);
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();
            drawable.setAlpha(alpha);
            DrawHelper.drawScaled(canvas, drawable, x, y, width, height, fadeSprite.scale);
            // Alpha is set back to opaque after drawing so that other draws of the cached drawable
            // are not left faded.
            drawable.setAlpha(255);
        }
    }

    @Override
    public final void update(final long interval) {
        final FadeSprite fadeSprite = this.fadeSprite;
        int alphaStep = 0;
        switch (fadeSprite.state) {
            case 2:
                // Alpha moves by interval / 8, rounded down: an interval of 40 adds 5, and an
                // interval below 8 adds nothing. Going past 255 clamps the alpha and sets sprite
                // state 1.
                alphaStep = (int) (interval / 8L);
                fadeSprite.alpha += alphaStep;
                if (fadeSprite.alpha <= 255) {
                    return;
                }
                fadeSprite.alpha = 255;
                fadeSprite.state = 1;
                return;

            case 3:
                alphaStep = (int) (interval / 8L);
                fadeSprite.alpha -= alphaStep;
                if (fadeSprite.alpha >= 0) {
                    return;
                }
                // Going below 0 clamps the alpha to 0 and sets sprite state 4, which release()
                // waits for in its state 3.
                fadeSprite.alpha = 0;
                fadeSprite.state = 4;
                return;

            default:
        }
    }

    @Override
    public final void release() {
        switch (this.state) {
            case 0:
                this.fadeSprite.setState(2);
                this.state = 1;
                return;

            case 1:
                // Waits until update() has finished the fade-in and set sprite state 1.
                if (this.fadeSprite.state == 1) {
                    this.fadeSprite.setState(1);
                    this.state = 2;
                    return;
                }
                return;

            case 2:
                // frameCount counts release() calls in state 2, and the fifth call starts the
                // fade-out.
                if (++this.frameCount == 5) {
                    this.fadeSprite.setState(3);
                    this.state = 3;
                    return;
                }
                return;

            case 3:
                if (this.fadeSprite.state == 4) {
                    this.bean.nextScene = 2;
                    return;
                }
                return;

            default:
        }
    }
}
