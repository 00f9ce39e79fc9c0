/*
 * Drives the bike store screen Env from the main menu. One test covers the default choice and a
 * purchase that fails, leaving everything locked. The other covers a purchase that succeeds,
 * unlocks the second bike, lets the player choose between the bikes and carries the choice into a
 * race.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.obreza.base.Game;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.setngs.GameSettings;

import standin.billing.Billing;

public class EnvTest extends RunningGame {

	/**
	 * Pixel centres of the two bike buttons on the 1280x720 surface.
	 */
	private static final int BIKE1_X = 360, BIKE2_X = 960, BIKE_Y = 414;

	@Test
	public void theFirstBikeIsChosenAndALockedOneStaysLockedUnpaid() {
		tap(340, 310);
		assertTrue(screen() instanceof Env);
		assertEquals(1, GAME_FINAL.UNLOCKED_CHAR);
		assertEquals(0, GAME_FINAL.BIKE);

		// Tapping the locked second bike sets Sku_Key 1 and asks for "bike2". It is not owned, so
		// BikeAndro toasts and the saved unlock count and choice stay at 1 and 0.
		tap(BIKE2_X, BIKE_Y);
		assertEquals(1, Game.Sku_Key);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("not completed"));
		assertFalse(Game.isPurchased1);
		assertEquals(1, GameSettings.getCharacter());
		assertEquals(0, GameSettings.getCharState());

		tap(100, 90);
		assertTrue(screen() instanceof MainScreen);
	}

	@Test
	public void aBoughtBikeUnlocksIsChosenAndRaces() {
		tap(340, 310);
		// Marking "bike2" as owned makes the next purchase report it bought.
		Billing.setOwned("bike2", true);
		tap(BIKE2_X, BIKE_Y);
		assertTrue(Game.isPurchased1);
		assertEquals(2, GameSettings.getCharacter());

		// Once the second bike is unlocked, a tap on it chooses it (charState 1) instead of buying
		// it.
		tap(BIKE2_X, BIKE_Y);
		assertEquals(1, GameSettings.getCharState());
		tap(BIKE1_X, BIKE_Y);
		assertEquals(0, GameSettings.getCharState());
		tap(BIKE2_X, BIKE_Y);

		tap(100, 90);
		openWorld1();
		openLevel1();
		// The race picks up the last chosen bike, the second one, along with the speed the test
		// expects for it.
		assertEquals(47, GAME_FINAL.speed);
		assertEquals("bike2", ((GamePlay) screen()).assets.bike.name);
	}
}
