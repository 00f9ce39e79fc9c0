/*
 * Plays races end to end under Robolectric through RunningGame's steps, such as opening world 1
 * and level 1, starting and driving to the flag. Input goes in as StartBikeAndro's taps, holds and
 * BACK presses on the 1280x720 surface. Each test then checks the live GamePlay screen, the static
 * GAME_FINAL and GamePlay fields, and what GameSettings saved. The last test calls
 * Render.checkTime directly to pin the star bands and best-time rules.
 */
package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.app;
import static com.moob.obreza.device.StartBikeAndro.back;
import static com.moob.obreza.device.StartBikeAndro.frames;
import static com.moob.obreza.device.StartBikeAndro.graphics;
import static com.moob.obreza.device.StartBikeAndro.hold;
import static com.moob.obreza.device.StartBikeAndro.hold2;
import static com.moob.obreza.device.StartBikeAndro.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;

import android.os.Looper;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Texture;
import com.obreza.base.Particle;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.setngs.GameSettings;

public class GamePlayTest extends RunningGame {

	/**
	 * Pixel centres of the buttons on the 1280x720 surface: Next on the level-complete panel,
	 * pause at top right, and the pause menu's Replay, Levels and Resume row.
	 */
	private static final int NEXT_X = 790, PANEL_Y = 648;
	private static final int PAUSE_X = 1200, PAUSE_Y = 72, MENU_Y = 576;
	private static final int REPLAY_X = 280, LEVELS_X = 640, RESUME_X = 1000;

	@Test
	public void finishingSavesTheStarsAndNextStartsTheNextLevel() {
		openWorld1();
		openLevel1();
		GamePlay play = (GamePlay) screen();
		// the whole track first: level 1 runs from x 0 to 64
		assertEquals(64, play.render.camera.viewportWidth, 0);
		startRace();
		// Once the race starts, the camera zooms in to half the track width (64 to 32) to follow
		// the bike.
		assertEquals(32, play.render.camera.viewportWidth, 0);
		driveToFlag();
		assertTrue(GamePlay.isComplete);
		assertEquals(3, GameSettings.getStar(0));
		// A fresh best time must beat the 30 s default that getLevelTime returns before any time
		// is saved.
		assertTrue(GameSettings.getLevelTime(0) < 30);

		// Next both loads level 2 and saves it as the highest level reached.
		tap(NEXT_X, PANEL_Y);
		assertTrue(screen() instanceof GamePlay);
		assertEquals(2, GAME_FINAL.LevelNo);
		assertEquals(2, GameSettings.getLevelNo());
	}

	@Test
	public void nextAfterAWorldsSecondLevelOpensTheNextWorld() {
		// Saving level 2 as reached unlocks the level 2 button at (980, 450) in world 1.
		GameSettings.setLevelNo(2);
		openWorld1();
		tap(980, 450);
		startRace();
		driveToFlag();
		tap(NEXT_X, PANEL_Y);
		assertTrue(screen() instanceof Level_Screen);
		assertEquals(3, GAME_FINAL.LevelNo);
		assertEquals(2, GAME_FINAL.WorldNo);
		assertEquals(3, GameSettings.getLevelNo());
	}

	@Test
	public void enoughStarsShowTheBikeUnlockDialog() {
		// 15 saved stars and 3 from this finish make 18: two bikes
		for (int level = 1; level <= 5; level++)
			GameSettings.setStar(level, 3);
		openWorld1();
		openLevel1();
		startRace();
		driveToFlag();
		// The unlock dialog comes up after the finish, so frames run before the accept tap at
		// (620, 459).
		frames(100);
		assertEquals(1, GameSettings.getCharacter());
		tap(620, 459);
		assertEquals(2, GameSettings.getCharacter());
		// Accepting raises the unlocked count to 2 and selects the new bike, index 1, both in
		// settings and in GAME_FINAL.BIKE.
		assertEquals(1, GameSettings.getCharState());
		assertEquals(1, GAME_FINAL.BIKE);
	}

