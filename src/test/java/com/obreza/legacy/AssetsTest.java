/*
 * Checks that Assets loads the texture atlases of each game state, and that dispose unloads what
 * the state held in GAME_FINAL.Game_State at that moment does not use. The test steps from the
 * main menu to world select to play, then disposes while heading to the level screen, the main
 * menu and play, checking which atlases remain after each step.
 */
package com.obreza.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.assets.AssetManager;
import com.obreza.screen.RunningGame;

public class AssetsTest extends RunningGame {

	private static final String MAIN = "assets/texture/packMain", LEVELS = "assets/texture/packLevels",
			PLAY = "assets/texture/pack", WORLD2 = "assets/texture/packLevel2";

	/**
	 * The state must be set before update, which picks the atlases from it. finishLoading then
	 * blocks until the queue is empty, so isLoaded answers at once.
	 */
	private static void load(Assets assets, int state) {
		GAME_FINAL.Game_State = state;
		assets.update();
		assets.manager.finishLoading();
	}

	@Test
	public void eachStateLoadsItsAtlasesAndUnloadsWhatItDoesNotUse() {
		Assets assets = new Assets();
		AssetManager manager = assets.manager;
		// World 2 makes the play state load packLevel2 as well.
		GAME_FINAL.WorldNo = 2;
		load(assets, GAME_FINAL.MAIN_SCREEN);
		load(assets, GAME_FINAL.WORLD_SCREEN);
		load(assets, GAME_FINAL.PLAY_SCREEN);
		assertTrue(manager.isLoaded(MAIN) && manager.isLoaded(LEVELS) && manager.isLoaded(PLAY)
				&& manager.isLoaded(WORLD2));

		assets.initGameAssets();
		assertEquals("bike1", assets.bike.name);
		assertTrue(assets.isGameAssetsInit());

		// Heading to level select keeps packLevels and drops the play and main atlases.
		GAME_FINAL.Game_State = GAME_FINAL.LEVEL_SCREEN;
		assets.dispose();
		assertFalse(manager.isLoaded(PLAY) || manager.isLoaded(MAIN));
		assertTrue(manager.isLoaded(LEVELS));

		load(assets, GAME_FINAL.MAIN_SCREEN);
		assets.dispose();
		assertFalse(manager.isLoaded(LEVELS));
		assertTrue(manager.isLoaded(MAIN));

		GAME_FINAL.Game_State = GAME_FINAL.PLAY_SCREEN;
		assets.dispose();
		assertFalse(manager.isLoaded(MAIN));
	}
}
