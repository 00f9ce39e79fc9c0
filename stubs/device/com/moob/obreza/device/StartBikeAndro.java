/*
 * DEVICE STAND-IN (not the game's code, and not a test): starts BikeAndro under Robolectric, plays
 * the GL thread (one frame = 1/60 s) and sends input as the device does, as MotionEvents and
 * KeyEvents to the game's view. The README's start command runs it; the tests use its steps.
 * Without a script it starts the app, draws until the main menu is up and prints what shows. A
 * script (-Dscript=FILE) holds one step a line, in pixels of the 1280x720 surface:
 *   tap X Y | drag X1 Y1 X2 Y2 | hold X Y FRAMES | hold2 X1 Y1 X2 Y2 FRAMES | back | wait FRAMES
 * After each step it prints the screen, the game state, LevelNo, WorldNo, the music playing, the
 * bike's x and angle in a race, and any Toast, started activity or ad since the step before.
 */
package com.moob.obreza.device;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.physics.box2d.Body;
import com.moob.obreza.BikeAndro;
import com.obreza.base.Game;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.screen.GamePlay;
import com.obreza.setngs.GameSettings;

import standin.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class StartBikeAndro {

	/** Thrown instead of ending the JVM when the app calls System.exit. */
	public static class AppExit extends SecurityException {
		AppExit(int status) {
			super("the app ended (System.exit " + status + ")");
		}
	}

	public static BikeAndro app;
	public static AndroidGraphics graphics;
	private static int toasts, ads;
	private static long downTime;

	/** Starts BikeAndro with a fresh game and draws until its first screen is up. */
	public static BikeAndro launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement caller : Thread.currentThread().getStackTrace())
					if (caller.getClassName().startsWith("com.obreza."))
						throw new AppExit(status);
			}
		});
		app = Robolectric.buildActivity(BikeAndro.class).setup().get();
		graphics = (AndroidGraphics) Gdx.graphics;
		GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
		graphics.onSurfaceCreated(null, null);
		graphics.onSurfaceChanged(gl10, 1280, 720);
		toasts = ShadowToast.shownToastCount();
		ads = InterstitialAd.shownCount();
		settle();
		return app;
	}

	public static Game game() {
		return (Game) app.getApplicationListener();
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			sleep(16);
			graphics.onDrawFrame(null);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Draws until the current screen's atlases are loaded and it has drawn with them. */
	public static void settle() {
		Assets assets = ReflectionHelpers.getField(game(), "assets");
		frames(2);
		for (int i = 0; i < 600 && !assets.manager.isFinished(); i++)
			frames(1);
		frames(2);
	}

	private static void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(float x, float y) {
		hold(x, y, 1);
	}

	/** Presses at (x, y) for the given number of frames, then lifts. */
	public static void hold(float x, float y, int count) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(count);
		touch(MotionEvent.ACTION_UP, x, y);
		settle();
	}

	/** A second finger's down or up at (x2, y2) while the first stays at (x1, y1). */
	private static void touch2(int action, float x1, float y1, float x2, float y2) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
		}
		at[0].x = x1;
		at[0].y = y1;
		at[1].x = x2;
		at[1].y = y2;
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
				action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger at (x1, y1), a frame later a second at (x2, y2); both lift after the given frames. */
	public static void hold2(float x1, float y1, float x2, float y2, int count) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		touch2(MotionEvent.ACTION_POINTER_DOWN, x1, y1, x2, y2);
		frames(count);
		touch2(MotionEvent.ACTION_POINTER_UP, x1, y1, x2, y2);
		touch(MotionEvent.ACTION_UP, x1, y1);
		settle();
	}

	/** A swipe from (x1, y1) to (x2, y2) in five moves 20 ms apart: a fling of 8.3 px/s per px. */
	public static void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 5; i++) {
			sleep(20);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		sleep(20);
		touch(MotionEvent.ACTION_UP, x2, y2);
		settle();
	}

	/** The BACK key, sent to the activity as the device sends it. */
	public static void back() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** What shows now, and what the app did since the last report. */
	public static String report() {
		StringBuilder out = new StringBuilder();
		out.append("screen ").append(game().getScreen().getClass().getSimpleName())
				.append(", state ").append(GAME_FINAL.Game_State)
				.append(", LevelNo ").append(GAME_FINAL.LevelNo)
				.append(", WorldNo ").append(GAME_FINAL.WorldNo)
				.append(", view x ").append(GAME_FINAL.POS_X)
				.append(", music ").append(SoundAssets.gameMusic1.isPlaying() ? "menu"
						: SoundAssets.gameMusic2.isPlaying() ? "race"
						: SoundAssets.gameMusic3.isPlaying() ? "game over" : "off");
		Body bike = game().getScreen() instanceof GamePlay ? ((GamePlay) game().getScreen()).bikeBody : null;
		if (bike != null)
			out.append(String.format("\n  bike x %.1f, angle %d", bike.getPosition().x,
					Math.round(Math.toDegrees(bike.getAngle()))));
		if (GAME_FINAL.isPause)
			out.append("\n  paused");
		if (GamePlay.isComplete && game().getScreen() instanceof GamePlay)
			out.append("\n  level complete: stars ").append(GameSettings.getStar(GAME_FINAL.LevelNo - 1))
					.append(", best time ").append(GameSettings.getLevelTime(GAME_FINAL.LevelNo - 1))
					.append(", level reached ").append(GameSettings.getLevelNo());
		if (ShadowToast.shownToastCount() > toasts)
			out.append("\n  toast: \"").append(ShadowToast.getTextOfLatestToast()).append('"');
		toasts = ShadowToast.shownToastCount();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_CHOOSER.equals(i.getAction()))
				i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			out.append("\n  started activity: ").append(i.getAction()).append(' ')
					.append(i.getData() != null ? i.getData() : i.getStringExtra(Intent.EXTRA_TEXT));
		}
		for (; ads < InterstitialAd.shownCount(); ads++)
			out.append("\n  ad shown: interstitial");
		return out.toString();
	}

	@Test
	public void start() throws IOException {
		launch();
		System.out.println(report());
		String script = System.getProperty("script", "");
		List<String> steps = script.isEmpty() ? new ArrayList<String>()
				: Files.readAllLines(Paths.get(script));
		try {
			for (String step : steps) {
				String[] w = step.trim().split("\\s+");
				switch (w[0]) {
				case "tap":
					tap(f(w[1]), f(w[2]));
					break;
				case "drag":
					drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]));
					break;
				case "hold":
					hold(f(w[1]), f(w[2]), (int) f(w[3]));
					break;
				case "hold2":
					hold2(f(w[1]), f(w[2]), f(w[3]), f(w[4]), (int) f(w[5]));
					break;
				case "back":
					back();
					break;
				case "wait":
					frames((int) f(w[1]));
					break;
				default:
					continue;
				}
				System.out.println("> " + step.trim() + "\n" + report());
			}
		} catch (AppExit exit) {
			System.out.println(exit.getMessage());
		}
	}

	private static float f(String number) {
		return Float.parseFloat(number);
	}
}
