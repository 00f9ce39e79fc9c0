/*
 * Shows a scrolling row of world icons or, after the store button, a row of bikes, and turns taps
 * into a world choice, a bike choice or an in-app purchase request. The constructor queues the
 * packWorld1 atlas, sums saved stars per world and installs input handling. Render polls the asset
 * manager, builds regions once loading ends and draws the current row. Each update applies fling
 * scrolling, repositions the hit rectangles and grows whichever world passes under a small fixed
 * square. Back and store act on touch down in update, while selections act on touch up and need
 * press and release less than one world unit apart.
 */
package com.obreza.screen;

import android.util.Log;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.base.TweenParticle;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

public class World_Screen extends Screen implements GestureDetector.GestureListener, InputProcessor {

    TextureAtlas.AtlasRegion[] world;
    TextureAtlas.AtlasRegion bg, back, txt;
    boolean isStoreScreen = false;

    /**
     * Count of worlds the player may open; the world at zero-based index i is refused when i >=
     * reachedWorld. Set from settings at the end of the constructor.
     */
    int reachedWorld = 1;

    private boolean isInit;

    OrthographicCamera camera;
    Vector3 touchPoint;

    SpriteBatch batcher;

    Assets assets;

    TweenManager tManager;
    Particle particle;

    private Rectangle backRect;
    private Rectangle storeRect;
    private Rectangle scaleRect;
    Rectangle[] worldRect;
    Rectangle[] bikeRect;

    /**
     * Per-world draw scale, moved in steps of 0.1 between 0.6 and about 1.1 by setBounds;
     * checkWorldsBounds only accepts taps on worlds at 1.0 or more.
     */
    float[] scaleFactor;

    boolean isFling = false;
    boolean isTween;
    /**
     * velX is the fling speed in world units per update; because update subtracts it, a positive
     * value moves the camera left.
     */
    float delta, velX;

    public World_Screen(Game game, SpriteBatch spriteBatch,
                        OrthographicCamera m_camera, Assets assets,
                        TweenManager tManager, Particle particle) {
        super(game);
        this.camera = m_camera;
        camera.position.set(16, 10, 0);
        // Centres the camera so the view's bottom-left corner sits at the world origin, where both
        // rows start at x = 3.
        camera.position.set(camera.viewportWidth / 2,
                camera.viewportHeight / 2, 0);
        camera.update();

        touchPoint = new Vector3();
        batcher = spriteBatch;
        this.assets = assets;
        this.tManager = tManager;
        this.particle = particle;

        loadAssets();
        assets.update();
        // Clearing this makes render call initGameAssets again once the manager reports loading
        // finished.
        assets.isGameAssetsInit = false;
        backRect = new Rectangle();
        storeRect = new Rectangle();
        scaleRect = new Rectangle();
        worldRect = new Rectangle[GAME_FINAL.TOTAL_WORLD];
        bikeRect = new Rectangle[GAME_FINAL.TOTAL_BIKE];
        scaleFactor = new float[GAME_FINAL.TOTAL_WORLD];

        for (int i = 0; i < GAME_FINAL.TOTAL_BIKE; i++)
            bikeRect[i] = new Rectangle(0, 0, 0, 0);

        for (int i = 0; i < GAME_FINAL.TOTAL_WORLD; i++) {
            worldRect[i] = new Rectangle(0, 0, 0, 0);
            scaleFactor[i] = 0.6f;
        }
        // The gesture detector is added first, so it sees each event before this screen's own
        // InputProcessor methods, which record the press and release positions.
        InputMultiplexer multi = new InputMultiplexer();
        multi.addProcessor(new GestureDetector(this));
        multi.addProcessor(this);
        Gdx.input.setInputProcessor(multi);

        particle.setX(50);
        particle.setY(40);
        // Moves the shared particle from (50, 40) to (21, 50) over 0.8 seconds; it only advances
        // while the shared tManager is updated.
        Tween.to(particle, TweenParticle.POSITION_XY, 0.8f).target(21, 50).ease(Circ.OUT).start(tManager);
        // Six levels per world: star slots 0 to 5 add into world 1, 6 to 11 into world 2, and so
        // on.
        GAME_FINAL.stars = new int[GAME_FINAL.TOTAL_WORLD];
        for (int i = 0; i < 6; i++) {
            GAME_FINAL.stars[0] += GameSettings.getStar(i);
            GAME_FINAL.stars[1] += GameSettings.getStar(i + 6);
            GAME_FINAL.stars[2] += GameSettings.getStar(i + 12);
            GAME_FINAL.stars[3] += GameSettings.getStar(i + 18);
            GAME_FINAL.stars[4] += GameSettings.getStar(i + 24);

        }
        // Integer division pairs levels: level 1 or 2 gives world 1, 3 or 4 gives world 2, 5 gives
        // world 3.
        int worldNo = ((GameSettings.getLevelNo() - 1) / 2) +1;
        GameSettings.setWorldNo(worldNo);
        reachedWorld = GameSettings.getWorldNo();
    }

