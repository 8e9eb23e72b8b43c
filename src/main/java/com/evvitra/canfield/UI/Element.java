package com.evvitra.canfield.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * An image at a fixed place with its own alpha: buttons, notices, overlays and panels.
 */
public class Element {

    private final TextureRegion region;
    private final float x, y, width, height;
    private float alpha = 1f;

    public Element(TextureRegion region, float x, float y, float width, float height) {
        this.region = region;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Draws at its own alpha and puts the batch's alpha back. */
    public void draw(Batch batch) {
        Color color = batch.getColor();
        float batchAlpha = color.a;
        batch.setColor(color.r, color.g, color.b, alpha);
        batch.draw(region, x, y, width, height);
        batch.setColor(color.r, color.g, color.b, batchAlpha);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
