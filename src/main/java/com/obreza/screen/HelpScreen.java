/*
 * Shows a full-screen help image and leaves on the first touch anywhere. The constructor queues
 * the main atlas if it is not loaded. render shows the loading image until the asset manager
 * finishes, then looks up the help region once. update uses Game_Prev_State to decide where the
 * touch leads.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.base.TweenParticle;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;

public class HelpScreen extends Screen {

	private TextureRegion help;
	Vector2 playPos;
	Vector2 stngPos;
	boolean isInit;
	boolean isTween;
	OrthographicCamera camera;
	Vector3 touchPoint;
	SpriteBatch batcher;
	Assets assets;
	TweenManager tManager;
	Particle particle;

	public HelpScreen(Game game, SpriteBatch batcher,
			OrthographicCamera camera, Assets assets, TweenManager tManager,
			Particle particle) {
		super(game);

		// Unlike the other screens, this one keeps the camera position as received, so POS_X and
		// POS_Y follow wherever the previous screen left it.
		this.camera = camera;

		touchPoint = new Vector3();
		this.batcher = batcher;
		this.assets = assets;

		this.tManager = tManager;
		this.particle = particle;

		loadAssets();

		particle.setX(0);
		particle.setY(40);
		// Moves the shared particle's x from 0 to 1 and its y from 40 to 50 over 0.8 seconds with
		// a bounce.
		Tween.to(particle, TweenParticle.POSITION_XY, 0.8f).target(1f, 50).ease(Bounce.OUT)
				.start(tManager);

	}

	public void loadAssets() {

		if (!assets.manager.isLoaded("assets/texture/packMain")) {

			assets.manager.load("assets/texture/packMain", TextureAtlas.class);

		}

	}

	@Override
	public void update(float deltaTime) {

		camera.update();

		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

		// Any touch anywhere leaves the screen, even while the help image is still loading.
		if (Gdx.input.justTouched()) {
			// return to settings if opened from there, otherwise start playing
			if (GAME_FINAL.Game_Prev_State == GAME_FINAL.SETTING_SCREEN) {
				GAME_FINAL.Game_State = GAME_FINAL.SETTING_SCREEN;
				game.setScreen(new SettingsScreen(game, batcher, camera, assets,
						tManager, particle));
				SoundAssets.playClick();
			} else {
				GAME_FINAL.Game_State = GAME_FINAL.PLAY_SCREEN;
				SoundAssets.playClick();
				game.setScreen(new GamePlay(game, batcher, camera, assets,
						tManager, particle));
			}
		}

	}

	public void initGameAssets() {
		// Requires packMain to be fully loaded; render checks this before calling it.
		help = assets.manager.get("assets/texture/packMain", TextureAtlas.class).findRegion("help");

		isInit = true;

	}

	@Override
	public void render(float deltaTime) {

		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batcher.setProjectionMatrix(camera.combined);
		// Each call advances loading. The loading image is drawn until the manager reports
		// completion.
		if (!assets.manager.update()) {
			batcher.begin();

			batcher.draw(assets.loadingScreen, GAME_FINAL.POS_X,
					GAME_FINAL.POS_Y, 32, 20);

			batcher.end();
		}

		if (assets.manager.update()) {
			if (!isInit) {
				initGameAssets();

			}

			batcher.begin();
			// Origin 16, 10 is the centre of the 32 by 20 image, which starts at the camera's
			// lower-left corner.
			batcher.draw(help, GAME_FINAL.POS_X, GAME_FINAL.POS_Y, 16, 10, 32,
					20, 1, 1, 0);
			batcher.end();

		}

	}

	@Override
	public void dispose() {

		// Disposes the Assets object handed in by the constructor, which is also passed to the
		// next screen.
		assets.dispose();

	}

}