    private void loadAssets() {
        if (!assets.manager.isLoaded("assets/texture/packWorld1")) {
            assets.manager.load("assets/texture/packWorld1", TextureAtlas.class);
        }
    }

    /**
     * Converts a region's pixel height from a 720-pixel-high layout to world units; with a
     * viewport height of 20, a 360-pixel region is 10 units tall.
     */
    public float getHeight(TextureAtlas.AtlasRegion texture) {
        return (texture.getRegionHeight() * camera.viewportHeight)
                / 720.0f;
    }

    public float getWidth(TextureAtlas.AtlasRegion texture) {
        return (texture.getRegionWidth() * camera.viewportWidth)
                / 1280.0f;
    }

    /**
     * Draws at the converted size with the origin at the region's centre, unscaled and unrotated.
     */
    void drawImage(TextureAtlas.AtlasRegion tex, float x, float y) {
        batcher.draw(tex, x, y, getWidth(tex) / 2, getHeight(tex) / 2,
                getWidth(tex), getHeight(tex), 1, 1, 0);
    }

    @Override
    public void update(float deltaTime) {
        // Re-read every update, so a character choice written to settings shows on the next frame.
        GAME_FINAL.UNLOCKED_CHAR = GameSettings.getCharacter();
        GAME_FINAL.BIKE = GameSettings.getCharState();
        updateBike();
        delta = deltaTime;

        // fling scrolls the camera and slows down until it stops
        if (isFling) {
            // Friction is a fixed 0.01 per update, not scaled by deltaTime: a velX of 1 takes
            // about 100 updates to stop.
            if (velX > 0)
                velX -= 0.01f;
            else
                velX += 0.01f;
            if (Math.abs(velX) < 0.01f) {
                velX = 0;
                isFling = false;
            }
            camera.position.x -= velX;
            // Keeps the camera centre within 16 to 70 on the world row and 16 to 42 on the bike
            // row.
            if (camera.position.x < 16)
                camera.position.x = 16;
            else if (!isStoreScreen) {
                if (camera.position.x > 70)
                    camera.position.x = 70;
            } else if (camera.position.x > 42)
                camera.position.x = 42;
        }

        camera.update();
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        if (Gdx.input.justTouched()) {
            checkBounds();
        }
        // setBounds places the rectangles from the POS values written by the latest render.
        setBounds();
    }

