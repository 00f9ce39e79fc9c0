/*
 * Runs one level of a side-scrolling bike race built on Box2D. The constructor loads the level
 * scene, builds textured sprites and polygons from its images and fixtures, adds the bike and a
 * welded head body, and opens in an overview that shows the whole level. Each frame, update()
 * reads touch input, animates the zoom between the overview and a 32x20 view, moves the camera,
 * reacts to contacts and checks for the finish, a fall or a crash. render() then steps the physics
 * on a fixed 1/60 s clock and draws the world, the spatials and the HUD. Both methods share state
 * through static GAME_FINAL fields, this class's static motorSpeed, st, isComplete and
 * collide1/collide2 fields, and the world, which clearArray() disposes and sets to null, a case
 * that update() and touchUp() check for.
 */
package com.obreza.screen;

import android.util.Log;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.Array;
import com.obreza.base.Collision;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.legacy.Assets;
import com.obreza.legacy.Bike;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;
import com.gushikustudios.rube.PolySpatial;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.SimpleSpatial;
import com.gushikustudios.rube.loader.RubeSceneLoader;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the game screen and as its own raw-input and gesture listener. The world camera follows
 * the bike, while `cam` is a fixed 32x20 camera used for HUD buttons and their hit tests.
 */
public class GamePlay extends Screen implements InputProcessor, GestureDetector.GestureListener {
	Assets assets;
	TweenManager tManager;
	Particle particle;
	private OrthographicCamera camera;
	public static float torque = 0;
	/**
	 * touchPoint holds the unprojected position of the latest tap, or of the finger making
	 * left-side checks; driveTouch holds the finger tested against the drive half.
	 */
	Vector3 touchPoint, driveTouch;
	CircleShape circ;
	Fixture f;

	private RubeScene scene;
	private SpriteBatch batcher;
	private PolygonSpriteBatch polygonBatch;
	private Map<String, Texture> textureMap;
	private Map<Texture, TextureRegion> textureRegionMap;
	private Array<SimpleSpatial> spatials;
	private Array<PolySpatial> polySpatials;
	Vector2 playerPos;
	/**
	 * Scratch vectors reused while building spatials, so the vertex loops allocate nothing; being
	 * static, every GamePlay instance shares them.
	 */
	private static final Vector2 mTmp = new Vector2();
	private static final Vector2 mTmp3 = new Vector2();
	/**
	 * Fixed HUD camera centred at (16,10), so HUD coordinates stay 0..32 by 0..20 whatever the
	 * world camera shows.
	 */
	OrthographicCamera cam;
	private Vector3 mCamPos;
	private Vector2 targetPos;
	private Vector2 endPos;
	private Vector2 startPos;
	/**
	 * Level width in world units, from the "start" body to the "end" body; the overview widens the
	 * world camera up to this value.
	 */
	private int width;
	private RubeSceneLoader loader;
	protected World world;
	protected Body groundBody;

	float accel;
	public Body plats, plats2, ground;
	public Body wheel1, wheel2, head, bikeBody;
	/**
	 * Wheel angular velocity while driving; it only becomes more negative while the right half is
	 * held, is clamped at -GAME_FINAL.speed, and moves back toward 0 by 0.2 per frame once no
	 * finger is down.
	 */
	public static float motorSpeed = 0;
	Rectangle zoomRect, pauseRect, leftTouch, rightTouch, levelBtn, playBtn,
			replayBtn, nextRect, playerRect, targetRect;
	Rectangle rightTilt, leftTilt, stopRect;
	int bikeNo;
	float angle;
	long time, startMillis;
	float time1;
	Bike bike;
	RevoluteJointDef jd;
	/**
	 * Selects airborne physics in update(): gravity -18 and tilt argument 3.25 when true,
	 * otherwise -13 and 2.1; a wheel-ground contact clears it.
	 */
	public static boolean st = false;
	public static boolean isComplete = false;
	boolean gameOver, isDead;
	/**
	 * Caps the frame time fed to the physics, so a 1 s stall simulates only 0.25 s, which is 15
	 * steps at 1/60 s.
	 */
	private static final float MAX_DELTA_TIME = 0.25f;
	BodyDef bd = new BodyDef();
	int len, ttlStar;
	float stopTimer, stopTime;
	/**
	 * Counts taps outside the zoom button once the camera is fully zoomed in; the first such tap
	 * starts the race clock in update().
	 */
	int startTaps = 0;
	float k = 0, l = -1;
	RevoluteJointDef rDef;
	PrismaticJoint spring1, spring2;
	PrismaticJointDef pjDef;
	boolean isStart = false;
	private float mAccumulator;
	private float mSecondsPerStep = 1.0f / 60.0f;
	RevoluteJoint motor1, motor2;
	int digit;
	/**
	 * isSt makes the start timestamp be taken once; zoomOut latches true the first time the world
	 * camera is 32 wide and is never cleared.
	 */
	boolean isBrake = false, isSt = true, zoomOut = false;
	FixtureDef fd;
	float deltaTime;
	Color color;
	float scale = 1f;
	Render render;
	Vector2 accl = new Vector2();
	int ax = 0;
	/**
	 * isZoom starts true, meaning the overview; isScale sets the direction of the zoom button's
	 * pulse; once limits the star sum to a single pass.
	 */
	boolean once = true, isZoom = true, isScale;