	@Test
	public void pauseByButtonOrBackThenResumeReplayAndLevels() {
		openWorld1();
		openLevel1();
		startRace();
		tap(PAUSE_X, PAUSE_Y);
		assertTrue(GAME_FINAL.isPause);
		tap(RESUME_X, MENU_Y);
		assertFalse(GAME_FINAL.isPause);

		// BACK during a race pauses the game rather than finishing the activity.
		back();
		assertTrue(GAME_FINAL.isPause);
		assertFalse(app.isFinishing());
		GamePlay paused = (GamePlay) screen();
		// The texture count is taken while the old race is still loaded, so an equal count after
		// Replay shows the old race's textures were freed.
		int textures = Texture.getNumManagedTextures();
		tap(REPLAY_X, MENU_Y);
		assertTrue(screen() instanceof GamePlay);
		assertNotSame(paused, screen());
		// the replaced race's level textures and play atlas are released
		assertEquals(textures, Texture.getNumManagedTextures());
		assertFalse(GAME_FINAL.isPause);

		startRace();
		tap(PAUSE_X, PAUSE_Y);
		tap(LEVELS_X, MENU_Y);
		assertTrue(screen() instanceof Level_Screen);
		assertFalse(GAME_FINAL.isPause);
	}

	@Test
	public void twoFingersDriveAndTiltAtOnceInEitherOrder() {
		// Manual control replaces the accelerometer with on-screen buttons, so touches decide both
		// throttle and tilt.
		GameSettings.setControl(false);
		openWorld1();
		openLevel1();
		startRace();
		GamePlay play = (GamePlay) screen();
		float x = play.bikeBody.getPosition().x;
		// The finger at (1000, 400) drives and the one at (260, 630) tilts; the second hold swaps
		// which lands first.
		hold2(1000, 400, 260, 630, 20);
		assertTrue(play.bikeBody.getPosition().x - x > 0.2f);
		assertTrue(play.bikeBody.getAngle() > 0.1f);

		x = play.bikeBody.getPosition().x;
		float angle = play.bikeBody.getAngle();
		hold2(260, 630, 1000, 400, 20);
		assertTrue(play.bikeBody.getPosition().x - x > 0.2f);
		assertTrue(play.bikeBody.getAngle() - angle > 0.1f);
	}

	@Test
	public void aStalledFrameKeepsTheBikeGoing() {
		openWorld1();
		openLevel1();
		startRace();
		// Sixty frames of throttle build speed before the stall is measured.
		hold(1000, 400, 60);
		GamePlay play = (GamePlay) screen();
		float speed = play.bikeBody.getLinearVelocity().x;
		// The clock jumps 1.5 s with no frames, then one frame draws; the bike must keep over half
		// its speed across that long frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		graphics.onDrawFrame(null);
		assertTrue(play.bikeBody.getLinearVelocity().x > speed / 2);
	}

	@Test
	public void starBandsFollowTheBestTime() {
		// Only the tween manager and particle are real; checkTime needs no other collaborator.
		// LevelNo 4 makes it save under index 3.
		Render render = new Render(null, null, null, new TweenManager(), new Particle(), null, null);
		GAME_FINAL.LevelNo = 4;
		// Times fall step by step, and setStar keeps only a higher count, so each band's count
		// shows: 34.1 s gives 0, 33.9 s gives 1, 31.5 s gives 2, 30 s gives 3.
		float[][] timeToStars = { { 34.1f, 0 }, { 33.9f, 1 }, { 31.5f, 2 }, { 30, 3 } };
		for (float[] band : timeToStars) {
			render.checkTime(band[0]);
			assertEquals((int) band[1], GameSettings.getStar(3));
		}
		// 29 s beats the default 30, so it is saved as the best time.
		render.checkTime(29);
		assertEquals(29, GameSettings.getLevelTime(3), 0);
		// a slower replay keeps the three stars earned
		render.checkTime(30.5f);
		assertEquals(3, GameSettings.getStar(3));
		assertEquals(29, GameSettings.getLevelTime(3), 0);
	}
}
