/*
 * Checks what follows a crash under manual control. The bike blasts and the game-over screen
 * appears after a delay, with its own music. That screen's rate and levels buttons work, and an
 * interstitial ad shows on every second game over. crash holds the tilt button until GamePlay
 * reports isDead.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.app;
import static com.moob.obreza.device.StartBikeAndro.frames;
import static com.moob.obreza.device.StartBikeAndro.hold;
import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

import standin.ads.InterstitialAd;

public class GameOverScreenTest extends RunningGame {

	private static final int REPLAY_X = 280, LEVELS_X = 640, RATE_X = 1000, BUTTON_Y = 576;

	/** With manual control, holds the tilt button until the head is on the ground. */
	private static GamePlay crash() {
		GamePlay play = (GamePlay) screen();
		// At most 20 holds of 10 frames each, stopping early once the rider is dead, so a bike
		// that never falls ends the loop instead of hanging the test.
		for (int i = 0; i < 20 && !play.isDead; i++)
			hold(260, 630, 10);
		return play;
	}

	@Test
	public void theHeadOnTheGroundBlastsTheBikeThenTheGameOverShows() {
		GameSettings.setControl(false);
		openWorld1();
		openLevel1();
		startRace();
		GamePlay play = crash();
		assertTrue(play.isDead);
		// Right after death the race screen stays; frames(70) lets the blast play before the
		// game-over screen replaces it.
		assertSame(play, screen());
		frames(70);
		assertTrue(screen() instanceof GameOverScreen);
		assertEquals(GAME_FINAL.Game_Over, GAME_FINAL.Game_State);
		assertTrue(SoundAssets.gameMusic3.isPlaying());

		tap(RATE_X, BUTTON_Y);
		// The rate button reaches BikeAndro.rate, whose market URI carries the app's package.
		assertEquals("market://details?id=com.moob.obreza",
				shadowOf(app).getNextStartedActivity().getDataString());
		tap(LEVELS_X, BUTTON_Y);
		assertTrue(screen() instanceof Level_Screen);
	}

	@Test
	public void everySecondGameOverShowsOneAd() {
		GameSettings.setControl(false);
		// The ad count is read as a baseline because the count runs across tests, so only the
		// difference is checked.
		int ads = InterstitialAd.shownCount();
		openWorld1();
		openLevel1();
		startRace();
		crash();
		frames(70);
		// The first game over shows no ad; after Replay the second one adds exactly one.
		assertEquals(ads, InterstitialAd.shownCount());

		tap(REPLAY_X, BUTTON_Y);
		assertTrue(screen() instanceof GamePlay);
		startRace();
		crash();
		frames(70);
		assertTrue(screen() instanceof GameOverScreen);
		assertEquals(ads + 1, InterstitialAd.shownCount());
	}
}
