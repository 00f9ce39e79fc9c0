package com.obreza.setngs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Settings and progress, kept in libGDX Preferences; loadPrefs must run before any other call.
 * Every setter saves at once. Stars and best times are indexed by level from 0.
 */
public class GameSettings {

	private static Preferences prefs;

	public static void loadPrefs() {
		prefs = Gdx.app.getPreferences("settings");
	}

	public static boolean getSoundStatus() {
		return prefs.getBoolean("sound", true);
	}

	public static void setSound() {
		prefs.putBoolean("sound", !getSoundStatus()).flush();
	}

	public static boolean getMusicStatus() {
		return prefs.getBoolean("music", true);
	}

	public static void setMusic() {
		prefs.putBoolean("music", !getMusicStatus()).flush();
	}

	/** true: device control (accelerometer); false: manual (on-screen tilt buttons). */
	public static boolean getControl() {
		return prefs.getBoolean("control", true);
	}

	public static void setControl(boolean device) {
		prefs.putBoolean("control", device).flush();
	}

	/** The number of unlocked bikes. */
	public static int getCharacter() {
		return prefs.getInteger("character", 1);
	}

	public static void setCharacter(int character) {
		prefs.putInteger("character", character).flush();
	}

	/** The chosen bike, from 0. */
	public static int getCharState() {
		return prefs.getInteger("charState", 0);
	}

	public static void setCharState(int bike) {
		prefs.putInteger("charState", bike).flush();
	}

	/** The highest level reached, from 1. */
	public static int getLevelNo() {
		return prefs.getInteger("levelNo", 1);
	}

	/** Keeps the highest level, so replaying an earlier one locks nothing that was open. */
	public static void setLevelNo(int levelNo) {
		if (levelNo > getLevelNo())
			prefs.putInteger("levelNo", levelNo).flush();
	}

	public static int getWorldNo() {
		return prefs.getInteger("worldNo", 1);
	}

	public static void setWorldNo(int worldNo) {
		prefs.putInteger("worldNo", worldNo).flush();
	}

	public static int getStar(int level) {
		return prefs.getInteger("star" + level, 0);
	}

	/** Keeps the most stars, so a slower replay loses none that were earned. */
	public static void setStar(int level, int stars) {
		if (stars > getStar(level))
			prefs.putInteger("star" + level, stars).flush();
	}

	/** The best time of a level in seconds; 30 until one is set. */
	public static float getLevelTime(int level) {
		return prefs.getFloat("time" + level, 30);
	}

	public static void setLevelTime(int level, float seconds) {
		prefs.putFloat("time" + level, seconds).flush();
	}

	public static void setHelpStatus() {
		prefs.putBoolean("help", true).flush();
	}
}
