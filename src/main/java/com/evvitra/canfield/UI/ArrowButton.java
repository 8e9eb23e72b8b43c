package com.evvitra.canfield.UI;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The undo and hint buttons.
 */
public class ArrowButton extends Element {

    private boolean hidden;

    public ArrowButton(TextureRegion region, float x, float y, float width, float height) {
        super(region, x, y, width, height);
    }

    public boolean isHidden() {
        return hidden;
    }
}
