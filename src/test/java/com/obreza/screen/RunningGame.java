package com.obreza.screen;

import static com.moob.obreza.device.StartBikeAndro.frames;
import static com.moob.obreza.device.StartBikeAndro.tap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.moob.obreza.device.StartBikeAndro;
import com.obreza.base.Game;
import com.obreza.base.Screen;
import com.obreza.legacy.GAME_FINAL;

import standin.billing.Billing;

/**
 * Runs BikeAndro on the device stand-in. Each test starts as a new process would: the game's
 * statics at their first values. Taps are pixels of the 1280x720 surface.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {

	@Before
	public void freshProcess() {
		GAME_FINAL.isPause = false;
		GamePlay.motorSpeed = 0;
		Game.Counter = 0;
		Game.isPurchased1 = Game.isPurchased2 = false;
		Billing.setOwned("bike2", false);
		Billing.setOwned("bike3", false);
		StartBikeAndro.launch();
	}

	static Screen screen() {
		return StartBikeAndro.game().getScreen();
	}

	/** Main menu -> world select -> world 1's level select. */
	static void openWorld1() {
		tap(230, 513);
		tap(380, 450);
	}

	/** From level select: level 1, through the help screen while control is device. */
	static void openLevel1() {
		tap(380, 450);
		if (screen() instanceof HelpScreen)
			tap(600, 400);
	}

	/** In the race's overview: a tap zooms in, the next tap starts the clock. */
	static void startRace() {
		tap(600, 400);
		frames(40);
		tap(1000, 400);
	}

	/** Holds the right half until the level-complete panel shows. */
	static void driveToFlag() {
		for (int i = 0; i < 20 && !GamePlay.isComplete; i++)
			StartBikeAndro.hold(1000, 400, 60);
	}
}