    @Override
    public void render(float delta) {
        // Bottom-left corner of the view in world units, shared through GAME_FINAL with setBounds.
        GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
        GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batcher.setProjectionMatrix(camera.combined);

        // While loading continues, a 32 by 20 loading image covers the view; the manager is polled
        // again below, so the frame that finishes loading also draws the screen.
        if (!assets.manager.update()) {
            batcher.begin();
            batcher.draw(assets.loadingScreen, GAME_FINAL.POS_X, GAME_FINAL.POS_Y,
                    32, 20);
            batcher.end();
        }
        if (assets.manager.update()) {
            if (!assets.isGameAssetsInit())
                assets.initGameAssets();
            // Region lookup runs once; isInit is set at the end of initAssets.
            if (!isInit) {
                initAssets();
            }
            batcher.begin();
            batcher.draw(bg, GAME_FINAL.POS_X, GAME_FINAL.POS_Y,
                    camera.viewportWidth, camera.viewportHeight);
            batcher.draw(txt, GAME_FINAL.POS_X + 8, GAME_FINAL.POS_Y + 16, 16, 3);

            if (!isStoreScreen) {
                // Worlds sit 15 units apart from x = 3, drawn 14 by 13 and scaled about their
                // centre, so the enlarged one grows in place.
                for (int i = 0; i < GAME_FINAL.TOTAL_WORLD; i++)
                    batcher.draw(world[i], 3 + i * 15, GAME_FINAL.POS_Y + 1, 7,
                            6.5f, 14, 13, scaleFactor[i], scaleFactor[i], 0);

            } else {
                for (int i = 0; i < GAME_FINAL.TOTAL_BIKE; i++)
                    batcher.draw(assets.bikeChar[i], 3 + i * 15, GAME_FINAL.POS_Y + 1,
                            6.5f, 6.5f, 12, 15, 1, 1, 0);
                // Bikes from UNLOCKED_CHAR onward get a lock overlay and label; with UNLOCKED_CHAR
                // 2, only indices 0 and 1 stay selectable.
                for (int i = GAME_FINAL.UNLOCKED_CHAR; i < GAME_FINAL.TOTAL_BIKE; i++) {
                    batcher.draw(assets.lockBike, 4.5f + i * 15,
                            GAME_FINAL.POS_Y + 4.5f, 6.5f, 6.5f, 10, 8, 1, 1, 0);
                    batcher.draw(assets.locked, 7 + i * 15,
                            GAME_FINAL.POS_Y + 0.5f, 5, 2);
                }
                // Every unlocked bike except the current choice in BIKE gets the select label.
                for (int i = 0; i < GAME_FINAL.UNLOCKED_CHAR; i++) {
                    if (GAME_FINAL.BIKE != i)
                        batcher.draw(assets.select, 7 + i * 15,
                                GAME_FINAL.POS_Y + 0.5f, 5, 2);
                }
            }

            batcher.draw(back, GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 16, 3,
                    3);

            batcher.end();

        }
    }

    private void updateBike() {
    }

    private void initAssets() {

        TextureAtlas atlas = assets.manager.get("assets/texture/packWorld1",
                TextureAtlas.class);

        bg = atlas.findRegion("mainBG");
        txt = atlas.findRegion("txt");
        // Looks up regions w1 to w102; findRegion gives null for a name not in the atlas, and
        // render reads only the first TOTAL_WORLD entries.
        world = new TextureAtlas.AtlasRegion[102];
        for (int i = 0; i < world.length; i++) {
            world[i] = atlas.findRegion("w" + (i + 1));
        }

        back = atlas.findRegion("back");
        isInit = true;
    }

