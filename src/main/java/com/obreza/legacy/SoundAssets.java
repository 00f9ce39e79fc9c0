/*
 * Loads the game's effects and music tracks into static fields and switches them according to
 * flags in GAME_FINAL. The constructor must run before any static method, because every field
 * stays null until it does. Effects play only while isSound is set and tracks only while isMusic
 * is set. playSound can be called repeatedly: it picks one track for the current Game_State and
 * stops the rest. dispose releases all seven handles.
 */
package com.obreza.legacy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.obreza.screen.GamePlay;

public class SoundAssets {

	public static Sound click, explosion,complete;
	public static Music gameMusic1;
	public static Music gameMusic2;
	public static Music gameMusic3;
	public static Music bikeTouch;

	/**
	 * Each construction loads new handles into the shared static fields, so dispose releases only
	 * the most recent set.
	 */
	public SoundAssets() {
		click = Gdx.audio.newSound(Gdx.files.internal("sounds/button.mp3"));
		explosion = Gdx.audio.newSound(Gdx.files.internal("sounds/explosion.mp3"));
		complete = Gdx.audio.newSound(Gdx.files.internal("sounds/Win.mp3"));
		bikeTouch = Gdx.audio.newMusic(Gdx.files.internal("sounds/bikeRun.wav"));
		gameMusic1 = Gdx.audio.newMusic(Gdx.files.internal("sounds/Menu.mp3"));
		gameMusic2 = Gdx.audio.newMusic(Gdx.files.internal("sounds/bike.wav"));
		gameMusic3 = Gdx.audio.newMusic(Gdx.files.internal("sounds/loss.mp3"));
	}

	public static void playClick() {
		if (GAME_FINAL.isSound)
			click.play();
	}
	public static void playExplo() {
		if (GAME_FINAL.isSound)
			explosion.play();
	}
	public static void playTouch() {
		// Skipped once GamePlay.isComplete is set. Otherwise the engine sound loops until
		// stopTouch or playSound stops it.
		if (GAME_FINAL.isMusic && !GamePlay.isComplete) {
			bikeTouch.play();
			bikeTouch.setLooping(true);

		}

	}
	public static void stopTouch(){
		bikeTouch.stop();
	}
	public static void playComplete() {
		if (GAME_FINAL.isSound) {
			complete.play();
		}

	}

	public static void dispose() {
		gameMusic1.dispose();
		gameMusic2.dispose();
		gameMusic3.dispose();
		bikeTouch.dispose();
		click.dispose();
		explosion.dispose();
		complete.dispose();
	}

	/**
	 * Every play is guarded by isPlaying, so calling this each frame starts a track once instead
	 * of restarting it. Example: in Game_Over, the first call starts gameMusic3 and stops the
	 * menu, ride and engine tracks.
	 */
	public static void playSound() {
		if (GAME_FINAL.isMusic) {
			if (GAME_FINAL.Game_State == GAME_FINAL.PLAY_SCREEN) {
				// In PLAY_SCREEN, running without pause stops both loops and starts nothing. Paused
				// leaves them for the isPause block below. Neither running nor paused loops
				// gameMusic2.
				if (GAME_FINAL.isRunning || GAME_FINAL.isPause) {
					if (!GAME_FINAL.isPause) {
						if (gameMusic1.isPlaying()) {
							gameMusic1.stop();
						}
						if (gameMusic2.isPlaying()) {
							gameMusic2.stop();
						}
					}

				} else {

					if (!gameMusic2.isPlaying()) {
						gameMusic2.play();
						gameMusic2.setLooping(true);
					}
					if (bikeTouch.isPlaying()) {
						bikeTouch.stop();
					}
					if (gameMusic1.isPlaying()) {
						gameMusic1.stop();
					}
				}
				if (GAME_FINAL.isPause) {
					if (!gameMusic1.isPlaying()) {
						gameMusic1.play();
					}
					if (gameMusic2.isPlaying()) {
						gameMusic2.stop();
					}
					if (gameMusic3.isPlaying()) {
						gameMusic3.stop();
					}
					if (bikeTouch.isPlaying()) {
						bikeTouch.stop();
					}
				}

				// Whatever the run and pause flags are, the loss track never carries on into
				// PLAY_SCREEN.
				if (gameMusic3.isPlaying()) {
					gameMusic3.stop();
				}
			} else if (GAME_FINAL.Game_State == GAME_FINAL.Game_Over) {
				if (!gameMusic3.isPlaying()) {
					gameMusic3.play();
				}
				if (gameMusic1.isPlaying()) {
					gameMusic1.stop();
				}
				if (gameMusic2.isPlaying()) {
					gameMusic2.stop();
				}
				if (bikeTouch.isPlaying()) {
					bikeTouch.stop();
				}

			} 
			else {
				// Any state other than PLAY_SCREEN and Game_Over gets gameMusic1 alone.
				if (!gameMusic1.isPlaying()) {
					gameMusic1.play();
				}
				if (gameMusic2.isPlaying()) {
					gameMusic2.stop();
				}
				if (gameMusic3.isPlaying()) {
					gameMusic3.stop();
				}
				if (bikeTouch.isPlaying()) {
					bikeTouch.stop();
				}
			}

		}
		// Runs whether or not the block above ran. When isMusic is off, any track still sounding
		// is stopped.
		if ((gameMusic1.isPlaying() || gameMusic2.isPlaying()
				|| gameMusic3.isPlaying()||bikeTouch.isPlaying())
				&& !GAME_FINAL.isMusic) {
			gameMusic1.stop();
			gameMusic2.stop();
			gameMusic3.stop();
			bikeTouch.stop();
		}
	}
}
