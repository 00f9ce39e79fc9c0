/*
 * Runs the title menu: it queues the main atlas, shows the loading image until the asset manager
 * finishes, then builds the button regions and hit rectangles once and draws the menu each frame.
 * The screen registers itself as the input processor, so taps are handled in touchUp, which
 * unprojects the release point and tests the buttons in a fixed order. Play, settings and store
 * replace this screen with a new one given the same batch, camera, assets, tween manager and
 * particle; more, rate and share call into game.androGame. Button sizes come from each region's
 * pixel size, scaled from a 1280 by 720 reference to the camera viewport.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.base.TweenParticle;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

/**
 * Handles input through InputProcessor callbacks rather than polling, so update only refreshes the
 * camera.
 */
public class MainScreen extends Screen implements InputProcessor {
	private TextureAtlas.AtlasRegion play;
	private TextureAtlas.AtlasRegion setng;
	private TextureAtlas.AtlasRegion bg;
	private Rectangle playRect;
	private Rectangle setngRect;
	private Rectangle rateRect;
	private Rectangle moreRect;
	private Rectangle shareRect;
	private TextureAtlas.AtlasRegion store;
	private Rectangle storeRect;
	private TextureAtlas.AtlasRegion rate;
	private TextureAtlas.AtlasRegion more;
	private TextureAtlas.AtlasRegion share;

	// ----------------------------------------------------------------------------------------------//
	boolean isTween, isScale, isInit;
	float alpha,delt;


	// ----------------------------------------------------------------------------------------------//
	OrthographicCamera camera;
	Vector3 touchPoint;
	SpriteBatch batcher;
	// Assets Manager
	Assets assets;
	// Tween Manager
	TweenManager tManager;
	// ----------------------------------------------------------------------------------------------//
	Particle particle;
	float scale=1;

	// ----------------------------------------------------------------------------------------------//

	public MainScreen(Game game, SpriteBatch batcher,
			OrthographicCamera camera, Assets assets, TweenManager tManager,
			Particle particle) {
		super(game);
		// Game camera
		this.camera = camera;
		// Touch point
		touchPoint = new Vector3();
		// Sprite Batcher
		this.batcher = batcher;
		// Assets Manager
		this.assets = assets;
		// Tween Manager
		this.tManager = tManager;
		// Particle
		this.particle = particle;
		// This screen handles its own input
		Gdx.input.setInputProcessor(this);

		// setting camera at lower left point of screen
		this.camera.position.set(this.camera.viewportWidth / 2,
				this.camera.viewportHeight / 2, 0);
		// update the matrix of orthographic camera
		this.camera.update();

		// The shared particle starts at (50, 40) and is tweened to (21, 50) over 0.8 seconds with
		// a circular ease-out; it moves only as the shared tManager is updated.
		particle.setX(50);
		particle.setY(40);
		Tween.to(particle, TweenParticle.POSITION_XY, 0.8f).target(21, 50).ease(Circ.OUT)
				.start(tManager);

		// Copies the saved character choice into the global GAME_FINAL.BIKE.
		GAME_FINAL.BIKE = GameSettings.getCharState();
		// Assets loading
		loadAssets();

	}


	public void loadAssets() {
		if (!assets.manager.isLoaded("assets/texture/packMain")) {
			assets.manager.load("assets/texture/packMain",
					TextureAtlas.class);
		}
	}

	public void initGameAssets() {
		TextureAtlas atlas = assets.manager.get(
				"assets/texture/packMain",
				TextureAtlas.class);

		bg = atlas.findRegion("mainBg");
		rate = atlas.findRegion("rate");
		more = atlas.findRegion("more");
		share = atlas.findRegion("share");
		setng = atlas.findRegion("setng");
		play = atlas.findRegion("playBtn");
		store= atlas.findRegion("store");

		// Hit rectangles are in world units; more, rate, share and store all take the settings
		// button's size, so their tap areas match that button rather than their own regions.
		playRect = new Rectangle(2, 2, getWidth(play), getHeight(play));
		setngRect = new Rectangle(2, 13, getWidth(setng), getHeight(setng));
		moreRect = new Rectangle(2, 16, getWidth(setng), getHeight(setng));
		rateRect = new Rectangle(9, 16, getWidth(setng), getHeight(setng));
		shareRect = new Rectangle(9, 13, getWidth(setng), getHeight(setng));
		storeRect = new Rectangle(5.5f, 10, getWidth(setng), getHeight(setng));

		isInit = true;

	}

	@Override
	public void update(float deltaTime) {
		camera.update();


	}

