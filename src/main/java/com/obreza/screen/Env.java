/*
 * Shows a bike selection screen: a horizontally scrollable row of TOTAL_BIKE bikes, lock marks on
 * bikes not yet unlocked, select marks on unlocked bikes other than the chosen one, and a back
 * button. The constructor queues the world atlas. render shows the loading image until the asset
 * manager finishes, then looks up the regions once and draws. Input arrives through a multiplexer.
 * fling starts a decaying camera scroll that update applies, and touchUp turns a tap into choosing
 * an owned bike, opening the purchase screen for a locked one, or returning to MainScreen.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

public class Env extends Screen implements GestureDetector.GestureListener,
		InputProcessor {

	private TextureAtlas.AtlasRegion bg, txt, back;
	Rectangle[] bikeRect;
	private Rectangle backRect;
	boolean  isInit, isScale;
	float alpha, scale = 1;
	boolean isTween;
	OrthographicCamera camera;
	Vector3 touchPoint;
	SpriteBatch batcher;
	Assets assets;
	TweenManager tManager;
	Particle particle;
	/**
	 * Static, so the last down and up points are shared by every Env instance. Both hold world
	 * coordinates after unproject.
	 */
	static Vector3 downTouch = new Vector3(), upTouch = new Vector3();
	/**
	 * Scroll step in world units per update call. fling sets it and update moves it toward zero by
	 * 0.01 each call.
	 */
	float velX;
	boolean isFling = false;

	public Env(Game game, SpriteBatch batcher, OrthographicCamera camera,
			Assets assets, TweenManager tManager, Particle particle) {
		super(game);
		this.camera = camera;
		this.camera.position.set(this.camera.viewportWidth / 2,
				this.camera.viewportHeight / 2, 0);
		this.camera.update();
		touchPoint = new Vector3();
		this.batcher = batcher;
		this.assets = assets;
		this.assets.update();
		// Cleared so that render runs assets.initGameAssets again once loading finishes.
		this.assets.isGameAssetsInit = false;
		this.tManager = tManager;
		this.particle = particle;
		backRect = new Rectangle();
		bikeRect = new Rectangle[GAME_FINAL.TOTAL_BIKE];
		for (int i = 0; i < GAME_FINAL.TOTAL_BIKE; i++) {

			bikeRect[i] = new Rectangle(0, 0, 0, 0);
		}
		// The GestureDetector gets each event first. Every handler here returns false, so each
		// event also reaches this screen's own InputProcessor methods.
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(new GestureDetector(this));
		multi.addProcessor(this);
		Gdx.input.setInputProcessor(multi);
		loadAssets();
	}

	public void loadAssets() {
		if (!this.assets.manager.isLoaded("assets/texture/packWorld1")) {
			this.assets.manager.load("assets/texture/packWorld1",
					TextureAtlas.class);
		}
	}

	public void initGameAssets() {
		TextureAtlas atlas = this.assets.manager.get(
				"assets/texture/packWorld1", TextureAtlas.class);
		bg = atlas.findRegion("mainBG");
		txt = atlas.findRegion("txt2");
		back = atlas.findRegion("back");

		isInit = true;
	}

	@Override
	public void update(float deltaTime) {

		// Read again on every update, so a bike that was picked or bought takes effect on the next
		// frame.
		GAME_FINAL.UNLOCKED_CHAR = GameSettings.getCharacter();
		GAME_FINAL.BIKE = GameSettings.getCharState();
		if (isFling) {
			// Example: a 1500 px/s fling gives velX 1. It shrinks by 0.01 per call and stops after
			// about 100 calls, which would move the camera about 50 units if the clamp did not
			// stop it first.
			if (velX > 0) {
				velX -= 0.01f;
			} else {
				velX += 0.01f;
			}
			if (Math.abs(velX) < 0.01f) {
				velX = 0;
				isFling = false;

			}
			// Subtracting means a fling with positive velocityX moves the camera left. The clamp
			// keeps x between 16 and 42.
			camera.position.x -= velX;
			if (camera.position.x < 16) {
				camera.position.x = 16;

			} else if (camera.position.x > 42) {
				camera.position.x = 42;
			}
		}

		setBounds();
	}

	private void setBounds() {
		backRect.set(GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 16, 3, 3);
		for (int j = 0; j < GAME_FINAL.TOTAL_BIKE; j++) {
			// Bike rectangles use fixed world x rather than POS_X, so they scroll with the drawn
			// bikes. The back button follows the camera.
			bikeRect[j].set(3 + j * 15, GAME_FINAL.POS_Y + 1, 12, 15);

		}

	}

	private void checkBounds() {

		if (backRect.contains(touchPoint.x, touchPoint.y)) {
			// MAIN_SCREEN is set together with the switch to MainScreen.
			GAME_FINAL.Game_State = GAME_FINAL.MAIN_SCREEN;
			SoundAssets.playClick();
			game.setScreen(new MainScreen(game, batcher, camera, assets,
					tManager, particle));
		}

	}

	@Override
	public void render(float deltaTime) {

		// POS_X and POS_Y are the world coordinates of the view's lower-left corner, used by
		// setBounds and by all drawing.
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batcher.setProjectionMatrix(camera.combined);
		// Each update call advances loading by one step. This first pass opens and closes the
		// batch without drawing anything.
		if (!assets.manager.update()) {
			batcher.begin();

			batcher.end();
		}
		// loading screen
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batcher.setProjectionMatrix(camera.combined);
		if (!assets.manager.update()) {
			batcher.begin();

			batcher.draw(assets.loadingScreen, GAME_FINAL.POS_X,
					GAME_FINAL.POS_Y, 32, 20);
			batcher.end();
		}

		// Reached once the manager reports that all queued assets are loaded. The shared assets
		// and this screen's regions are each looked up only once.
		if (assets.manager.update()) {
			if (!assets.isGameAssetsInit()) {
				assets.initGameAssets();
			}
			if (!isInit) {
				initGameAssets();

			}

			batcher.begin();
			batcher.draw(bg, GAME_FINAL.POS_X, GAME_FINAL.POS_Y,
					camera.viewportWidth, camera.viewportHeight);
			batcher.draw(txt, GAME_FINAL.POS_X + 8, GAME_FINAL.POS_Y + 16, 16,
					3);
			for (int i = 0; i < GAME_FINAL.TOTAL_BIKE; i++) {
				batcher.draw(assets.bikeChar[i], 3 + i * 15, GAME_FINAL.POS_Y
						+ 1, 6.5f, 6.5f, 12, 15, 1, 1, 0);
			}
			// Example: with UNLOCKED_CHAR 2 and TOTAL_BIKE 4, bikes 2 and 3 get the lock and
			// locked marks. Bikes 0 and 1 can get the select mark below.
			for (int k = GAME_FINAL.UNLOCKED_CHAR; k < GAME_FINAL.TOTAL_BIKE; k++) {

				batcher.draw(assets.lockBike, 4.5f + k * 15, GAME_FINAL.POS_Y
						+ 4.5f, 6.5f, 6.5f, 10, 8, 1, 1, 0);

				batcher.draw(assets.locked, 7 + k * 15, GAME_FINAL.POS_Y + .5f,
						5, 2);
			}

			for (int l = 0; l < GAME_FINAL.UNLOCKED_CHAR; l++) {
				// The currently chosen bike gets no select mark.
				if (GAME_FINAL.BIKE != l)
					batcher.draw(assets.select, 7 + l * 15, GAME_FINAL.POS_Y
							+ .5f, 5, 2);
			}

			batcher.draw(back, GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 16, 3,
					3);
			batcher.end();

		}

	}

	/**
	 * Converts a pixel size to world units against a 1280 by 720 layout. For example, a
	 * 360-pixel-tall region with viewportHeight 20 gives 10.
	 */
	public float getHeight(TextureAtlas.AtlasRegion texture) {
		return texture.getRegionHeight() * camera.viewportHeight / 720;
	}

	public float getWidth(TextureAtlas.AtlasRegion texture) {
		return texture.getRegionWidth() * camera.viewportWidth / 1280;
	}

	/**
	 * Draws at the scaled size with the origin at the centre, without extra scaling or rotation.
	 */
	void drawImage(TextureAtlas.AtlasRegion tex, float x, float y) {
		batcher.draw(tex, x, y, getWidth(tex) / 2, getHeight(tex) / 2,
				getWidth(tex), getHeight(tex), 1, 1, 0);
	}

	@Override
	public void dispose() {
		// Disposes the Assets object this screen was given, which is the same one checkBounds
		// passes on to MainScreen.
		assets.dispose();

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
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

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Uses the current pointer position rather than the x and y arguments. The world point is
		// kept for the tap test in checkBikeBounds.
		camera.unproject(downTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.unproject(upTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		// checkBikeBounds overwrites touchPoint from the current pointer before checkBounds reads
		// it.
		camera.unproject(touchPoint.set(x, y, 0));
		// Touches count only while Game_State is BikeScreen.
		if (GAME_FINAL.Game_State == GAME_FINAL.BikeScreen) {

			checkBikeBounds();
			checkBounds();

		}
		return false;
	}

	private void checkBikeBounds() {
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		// only treat it as a tap when the finger barely moved horizontally
		if (Math.abs(downTouch.x - upTouch.x) < 1) {
			for (int i = 0; i < GAME_FINAL.TOTAL_BIKE; i++) {

				if (bikeRect[i].contains(touchPoint.x, touchPoint.y)) {
					SoundAssets.playClick();
					// Indices below UNLOCKED_CHAR become the chosen bike. Higher indices store
					// their index in Game.Sku_Key before the purchase screen opens.
					if (i < GAME_FINAL.UNLOCKED_CHAR) {
						GameSettings.setCharState(i);
					} else {

						Game.Sku_Key = i;
						game.androGame.InAppScreen();

					}

				}

			}
		}

	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {

		isFling = true;
		// Example: a 750 px/s fling gives velX 0.5 world units per update call.
		velX = velocityX / 1500;

		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}
