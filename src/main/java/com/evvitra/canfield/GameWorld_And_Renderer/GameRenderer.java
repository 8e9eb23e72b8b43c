/*
 * Draws every frame of the solitaire table from state held by a GameWorld and its
 * CustomAssetManager. The constructor builds a y-down orthographic camera at the asset manager's
 * game size, points a SpriteBatch and a ShapeRenderer at it, then caches the world's card array,
 * pile lists and UI objects. render() opens one batch and paints back to front: background, empty
 * slots, cards via drawCards, toolbar via drawToolbar, then buttons, menu, dialog and overlays. It
 * also advances two alpha fades whose flags live in the world and the asset manager. In the Google
 * Play screen state the whole table is replaced by that screen's own widgets.
 */
package com.evvitra.canfield.GameWorld_And_Renderer;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.evvitra.canfield.GameObjects.AnimationCard;
import com.evvitra.canfield.GameObjects.Card;
import com.evvitra.canfield.Helper.CustomAssetManager;
import com.evvitra.canfield.Helper.Variables;
import com.evvitra.canfield.UI.ArrowButton;
import com.evvitra.canfield.UI.Dialog;
import com.evvitra.canfield.UI.Menu;

import java.util.ArrayList;

/**
 * Pile fields are assigned only in fetchWorldData, so every frame draws whatever those references
 * contain; if the world swapped in a new list object instead of changing the old one, these fields
 * would keep pointing at the old one until fetchWorldData ran again.
 */
public class GameRenderer {

    /**
     * Source of all positions, state flags and UI objects; render also writes the fade-out flag
     * back into it.
     */
    private GameWorld world;
    // Rendering-related fields
    private CustomAssetManager assets;
    /**
     * Built y-down (setToOrtho with true), so the origin is the top-left corner and larger y means
     * lower on screen; the compact toolbar relies on this to sit near gameHeight, at the bottom.
     */
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private ShapeRenderer shapes;
    //--------------------------------------------------------------------------
    // Game Objects
    //--------------------------------------------------------------------------
    Card[] cards;
    /**
     * Each pile holds card ids, which index both the cards array and a block of 52 textures in
     * assets.cardFaces.
     */
    ArrayList<Integer> tableau0, tableau1, tableau2, tableau3, waste;
    ArrayList<Integer> foundation0, foundation1, foundation2, foundation3, reserve; 
    ArrayList<Integer> stock, discard;
    /**
     * drawCards reads dealingCards at indices 0 to 51 and movingCards at indices 0 to 31, so the
     * arrays must be at least that long.
     */
    AnimationCard[] dealingCards, movingCards;
    ArrowButton undoButton, hintButton;
    Menu menu;
    Dialog dialog;
    //--------------------------------------------------------------------------
    // Temporary Data
    //--------------------------------------------------------------------------
    private boolean flipHalfway;
    /**
     * Per-frame scratch flags, allocated once here and cleared at the start of each drawCards call
     * rather than reallocated.
     */
    boolean[] columnShaded;
    
    /**
     * world.assets must already hold the game size, because the camera is sized from it right
     * away, and the world's piles and UI must exist, because fetchWorldData caches them at the
     * end.
     */
    public GameRenderer(GameWorld world) {
    	columnShaded = new boolean[8];
    	
    	this.world = world;
    	this.assets = world.assets;
    	this.camera = new OrthographicCamera();
        // The viewport is the fixed virtual game size, not the window size, so every draw below
        // uses game coordinates.
        this.camera.setToOrtho(true, assets.gameWidth, assets.gameHeight);

        this.batch = new SpriteBatch();
        // The batch keeps the matrix as it is at this call, so it must come after setToOrtho;
        // resize repeats both steps for the same reason.
        this.batch.setProjectionMatrix(camera.combined);
        
        this.shapes = new ShapeRenderer();
        // Gets the same projection as the batch, so shapes would line up with sprites.
        this.shapes.setProjectionMatrix(camera.combined);
        
        fetchWorldData();
       
    }

