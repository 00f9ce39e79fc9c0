/*
 * Checks the main menu: its state and music at start, the exit on Back, and the intents its rate,
 * share and more-apps buttons start, read back through Robolectric's shadow of the activity.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.app;
import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.content.Intent;

import com.moob.obreza.device.StartBikeAndro;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;

public class MainScreenTest extends RunningGame {

	@Test
	public void startShowsTheMainMenuWithItsMusic() {
		assertTrue(screen() instanceof MainScreen);
		assertTrue(((MainScreen) screen()).isInit);
		assertEquals(GAME_FINAL.MAIN_SCREEN, GAME_FINAL.Game_State);
		assertTrue(SoundAssets.gameMusic1.isPlaying());
	}

	@Test
	public void backOnTheMainMenuEndsTheApp() {
		// Back on the main menu exits the app, which StartBikeAndro surfaces as an AppExit
		// exception.
		assertThrows(StartBikeAndro.AppExit.class, StartBikeAndro::back);
	}

	@Test
	public void rateShareAndMoreOpenTheStore() {
		tap(480, 94);
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.moob.obreza", rate.getDataString());

		tap(480, 202);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT, so the text is checked on the inner
		// intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.moob.obreza"));

		// More apps searches the store by the publisher name held in BikeAndro.
		tap(200, 94);
		assertEquals("market://search?q=pub:moob", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
