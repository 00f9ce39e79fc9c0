/*
 * Checks GameSettings directly on a freshly launched game: the default values for a new player,
 * that the toggles flip and save, and that setLevelNo keeps only the highest level.
 */
package com.obreza.setngs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obreza.screen.RunningGame;

public class GameSettingsTest extends RunningGame {

	@Test
	public void aNewPlayerHasTheDefaults() {
		assertTrue(GameSettings.getSoundStatus());
		assertTrue(GameSettings.getMusicStatus());
		assertTrue(GameSettings.getControl());
		assertEquals(1, GameSettings.getCharacter());
		assertEquals(0, GameSettings.getCharState());
		assertEquals(1, GameSettings.getLevelNo());
		assertEquals(1, GameSettings.getWorldNo());
		// Level 9 was never set, so it gives the defaults of 0 stars and 30 s.
		assertEquals(0, GameSettings.getStar(9));
		assertEquals(30, GameSettings.getLevelTime(9), 0);
	}

	@Test
	public void togglesFlipAndTheHighestLevelIsKept() {
		GameSettings.setSound();
		assertFalse(GameSettings.getSoundStatus());
		GameSettings.setSound();
		assertTrue(GameSettings.getSoundStatus());
		GameSettings.setMusic();
		assertFalse(GameSettings.getMusicStatus());

		GameSettings.setLevelNo(5);
		// A lower level is ignored, so replaying level 3 keeps 5 as the level reached.
		GameSettings.setLevelNo(3);
		assertEquals(5, GameSettings.getLevelNo());
	}
}
