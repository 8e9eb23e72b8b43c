package com.evvitra.canfield.GameObjects;

/**
 * One of the 52 cards; its index in GameWorld's card array is its id (suit * 13 + rank, ace = 0),
 * which also indexes its face image.
 */
public class Card {

    private float x, y;
    private final float width, height;
    private boolean faceUp, mirrored, playable;

    public Card(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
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

    public boolean isFaceUp() {
        return faceUp;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isPlayable() {
        return playable;
    }
}
