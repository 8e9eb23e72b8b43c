/*
 * Checks, in a headless libGDX run, that GameWorld deals a seeded Canfield game and that
 * GameRenderer draws it. startGdx runs once before both tests and builds the CustomAssetManager
 * they share, after HeadlessGdx.start has put Gdx.app and a GL20 in place. The drawing test puts a
 * RecordingBatch into the renderer's private batch field by reflection, renders one frame and
 * matches every card against the recorded draws.
 */
package com.evvitra.canfield.GameWorld_And_Renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evvitra.canfield.GameObjects.Card;
import com.evvitra.canfield.HeadlessGdx;
import com.evvitra.canfield.Helper.CustomAssetManager;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameRendererTest {

    private static CustomAssetManager assets;

    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.start();
        assets = new CustomAssetManager();
    }

    @Test
    public void dealPutsEveryCardWhereCanfieldPutsIt() {
        // Seed 7 fixes the shuffle, and the counts below add up to the whole pack: 13 reserve + 1
        // foundation + 4 tableau + 34 stock = 52.
        GameWorld world = new GameWorld(assets, 7);
        assertEquals(13, world.getReserve().size());
        assertEquals(1, world.getFoundation0().size());
        assertEquals(0, world.getFoundation1().size() + world.getFoundation2().size() + world.getFoundation3().size());
        List<ArrayList<Integer>> tableau = Arrays.asList(world.getTableau0(), world.getTableau1(),
                world.getTableau2(), world.getTableau3());
        for (ArrayList<Integer> column : tableau)
            assertEquals(1, column.size());
        assertEquals(34, world.getStock().size());
        assertTrue(world.getWaste().isEmpty() && world.getDiscard().isEmpty());

        // A set keeps only distinct ids, so reaching 52 proves no card was dealt twice.
        Set<Integer> ids = new HashSet<Integer>(world.getReserve());
        ids.addAll(world.getFoundation0());
        for (ArrayList<Integer> column : tableau)
            ids.addAll(column);
        ids.addAll(world.getStock());
        assertEquals(52, ids.size());

        Card[] cards = world.getCards();
        // Only the reserve's last card, index 12, lies face up; the card under it and the stock's
        // first card stay face down.
        assertTrue(cards[world.getReserve().get(12)].isFaceUp());
        assertFalse(cards[world.getReserve().get(11)].isFaceUp() || cards[world.getStock().get(0)].isFaceUp());
        assertEquals(world.tableauX[3], cards[world.getTableau3().get(0)].getX(), 0);
        // The same seed deals the same game
        assertEquals(world.getStock(), new GameWorld(assets, 7).getStock());
    }

    @Test
    public void oneFrameDrawsEveryDealtCardAtItsPlace() throws Exception {
        GameWorld world = new GameWorld(assets, 7);
        GameRenderer renderer = new GameRenderer(world);
        RecordingBatch batch = new RecordingBatch();
        // getDeclaredField needs GameRenderer to keep a field named batch. Setting it before
        // render sends the frame's draws to the recorder.
        Field field = GameRenderer.class.getDeclaredField("batch");
        field.setAccessible(true);
        field.set(renderer, batch);

        renderer.render(1 / 60f);

        for (int id = 0; id < 52; id++) {
            Card card = world.getCards()[id];
            // A face-up card must use its own face region by id; a face-down card must use the
            // first card back.
            TextureRegion image = card.isFaceUp() ? assets.cardFaces.get(id) : assets.cardBacks[0];
            // remove uses up the matching entry, so each card needs its own draw even when two
            // share an image and a place. List equality compares the region and each boxed number
            // with equals, so place and size must match exactly.
            assertTrue("card " + id, batch.draws.remove(
                    Arrays.asList(image, card.getX(), card.getY(), assets.cardWidth, assets.cardHeight)));
        }
    }

    /** Keeps every region drawn with its place and size. */
    private static class RecordingBatch extends SpriteBatch {
        final List<List<Object>> draws = new ArrayList<List<Object>>();

        /**
         * Records instead of drawing, so nothing reaches the GL. Draws made through other
         * SpriteBatch overloads go to the superclass and are not recorded.
         */
        @Override
        public void draw(TextureRegion region, float x, float y, float width, float height) {
            draws.add(Arrays.<Object>asList(region, x, y, width, height));
        }
    }
}
