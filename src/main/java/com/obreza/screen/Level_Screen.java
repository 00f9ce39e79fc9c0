/*
 * Shows the level-select page for the current world: two level tiles with their earned stars, and
 * a back button. The constructor queues the level atlas; render shows the loading image until the
 * shared asset manager finishes, then looks up the regions once and draws. Each update turns the
 * pointer into world units, handles a fresh tap, then recomputes the rectangles and the unlocked
 * count in GAME_FINAL, which render and the tap check both read.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class Level_Screen extends Screen {

	TextureAtlas.AtlasRegion mainBg;
	TextureRegion star1;
	TextureRegion star2;
	TextureRegion star3;
	TextureAtlas.AtlasRegion[] levelsTex;
	TextureAtlas.AtlasRegion backBtn;
	TextureAtlas.AtlasRegion worldTxt;
	TextureAtlas.AtlasRegion lvl;
	TextureAtlas.AtlasRegion blankStar;
	TextureAtlas.AtlasRegion fillStar;

	// ----------------------------------------------------------------------------------------------//
	boolean isTween;
	private boolean isInit;
	Vector2 playPos, stngPos;
	OrthographicCamera camera;
	Vector3 touchPoint;
	SpriteBatch batcher;
	// Assets Manager
	Assets assets;
	// Tween Manager
	TweenManager tManager;
	// ----------------------------------------------------------------------------------------------//
	Particle particle;
	// ----------------------------------------------------------------------------------------------//

	Rectangle[] levels;
	private Rectangle backRect;

	public Level_Screen(Game game, SpriteBatch batcher, OrthographicCamera camera,
			Assets assets, TweenManager tManager, Particle particle) {
		super(game);

		// Game camera
		this.camera = camera;
		camera.position.set(16, 10, 0);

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

		// Assets loading
		loadAssets();

		// Centers the camera on half the viewport so world (0,0) sits at the lower-left corner;
		// POS_X/POS_Y in render are measured from this placement.
		this.camera.position.set(this.camera.viewportWidth / 2,
				this.camera.viewportHeight / 2, 0);
		// update the matrix of orthographic camera
		this.camera.update();

		levels = new Rectangle[2];
		backRect = new Rectangle(0, 0, 0, 0);
		for (int k = 0; k < 2; k++) {
			levels[k] = new Rectangle(0, 0, 0, 0);
		}
	}

	private void loadAssets() {
		// Only queues the load; the atlas is usable after assets.manager.update() reports
		// completion in render, which then calls initAssets.
		if (!assets.manager.isLoaded("assets/texture/packLvl")) {
			assets.manager.load("assets/texture/packLvl",
					TextureAtlas.class);
		}
	}

	@Override
	public void update(float deltaTime) {
		camera.update();
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		if (Gdx.input.justTouched()) {
			checkBounds();
		}
		// Refresh the button bounds and the number of unlocked levels
		setBounds();
	}

	private void setBounds() {
		backRect.set(GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 15, 3, 3);
		// Number of unlocked tiles in this world: overall progress minus the two levels of each
		// earlier world, capped at 2. For example, getLevelNo() of 3 in world 2 gives 3 - 2 = 1,
		// so only the first tile accepts a tap.
		GAME_FINAL.Level =  GameSettings.getLevelNo()-(GAME_FINAL.WorldNo-1)*2;
		if(GAME_FINAL.Level>2) GAME_FINAL.Level = 2;
		for (int i = 0; i < 2; i++) {
			// Tiles are 13 units square at x = 3 and x = 18, one unit above the visible bottom
			// edge.
			levels[i].set(3 + i * 15,  GAME_FINAL.POS_Y + 1, 13, 13);
		}
	}

	private void checkBounds() {
		for (int i = 0; i < 2; i++) {
			if (levels[i].contains(touchPoint.x, touchPoint.y)) {

				SoundAssets.playClick();
				if(i< GAME_FINAL.Level ){
				// Turns the tile index into the 1-based global level number: tile 1 in world 2
				// gives (1 % 2 + 1) + 2 = 4.
				GAME_FINAL.LevelNo = (i % 2 + 1)+(GAME_FINAL.WorldNo-1)*2;
				// The first level goes through the help screen when GameSettings.getControl() is
				// true, with Game_Prev_State recording that help was entered from level select.
				if(GAME_FINAL.LevelNo ==1 && GameSettings.getControl()){
					GAME_FINAL.Game_Prev_State = GAME_FINAL.LEVEL_SCREEN;
					GAME_FINAL.Game_State = GAME_FINAL.HELP_SCREEN;
					game.setScreen(new HelpScreen(game, batcher, camera,
							assets, tManager, particle));
				}
				else {
					GAME_FINAL.Game_State = GAME_FINAL.PLAY_SCREEN;
					game.setScreen(new GamePlay(game, batcher, camera,
							assets, tManager, particle));
				}
				}else{
					game.androGame.ShowToast("Clear Prev. Level First",300);
				}
			}
		}
		if (backRect.contains(touchPoint.x, touchPoint.y)) {
			GAME_FINAL.Game_State = GAME_FINAL.WORLD_SCREEN;
			game.setScreen(new World_Screen(game, batcher, camera, assets,
					tManager, particle));
			SoundAssets.playClick();
		}
	}

	private void initAssets() {
		TextureAtlas atlas = assets.manager.get(
				"assets/texture/packLvl",
				TextureAtlas.class);

		mainBg = atlas.findRegion("mainBG");
		backBtn =atlas.findRegion("back");
		lvl = atlas.findRegion("level");
		blankStar = atlas.findRegion("star2");
		fillStar = atlas.findRegion("star");
		worldTxt = atlas.findRegion("txt");

		levelsTex = new TextureAtlas.AtlasRegion[2];
		for (int i = 0; i < 2 ; i++) {
			levelsTex[i] = atlas.findRegion("l" + (i+1));
		}

		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);
		camera.update();
		isInit = true;

	}

	@Override
	public void render(float deltaTime) {
		// Lower-left corner of the visible area in world units, shared through GAME_FINAL so
		// setBounds and the draw calls place items relative to the camera.
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		batcher.setProjectionMatrix(camera.combined);
		// Loading Screen
		if (!assets.manager.update()) {
			batcher.begin();
			batcher.draw(assets.loadingScreen, GAME_FINAL.POS_X,  GAME_FINAL.POS_Y, 32, 20);

			batcher.end();
		}
		if (assets.manager.update()) {
			if (!isInit) {
				// Region lookups run once, only after the atlas has loaded; isInit stops them
				// repeating.
				initAssets();
			}
			batcher.begin();
			batcher.draw(mainBg, GAME_FINAL.POS_X,  GAME_FINAL.POS_Y, 32, 20);
			batcher.draw(worldTxt, GAME_FINAL.POS_X+13, GAME_FINAL.POS_Y+16, 8, 3);

			for(int i =0;i<2 ;i++){
				batcher.draw(lvl, levels[i].x, levels[i].y, levels[i].width,
						levels[i].height);
				setStarOfLevels(i);

			}
			batcher.draw(levelsTex[0], levels[0].x+4.5f, levels[0].y+1, levels[0].width*0.27f,
					levels[0].height*0.5f);
			batcher.draw(levelsTex[1], levels[1].x+4.5f, levels[1].y+1, levels[1].width*0.3f,
					levels[1].height*0.5f);
			batcher.draw(backBtn, GAME_FINAL.POS_X+1, GAME_FINAL.POS_Y+15, 3, 3);

			batcher.end();
		}

	}

	private void setStarOfLevels(int i) {
		// Zero-based slot into the saved star counts, unlike the 1-based LevelNo in checkBounds:
		// tile 1 of world 2 reads slot 3.
		int levelIndex=(GAME_FINAL.WorldNo-1)*2+i;
		// A count from 0 to 3 fills that many of the three stars; any other value keeps the
		// regions chosen by the previous call.
		if(GameSettings.getStar(levelIndex)==0){
			star1 =blankStar;
			star2 =blankStar;
			star3 =blankStar;
		}else if(GameSettings.getStar(levelIndex)==1){
			star1 =fillStar;
			star2 =blankStar;
			star3 =blankStar;
		}else if(GameSettings.getStar(levelIndex)==2){
			star1 =fillStar;
			star2 =fillStar;
			star3 =blankStar;
		}else if(GameSettings.getStar(levelIndex)==3){
			star1 =fillStar;
			star2 =fillStar;
			star3 =fillStar;
		}

		// The outer stars tilt 30 degrees outward about their bottom corners while the middle one
		// is larger and upright; i / 3 is 0 for both tiles, so no row offset applies.
		batcher.draw(star1, GAME_FINAL.POS_X+6+i*15, GAME_FINAL.POS_Y+9-(i/3)*9, 0, 0, 2, 2, 1, 1, 30);
		batcher.draw(star2, GAME_FINAL.POS_X+8+i*15, GAME_FINAL.POS_Y+10-(i/3)*9, 2.5f, 2.5f);
		batcher.draw(star3, GAME_FINAL.POS_X+10.5f+i*15, GAME_FINAL.POS_Y+9-(i/3)*9, 2, 0, 2, 2, 1, 1, -30);
	}

	@Override
	public void dispose() {
		assets.dispose();

	}
}
