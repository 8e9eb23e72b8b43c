package com.evvitra.canfield.GameObjects;

/**
 * A card on its way during the deal or a move; the renderer draws it at its own place, size and
 * alpha while it is active.
 */
public class AnimationCard {

    private int cardId;
    private float x, y, width, height, alpha = 1f;
    private boolean active, started, finished, faceUp;

    public int getCardId() {
        return cardId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFaceUp() {
        return faceUp;
    }
}