	/**
	 * Set-up order matters: the scene must be loaded before the spatials and named bodies are
	 * read, every scene body is tagged "plats" before the bike's wheels are retagged "wheel", and
	 * the bike must exist before createBody() welds the head to it. The level must contain bodies
	 * named "player", "target", "end" and "start", because get(0) on an empty libGDX Array throws.
	 * Example: LevelNo 3 loads "levels/level_3.json".
	 */
	@SuppressWarnings("static-access")
	public GamePlay(Game game, SpriteBatch batcher, OrthographicCamera camera,
			Assets assets, TweenManager tManager, Particle particle) {
		super(game);
		isComplete = false;
		rightTilt = new Rectangle();
		leftTilt = new Rectangle();
		stopRect = new Rectangle();
		this.batcher = batcher;
		if (polygonBatch == null) {
			polygonBatch = new PolygonSpriteBatch();
		}
		mCamPos = new Vector3();
		this.camera = camera;
		cam = new OrthographicCamera(32, 20);
		cam.position.set(16, 10, 0);

		this.assets = assets;
		this.tManager = tManager;
		this.particle = particle;
		touchPoint = new Vector3();
		render = new Render(batcher, camera, assets, tManager, particle, game,
				this);
		if (loader == null) {
			loader = new RubeSceneLoader();
		}

		if (scene == null) {
			scene = loader.loadScene(Gdx.files.internal("levels/level_" + GAME_FINAL.LevelNo + ".json"));
		}

		if (textureMap == null) {
			textureMap = new HashMap<String, Texture>();
		}
		if (textureRegionMap == null) {
			textureRegionMap = new HashMap<Texture, TextureRegion>();
		}
		createSpatialsFromRubeImages(scene);
		createPolySpatialsFromRubeFixtures(scene);

		playerPos = new Vector2(
				scene.getNamed(Body.class, "player").get(0).getPosition());
		targetPos = new Vector2(
				scene.getNamed(Body.class, "target").get(0).getPosition());
		endPos = new Vector2(
				scene.getNamed(Body.class, "end").get(0).getPosition());
		startPos = new Vector2(
				scene.getNamed(Body.class, "start").get(0).getPosition());
		// Truncates to an int; with start at x=0 and end at x=80.4, width is 80 and the viewport
		// starts at 80 by 50.
		width = (int) (endPos.x - startPos.x);

		this.camera.viewportWidth = width;
		// 0.625 is 20/32, so the overview keeps the same aspect ratio as the 32x20 play view.
		this.camera.viewportHeight = (float) (width * (0.625));

		Array<Body> bodies = scene.getBodies();
		int i;
		if (bodies != null && bodies.size > 0) {
			for (i = 0; i < bodies.size; i++) {
				Body b = bodies.get(i);
				b.setUserData("plats");
				// Only the first fixture of each scene body gets friction 1; other fixtures keep
				// their loaded friction.
				if (b.getFixtureList().size > 0)
					b.getFixtureList().get(0).setFriction(1f);
			}
		}

		if (world == null) {
			world = scene.getWorld();
		}
		assets.update();
		assets.isGameAssetsInit = false;
		BodyDef bodyDef = new BodyDef();
		groundBody = scene.getWorld().createBody(bodyDef);
		world.setContactListener(new Collision());

		bike = new Bike(world, playerPos);

		bikeBody = bike.bike;
		wheel1 = bike.leftWheel;
		wheel2 = bike.rightWheel;
		wheel1.setUserData("wheel");
		wheel2.setUserData("wheel");
		createBody();

		setSpeed();
		// The gesture detector is added first, so pan() sees each drag before this class's own
		// touch handlers.
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(new GestureDetector(this));
		multi.addProcessor(this);
		Gdx.input.setInputProcessor(multi);
		// Centres the camera on half its viewport, so its left edge starts at x=0 and the whole
		// level is in view.
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);
		zoomRect = new Rectangle();
		pauseRect = new Rectangle();
		leftTouch = new Rectangle();
		rightTouch = new Rectangle();
		levelBtn = new Rectangle();
		playBtn = new Rectangle();
		replayBtn = new Rectangle();
		playerRect = new Rectangle();
		nextRect = new Rectangle();
		// The finish area is a 5x9 box whose lower-left corner is the target body's position.
		targetRect = new Rectangle(targetPos.x, targetPos.y, 5, 9);