	private void checkBounds() {
		// The rectangles stay null until initGameAssets runs, so taps during loading are ignored.
		if (isInit) {
			// The else-if chain lets one tap trigger at most one button, with play tested first.
			if (playRect.contains(touchPoint.x, touchPoint.y)) {
				GAME_FINAL.Game_State = GAME_FINAL.WORLD_SCREEN;
				game.setScreen(new World_Screen(game, batcher, camera, assets,
						tManager, particle));
				SoundAssets.playClick();
			} else if (setngRect.contains(touchPoint.x, touchPoint.y)) {
				GAME_FINAL.Game_State = GAME_FINAL.SETTING_SCREEN;
				game.setScreen(new SettingsScreen(game, batcher, camera, assets,
						tManager, particle));
				SoundAssets.playClick();
			} else if (moreRect.contains(touchPoint.x, touchPoint.y)) {
				SoundAssets.playClick();
				game.androGame.moreapps();
			} else if (rateRect.contains(touchPoint.x, touchPoint.y)) {
				SoundAssets.playClick();
				game.androGame.rate();
			} else if (shareRect.contains(touchPoint.x, touchPoint.y)) {
				SoundAssets.playClick();
				game.androGame.shareApps();
			} else if (storeRect.contains(touchPoint.x, touchPoint.y)) {
				GAME_FINAL.Game_State = GAME_FINAL.BikeScreen;
				game.setScreen(new Env(game, batcher, camera, assets, tManager,
						particle));
				SoundAssets.playClick();
			}
		}
	}

	@Override
	public void render(float deltaTime) {
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batcher.setProjectionMatrix(camera.combined);

		// Loading Screen
		if (!assets.manager.update()) {
			batcher.begin();
			batcher.setColor(Color.WHITE);
			delt += Gdx.graphics.getDeltaTime();
			batcher.draw(assets.loadingScreen, 0, 0, 32, 20);
			batcher.end();
		}

		if (assets.manager.update()) {

			if (!isInit) {
				// Region lookups and rectangle creation happen once, after the atlas is loaded,
				// and set isInit.
				initGameAssets();
			}

			batcher.begin();
			batcher.setColor(1, 1, 1, 1);

			// Each button is drawn at its hit rectangle's corner but at its own region's scaled
			// size.
			drawImage(bg, 0, 0);
			drawImage(rate, rateRect.x, rateRect.y);
			drawImage(share, shareRect.x, shareRect.y);
			drawImage(more, moreRect.x, moreRect.y);
			drawImage(setng, setngRect.x, setngRect.y);
			drawImage1(play, playRect.x, playRect.y);
			drawImage(store, storeRect.x, storeRect.y);
			delt += Gdx.graphics.getDeltaTime();
			batcher.end();
		}	
	}

	public float getHeight(TextureAtlas.AtlasRegion texture) {
		// Scales a pixel height from a 720-pixel reference to world units: a 144-pixel region in a
		// viewport 20 units tall gives 144 * 20 / 720 = 4.
		return texture.getRegionHeight() * camera.viewportHeight / 720;
	}

	public float getWidth(TextureAtlas.AtlasRegion texture) {
		// Same scaling for widths against a 1280-pixel reference: 256 pixels in a viewport 32
		// units wide gives 256 * 32 / 1280 = 6.4.
		return texture.getRegionWidth() * camera.viewportWidth / 1280;
	}

	void drawImage(TextureAtlas.AtlasRegion tex, float x, float y) {
		// The origin is the center, the scale is 1 and the rotation 0, so this matches a plain
		// draw at the scaled size.
		batcher.draw(tex,
				x,
				y,
				getWidth(tex) / 2,
				getHeight(tex) / 2,
				getWidth(tex),
				getHeight(tex),
				1,
				1,
				0);
	}

	// Draws the region with its scaled width used for both sides
	void drawImage1(TextureAtlas.AtlasRegion tex, float x, float y) {
		// With the width passed as the height too, the play button is drawn square whatever its
		// region's aspect.
		batcher.draw(tex,
				x,
				y,
				getWidth(tex) / 2,
				getHeight(tex) / 2,
				getWidth(tex),
				getWidth(tex),
				1,
				1,
				0);
	}

	@Override
	public void dispose() {
		// Disposes the Assets object passed in, the same one this screen hands to every screen it
		// opens.
		assets.dispose();

	}

	// ----------------------------------------------------------------------------------------------//
	// ----------------------------------------------------------------------------------------------//
	// ----------------------------------------------------------------------------------------------//
	@Override
	public boolean keyDown(int keycode) {
		// Key presses, typed characters, touch-downs, drags, mouse moves and scrolls are ignored
		// and each returns false.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Back ends the process only when Game_State is MAIN_SCREEN. For any other state it is ignored.
		if (GAME_FINAL.Game_State == GAME_FINAL.MAIN_SCREEN
				&& keycode == Keys.BACK) {
			System.exit(0);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Taps act on release; the screen coordinates are unprojected into the camera's world
		// space before the rectangle tests.
		camera.unproject(touchPoint.set(x, y, 0));
		checkBounds();
		// Returning false leaves the event unmarked as handled.
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
