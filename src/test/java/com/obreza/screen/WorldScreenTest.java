/*
 * Opens the world map from the main menu tap at (230, 513) and checks how it scrolls and which
 * worlds it lets the player enter. A fling moves GAME_FINAL.POS_X and changes the worlds'
 * scaleFactor. Taps open reached worlds and toast on others. The store overlay and BACK button are
 * checked, and the reached world is derived from the saved level.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.drag;
import static com.moob.obreza.device.StartBikeAndro.frames;
import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.obreza.legacy.GAME_FINAL;
import com.obreza.setngs.GameSettings;

public class WorldScreenTest extends RunningGame {

	/**
	 * Back sits at top left and the store button at top right, on the same row.
	 */
	private static final int BACK_X = 100, BACK_Y = 90, STORE_X = 1180;

	@Test
	public void aFlingScrollsAndAnUnreachedWorldToasts() {
		tap(230, 513);
		World_Screen worlds = (World_Screen) screen();
		assertTrue(worlds.scaleFactor[0] >= 1);

		// A 90 px leftward swipe over about 100 ms flings the map, and the 120 frames let it coast
		// to rest.
		drag(900, 360, 810, 360);
		frames(120);
		assertTrue(GAME_FINAL.POS_X > 1);
		assertTrue(worlds.scaleFactor[1] >= 1);
		assertTrue(worlds.scaleFactor[0] < 1);

		// The tap x is worked out from POS_X, so it hits the same unreached world however far the
		// fling carried the view.
		tap(40 * (24.5f - GAME_FINAL.POS_X), 450);
		assertEquals(" Clear Prev. Scene ", ShadowToast.getTextOfLatestToast());
		assertSame(worlds, screen());
	}

	@Test
	public void aReachedWorldOpensItsLevels() {
		tap(230, 513);
		tap(380, 450);
		assertTrue(screen() instanceof Level_Screen);
		assertEquals(1, GAME_FINAL.WorldNo);
		assertEquals(GAME_FINAL.LEVEL_SCREEN, GAME_FINAL.Game_State);
	}

	@Test
	public void storeShowsTheBikesAndBackStepsOut() {
		tap(230, 513);
		World_Screen worlds = (World_Screen) screen();
		// BACK closes the store overlay first and keeps the world screen; only a second BACK
		// returns to the main menu.
		tap(STORE_X, BACK_Y);
		assertTrue(worlds.isStoreScreen);
		tap(BACK_X, BACK_Y);
		assertFalse(worlds.isStoreScreen);
		assertSame(worlds, screen());
		tap(BACK_X, BACK_Y);
		assertTrue(screen() instanceof MainScreen);
	}

	@Test
	public void everySecondLevelReachesTheNextWorld() {
		// Saved level paired with the expected world: 2 gives 1, 3 gives 2, 5 gives 3.
		int[][] levelToWorld = { { 2, 1 }, { 3, 2 }, { 5, 3 } };
		for (int[] reached : levelToWorld) {
			GameSettings.setLevelNo(reached[0]);
			tap(230, 513);
			assertEquals(reached[1], ((World_Screen) screen()).reachedWorld);
			assertEquals(reached[1], GameSettings.getWorldNo());
			// Going back to the menu makes the next loop reopen the map, so it reads the newly
			// saved level.
			tap(BACK_X, BACK_Y);
		}
	}
}
