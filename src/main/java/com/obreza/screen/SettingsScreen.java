/*
 * Shows the settings panel, with on/off switches for music and sound and a choice between device
 * and manual control, and writes each tap to GameSettings. The texture atlas loads through the
 * shared asset manager: render shows the loading image until the manager reports that everything
 * is ready, then runs initGameAssets once to fetch the regions and place the hit rectangles.
 * update polls taps against those rectangles. The Back key is handled in keyUp, because the
 * constructor registers this screen as the input processor. Image sizes are scaled from a 1280 by
 * 720 pixel layout to the camera viewport.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public class SettingsScreen extends Screen implements InputProcessor {


    TextureAtlas.AtlasRegion bg;
    TextureAtlas.AtlasRegion sound;
    TextureAtlas.AtlasRegion music;
    TextureAtlas.AtlasRegion off;
    TextureAtlas.AtlasRegion on;
    TextureAtlas.AtlasRegion control;
    TextureAtlas.AtlasRegion device1;
    TextureAtlas.AtlasRegion device2;
    TextureAtlas.AtlasRegion manual1;
    TextureAtlas.AtlasRegion manual2;
    private TextureAtlas.AtlasRegion backBtn;

    /**
     * isInit makes initGameAssets run once, on the first frame after loading finishes.
     */
    boolean isInit;
    boolean isTween;

    OrthographicCamera camera;
    Vector3 touchPoint;
    SpriteBatch batcher;
    Assets assets;
    TweenManager tManager;
    Particle particle;

    Vector2 stngPos;
    /**
     * Follows the particle's tween until x reaches 8; see tweenUpdate.
     */
    Vector2 pos;

    /**
     * musicRect, soundRect, manual and device stay zero-sized until initGameAssets sets them, so
     * taps made before loading ends match nothing.
     */
    private Rectangle musicRect;
    private Rectangle soundRect;
    private Rectangle backRect;
    private Rectangle manual;
    private Rectangle device;


    public SettingsScreen(Game game, SpriteBatch batcher, OrthographicCamera camera, Assets assets, TweenManager tManager,
                          Particle particle) {

        super(game);
        this.camera = camera;
        touchPoint = new Vector3();
        this.batcher = batcher;
        this.assets = assets;
        this.tManager = tManager;
        this.particle = particle;
        loadAssets();
        // From here on, key and touch events go to this screen's InputProcessor methods, and only
        // keyUp acts on them.
        Gdx.input.setInputProcessor(this);

        pos = new Vector2(-20, 52);
        stngPos = new Vector2(0, 1);
        musicRect = new Rectangle();
        soundRect = new Rectangle();
        backRect = new Rectangle();
        manual = new Rectangle();
        device = new Rectangle();

        // The particle starts off to the left at (-20, 52) and eases to (8, 8) over 0.8 seconds,
        // slowing near the end.
        particle.setX(-20);
        particle.setY(52);

        Tween.to(particle, TweenParticle.POSITION_XY, 0.8f).target(8, 8).ease(Circ.OUT).start(tManager);


    }

    public void loadAssets() {
        // Queues the atlas only when the manager does not already have it loaded; the loading
        // itself advances in render through manager.update.
        if (!assets.manager.isLoaded("assets/texture/packMain")) {
            assets.manager.load("assets/texture/packMain", TextureAtlas.class);
        }

    }

    public void initGameAssets() {
        // AssetManager.get fails for an asset that has not finished loading, so this must run only
        // after manager.update reports that loading is complete.
        TextureAtlas atlas = assets.manager.get("assets/texture/packMain", TextureAtlas.class);
        bg = atlas.findRegion("setting");
        sound = atlas.findRegion("sound");
        music = atlas.findRegion("music");
        on = atlas.findRegion("on");
        off = atlas.findRegion("off");
        control = atlas.findRegion("control");
        device1 = atlas.findRegion("device");
        device2 = atlas.findRegion("device2");
        manual1 = atlas.findRegion("manual");
        manual2 = atlas.findRegion("manual2");
        backBtn = atlas.findRegion("back");

        // The music and sound hit areas sit exactly where render draws their on/off switches, 3
        // units apart. Width comes from the on image and height from the off image.
        musicRect.set(GAME_FINAL.POS_X + 18, GAME_FINAL.POS_Y + 11.5f, getWidth(on), getHeight(off));
        soundRect.set(GAME_FINAL.POS_X + 18, GAME_FINAL.POS_Y + 8.5f, getWidth(on), getHeight(off));
        // The manual area is right-aligned to x + 23 and the device area left-aligned at x + 9,
        // matching where their images are drawn.
        manual.set(GAME_FINAL.POS_X + 23 - getWidth(manual1), GAME_FINAL.POS_Y + 3, getWidth(manual1), getHeight(manual1));
        device.set(GAME_FINAL.POS_X + 9, GAME_FINAL.POS_Y + 3, getWidth(device1), getHeight(device1));
        isInit = true;

    }

    @Override
    public void update(float deltaTime) {
        // The touch point is unprojected into world units every frame, the same space the
        // rectangles use.
        camera.update();
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        if (Gdx.input.justTouched()) {
            checkBounds();

        }
        tweenUpdate();
        // The back rectangle is refreshed every frame so it follows POS_X and POS_Y.
        setBounds();

        // Here the Back key only plays the click; leaving the screen happens in keyUp.
        if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
            SoundAssets.playClick();
        }

    }

    private void checkBounds() {

        // The first match wins, in the order music, sound, manual, device. Manual stores control
        // as false and device stores it as true.
        if (musicRect.contains(touchPoint.x, touchPoint.y)) {
            GameSettings.setMusic();
            SoundAssets.playClick();
        } else if (soundRect.contains(touchPoint.x, touchPoint.y)) {
            GameSettings.setSound();
            SoundAssets.playClick();
        } else if (manual.contains(touchPoint.x, touchPoint.y)) {
            GameSettings.setControl(false);
            SoundAssets.playClick();
        } else if (device.contains(touchPoint.x, touchPoint.y)) {
            GameSettings.setControl(true);
            SoundAssets.playClick();
        }

    }

    private void setBounds() {
        backRect.set(GAME_FINAL.POS_X + 1, GAME_FINAL.POS_Y + 15, 3, 3);
    }


    private void tweenUpdate() {
        // Copies the particle's position into pos while pos.x is below 8. The tween ends at x 8,
        // after which pos stays fixed.
        if (pos.x < 8) {
            pos.x = particle.getX();
            pos.y = particle.getY();
        }
    }

    @Override
    public void render(float deltaTime) {

        // Bottom-left corner of the camera view in world units, shared through GAME_FINAL for all
        // screen drawing.
        GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
        GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        camera.update();
        batcher.setProjectionMatrix(camera.combined);


        // manager.update advances loading and returns true once every queued asset is ready. Until
        // then, the loading image covers the 32 by 20 view.
        if (!assets.manager.update()) {
            batcher.begin();
            batcher.draw(assets.loadingScreen, GAME_FINAL.POS_X, GAME_FINAL.POS_Y, 32, 20);
            batcher.end();

        }
        if (assets.manager.update()) {

            if (!isInit)
                initGameAssets();

            batcher.begin();
            drawImage(bg, GAME_FINAL.POS_X, GAME_FINAL.POS_Y);
            drawImage(music, GAME_FINAL.POS_X + 10, GAME_FINAL.POS_Y + 12);
            drawImage(sound, GAME_FINAL.POS_X + 10, GAME_FINAL.POS_Y + 9);

            if (GameSettings.getSoundStatus()) {
                drawImage(on, GAME_FINAL.POS_X + 18, GAME_FINAL.POS_Y + 8.5f);
            } else {
                drawImage(off, GAME_FINAL.POS_X + 18, GAME_FINAL.POS_Y + 8.5f);
            }

            if (GameSettings.getMusicStatus()) {
                drawImage(on, GAME_FINAL.POS_X + 18, GAME_FINAL.POS_Y + 11.5f);
            } else {
                drawImage(off, GAME_FINAL.POS_X + 18, GAME_FINAL.POS_Y + 11.5f);
            }
            drawImage(control, (GAME_FINAL.POS_X + 16) - getWidth(control) / 2, GAME_FINAL.POS_Y + 6);

            // Control true shows device1 with manual2, and false shows device2 with manual1, so
            // the two images swap styles with the setting.
            if (GameSettings.getControl()) {
                drawImage(device1, GAME_FINAL.POS_X + 9, GAME_FINAL.POS_Y + 3);
                drawImage(manual2, GAME_FINAL.POS_X + 23 - getWidth(manual1), GAME_FINAL.POS_Y + 3);
            } else {
                drawImage(device2, GAME_FINAL.POS_X + 9, GAME_FINAL.POS_Y + 3);
                drawImage(manual1, GAME_FINAL.POS_X + 23 - getWidth(manual1), GAME_FINAL.POS_Y + 3);

            }
            batcher.end();

        }

    }

    public float getHeight(TextureAtlas.AtlasRegion texture) {

        // Scales pixel height from a 720-pixel-tall layout: a 72-pixel region with viewport height
        // 20 gives 2 units.
        return (texture.getRegionHeight() * camera.viewportHeight) / 720;
    }

    public float getWidth(TextureAtlas.AtlasRegion texture) {
        // A 128-pixel-wide region with viewport width 32 gives 128 * 32 / 1280 = 3.2 units.
        return (texture.getRegionWidth() * camera.viewportWidth) / 1280;
    }

    void drawImage(TextureAtlas.AtlasRegion tex, float x, float y) {

        // With the origin at the centre, scale 1 and no rotation, the image lands with its
        // bottom-left corner at x, y at its layout size.
        batcher.draw(tex, x, y, getWidth(tex) / 2, getHeight(tex) / 2, getWidth(tex), getHeight(tex), 1, 1, 0);
    }

    @Override
    public void dispose() {
        // Disposes the Assets object received in the constructor, the same one that keyUp passes
        // on to MainScreen.
        assets.dispose();
    }

    /**
     * The remaining InputProcessor callbacks do nothing and return false; taps are polled in
     * update instead.
     */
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
        // Leaves only while Game_State is SETTING_SCREEN. Returns false, so the key is not marked as handled.
        if (keycode == Keys.BACK && GAME_FINAL.Game_State == GAME_FINAL.SETTING_SCREEN) {
            GAME_FINAL.Game_State = GAME_FINAL.MAIN_SCREEN;
            game.setScreen(new MainScreen(game, batcher, camera, assets, tManager, particle));
        }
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