    /**
     * Called only by the constructor, after world and assets are set.
     */
    private void fetchWorldData() {
    	//Game Objects
    	cards 		    = world.getCards();
    	
    	tableau0    	= world.getTableau0();
    	tableau1    	= world.getTableau1();
    	tableau2    	= world.getTableau2();
    	tableau3    	= world.getTableau3();
    	waste 			= world.getWaste();
    	
    	foundation0 	= world.getFoundation0();
    	foundation1 	= world.getFoundation1();
    	foundation2 	= world.getFoundation2();
    	foundation3 	= world.getFoundation3();
    	reserve 		= world.getReserve();
    	
    	stock 			= world.getStock();
    	discard 		= world.getDiscard();
    	dealingCards    = world.getDealingCards();
    	movingCards     = world.getMovingCards();
    	
    	hintButton 		= world.getHintButton();
    	undoButton  	= world.getUndoButton();
    	menu 			= world.getMenu();
    	dialog 			= world.getDialog();
    }

	/**
	 * Everything is drawn inside one begin/end pair, in order, so each later draw covers the
	 * earlier ones. delta is the frame time in seconds and drives the fades at 1.5 alpha per
	 * second: a full fade takes about 0.67 s, for example about 40 frames at 60 fps, with a step
	 * near 0.025 per frame.
	 */
	public void render(float delta) {
		batch.begin();
		// The background covers the whole screen and needs no transparency, so blending is off for
		// it and back on before anything that may be partly transparent.
		batch.disableBlending();
        batch.draw(assets.backgrounds[assets.backgroundIndex], 0.0f, 0.0f, assets.gameWidth, assets.gameHeight);
		
        batch.enableBlending();

		//DRAW (THIS IS USUALLY THE LAYER THE GAME GOES ON)
		if (world.getGameState() != GameWorld.GameState.GOOGLE_PLAY_SCREEN) {

			// Stock Base
			if (stock.size() > 0)
				batch.draw(assets.stockBase,  world.stockX, world.stockY,  assets.cardWidth,  assets.cardHeight);
			else
				batch.draw(assets.emptySlot,  world.stockX, world.stockY,  assets.cardWidth,  assets.cardHeight);

			//Foundation Base
			batch.draw(assets.emptySlot,  world.foundationX[0],
					world.foundationY[0],  assets.cardWidth,  assets.cardHeight);
			batch.draw(assets.emptySlot,  world.foundationX[1],
					world.foundationY[1],  assets.cardWidth,  assets.cardHeight);
			batch.draw(assets.emptySlot,  world.foundationX[2],
					world.foundationY[2],  assets.cardWidth,  assets.cardHeight);
			batch.draw(assets.emptySlot,  world.foundationX[3],
					world.foundationY[3],  assets.cardWidth,  assets.cardHeight);
			
			//Foundation Base Overlay
			batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b,0.4f);
			// foundationIconId is 1-based: id 1 picks foundationIcons[0]. The icon is 35% of the
			// card and offset 32.5% on each axis, and 0.325 + 0.35 + 0.325 = 1, so it sits centred
			// on the slot.
			batch.draw(assets.foundationIcons[world.foundationIconId - 1], world.foundationX[0] + assets.cardWidth * 0.325f, world.foundationY[0] + assets.cardHeight * 0.325f, assets.cardWidth * 0.35f, assets.cardHeight * 0.35f );
			batch.draw(assets.foundationIcons[world.foundationIconId - 1], world.foundationX[1] + assets.cardWidth * 0.325f, world.foundationY[1] + assets.cardHeight * 0.325f, assets.cardWidth * 0.35f, assets.cardHeight * 0.35f );
			batch.draw(assets.foundationIcons[world.foundationIconId - 1], world.foundationX[2] + assets.cardWidth * 0.325f, world.foundationY[2] + assets.cardHeight * 0.325f, assets.cardWidth * 0.35f, assets.cardHeight * 0.35f );
			batch.draw(assets.foundationIcons[world.foundationIconId - 1], world.foundationX[3] + assets.cardWidth * 0.325f, world.foundationY[3] + assets.cardHeight * 0.325f, assets.cardWidth * 0.35f, assets.cardHeight * 0.35f );
			batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b,1.0f);
			
			//Tableau Base
			batch.draw(assets.emptySlot,  world.tableauX[0],
					world.tableauY,  assets.cardWidth,  assets.cardHeight);
			batch.draw(assets.emptySlot,  world.tableauX[1],
					world.tableauY,  assets.cardWidth,  assets.cardHeight);
			batch.draw(assets.emptySlot,  world.tableauX[2],
					world.tableauY,  assets.cardWidth,  assets.cardHeight);
			batch.draw(assets.emptySlot,  world.tableauX[3],
					world.tableauY,  assets.cardWidth,  assets.cardHeight);

