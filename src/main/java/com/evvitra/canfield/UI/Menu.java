package com.evvitra.canfield.UI;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The game menu panel, drawn while it is open or closing.
 */
public class Menu extends Element {

    private boolean open, closing;

    public Menu(TextureRegion region, float x, float y, float width, float height) {
        super(region, x, y, width, height);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isClosing() {
        return closing;
    }
}
