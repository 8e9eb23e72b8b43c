package com.evvitra.canfield;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.evvitra.canfield.GameWorld_And_Renderer.GameRenderer;
import com.evvitra.canfield.GameWorld_And_Renderer.GameWorld;
import com.evvitra.canfield.Helper.CustomAssetManager;

/**
 * The game: loads the assets, deals a world from the seed and renders it every frame. Given a
 * screenshot file, it saves the third frame there as a PNG and quits.
 */
public class CanfieldGame extends ApplicationAdapter {

    private final long seed;
    private final String screenshot;
    private GameRenderer renderer;
    private int frames;

    public CanfieldGame(long seed, String screenshot) {
        this.seed = seed;
        this.screenshot = screenshot;
    }

    @Override
    public void create() {
        renderer = new GameRenderer(new GameWorld(new CustomAssetManager(), seed));
    }

    @Override
    public void resize(int width, int height) {
        renderer.resize(width);
    }

    @Override
    public void render() {
        renderer.render(Gdx.graphics.getDeltaTime());
        if (screenshot != null && ++frames == 3) {
            saveFrame();
            Gdx.app.exit();
        }
    }

    private void saveFrame() {
        int width = Gdx.graphics.getBackBufferWidth(), height = Gdx.graphics.getBackBufferHeight();
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        // Translucent draws leave the framebuffer's alpha below 1; the picture is saved opaque.
        for (int i = 3; i < pixels.length; i += 4)
            pixels[i] = (byte) 255;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        PixmapIO.writePNG(Gdx.files.absolute(screenshot), pixmap);
        pixmap.dispose();
    }
}