		driveTouch = new Vector3();
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.isRunning = true;
		for (i = 0; i < 24; i++) {
			times[i] = new Vector3(0, 0, 0);
		}
	}

	/**
	 * Maps the chosen bike (0 to 4) to a top wheel speed; any other value leaves GAME_FINAL.speed
	 * unchanged. Example: bike 3 gives 51, so motorSpeed bottoms out at -51.
	 */
	private void setSpeed() {
		switch (GAME_FINAL.BIKE) {
		case 0:
			GAME_FINAL.speed = 45;
			break;
			
		case 1:
			GAME_FINAL.speed = 47;
			break;
			
		case 2:
			GAME_FINAL.speed = 48;
			break;
			
		case 3:
			GAME_FINAL.speed = 51;
			break;
			
		case 4:
			GAME_FINAL.speed = 50;
			break;
		}
	}

	/**
	 * Places the pause-menu buttons as 4x4 boxes relative to the world camera's lower-left corner,
	 * which is where checkBounds() tests the unprojected tap.
	 */
	private void setBounds() {
		levelBtn.set(GAME_FINAL.POS_X + 14f, GAME_FINAL.POS_Y + 2f, 4f, 4f);
		playBtn.set(GAME_FINAL.POS_X + 23f, GAME_FINAL.POS_Y + 2f, 4f, 4f);
		replayBtn.set(GAME_FINAL.POS_X + 5f, GAME_FINAL.POS_Y + 2f, 4f, 4f);
	}

	/**
	 * Levels is tested before replay and replay before play, so only one action runs per tap.
	 * motorSpeed is static and would carry into the next screen, so it is reset before leaving;
	 * replay constructs a fresh GamePlay, which reloads the level.
	 */
	private void checkBounds() {
		if (levelBtn.contains(touchPoint.x, touchPoint.y)) {
			GAME_FINAL.Game_State = GAME_FINAL.LEVEL_SCREEN;
			game.setScreen(new Level_Screen(game, batcher, camera, assets,
					tManager, particle));
			GAME_FINAL.isPause = false;
			GamePlay.motorSpeed = 0;
			SoundAssets.playClick();
		} else if (replayBtn.contains(touchPoint.x, touchPoint.y)) {
			GAME_FINAL.Game_State = GAME_FINAL.PLAY_SCREEN;
			game.setScreen(new GamePlay(game, batcher, camera, assets, tManager,
					particle));
			GAME_FINAL.isPause = false;
			GamePlay.motorSpeed = 0;
			SoundAssets.playClick();

		} else if (playBtn.contains(touchPoint.x, touchPoint.y)) {
			GAME_FINAL.isPause = false;
			SoundAssets.playClick();
		}
	}

	/**
	 * Runs once per frame before drawing. Order matters: physics settings are applied before
	 * collisionDetection() can override them, POS_X and POS_Y are refreshed before any hit test,
	 * and the hit rectangles are rebuilt at the end for the next frame.
	 */
	@Override
	public void update(float deltaTime) {
		// startTaps reaches 1 on the first tap that starts the race. isSt ensures the start
		// timestamp is taken only once.
		if (startTaps == 1 && isSt) {
			startMillis = System.currentTimeMillis();
			isSt = false;
			GAME_FINAL.isRunning = false;

		}
		if (bikeBody != null) {
			playerRect.set(bikeBody.getWorldCenter().x - 1.5f, bikeBody
					.getWorldCenter().y - 1.5f, 1, 1);
			// Gravity and bike density are set again every frame, so the -15 gravity and 2.0
			// density applied on ground contact last only until the next update.
			if (st) {
				scene.getWorld().setGravity(new Vector2(0, -18));
				bikeBody.getFixtureList().get(0).setDensity(0.3f);
				bikeBody.resetMassData();
				setAccelo(3.25f);
			} else {
				scene.getWorld().setGravity(new Vector2(0, -13));
				bikeBody.getFixtureList().get(0).setDensity(0.3f);
				bikeBody.resetMassData();
				setAccelo(2.1f);
			}

		}

		// While the bike is alive, playerRect is a 1x1 box whose lower-left corner sits 1.5 units
		// left of and below the bike's centre; reaching the 5x9 flag box stops the bike and wheels
		// and marks the level complete.
		if (playerRect.overlaps(targetRect)) {
			bikeBody.setLinearVelocity(0, 0);

			wheel1.setLinearVelocity(0, 0);
			wheel2.setLinearVelocity(0, 0);
			isComplete = true;
			// time1 is in milliseconds, so 12345 becomes 12.345 seconds before the best-time
			// check.
			render.time1 = time1;
			render.time1 /= 1000f;
			render.checkTime(render.time1);
			// Collapses the target box so later frames stop matching it and the completion count
			// and sound do not repeat.
			targetRect.set(0, 0, 0, 0);
			GAME_FINAL.Complete += 1;
			SoundAssets.playComplete();

		}

		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;

		// Pause-menu taps are unprojected with the world camera, matching the coordinates
		// setBounds() uses.
		if (GAME_FINAL.isPause && Gdx.input.justTouched()) {
			camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			setBounds();
			checkBounds();
			if (world == null) // replay or levels disposed this screen and its world
				return;
		}
		// The back key pauses only after the race has started, before it is complete, and while
		// the camera is fully zoomed in.
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			if (!isComplete && camera.viewportWidth == 32 && isStart) {
				GAME_FINAL.isPause = true;
			}
		}
		if (Gdx.input.justTouched()) {
			if (assets.isGameAssetsInit()) {
				// Before the camera first reaches 32 wide, any tap ends the overview and starts
				// the zoom-in.
				if (!zoomOut) {
					isZoom = false;
				}
				cam.update();
				cam.unproject(touchPoint.set(Gdx.input.getX(),
						Gdx.input.getY(), 0));

				// After the zoom-in finishes, a tap anywhere except the zoom button starts or
				// continues the race.
				if (!isZoom && zoomOut) {
					if (!zoomRect.contains(touchPoint.x, touchPoint.y)) {
						isStart = true;
						startTaps += 1;
					}
				}
				// The zoom button toggles the overview only before the race starts; afterwards it
				// does nothing.
				if (zoomRect.contains(touchPoint.x, touchPoint.y)) {
					if (!isStart) {
						if (isZoom) {
							isZoom = false;
						} else {
							isZoom = true;
						}
						SoundAssets.playClick();
					}
				} else if (pauseRect.contains(touchPoint.x, touchPoint.y)) {
					// Pause toggles only outside the overview; resuming records stopTime, which
					// the race clock in render() uses.
					if (!isZoom) {
						if (!isComplete && camera.viewportWidth == 32) {
							if (GAME_FINAL.isPause) {
								GAME_FINAL.isPause = false;
								stopTime = System.currentTimeMillis();
							} else
								GAME_FINAL.isPause = true;
							SoundAssets.playClick();
						}
					}
				}

			}
		}
		if (camera.viewportWidth == 32) {
			zoomOut = true;
		}

		if (bikeBody != null) {
			playerPos.set(bikeBody.getPosition());
			// Falling below y = -1 sets gameOver, and render() switches to the game-over screen.
			if (bikeBody.getPosition().y < -1) {
				gameOver = true;
			}
			if (!isZoom) {
				cameraMovement();
			}
			collisionDetection();

			if ((Gdx.input.isTouched(0) || Gdx.input.isTouched(1)) && isStart) {
				camera.update();

				// With a finger on each half, the one on the right half drives and the other makes
				// the left-side checks; a lone second finger does both.
				if (Gdx.input.isTouched(1)) {
					// Pointer 0 drives when it is on the right half of the screen, otherwise
					// pointer 1 does. With one finger on each half, the other index does the side
					// checks; with only pointer 1 down, drive and side both read pointer 1.
					int drive = Gdx.input.isTouched(0)
							&& Gdx.input.getX(0) >= Gdx.graphics.getWidth() / 2 ? 0 : 1;
					int side = Gdx.input.isTouched(0) ? 1 - drive : 1;
					camera.unproject(driveTouch.set(Gdx.input.getX(drive),
							Gdx.input.getY(drive), 0));
					camera.unproject(touchPoint.set(Gdx.input.getX(side),
							Gdx.input.getY(side), 0));
				} else {
					camera.unproject(driveTouch.set(Gdx.input.getX(0),
							Gdx.input.getY(0), 0));
					camera.unproject(touchPoint.set(Gdx.input.getX(),
							Gdx.input.getY(), 0));
				}

				// Each frame the right half is held, motorSpeed drops by 0.5 and is written
				// straight to both wheels; negative angular velocity spins them clockwise, which
				// rolls the bike to the right. Example: from 0, 90 frames reach -45, the cap for
				// bike 0.
				if (rightTouch.contains(driveTouch.x, driveTouch.y)) {
					motorSpeed -= 0.5f;

					wheel1.setAngularVelocity(motorSpeed);
					wheel2.setAngularVelocity(motorSpeed);
					GAME_FINAL.isRunning = true;
					SoundAssets.playTouch();
				}

				if (leftTouch.contains(touchPoint.x, touchPoint.y)) {
					// With the control setting on, the whole left half brakes and tilting comes
					// from the accelerometer in setAccelo(); with it off, the left half holds
					// three on-screen buttons.
					if (GameSettings.getControl()) {
						wheel1.setAngularVelocity(0);
						wheel2.setAngularVelocity(0);
						isBrake = true;
						motorSpeed -= 0.1f;
						GAME_FINAL.isRunning = false;
						SoundAssets.stopTouch();
					} else if (bikeBody != null) {
						if (!isComplete) {

							// Turns the bike and the welded head together at +2 rad/s
							// (counter-clockwise) or -2 rad/s (clockwise).
							if (rightTilt.contains(touchPoint.x,
									touchPoint.y)) {
								angle = 2;
								bikeBody.setAngularVelocity(angle);
								head.setAngularVelocity(angle);
							} else if (leftTilt.contains(touchPoint.x,
									touchPoint.y)) {
								angle = -2;
								bikeBody.setAngularVelocity(angle);
								head.setAngularVelocity(angle);
							} else if (stopRect.contains(touchPoint.x,
									touchPoint.y)) {
								wheel1.setAngularVelocity(0);
								wheel2.setAngularVelocity(0);
								isBrake = true;
								motorSpeed -= 0.1f;
								GAME_FINAL.isRunning = false;
								SoundAssets.stopTouch();
							}
						}

					}
				}

				if (motorSpeed < -GAME_FINAL.speed) {
					motorSpeed = -GAME_FINAL.speed;
				}

			} else {

				// With no finger down, the speed eases back toward 0 by 0.2 per frame; the value
				// is not pushed to the wheels here.
				if (motorSpeed < 0) {
					motorSpeed += 0.2f;
				}
			}
			if (world != null) {
				world.clearForces();
			}
		}
		// The left and right halves of the 32x20 play view, in world coordinates measured from the
		// camera's lower-left corner.
		leftTouch.set(GAME_FINAL.POS_X, GAME_FINAL.POS_Y, 16, 20);
		rightTouch.set(GAME_FINAL.POS_X + 16, GAME_FINAL.POS_Y, 16, 20);
		cam.update();
		// Zoom and pause buttons are 2x2 boxes at HUD positions (1,17) and (29,17), the same
		// places render() draws them.
		zoomRect.set(cam.position.x - cam.viewportWidth / 2 + 1, cam.position.y
				- cam.viewportHeight / 2 + 17, 2, 2);
		pauseRect.set(cam.position.x - cam.viewportWidth / 2 + 29,
				cam.position.y - cam.viewportHeight / 2 + 17, 2, 2);

		if (!GameSettings.getControl()) {
			leftTilt.set(GAME_FINAL.POS_X + 9, GAME_FINAL.POS_Y + 1, 3, 3);
			rightTilt.set(GAME_FINAL.POS_X + 5, GAME_FINAL.POS_Y + 1, 3, 3);
			stopRect.set(GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 1, 3, 3);
		}
		// The overview widens the view by 1.5 and raises its height by 0.9375 (1.5 x 0.625) each
		// frame until it reaches the level width, centred on the level.
		if (isZoom) {
			if (camera.viewportWidth < width) {
				camera.viewportWidth += 1.5f;
				camera.position.x = width / 2;

				camera.viewportHeight += 0.9375;

			}
		} else {
			// Zooming back in uses the same steps and then clamps, because the steps may
			// overshoot. Example: width 81 drops to 30.5 after 33 steps and is clamped to 32.
			if (camera.viewportWidth > 32) {
				camera.viewportWidth -= 1.5f;
				camera.viewportHeight -= 0.9375;
			}

			if (camera.viewportWidth < 32) {
				camera.viewportWidth = 32;
			}
			if (camera.viewportHeight < 20) {
				camera.viewportHeight = 20;
			}
		}
		checkGameOver();
	}

	/**
	 * Waits one second after a crash, so the blast animation can play, before counting the attempt
	 * and opening the game-over screen.
	 */
	private void checkGameOver() {
		if (isDead && System.currentTimeMillis() - time > 1000) {
			GAME_FINAL.noOfPlay += 1;
			time = System.currentTimeMillis();
			GAME_FINAL.Game_State = GAME_FINAL.Game_Over;
			game.setScreen(new GameOverScreen(game, batcher, camera, assets,
					tManager, particle));

		}
	}

	/**
	 * Follows the bike but never lets the camera centre go below (16,10), half of the 32x20 view,
	 * so nothing left of x=0 or below y=0 comes into view.
	 */
	private void cameraMovement() {
		if (camera.position.x >= 16 && bikeBody.getPosition().x >= 16)
			camera.position.x = bikeBody.getWorldCenter().x;
		else
			camera.position.x = 16;
		camera.position.y = bikeBody.getWorldCenter().y;
		if (camera.position.y < 10)
			camera.position.y = 10;
	}

	public static Body collide1, collide2;

	/**
	 * Handles the single contact pair stored in the static collide1/collide2 fields, then clears
	 * them, so each recorded contact is handled once. A wheel touching ground switches to grounded
	 * physics; the head touching a "plats" body, except with bike 2, destroys the bike body and
	 * leaves bikeBody null, which turns off most of update().
	 */
	void collisionDetection() {
		if (collide1 != null && collide2 != null) {
			if (collide1.getUserData() != null
					&& collide2.getUserData() != null) {
				if ((collide1.getUserData().equals("wheel") && collide2
						.getUserData().equals("plats"))
						|| (collide2.getUserData().equals("wheel") && collide1
								.getUserData().equals("plats"))) {
					scene.getWorld().setGravity(new Vector2(0, -15));
					bikeBody.getFixtureList().get(0).setDensity(2.0f);
					bikeBody.resetMassData();
					st = false;
					torque = -3;
					
					// While the brake is held, landing zeroes both wheels' linear velocity.
					if (isBrake) {
						wheel1.setLinearVelocity(new Vector2(0, 0));
						wheel2.setLinearVelocity(new Vector2(0, 0));
					}
				}
			}
			if ((head.equals(collide1) && collide2.getUserData()
					.equals("plats") && (!collide2.equals("player") || !collide1
					.equals("player")))
					|| (head.equals(collide2) && collide1.getUserData().equals(
							"plats") && (!collide2.equals("player") || !collide1
							.equals("player")))) {
				// The bike body is destroyed even when the level is already complete; isDead and
				// the explosion apply only before completion.
				if(GAME_FINAL.BIKE!=2){
					if (!isComplete) {
						isDead = true;
						SoundAssets.playExplo();
					}
					
					time = System.currentTimeMillis();
					world.destroyBody(bikeBody);
					bikeBody = null;						
				}
			}

		}
		collide1 = null;
		collide2 = null;

	}

	/**
	 * On Android with tilt control, after the race starts, eases the stored tilt toward the
	 * accelerometer's Y reading. Each frame the gap closes by a fraction of deltaTime x 7, about
	 * 12% at 60 fps. The negated value turns the bike and head, but only when its magnitude is
	 * under 5 rad/s.
	 */
	private void setAccelo(float torque) {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			if (bikeBody != null && isStart && !isComplete
					&& GameSettings.getControl()) {
				accl.lerp(new Vector2(Gdx.input.getAccelerometerY(), 0),
						Gdx.graphics.getDeltaTime() * 7);
				angle = -accl.x;
				if (Math.abs(angle) < 5) {
					bikeBody.setAngularVelocity(angle);
					head.setAngularVelocity(angle);
				}
			}
		}

	}

	/**
	 * Adds the rider's head: a very light circle 0.5 above the spawn point, welded at its centre
	 * to the bike. radius is a field initialised to 0.6 before the constructor body runs. Group
	 * index -1 stops it colliding with any fixture that shares that negative group. The shape can
	 * be disposed right away because Box2D copies it into the fixture.
	 */
	private void createBody() {
		CircleShape circ = new CircleShape();
		circ.setRadius(radius);
		FixtureDef fd = new FixtureDef();
		fd.density = 0.001f;
		fd.friction = 1f;
		fd.filter.groupIndex = -1;
		fd.shape = circ;
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.position.set(playerPos.x, playerPos.y + 0.5f);
		head = world.createBody(bd);
		head.createFixture(fd);
		circ.dispose();
		WeldJointDef weld = new WeldJointDef();
		weld.initialize(head, bikeBody, head.getWorldCenter());
		world.createJoint(weld);

	}

	/**
	 * Draws one frame. The assets, background and bike come first, then physics steps, then level
	 * images and textured polygons, then the loading screen or the HUD. The AssetManager's
	 * update() returns true once loading is done and is called several times here, so the loading
	 * screen and the HUD are mutually exclusive.
	 */
	@Override
	public void render(float delta1) {
		camera.update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		if (assets.manager.update()) {

			if (!assets.isGameAssetsInit()) {
				assets.initGameAssets();
			}
			batcher.setProjectionMatrix(camera.combined);
			batcher.begin();
			if (!GAME_FINAL.isPause) {
				drawAssets();
			}
			batcher.end();
		}
		if (delta > MAX_DELTA_TIME) {
			delta = MAX_DELTA_TIME;
		}
		mAccumulator += delta;
		// Fixed-step loop: a 0.05 s frame runs three 1/60 s steps and keeps the remainder. The
		// accumulator drains even when stepping is skipped, so time spent paused, before the start
		// or after the finish never builds up into a burst of steps.
		while (mAccumulator >= mSecondsPerStep) {
			if (!GAME_FINAL.isPause && isStart && !isComplete)
				scene.getWorld().step(mSecondsPerStep, 3, 3);
			mAccumulator -= mSecondsPerStep;
		}

		if (spatials != null && spatials.size > 0) {
			batcher.setProjectionMatrix(camera.combined);
			batcher.begin();
			for (int i = 0; i < spatials.size; i++) {
				spatials.get(i).render(batcher, 0);

			}
			batcher.end();
		}

		if (polySpatials != null && polySpatials.size > 0) {
			polygonBatch.setProjectionMatrix(camera.combined);
			polygonBatch.begin();
			for (int i = 0; i < polySpatials.size; i++) {
				polySpatials.get(i).render(polygonBatch, 0);
			}
			polygonBatch.end();
		}

		batcher.setProjectionMatrix(camera.projection);
		batcher.begin();
		batcher.end();

		polygonBatch.setProjectionMatrix(camera.projection);
		polygonBatch.setTransformMatrix(camera.view);
		polygonBatch.begin();
		polygonBatch.end();

		// The flag is cleared before the switch, so the fall is reported once.
		if (gameOver) {
			gameOver = false;

			GAME_FINAL.Game_State = GAME_FINAL.Game_Over;
			game.setScreen(new GameOverScreen(game, batcher, camera, assets,
					tManager, particle));
		}

		if (!assets.manager.update()) {
			camera.update();
			batcher.setProjectionMatrix(camera.combined);
			batcher.begin();
			batcher.draw(assets.loadingScreen, GAME_FINAL.POS_X,
					GAME_FINAL.POS_Y, camera.viewportWidth,
					camera.viewportHeight);
			batcher.end();
		}
		if (assets.manager.update()) {
			if (!assets.isGameAssetsInit()) {
				assets.initGameAssets();
			}
			batcher.setProjectionMatrix(camera.combined);
			batcher.begin();
			if (GAME_FINAL.isPause) {
				render.pauseScreen();
			}

			// After the finish, the bike dialog is drawn every frame using the star total from
			// checkSumOfStar().
			if (isComplete) {
				GAME_FINAL.isRunning = true;
				checkSumOfStar();
				GAME_FINAL.noOfPlay = 0;
			}
			cam.update();
			batcher.setProjectionMatrix(cam.combined);
			if (!isComplete) {

				// During the overview, the zoom button is tinted orange and its scale moves
				// between 0.5 and 1 in 0.008 steps, about 63 frames each way.
				if (isZoom) {
					color = Color.ORANGE;
					if (isScale) {
						scale -= 0.008f;
						if (scale <= 0.5) {
							isScale = false;
						}
					} else {
						scale += 0.008;

						if (scale >= 1) {
							isScale = true;
						}
					}
				} else {
					scale = 1;
					color = Color.WHITE;
					if (!GAME_FINAL.isPause)
						batcher.draw(assets.pauseBtn, 29, 17, 2, 2);
				}
				batcher.setColor(color);
				if (!GAME_FINAL.isPause) {
					batcher.draw(assets.zoomBtn, 1, 17, 1, 1, 2, 2, scale,
							scale, 0);
				}
				batcher.setColor(Color.WHITE);

				// Elapsed race time, excluding the time spent paused
				if (GAME_FINAL.isPause) {
					// While paused, startMillis keeps being moved to now, so paused time never
					// reaches time1; stopTimer only records that a pause happened.
					stopTimer = System.currentTimeMillis() - stopTime;
					startMillis = System.currentTimeMillis();
				} else if (stopTimer > 0) {
					// After any pause, time1 grows by each frame's elapsed time instead of being
					// recomputed from the start.
					time1 += (System.currentTimeMillis() - startMillis);
					startMillis = System.currentTimeMillis();
				} else {
					time1 = (System.currentTimeMillis() - startMillis);
				}
				// Draws at most the first five characters of the seconds value. Example: time1
				// 12345 shows "12.34". The spacing between glyphs uses the width of the previous
				// digit's image.
				if (startTaps >= 1 && !GAME_FINAL.isPause) {
					String str = String.valueOf(time1 / 1000);
					if (str.length() < 5) {
						len = str.length();
					} else {
						len = 5;
					}
					for (int n = 0; n < len; n++) {
						if (str.charAt(n) == '.') {
							batcher.draw(
									assets.num[10],
									26 + assets.num[digit].getRegionWidth()
											/ camera.viewportWidth * n,
									18,
									assets.num[10].getRegionWidth()
											/ camera.viewportWidth,
									assets.bestTime.getRegionHeight()
											/ camera.viewportHeight);
							digit = 10;
						} else {
							// Subtracting 48, the code of '0', turns a digit character into its
							// index in assets.num; index 10 is the decimal point image.
							digit = str.charAt(n) - 48;
							batcher.draw(
									assets.num[digit],
									26 + assets.num[digit].getRegionWidth()
											/ camera.viewportWidth * n,
									18,
									assets.num[digit].getRegionWidth()
											/ camera.viewportWidth,
									assets.bestTime.getRegionHeight()
											/ camera.viewportHeight);
						digit = str.charAt(n) - 48;

						}
					}
				}
			}
			batcher.end();
		}

	}

	Vector3[] times = new Vector3[24];

	/**
	 * Adds the stars of levels 0 to 23 once, then divides by 9 using integer division. Example: 20
	 * stars gives 2. The once flag keeps later frames from adding again.
	 */
	private void checkSumOfStar() {

		for (ax = 0; ax < 24 && once; ax++) {
			ttlStar += GameSettings.getStar(ax);

			if (ax == 23) {
				ttlStar /= 9;
				once = false;
			}
		}
		render.drawBikeDialog(ttlStar);
	}

	/**
	 * Makes one sprite spatial for each scene image. Textures load from "data/" plus the image's
	 * file name and are cached in textureMap, so images that share a file share one Texture.
	 */
	private void createSpatialsFromRubeImages(RubeScene scene) {
		Array<RubeImage> images = scene.getImages();
		if (images != null && images.size > 0) {
			spatials = new Array<SimpleSpatial>();
			for (int i = 0; i < images.size; i++) {
				RubeImage image = images.get(i);

				mTmp.set(image.width, image.height);

				String textureFileName = "data/" + image.file;
				Texture texture = textureMap.get(textureFileName);
				if (texture == null) {
					texture = new Texture(textureFileName);
					textureMap.put(textureFileName, texture);
				}

				SimpleSpatial spatial = new SimpleSpatial(texture, image.flip,
						image.body, image.color, mTmp, image.center,
						image.angleInRads * MathUtils.radiansToDegrees);
				spatials.add(spatial);
			}
		}
	}

	/**
	 * Only fixtures with a "TextureMask" custom property get a textured, triangulated polygon. For
	 * static bodies the vertices are rotated and moved into world space and the spatial gets no
	 * body. For other bodies the vertices stay in local space and the body is passed in, so the
	 * spatial is placed from it. All coordinates are multiplied by 32.
	 */
	private void createPolySpatialsFromRubeFixtures(RubeScene scene) {
		Array<Body> bodies = scene.getBodies();
		EarClippingTriangulator ect = new EarClippingTriangulator();
		if (bodies != null && bodies.size > 0) {
			polySpatials = new Array<PolySpatial>();
			PolySpatial spatial;
			Vector2 bodyPos = new Vector2();
			for (int i = 0; i < bodies.size; i++) {
				Body body = bodies.get(i);
				bodyPos.set(body.getPosition());

				Array<Fixture> fixtures = body.getFixtureList();
				if (fixtures == null || fixtures.size <= 0) {
					continue;
				}

				for (int j = 0; j < fixtures.size; j++) {
					Fixture fixture = fixtures.get(j);

					String textureName = (String) scene.getCustom(fixture,
							"TextureMask", null);

					if (textureName == null) {
						continue;
					}
					String textureFileName = "data/" + textureName;

					Texture texture = textureMap.get(textureFileName);

					TextureRegion textureRegion;
					if (texture == null) {
						texture = new Texture(textureFileName);
						// Repeat wrapping lets the mask texture tile across a polygon larger than
						// the image.
						texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
						textureMap.put(textureFileName, texture);
						textureRegion = new TextureRegion(texture);
						textureRegionMap.put(texture, textureRegion);
					} else {
						textureRegion = textureRegionMap.get(texture);
					}

					if (fixture.getType() == Shape.Type.Polygon) {
						PolygonShape shape = (PolygonShape) fixture.getShape();

						float[] vertices;

						int vertexCount = shape.getVertexCount();
						vertices = new float[vertexCount * 2];

						if (body.getType() == BodyDef.BodyType.StaticBody) {
							for (int k = 0; k < vertexCount; k++) {
								shape.getVertex(k, mTmp);
								mTmp.rotate(body.getAngle()
										* MathUtils.radiansToDegrees);
								mTmp.add(bodyPos);
								vertices[k * 2] = mTmp.x
										* 32f;
								vertices[k * 2 + 1] = mTmp.y
										* 32f;

							}

							// Triangulates the vertices and returns them as an
							// array of triangle vertices.
							short[] triangleIndices = ect
									.computeTriangles(vertices).toArray();

							PolygonRegion region = new PolygonRegion(
									textureRegion, vertices, triangleIndices);
							spatial = new PolySpatial(region, Color.WHITE);
							polySpatials.add(spatial);

						} else {
							for (int k = 0; k < vertexCount; k++) {
								shape.getVertex(k, mTmp);
								vertices[k * 2] = mTmp.x
										* 32f;
								vertices[k * 2 + 1] = mTmp.y
										* 32f;
							}

							short[] triangleIndices = ect
									.computeTriangles(vertices).toArray();

							PolygonRegion region = new PolygonRegion(
									textureRegion, vertices, triangleIndices);
							spatial = new PolySpatial(region, body, Color.WHITE);
							polySpatials.add(spatial);
						}

					} else if (fixture.getType() == Shape.Type.Circle) {
						CircleShape shape = (CircleShape) fixture.getShape();
						float radius = shape.getRadius();
						// The number of points around a circle grows with its radius: radius 2
						// gives (int) 24 points; any radius below 1/12 gives none.
						int vertexCount = (int) (4 * 3 * radius);
						float[] vertices = new float[vertexCount * 2];
						if (body.getType() == BodyDef.BodyType.StaticBody) {
							mTmp3.set(shape.getPosition());
							// translate angle back to world before creating the
							// circle points
							for (int k = 0; k < vertexCount; k++) {
								// Each point starts at (radius,0) and is rotated by 360 x k /
								// count degrees, then the body angle is applied and the fixture's
								// offset and the body position are added.
								mTmp.set(radius, 0);
								mTmp.rotate(360.0f * k / vertexCount);
								mTmp.rotate(body.getAngle()
										* MathUtils.radiansToDegrees);
								mTmp.add(mTmp3);
								mTmp.add(bodyPos);
								vertices[k * 2] = mTmp.x
										* 32f;
								vertices[k * 2 + 1] = mTmp.y
										* 32f;
							}
							short[] triangleIndices = ect
									.computeTriangles(vertices).toArray();

							PolygonRegion region = new PolygonRegion(
									textureRegion, vertices, triangleIndices);
							spatial = new PolySpatial(region, Color.WHITE);
							polySpatials.add(spatial);
						} else {
							mTmp3.set(shape.getPosition());
							for (int k = 0; k < vertexCount; k++) {
								mTmp.set(radius, 0);
								mTmp.rotate(360.0f * k / vertexCount);
								mTmp.add(mTmp3);
								vertices[k * 2] = mTmp.x
										* 32f;
								vertices[k * 2 + 1] = mTmp.y
										* 32f;
							}
							short[] triangleIndices = ect
									.computeTriangles(vertices).toArray();

							PolygonRegion region = new PolygonRegion(
									textureRegion, vertices, triangleIndices);
							spatial = new PolySpatial(region, body, Color.WHITE);
							polySpatials.add(spatial);
						}
					}
				}
			}
		}
	}

	/**
	 * Head radius used by createBody(); declared with an initialiser, so it is already 0.6 when
	 * the constructor calls createBody().
	 */
	float radius = 0.6f;
	/**
	 * Draws the background and tilt buttons in HUD space, then the flag, bike and wheels in world
	 * space; deltaTime keeps growing to drive the flag and blast animations. The blast appears at
	 * playerPos, which stopped updating when the bike body was destroyed.
	 */
	private void drawAssets() {
		deltaTime += Gdx.graphics.getDeltaTime();
		cam.update();
		batcher.setProjectionMatrix(cam.combined);
		batcher.draw(assets.bgLevel, 0, 0, 32, 20);
		if (!GameSettings.getControl()) {
			if (!isComplete && camera.viewportWidth == 32) {
				batcher.draw(assets.left, 9, 1, leftTilt.width, leftTilt.height);
				batcher.draw(assets.right, 5, 1, rightTilt.width,
						rightTilt.height);
				batcher.draw(assets.stop, 1, 1, stopRect.width, stopRect.height);
			}

		}
		camera.update();
		batcher.setProjectionMatrix(camera.combined);
		batcher.draw(assets.flagAnim.getKeyFrame(deltaTime), targetPos.x + 0.5f, targetPos.y + 5, 3, 4);
		batcher.draw(assets.flagRod, targetPos.x, targetPos.y, 1.5f, 8.5f);
		
		// The bike sprite is 3x3 and rotates about (1.5,1.8) in its own frame to follow the body's
		// angle.
		if (bikeBody != null)
			batcher.draw(assets.bike, bikeBody.getPosition().x - 1.5f, bikeBody
					.getPosition().y - 1.8f, 1.5f, 1.8f, 3, 3, 1, 1,
					bikeBody.getAngle() * MathUtils.radiansToDegrees);
		
		batcher.draw(assets.wheel, wheel1.getWorldCenter().x - bike.radius,
					wheel1.getWorldCenter().y - bike.radius, bike.radius,
					bike.radius, bike.radius * 2, bike.radius * 2, 1, 1,
					wheel1.getAngle() * MathUtils.radiansToDegrees);
			batcher.draw(assets.wheel, wheel2.getWorldCenter().x - bike.radius,
					wheel2.getWorldCenter().y - bike.radius, bike.radius,
					bike.radius, bike.radius * 2, bike.radius * 2, 1, 1,
					wheel2.getAngle() * MathUtils.radiansToDegrees);
		
			if (isDead) {
			batcher.draw(assets.blastAnim.getKeyFrame(deltaTime), playerPos.x,
					playerPos.y, 2, 2);
		}
	}

	/**
	 * Releases what this screen created: the spatial lists, every cached texture, the scene, the
	 * polygon batch and the world. Setting world to null is what update() and touchUp() check for.
	 */
	private void clearArray() {
		if (spatials != null) {
			spatials.clear();
			Log.e("Dev", "spatial " + spatials.size);
			spatials = null;
		}
		if (polySpatials != null) {
			polySpatials.clear();
			Log.e("Dev", "polySpatials " + polySpatials.size);
			polySpatials = null;
		}
		if (textureMap != null) {
			for (Texture texture : textureMap.values())
				texture.dispose();
			textureMap.clear();
			Log.e("Dev", "textureMap " + textureMap.size());
			textureMap = null;
		}
		if (textureRegionMap != null) {
			textureRegionMap.clear();
			Log.e("Dev", "textureRegionMap " + textureRegionMap.size());
			textureRegionMap = null;
		}

		if (scene != null) {
			scene.clear();
			scene = null;
		}
		if (polygonBatch != null) {
			polygonBatch.dispose();
		}
		if (world != null) {
			world.dispose();
			world = null;
		}

	}

	@Override
	public void dispose() {
		clearArray();
		assets.dispose();

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Only records the unprojected touch in mCamPos and returns false, so the event continues to
	 * other handlers.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		mCamPos.set(screenX, screenY, 0);
		camera.unproject(mCamPos);
		return false;
	}

	/**
	 * Lifting a finger clears torque on both wheels and stops wheel1's spin; after the race starts
	 * it also marks the bike as not running and stops the touch sound.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (world == null) // disposed, though still the input processor of a screen that polls
			return false;
		wheel1.applyTorque(0, false);
		wheel2.applyTorque(0, false);
		wheel1.setAngularVelocity(0);
		isBrake = false;
		if (isStart)
			GAME_FINAL.isRunning = false;
		SoundAssets.stopTouch();
		return false;
	}

	/**
	 * Returning true marks drags as handled.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Mouse-wheel zoom, scaled by 0.3 per scroll unit, with the zoom factor never falling below
	 * 0.1.
	 */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		camera.zoom += amountY * 0.3f;
		if (camera.zoom < 0.1f)
			camera.zoom = 0.1f;
		camera.update();
		return true;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	/**
	 * During the overview, each vertical pan event moves the camera by 0.5 in the direction of
	 * deltaY's sign.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (isZoom) {
			if (deltaY < 0) {
				camera.position.y -= 0.5f;
			}
			if (deltaY > 0) {
				camera.position.y += 0.5f;
			}
		}
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}