			// Cards come after the empty slots so they cover them.
			drawCards();

			// Toolbar and buttons come after the cards so they always stay visible above the
			// table.
			drawToolbar();
			if (!undoButton.isHidden())
				undoButton.draw(batch);
			if (!hintButton.isHidden())
				hintButton.draw(batch);

			if(world.showsOptionButtons())
			{
				world.leftOptionButton.draw(batch);
				world.rightOptionButton.draw(batch);
			}
			
			// The menu is also drawn while closing, so its closing movement stays on screen until
			// it finishes.
			if(menu.isOpen() || menu.isClosing())
				menu.draw(batch);
			
			if(dialog.isVisible())
			{
				// Drawn after the menu, so an open dialog lies above it.
				dialog.draw(batch);
			}

			if(world.isGameOver())
			{
			}
			// Fade out, then reset the image for its next use
			if (world.fadeOutActive) {
				world.fadeOutImage.draw(batch);
				// The image is drawn before its alpha is lowered, so each frame shows the previous
				// step. Once alpha reaches zero it goes back to 1 and the flag is cleared, so the
				// next fade-out starts fully opaque. Starting from 1 at 1.5 per second this takes
				// about two thirds of a second.
				if (world.fadeOutImage.getAlpha() > 0) {
					world.fadeOutImage.setAlpha(world.fadeOutImage.getAlpha() - (1.5f * delta));
					if (world.fadeOutImage.getAlpha() <= 0) {
						world.fadeOutImage.setAlpha(1f);
						world.fadeOutActive = false;
					}
				}
			}

