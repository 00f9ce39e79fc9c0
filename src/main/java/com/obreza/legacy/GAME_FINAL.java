/*
 * Global mutable game state shared through static fields: the current and previous screen codes
 * compared against Game_State, the selected world, level and bike, pause and audio flags, and
 * fixed counts that size the region arrays in Assets. ObreZa.create fills POS_X and POS_Y from the
 * camera, and Game.render rewrites isSound and isMusic every frame.
 */
package com.obreza.legacy;

public class GAME_FINAL {

	public static int noOfPlay =0;
	public static int stars[]; 
	public static final int timesPlay = 5; 
	public static int LevelNo = 15;
	public static int WorldNo = 4;
	public static int Game_State = GAME_FINAL.MAIN_SCREEN;
	public static int Game_Prev_State = GAME_FINAL.MAIN_SCREEN;
	public static float POS_X = 0,POS_Y=0;
	public static boolean isLose = false;
	/**
	 * Zero-based; Assets adds one to it to form the region name.
	 */
	public static int BIKE = 0;
	public static final int HELP_SCREEN = 105;
	public static final int MAIN_SCREEN = 100;
	public static final int WORLD_SCREEN = 102;
	public static final int LEVEL_SCREEN = 103;
	public static final int SETTING_SCREEN = 104;
	public static final int PLAY_SCREEN = 101;
	public static final int Game_Over = 1010;
	public static final int BikeScreen = 1243;
	public static boolean isPause = false;
	public static boolean isSound = false;
	public static boolean isMusic = false;
	public static int Level = 0;
	public static int UNLOCKED_CHAR = 0;
	public static int speed = 50;
	public static int Complete = 0;
	public static boolean isRunning = true;
	public static final int STUNT_BIKE = 0;
	public static final int GIRLY_BIKE = 1;
	public static final int TOTAL_BIKE = 3;
	public static final int TOTAL_WORLD = 5;
	public static final int FAST_BIKE = 4;
	public static final int ZOMBIE_BIKE = 2;
	public static final int GHOST_BIKE = 3;
}
