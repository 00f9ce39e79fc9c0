/*
 * Checks the level select of world 1. Level 1 goes through the help screen only under device
 * control. A locked slot toasts, and Back returns to world select. Saved stars are drawn on their
 * level, and the number of open slots depends on the world and on the level reached.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.frames;
import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.obreza.legacy.GAME_FINAL;
import com.obreza.setngs.GameSettings;

public class LevelScreenTest extends RunningGame {

	@Test
	public void levelOneWithDeviceControlShowsTheHelpThenTheRace() {
		openWorld1();
		// The first slot sits at (380, 450); the default control is device, so the help screen
		// comes first.
		tap(380, 450);
		assertTrue(screen() instanceof HelpScreen);
		tap(600, 400);
		assertTrue(screen() instanceof GamePlay);
		assertEquals(GAME_FINAL.PLAY_SCREEN, GAME_FINAL.Game_State);
		assertEquals(1, GAME_FINAL.LevelNo);
	}

	@Test
	public void levelOneWithManualControlStartsTheRaceAtOnce() {
		GameSettings.setControl(false);
		openWorld1();
		tap(380, 450);
		assertTrue(screen() instanceof GamePlay);
	}

	@Test
	public void aLockedLevelToastsAndBackGoesToTheWorlds() {
		openWorld1();
		// On a fresh player only level 1 is reached, so the second slot is locked.
		tap(980, 450);
		assertEquals("Clear Prev. Level First", ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof Level_Screen);
		tap(100, 126);
		assertTrue(screen() instanceof World_Screen);
	}

	@Test
	public void savedStarsAreDrawnOnTheirLevel() {
		GameSettings.setLevelNo(2);
		// Star index 1 belongs to level 2.
		GameSettings.setStar(1, 2);
		openWorld1();
		Level_Screen levels = (Level_Screen) screen();
		// the second slot is drawn last: two filled stars and a blank one
		assertSame(levels.fillStar, levels.star1);
		assertSame(levels.fillStar, levels.star2);
		assertSame(levels.blankStar, levels.star3);
	}

	@Test
	public void unlockedSlotsFollowTheWorldAndTheLevelReached() {
		// With level 3 reached, the test expects both of world 1's slots open, one slot in world 2
		// and none in world 3, where the count drops to 0 or below.
		GameSettings.setLevelNo(3);
		openWorld1();
		assertEquals(2, GAME_FINAL.Level);
		GAME_FINAL.WorldNo = 2;
		// One frame lets the screen recount its slots from the new WorldNo.
		frames(1);
		assertEquals(1, GAME_FINAL.Level);
		GAME_FINAL.WorldNo = 3;
		frames(1);
		assertTrue(GAME_FINAL.Level <= 0);
	}
}
