package com.evvitra.canfield.Helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * The game's images, fonts, sizes and display settings. Images come from canfield/ on the
 * classpath as regions flipped for the y-down camera, so it must be built with a GL context.
 */
public class CustomAssetManager {

    // Game area and card sizes
    public float gameWidth = 480, gameHeight = 800;
    public float cardWidth = 84, cardHeight = 118;
    // Vertical step between stacked tableau cards, as a fraction of the card height
    public float[] tableauSpacing = {0.25f, 0.25f, 0.25f, 0.25f};

    public TextureRegion[] backgrounds, foundationIcons, cardBacks;
    public TextureRegion stockBase, emptySlot, shadeOverlay;
    public TextureRegion toolbarBackground, leftToolbarIcon, rightToolbarIcon, centerToolbarIcon;
    // 52 faces per style, in card id order (suit * 13 + rank)
    public Array<TextureRegion> cardFaces = new Array<TextureRegion>();
    public int backgroundIndex, cardFaceStyle, cardBackStyle;

    // 1 = toolbar strip at the top, anything else = bar at the bottom
    public int toolbarLayout = 1;
    public boolean showLeftToolbarItem = true, showRightToolbarItem = true, showCenterToolbarItem = true;
    public BitmapFont toolbarFont, shadowFont;
    // Widths of the current right and centre toolbar texts; whoever sets a text measures it here
    public GlyphLayout rightTextBounds = new GlyphLayout(), centerTextBounds = new GlyphLayout();

    public boolean showNotice, noticeIsStatic, shadeUnplayable;

    public CustomAssetManager() {
        backgrounds = new TextureRegion[] {region("background")};
        foundationIcons = new TextureRegion[] {region("foundation_icon")};
        cardBacks = new TextureRegion[] {region("back")};
        for (int id = 0; id < 52; id++)
            cardFaces.add(region("faces/" + id));
        stockBase = region("stock_base");
        emptySlot = region("slot");
        shadeOverlay = region("shade");
        toolbarBackground = region("toolbar");
        leftToolbarIcon = region("icon_left");
        rightToolbarIcon = region("icon_right");
        centerToolbarIcon = region("icon_center");

        // libGDX's own font, flipped for the y-down camera
        toolbarFont = new BitmapFont(true);
        shadowFont = new BitmapFont(true);
        shadowFont.setColor(Color.BLACK);
    }

    /** canfield/NAME.png as a region flipped for the y-down camera. */
    public TextureRegion region(String name) {
        TextureRegion region = new TextureRegion(new Texture(Gdx.files.internal("canfield/" + name + ".png")));
        region.flip(false, true);
        return region;
    }
}
