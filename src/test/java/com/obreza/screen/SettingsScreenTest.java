/*
 * Checks the settings screen reached from the main menu. The music, sound and control toggles are
 * saved to Preferences, the music stops at once, and the values are still in force after the game
 * is launched again. A second test checks that toggling again turns music and device control back
 * on.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.app;
import static com.moob.obreza.device.StartBikeAndro.back;
import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.moob.obreza.device.StartBikeAndro;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

public class SettingsScreenTest extends RunningGame {

	/**
	 * Music and sound share one x column; the control row has its device option at 480 and its
	 * manual option at 800.
	 */
	private static final int MUSIC_X = 800, MUSIC_Y = 261, SOUND_Y = 369, CONTROL_Y = 567;
	private static final int DEVICE_X = 480, MANUAL_X = 800;

	@Test
	public void togglesAreSavedHeardAtOnceAndKeptAfterARestart() {
		tap(200, 202);
		assertTrue(screen() instanceof SettingsScreen);

		tap(MUSIC_X, MUSIC_Y);
		assertFalse(GameSettings.getMusicStatus());
		assertFalse(SoundAssets.gameMusic1.isPlaying());
		tap(MUSIC_X, SOUND_Y);
		assertFalse(GameSettings.getSoundStatus());
		assertFalse(GAME_FINAL.isSound);
		tap(MANUAL_X, CONTROL_Y);
		assertFalse(GameSettings.getControl());

		// Back on settings returns to the main menu without finishing the activity.
		back();
		assertTrue(screen() instanceof MainScreen);
		assertFalse(app.isFinishing());

		// A relaunch rebuilds the game but keeps the saved Preferences, so the settings and the
		// silent music must survive it.
		StartBikeAndro.launch();
		assertFalse(GameSettings.getMusicStatus());
		assertFalse(GameSettings.getSoundStatus());
		assertFalse(GameSettings.getControl());
		assertFalse(SoundAssets.gameMusic1.isPlaying());
	}

	@Test
	public void togglingBackTurnsMusicAndDeviceControlOnAgain() {
		tap(200, 202);
		tap(MUSIC_X, MUSIC_Y);
		// A second tap flips music back on, and it plays again at once.
		tap(MUSIC_X, MUSIC_Y);
		assertTrue(GameSettings.getMusicStatus());
		assertTrue(SoundAssets.gameMusic1.isPlaying());
		tap(MANUAL_X, CONTROL_Y);
		tap(DEVICE_X, CONTROL_Y);
		assertTrue(GameSettings.getControl());
	}
}