			// A static notice stays until showNotice is cleared somewhere else. A fading notice
			// clears showNotice itself once it has faded in and back out.
			if(assets.showNotice)
			{
				if(!assets.noticeIsStatic)
				{
					world.fadingNotice.draw(batch);
					
					// Fade in up to full alpha, then fade out again
					if(!flipHalfway)
					{
						if(world.fadingNotice.getAlpha() < 1)
						{
							world.fadingNotice.setAlpha(world.fadingNotice.getAlpha() + (1.5f * delta));
							// Clamping to exactly 1 makes the fade-out start from full alpha. For
							// example, 0.98 + 0.025 = 1.005, which becomes 1, and the phase flips.
							if(world.fadingNotice.getAlpha() >= 1)
			         		{
								flipHalfway = true;
								world.fadingNotice.setAlpha(1f);
			         		}
						}
						
					}
					else
					{
						if(world.fadingNotice.getAlpha() > 0)
						{
							world.fadingNotice.setAlpha(world.fadingNotice.getAlpha() - (1.5f * delta));
							if(world.fadingNotice.getAlpha() <= 0)
			         		{
								// Ends the notice and leaves alpha at 0 with the phase reset, so
								// the next notice fades in from transparent.
								assets.showNotice = false;
								flipHalfway = false;
								world.fadingNotice.setAlpha(0f);
			         		}
						}
					}
				}
				else
				{
					world.staticNotice.draw(batch);
				}
			}
			// Drawn after every other table element, so it covers all of them.
			world.topOverlay.draw(batch);
		}// Google Play screen
		else {
			// This state shows only these widgets; no table, cards or toolbar are drawn.
			world.googlePlayBackground.draw(batch);
			world.googlePlayTitle.draw(batch);
				
			// A static flag decides whether the option entry appears; the close button is drawn
			// either way.
			if(Variables.showGooglePlayOption)
				world.googlePlayOption.draw(batch);
			world.googlePlayCloseButton.draw(batch);
		}
		// Ending the batch flushes every queued draw of the frame.
		batch.end();
	}
	 
	/**
	 * Layout 1 places a translucent strip at world.toolbarY; any other value puts smaller items
	 * along the bottom edge of the screen. In both layouts the shadow text is drawn first, offset
	 * right and down (1 px, or 0.5 px in the compact layout), so the main text lands on top of it.
	 */
	private void drawToolbar()
	{
		// Draws the toolbar icons with their shadowed texts; the layout depends on the toolbar mode
		if (assets.toolbarLayout == 1) {
		
		batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 0.2f);
		// The strip runs from toolbarY + 25 to toolbarY + 60 at alpha 0.2; the 25 px icons start 5
		// px inside it, at toolbarY + 30, so they end 5 px before its bottom.
		batch.draw(assets.toolbarBackground, 0, world.toolbarY + 25, assets.gameWidth,
				   35);
		 batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1f);
			if (assets.showLeftToolbarItem) {
				batch.draw(assets.leftToolbarIcon, 5, world.toolbarY + 25 + 5, 25, 25);
				assets.shadowFont.draw(batch,
						world.getLeftToolbarText(), 41,
						world.toolbarY + 37);
				assets.toolbarFont.draw(batch,
						world.getLeftToolbarText(), 40,
						world.toolbarY + 36);
			}
			if (assets.showRightToolbarItem) {
				// The text ends 5 px from the right edge, so its x is gameWidth minus the width
				// minus 5. The icon's right edge sits 9 px left of the text. For example, with
				// gameWidth 480 and text width 60, the text starts at 415 and the icon spans 381
				// to 406. rightTextBounds must match the current right text, or the item will be
				// misaligned.
				batch.draw(assets.rightToolbarIcon, ( assets.gameWidth - assets.rightTextBounds.width) - 5+ 1 - 25 - 10,
						world.toolbarY + 25 + 5, 25, 25);
				assets.shadowFont.draw(batch,
						world.getRightToolbarText(),
						( assets.gameWidth - assets.rightTextBounds.width) - 5 + 1,
						world.toolbarY + 37);
				assets.toolbarFont.draw(batch,
						world.getRightToolbarText(),
						( assets.gameWidth - assets.rightTextBounds.width) - 5, world.toolbarY + 36);
			}
			if (assets.showCenterToolbarItem) {
				// The text's centred x is shifted 15 px right, and the icon starts 15 px left of
				// that centred x. With gameWidth 480 and text width 100, the base is 190, the icon
				// spans 175 to 200 and the text starts at 205.
				batch.draw(assets.centerToolbarIcon,
						((assets.gameWidth - assets.centerTextBounds.width) * 0.5f) - 15,
						world.toolbarY + 25 + 5, 25, 25);
				assets.shadowFont.draw(batch, world.getCenterToolbarText(),
						((assets.gameWidth - assets.centerTextBounds.width) * 0.5f) + 15 + 1,
						world.toolbarY + 37);
				assets.toolbarFont.draw(batch, world.getCenterToolbarText(),
						((assets.gameWidth - assets.centerTextBounds.width) * 0.5f) + 15,
						world.toolbarY + 36);
			}
		} else {
			// Compact layout: 8x19 icons whose bottom sits 3 px above the screen's bottom edge (y
			// = gameHeight - 22), with the text at gameHeight - 17.
			int newWidth, newHeight;
			if (assets.showLeftToolbarItem) {
				newWidth = 8;
				newHeight = 19;
				batch.draw(assets.leftToolbarIcon, 0, assets.gameHeight - newHeight - 3,
						newWidth, newHeight);
				assets.shadowFont.draw(batch,
						world.getLeftToolbarText(), 13,
						assets.gameHeight - 17);
				assets.toolbarFont.draw(batch,
						world.getLeftToolbarText(), 12.5f,
						assets.gameHeight - 17 - 0.5f);
			}
			if (assets.showRightToolbarItem) {
				newWidth = 8;
				newHeight = 19;
				batch.draw(assets.rightToolbarIcon,  assets.gameWidth
						- assets.rightTextBounds.width - 15, assets.gameHeight - newHeight - 3,
						newWidth, newHeight);
				assets.shadowFont.draw(batch,
						world.getRightToolbarText(),
						( assets.gameWidth - assets.rightTextBounds.width) + 0.5f - 2,
						assets.gameHeight - 17);
				assets.toolbarFont.draw(batch,
						world.getRightToolbarText(),
						( assets.gameWidth - assets.rightTextBounds.width) - 2,
						assets.gameHeight - 17 - 0.5f);
			}
			if (assets.showCenterToolbarItem) {
				newWidth = 8;
				newHeight = 19;
				batch.draw(assets.centerToolbarIcon,
						((assets.gameWidth - assets.centerTextBounds.width) * 0.5f) - 6,
						assets.gameHeight - newHeight - 3, newWidth,
						newHeight);
				assets.shadowFont.draw(batch, world.getCenterToolbarText(),
						((assets.gameWidth - assets.centerTextBounds.width) * 0.5f) + 6 + 0.5f,
						assets.gameHeight - 17);
				assets.toolbarFont.draw(batch, world.getCenterToolbarText(),
						((assets.gameWidth - assets.centerTextBounds.width) * 0.5f) + 6,
						assets.gameHeight - 17 - 0.5f);
			}
		}
	}
	/**
	 * While dealing, only the dealing animation cards are drawn. Otherwise the piles are drawn in
	 * a fixed order, and each later pile covers the earlier ones: foundations, tableau, waste,
	 * reserve, stock, top-card shades, moving cards, whole-column shades, then discard. A face
	 * texture is found at cardId + cardFaceStyle * 52; for example, style 2 and card 10 give index
	 * 114, so cardFaces must hold 52 textures for every style.
	 */
	private void drawCards()
	{
		// columnShaded[0..3] records, per tableau column, whether its shade was drawn this frame;
		// only indices 0 to 3 are used here, and all are cleared every frame.
		for(int i = 0; i < 8; i++)
			columnShaded[i] = false;
		
		//Draw cards from below to top, this avoids having covered cards on screen.
		if(this.world.isDealing())
		{
			// Only cards that are active and have started show, so cards still waiting to be dealt
			// stay invisible.
			for(int i = 0; i < 52; i++)
			{
				if(dealingCards[i].isActive() && dealingCards[i].hasStarted())
				{
					if(dealingCards[i].isFaceUp())
						this.batch.draw(assets.cardFaces.get(dealingCards[i].getCardId() + assets.cardFaceStyle * 52), dealingCards[i].getX(),dealingCards[i].getY(), dealingCards[i].getWidth(), dealingCards[i].getHeight());
					else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], dealingCards[i].getX(),dealingCards[i].getY(), dealingCards[i].getWidth(), dealingCards[i].getHeight());
				}
			}
		}
		else
		{
			// Foundation cards are always drawn face up at the standard card size, ignoring each
			// card's own face-up flag and size.
			for(int i = 0; i < foundation0.size(); i++)
			{
				this.batch.draw(assets.cardFaces.get(foundation0.get(i) + assets.cardFaceStyle * 52), cards[foundation0.get(i)].getX(),cards[foundation0.get(i)].getY(), assets.cardWidth, assets.cardHeight);
			}
			for(int i = 0; i < foundation1.size(); i++)
			{
				this.batch.draw(assets.cardFaces.get(foundation1.get(i) + assets.cardFaceStyle * 52), cards[foundation1.get(i)].getX(),cards[foundation1.get(i)].getY(), assets.cardWidth, assets.cardHeight);
			}	
			for(int i = 0; i < foundation2.size(); i++)
			{
				this.batch.draw(assets.cardFaces.get(foundation2.get(i) + assets.cardFaceStyle * 52), cards[foundation2.get(i)].getX(),cards[foundation2.get(i)].getY(), assets.cardWidth, assets.cardHeight);
			}
			for(int i = 0; i < foundation3.size(); i++)
			{
				this.batch.draw(assets.cardFaces.get(foundation3.get(i) + assets.cardFaceStyle * 52), cards[foundation3.get(i)].getX(),cards[foundation3.get(i)].getY(), assets.cardWidth, assets.cardHeight);
			}
			// Within a column, cards are drawn in list order, so a higher index is drawn later and
			// overlaps the card below it.
			for(int i = 0; i < tableau0.size(); i++)
			{
				if(cards[tableau0.get(i)].isFaceUp())
				{
					if(!cards[tableau0.get(i)].isMirrored())
					{
						this.batch.draw(assets.cardFaces.get(tableau0.get(i) + assets.cardFaceStyle * 52), cards[tableau0.get(i)].getX(),cards[tableau0.get(i)].getY(), cards[tableau0.get(i)].getWidth(),cards[tableau0.get(i)].getHeight());
						
						// Shade the column from its top down to this card
						if(cards[tableau0.get(i)].isPlayable() && !columnShaded[0] && assets.shadeUnplayable)
						{
							this.batch.draw(assets.shadeOverlay, cards[tableau0.get(i)].getX(),cards[tableau0.get(0)].getY(),cards[tableau0.get(i)].getWidth(), cards[tableau0.get(i)].getHeight()*i*assets.tableauSpacing[0]);
							columnShaded[0] = true;
						}
					}
					else
					{
						// Mirrored draw: negative width around the card's center
						this.batch.draw(assets.cardFaces.get(tableau0.get(i) + assets.cardFaceStyle * 52), cards[tableau0.get(i)].getX() + cards[tableau0.get(i)].getWidth(),cards[tableau0.get(i)].getY(), -cards[tableau0.get(i)].getWidth()/2f, cards[tableau0.get(i)].getHeight()/2f, -cards[tableau0.get(i)].getWidth(), cards[tableau0.get(i)].getHeight(), 1, 1, 0);
					}
				}
				else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[tableau0.get(i)].getX(),cards[tableau0.get(i)].getY(), cards[tableau0.get(i)].getWidth(),cards[tableau0.get(i)].getHeight());
			}
			
			// Same drawing as tableau0, using column index 1 for the shade flag and the spacing.
			for(int i = 0; i < tableau1.size(); i++)
			{
				if(cards[tableau1.get(i)].isFaceUp())
				{
					if(!cards[tableau1.get(i)].isMirrored())
					{
						this.batch.draw(assets.cardFaces.get(tableau1.get(i) + assets.cardFaceStyle * 52), cards[tableau1.get(i)].getX(),cards[tableau1.get(i)].getY(), cards[tableau1.get(i)].getWidth(),cards[tableau1.get(i)].getHeight());
						
						if(cards[tableau1.get(i)].isPlayable() && !columnShaded[1] && assets.shadeUnplayable)
						{
							this.batch.draw(assets.shadeOverlay, cards[tableau1.get(i)].getX(),cards[tableau1.get(0)].getY(),cards[tableau1.get(i)].getWidth(), cards[tableau1.get(i)].getHeight()*i*assets.tableauSpacing[1]);
							columnShaded[1] = true;
						}
					}
					else
					{
						// Adding the width to x offsets the negative width, so the flipped image
						// covers the same rectangle an unmirrored card would; scale stays 1 and
						// rotation 0.
						this.batch.draw(assets.cardFaces.get(tableau1.get(i) + assets.cardFaceStyle * 52), cards[tableau1.get(i)].getX() + cards[tableau1.get(i)].getWidth(), cards[tableau1.get(i)].getY(), -cards[tableau1.get(i)].getWidth()/2f, cards[tableau1.get(i)].getHeight()/2f, -cards[tableau1.get(i)].getWidth(), cards[tableau1.get(i)].getHeight(), 1, 1, 0);
						
					}
				}
				else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[tableau1.get(i)].getX(),cards[tableau1.get(i)].getY(), cards[tableau1.get(i)].getWidth(),cards[tableau1.get(i)].getHeight());
			}
			
			for(int i = 0; i < tableau2.size(); i++)
			{
				if(cards[tableau2.get(i)].isFaceUp())
				{
					if(!cards[tableau2.get(i)].isMirrored())
					{
						this.batch.draw(assets.cardFaces.get(tableau2.get(i) + assets.cardFaceStyle * 52), cards[tableau2.get(i)].getX(),cards[tableau2.get(i)].getY(), cards[tableau2.get(i)].getWidth(),cards[tableau2.get(i)].getHeight());
						
						if(cards[tableau2.get(i)].isPlayable() && !columnShaded[2] && assets.shadeUnplayable)
						{
							this.batch.draw(assets.shadeOverlay, cards[tableau2.get(i)].getX(),cards[tableau2.get(0)].getY(),cards[tableau2.get(i)].getWidth(), cards[tableau2.get(i)].getHeight()*i*assets.tableauSpacing[2]);
							columnShaded[2] = true;
						}
					}
					else
					{
						this.batch.draw(assets.cardFaces.get(tableau2.get(i) + assets.cardFaceStyle * 52), cards[tableau2.get(i)].getX() + cards[tableau2.get(i)].getWidth(), cards[tableau2.get(i)].getY(), -cards[tableau2.get(i)].getWidth()/2f, cards[tableau2.get(i)].getHeight()/2f, -cards[tableau2.get(i)].getWidth(), cards[tableau2.get(i)].getHeight(), 1, 1, 0);
					}
				}
				else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[tableau2.get(i)].getX(),cards[tableau2.get(i)].getY(), cards[tableau2.get(i)].getWidth(),cards[tableau2.get(i)].getHeight());
			}
			
			for(int i = 0; i < tableau3.size(); i++)
			{

				if(cards[tableau3.get(i)].isFaceUp())
				{
					if(!cards[tableau3.get(i)].isMirrored())
					{
						this.batch.draw(assets.cardFaces.get(tableau3.get(i) + assets.cardFaceStyle * 52), cards[tableau3.get(i)].getX(),cards[tableau3.get(i)].getY(), cards[tableau3.get(i)].getWidth(),cards[tableau3.get(i)].getHeight());
						
						if(cards[tableau3.get(i)].isPlayable() && !columnShaded[3] && assets.shadeUnplayable)
						{
							this.batch.draw(assets.shadeOverlay, cards[tableau3.get(i)].getX(),cards[tableau3.get(0)].getY(),cards[tableau3.get(i)].getWidth(), cards[tableau3.get(i)].getHeight()*i*assets.tableauSpacing[3]);
							columnShaded[3] = true;
						}
					}
					else
					{
						this.batch.draw(assets.cardFaces.get(tableau3.get(i) + assets.cardFaceStyle * 52), cards[tableau3.get(i)].getX() + cards[tableau3.get(i)].getWidth(), cards[tableau3.get(i)].getY(), -cards[tableau3.get(i)].getWidth()/2f, cards[tableau3.get(i)].getHeight()/2f, -cards[tableau3.get(i)].getWidth(), cards[tableau3.get(i)].getHeight(), 1, 1, 0);
					}
				}
				else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[tableau3.get(i)].getX(),cards[tableau3.get(i)].getY(), cards[tableau3.get(i)].getWidth(),cards[tableau3.get(i)].getHeight());
			}
			
			// Waste cards get no per-card shade here; only the top waste card may be shaded
			// further down.
			for(int i = 0; i < waste.size(); i++)
			{

				if(cards[waste.get(i)].isFaceUp())
				{
					if(!cards[waste.get(i)].isMirrored())
					{
						this.batch.draw(assets.cardFaces.get(waste.get(i) + assets.cardFaceStyle * 52), cards[waste.get(i)].getX(),cards[waste.get(i)].getY(), cards[waste.get(i)].getWidth(),cards[waste.get(i)].getHeight());
					}
					else
					{
						this.batch.draw(assets.cardFaces.get(waste.get(i) + assets.cardFaceStyle * 52), cards[waste.get(i)].getX() + cards[waste.get(i)].getWidth(), cards[waste.get(i)].getY(), -cards[waste.get(i)].getWidth()/2f, cards[waste.get(i)].getHeight()/2f, -cards[waste.get(i)].getWidth(), cards[waste.get(i)].getHeight(), 1, 1, 0);
					}
				}
				else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[waste.get(i)].getX(),cards[waste.get(i)].getY(), cards[waste.get(i)].getWidth(),cards[waste.get(i)].getHeight());
			}
			for(int i = 0; i < reserve.size(); i++)
			{

				if(cards[reserve.get(i)].isFaceUp())
				{
					if(!cards[reserve.get(i)].isMirrored())
					{
						this.batch.draw(assets.cardFaces.get(reserve.get(i) + assets.cardFaceStyle * 52), cards[reserve.get(i)].getX(),cards[reserve.get(i)].getY(), cards[reserve.get(i)].getWidth(),cards[reserve.get(i)].getHeight());
					}
					else
					{
						this.batch.draw(assets.cardFaces.get(reserve.get(i) + assets.cardFaceStyle * 52), cards[reserve.get(i)].getX() + cards[reserve.get(i)].getWidth(), cards[reserve.get(i)].getY(), -cards[reserve.get(i)].getWidth()/2f, cards[reserve.get(i)].getHeight()/2f, -cards[reserve.get(i)].getWidth(), cards[reserve.get(i)].getHeight(), 1, 1, 0);
					}
				}
				else
						this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[reserve.get(i)].getX(),cards[reserve.get(i)].getY(), cards[reserve.get(i)].getWidth(),cards[reserve.get(i)].getHeight());
			}
			// Stock cards use the standard card size instead of each card's own width and height.
			for(int i = 0; i < stock.size(); i++)
			{
				if(cards[stock.get(i)].isFaceUp())
					this.batch.draw(assets.cardFaces.get(stock.get(i) + assets.cardFaceStyle * 52), cards[stock.get(i)].getX(),cards[stock.get(i)].getY(), assets.cardWidth, assets.cardHeight);
				else
					this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[stock.get(i)].getX(),cards[stock.get(i)].getY(), assets.cardWidth, assets.cardHeight);
			}
			if(assets.shadeUnplayable)
			{
				// Shade the top stock card and the top waste card
				if(stock.size() > 0 && !cards[stock.get(stock.size() - 1)].isPlayable())
					this.batch.draw(assets.shadeOverlay, cards[stock.get(stock.size() - 1)].getX(),
							cards[stock.get(stock.size() - 1)].getY(), cards[stock.get(stock.size() - 1)].getWidth(),
							cards[stock.get(stock.size() - 1)].getHeight());
				if(waste.size() > 0 && !cards[waste.get(waste.size() - 1)].isPlayable())
					this.batch.draw(assets.shadeOverlay, cards[waste.get(waste.size() - 1)].getX(),
							cards[waste.get(waste.size() - 1)].getY(), cards[waste.get(waste.size() - 1)].getWidth(),
							cards[waste.get(waste.size() - 1)].getHeight());
			}
			// Cards in flight are drawn after the piles so they pass over them. Each card's alpha
			// is applied only for its own draw and then set back to 1. Face-down moving cards are
			// skipped by this loop.
			for(int i = 0; i < 32; i++)
			{
				if(movingCards[i].isActive() && !movingCards[i].isFinished())
				{		
					if(movingCards[i].isFaceUp())
					{
						this.batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, movingCards[i].getAlpha());
						this.batch.draw(assets.cardFaces.get(movingCards[i].getCardId() + assets.cardFaceStyle * 52), movingCards[i].getX(),movingCards[i].getY(), movingCards[i].getWidth(), movingCards[i].getHeight());
						this.batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1f);
					}
				}
			}
			

			// Columns that got no partial shade above are shaded in full here, after the moving
			// cards, so the shade also covers them.
			if(assets.shadeUnplayable)
			{
				//Draw according to amount of cards on the tableau
				if(!columnShaded[0] && tableau0.size() > 0)
					this.batch.draw(assets.shadeOverlay, world.tableauX[0], world.tableauY,  assets.cardWidth, ((tableau0.size()*assets.cardHeight*assets.tableauSpacing[0]) - (assets.tableauSpacing[0]*assets.cardHeight) + (assets.cardHeight)));
				if(!columnShaded[1] && tableau1.size() > 0)
					this.batch.draw(assets.shadeOverlay, world.tableauX[1], world.tableauY,  assets.cardWidth, ((tableau1.size()*assets.cardHeight*assets.tableauSpacing[1]) - (assets.tableauSpacing[1]*assets.cardHeight) + (assets.cardHeight)));
				if(!columnShaded[2] && tableau2.size() > 0)
					this.batch.draw(assets.shadeOverlay, world.tableauX[2], world.tableauY,  assets.cardWidth, ((tableau2.size()*assets.cardHeight*assets.tableauSpacing[2]) - (assets.tableauSpacing[2]*assets.cardHeight) + (assets.cardHeight)));
				if(!columnShaded[3] && tableau3.size() > 0)
					this.batch.draw(assets.shadeOverlay, world.tableauX[3], world.tableauY,  assets.cardWidth, ((tableau3.size()*assets.cardHeight*assets.tableauSpacing[3]) - (assets.tableauSpacing[3]*assets.cardHeight) + (assets.cardHeight)));
			}
			// Discard cards are drawn last, so they lie above every shade and moving card.
			for(int i = 0; i < discard.size(); i++)
			{
				if(cards[discard.get(i)].isFaceUp())
					this.batch.draw(assets.cardFaces.get(discard.get(i) + assets.cardFaceStyle * 52), cards[discard.get(i)].getX(),cards[discard.get(i)].getY(), assets.cardWidth, assets.cardHeight);
				else
					this.batch.draw(assets.cardBacks[assets.cardBackStyle], cards[discard.get(i)].getX(),cards[discard.get(i)].getY(),  assets.cardWidth, assets.cardHeight);
			}
			
		
	      }
	}
	
	/**
	 * The projection depends only on the virtual game size, so the table keeps the same
	 * coordinates at any window size; the batch must be given the rebuilt matrix again.
	 */
	public void resize(int width) {
        this.camera.setToOrtho(true, assets.gameWidth, assets.gameHeight);
        this.batch.setProjectionMatrix(camera.combined);
    }
	
	/**
	 * Returns the camera whose matrix the batch and the shape renderer use.
	 */
	public OrthographicCamera getCamera() {
	    return this.camera;
	}
}
