package com.evvitra.canfield.GameWorld_And_Renderer;

import com.evvitra.canfield.GameObjects.AnimationCard;
import com.evvitra.canfield.GameObjects.Card;
import com.evvitra.canfield.Helper.CustomAssetManager;
import com.evvitra.canfield.UI.ArrowButton;
import com.evvitra.canfield.UI.Dialog;
import com.evvitra.canfield.UI.Element;
import com.evvitra.canfield.UI.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A Canfield game dealt from a seed, with the places of its piles and the widgets around it.
 * The renderer keeps the pile lists and arrays, so they are only ever changed in place.
 */
public class GameWorld {

    public enum GameState { RUNNING, GOOGLE_PLAY_SCREEN }

    private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    // Five columns of 96 px across the 480 px game area
    private static final float COLUMN = 96, MARGIN = 6;
    // Reserve cards are stacked 2 px apart so the pile shows its depth
    private static final float RESERVE_STEP = 2;

    CustomAssetManager assets;
    private GameState gameState = GameState.RUNNING;

    private final Card[] cards = new Card[52];
    private final ArrayList<Integer> tableau0 = new ArrayList<Integer>(), tableau1 = new ArrayList<Integer>(),
            tableau2 = new ArrayList<Integer>(), tableau3 = new ArrayList<Integer>();
    private final ArrayList<Integer> foundation0 = new ArrayList<Integer>(), foundation1 = new ArrayList<Integer>(),
            foundation2 = new ArrayList<Integer>(), foundation3 = new ArrayList<Integer>();
    private final ArrayList<Integer> reserve = new ArrayList<Integer>(), stock = new ArrayList<Integer>(),
            waste = new ArrayList<Integer>(), discard = new ArrayList<Integer>();
    private final AnimationCard[] dealingCards = new AnimationCard[52], movingCards = new AnimationCard[32];
    private boolean dealing, optionButtons;

    // Places: stock and foundations on the top row, reserve and the four tableau columns below
    float toolbarY = 0;
    float stockX = MARGIN, stockY = 75;
    float[] foundationX = new float[4], foundationY = new float[4], tableauX = new float[4];
    float tableauY = 210;
    int foundationIconId = 1;

    private final ArrowButton undoButton, hintButton;
    private final Menu menu;
    private final Dialog dialog;
    Element leftOptionButton, rightOptionButton, fadeOutImage, fadingNotice, staticNotice, topOverlay;
    Element googlePlayBackground, googlePlayTitle, googlePlayOption, googlePlayCloseButton;
    boolean fadeOutActive;

    private String leftToolbarText, centerToolbarText, rightToolbarText;

    public GameWorld(CustomAssetManager assets, long seed) {
        this.assets = assets;
        for (int i = 0; i < 4; i++) {
            foundationX[i] = MARGIN + COLUMN * (i + 1);
            foundationY[i] = stockY;
            tableauX[i] = MARGIN + COLUMN * (i + 1);
        }
        for (int i = 0; i < dealingCards.length; i++)
            dealingCards[i] = new AnimationCard();
        for (int i = 0; i < movingCards.length; i++)
            movingCards[i] = new AnimationCard();

        float w = assets.gameWidth, h = assets.gameHeight;
        undoButton = new ArrowButton(assets.region("undo"), 24, h - 84, 64, 64);
        hintButton = new ArrowButton(assets.region("hint"), w - 88, h - 84, 64, 64);
        menu = new Menu(assets.region("menu"), 60, 190, 360, 420);
        dialog = new Dialog(assets.region("dialog"), 50, 290, 380, 220);
        leftOptionButton = new Element(assets.region("option_left"), 50, 560, 180, 56);
        rightOptionButton = new Element(assets.region("option_right"), 250, 560, 180, 56);
        fadeOutImage = new Element(assets.region("fade"), 0, 0, w, h);
        fadingNotice = new Element(assets.region("notice"), 90, 365, 300, 70);
        // A fading notice starts transparent and fades in
        fadingNotice.setAlpha(0f);
        staticNotice = new Element(assets.region("notice"), 90, 365, 300, 70);
        topOverlay = new Element(assets.region("top"), 0, 0, w, 25);
        googlePlayBackground = new Element(assets.region("google_play_background"), 0, 0, w, h);
        googlePlayTitle = new Element(assets.region("google_play_title"), 60, 150, 360, 80);
        googlePlayOption = new Element(assets.region("google_play_option"), 90, 360, 300, 70);
        googlePlayCloseButton = new Element(assets.region("google_play_close"), w - 76, 40, 56, 56);

        deal(seed);
    }

