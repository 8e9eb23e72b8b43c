package com.evvitra.canfield.UI;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A dialog panel, drawn while it is visible.
 */
public class Dialog extends Element {

    private boolean visible;

    public Dialog(TextureRegion region, float x, float y, float width, float height) {
        super(region, x, y, width, height);
    }

    public boolean isVisible() {
        return visible;
    }
}