    @Override
    public void dispose() {
        assets.dispose();
    }


    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Records the press in world coordinates; the selection checks compare its x with the
        // release x to tell a tap from a drag.
        camera.unproject(downTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        camera.unproject(upTouch.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        // Only acts in state WORLD_SCREEN, which level sets before opening this screen.
        if (GAME_FINAL.Game_State == GAME_FINAL.WORLD_SCREEN) {
            if (!isStoreScreen)
                checkWorldsBounds();
            else
                checkBikeBounds();
        }

        return false;
    }

    private void checkBikeBounds() {
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        // Accepts the tap only if the finger moved less than one world unit horizontally between
        // press and release.
        if (Math.abs(downTouch.x - upTouch.x) < 1)
            for (int i = 0; i < GAME_FINAL.TOTAL_BIKE; i++) {
                if (bikeRect[i].contains(touchPoint.x, touchPoint.y)) {
                    SoundAssets.playClick();
                    // Indices below UNLOCKED_CHAR become the chosen bike in settings; any other
                    // stores its index in Game.Sku_Key and opens the in-app screen.
                    if (i < GAME_FINAL.UNLOCKED_CHAR)
                        GameSettings.setCharState(i);
                    else {
                        Game.Sku_Key = i;
                        game.androGame.InAppScreen();

                    }
                }

            }

    }

    private void checkWorldsBounds() {
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        if (Math.abs(downTouch.x - upTouch.x) < 1) {
            for (int i = 0; i < GAME_FINAL.TOTAL_WORLD; i++) {
                // Only a world enlarged to 1.0 or more reacts, which limits taps to worlds near
                // the scale square.
                if (scaleFactor[i] >= 1.0f)
                    if (worldRect[i].contains(touchPoint.x, touchPoint.y)) {
                        SoundAssets.playClick();
                        // Refused worlds show a toast and end the loop. With reachedWorld 2, index
                        // 2 is refused while index 1 opens world 2.
                        if (i >= reachedWorld) {
                            Log.e("", "Alex");
                            game.androGame.ShowToast(" Clear Prev. Scene ", 100);
                            break;

                        }
                        // WorldNo is one-based, so index 1 stores 2; the state is set before
                        // Level_Screen is built.
                        GAME_FINAL.WorldNo = i + 1;
                        GAME_FINAL.Game_State = GAME_FINAL.LEVEL_SCREEN;
                        game.setScreen(new Level_Screen(game, batcher, camera,
                                        assets, tManager, particle));
                    }
            }
        }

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

        isFling = true;
        // Pixels per second divided by 1500 gives world units per update; a fling of 3000 px/s
        // starts at 2.
        velX = velocityX / 1500;
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
                         Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    private void setBounds() {
        // The scale square is 2 by 2 and fixed relative to the view, 15 units from its left edge,
        // while world and bike rectangles are in world space and slide past it as the camera
        // scrolls.
        scaleRect.set(GAME_FINAL.POS_X + 15, GAME_FINAL.POS_Y + 9, 2, 2);
        backRect.set(GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 16, 3, 3);
        storeRect.set(GAME_FINAL.POS_X + 28, GAME_FINAL.POS_Y + 16, 3, 3);
        for (int j = 0; j < GAME_FINAL.TOTAL_BIKE; j++)
            bikeRect[j].set(j * 15 + 3, GAME_FINAL.POS_Y + 1, 12, 15);

        for (int i = 0; i < GAME_FINAL.TOTAL_WORLD; i++) {
            worldRect[i].set(i * 15 + 3, GAME_FINAL.POS_Y + 1, 13, 13);
            // A world overlapping the square grows by 0.1 per update and others shrink back toward
            // 0.6, so from 0.6 it takes about four updates to reach the 1.0 needed for a tap.
            if (scaleRect.overlaps(worldRect[i])) {
                if (scaleFactor[i] < 1.1f)
                    scaleFactor[i] += 0.1f;
            } else if (scaleFactor[i] > 0.6f)
                scaleFactor[i] -= 0.1f;
        }

    }

    private void checkBounds() {
        // Runs on touch down. Back leaves for MainScreen from the world row, but from the bike row
        // it only returns to the world row, resetting the camera and stopping any fling.
        if (backRect.contains(touchPoint.x, touchPoint.y)) {
            if (!isStoreScreen) {
                GAME_FINAL.Game_State = GAME_FINAL.MAIN_SCREEN;
                SoundAssets.playClick();
                game.setScreen(new MainScreen(game, batcher, camera, assets,
                        tManager, particle));
            } else {
                isFling = false;
                camera.position.set(camera.viewportWidth / 2,
                        camera.viewportHeight / 2, 0);
                isStoreScreen = false;
            }
        } else if (storeRect.contains(touchPoint.x, touchPoint.y)) {
            // The bike row opens from the start position, which also lies inside its narrower 16
            // to 42 clamp.
            camera.position.set(camera.viewportWidth / 2,
                    camera.viewportHeight / 2, 0);
            isStoreScreen = true;
            isFling = false;
            SoundAssets.playClick();

        }

    }

    /**
     * Static, so the latest press and release positions are shared by every instance.
     */
    static Vector3 downTouch = new Vector3();
    static Vector3 upTouch = new Vector3();
}