    /**
     * Shuffles the 52 ids with the seed and deals them: 13 to the reserve (top card face up),
     * one face up to the first foundation, which fixes the base rank, one face up to each tableau
     * column, and the rest face down to the stock.
     */
    private void deal(long seed) {
        ArrayList<Integer> deck = new ArrayList<Integer>();
        for (int id = 0; id < 52; id++) {
            deck.add(id);
            cards[id] = new Card(assets.cardWidth, assets.cardHeight);
        }
        Collections.shuffle(deck, new Random(seed));
        int next = 0;
        for (int i = 0; i < 13; i++)
            place(deck.get(next++), reserve, MARGIN, tableauY + i * RESERVE_STEP, i == 12);
        place(deck.get(next++), foundation0, foundationX[0], foundationY[0], true);
        place(deck.get(next++), tableau0, tableauX[0], tableauY, true);
        place(deck.get(next++), tableau1, tableauX[1], tableauY, true);
        place(deck.get(next++), tableau2, tableauX[2], tableauY, true);
        place(deck.get(next++), tableau3, tableauX[3], tableauY, true);
        while (next < 52)
            place(deck.get(next++), stock, stockX, stockY, false);

        leftToolbarText = "Reserve " + reserve.size();
        centerToolbarText = "Base " + RANKS[foundation0.get(0) % 13];
        rightToolbarText = "Stock " + stock.size();
        assets.centerTextBounds.setText(assets.toolbarFont, centerToolbarText);
        assets.rightTextBounds.setText(assets.toolbarFont, rightToolbarText);
    }

    private void place(int id, ArrayList<Integer> pile, float x, float y, boolean faceUp) {
        cards[id].setPosition(x, y);
        cards[id].setFaceUp(faceUp);
        pile.add(id);
    }

    public Card[] getCards() {
        return cards;
    }

    public ArrayList<Integer> getTableau0() {
        return tableau0;
    }

    public ArrayList<Integer> getTableau1() {
        return tableau1;
    }

    public ArrayList<Integer> getTableau2() {
        return tableau2;
    }

    public ArrayList<Integer> getTableau3() {
        return tableau3;
    }

    public ArrayList<Integer> getFoundation0() {
        return foundation0;
    }

    public ArrayList<Integer> getFoundation1() {
        return foundation1;
    }

    public ArrayList<Integer> getFoundation2() {
        return foundation2;
    }

    public ArrayList<Integer> getFoundation3() {
        return foundation3;
    }

    public ArrayList<Integer> getReserve() {
        return reserve;
    }

    public ArrayList<Integer> getStock() {
        return stock;
    }

    public ArrayList<Integer> getWaste() {
        return waste;
    }

    public ArrayList<Integer> getDiscard() {
        return discard;
    }

    public AnimationCard[] getDealingCards() {
        return dealingCards;
    }

    public AnimationCard[] getMovingCards() {
        return movingCards;
    }

    public ArrowButton getUndoButton() {
        return undoButton;
    }

    public ArrowButton getHintButton() {
        return hintButton;
    }

    public Menu getMenu() {
        return menu;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public GameState getGameState() {
        return gameState;
    }

    public boolean isDealing() {
        return dealing;
    }

    public boolean showsOptionButtons() {
        return optionButtons;
    }

    // The game is won when all 52 cards are on the foundations
    public boolean isGameOver() {
        return foundation0.size() + foundation1.size() + foundation2.size() + foundation3.size() == 52;
    }

    public String getLeftToolbarText() {
        return leftToolbarText;
    }

    public String getCenterToolbarText() {
        return centerToolbarText;
    }

    public String getRightToolbarText() {
        return rightToolbarText;
    }
}
