package com.evvitra.canfield.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evvitra.canfield.CanfieldGame;

/**
 * Opens the game in a 480x800 desktop window. System properties: canfield.seed (the deal, a
 * number; the clock when unset) and canfield.screenshot (a PNG file to save the third frame to,
 * then quit).
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Canfield");
        config.setWindowedMode(480, 800);
        config.disableAudio(true);
        long seed = Long.getLong("canfield.seed", System.currentTimeMillis());
        new Lwjgl3Application(new CanfieldGame(seed, System.getProperty("canfield.screenshot")), config);
    }
}
