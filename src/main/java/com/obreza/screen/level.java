/*
 * Loads the packMain atlas through the shared asset manager, draws its background once loading
 * finishes, and on each new touch hit-tests three rectangles to switch screens. The constructor
 * queues loading and starts a particle tween. Render polls the manager and looks up the regions on
 * the first finished frame, while update unprojects the pointer and calls checkBounds. The camera,
 * batch, assets, tween manager and particle are passed on unchanged to the screens it opens.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.base.TweenParticle;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

/**
 * Menu screen. Play opens World_Screen in state WORLD_SCREEN, and the settings area opens SettingsScreen in
 * state SETTING_SCREEN.
 */
public class level extends Screen {

    private TextureAtlas.AtlasRegion more, play, rate, share, setng, bg;
    private Rectangle playRect, setngRect, moreAppsRect;
    float scale = 1, alpha;

    boolean isInit, isScale, isTween;
    OrthographicCamera camera;
    Vector3 touchPoint;

    SpriteBatch batcher;

    Assets assets;

    TweenManager tManager;
    Particle particle;

    public level(Game game, SpriteBatch spriteBatch,
                 OrthographicCamera m_camera, Assets assets,
                 TweenManager tManager, Particle particle) {
        super(game);
        this.camera = m_camera;
        touchPoint = new Vector3();
        batcher = spriteBatch;
        this.assets = assets;
        this.tManager = tManager;
        this.particle = particle;
        playRect = new Rectangle();
        // setngRect is fixed in world coordinates at (50, 1) with size 100 by 30; the other two
        // start at zero size.
        setngRect = new Rectangle(50, 1, 100, 30);
        moreAppsRect = new Rectangle();
        particle.setX(50);
        particle.setY(40);
        // Same particle tween as World_Screen, advanced by the shared tween manager.
        Tween.to(particle, TweenParticle.POSITION_XY, 0.8f).target(21, 50).ease(Circ.OUT)
                .start(tManager);
        // Copies the saved bike choice into the shared global when this screen is built.
        GAME_FINAL.BIKE = GameSettings.getCharState();
        loadAssets();
    }

    /**
     * Only queues the atlas; it loads while render keeps calling manager.update.
     */
    public void loadAssets() {
        if (!assets.manager.isLoaded("assets/texture/packMain")) {
            assets.manager.load("assets/texture/packMain", TextureAtlas.class);
        }

    }

    /**
     * Needs the atlas fully loaded; render calls it on the first such frame and isInit stops it
     * repeating.
     */
    public void initGameAssets() {
        TextureAtlas atlas = assets.manager.get("assets/texture/packMain",
                TextureAtlas.class);

        bg = atlas.findRegion("mainBg");
        rate = atlas.findRegion("rate");
        more = atlas.findRegion("more");
        share = atlas.findRegion("share");
        setng = atlas.findRegion("setng");
        play = atlas.findRegion("playBtn");
        isInit = true;
    }

    @Override
    public void update(float delta) {
        camera.update();
        // Unprojected every update so checkBounds compares world coordinates.
        camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

        if (Gdx.input.justTouched()) {
            checkBounds();
        }
    }

    /**
     * The branches are exclusive and checked in order, so one touch triggers at most one action;
     * the click plays after the new screen is set.
     */
    private void checkBounds() {
        if (playRect.contains(touchPoint.x, touchPoint.y)) {
            // The state is set before the switch because World_Screen.touchUp ignores touches
            // unless the state is WORLD_SCREEN.
            GAME_FINAL.Game_State = GAME_FINAL.WORLD_SCREEN;
            game.setScreen(new World_Screen(game, batcher, camera, assets,
                    tManager, particle));
            SoundAssets.playClick();
        } else if (setngRect.contains(touchPoint.x, touchPoint.y)) {
            // Settings follows the same order, state before screen.
            GAME_FINAL.Game_State = GAME_FINAL.SETTING_SCREEN;
            game.setScreen(new SettingsScreen(game, batcher, camera, assets,
                    tManager, particle));
            SoundAssets.playClick();
        } else if (moreAppsRect.contains(touchPoint.x, touchPoint.y)) {
            SoundAssets.playClick();
        }
    }

    @Override
    public void render(float delta) {
        GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
        GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batcher.setProjectionMatrix(camera.combined);

        // While loading, the frame stays cleared and empty; the second poll below lets the frame
        // that finishes loading draw.
        if (!assets.manager.update()) {
            batcher.begin();
            batcher.end();
        }
        if (assets.manager.update()) {
            if (!isInit) {
                initGameAssets();
            }
            batcher.begin();
            // Resets the batch tint to opaque white before the background is drawn.
            batcher.setColor(1, 1, 1, 1);

            drawImage(bg, 0, 0);

            batcher.end();

        }
    }

    /**
     * Same conversion as World_Screen: region pixels scaled from a 1280 by 720 layout to the
     * viewport.
     */
    public float getHeight(TextureAtlas.AtlasRegion texture) {
        return (texture.getRegionHeight() * camera.viewportHeight)
                / 720.0f;
    }

    public float getWidth(TextureAtlas.AtlasRegion texture) {
        return (texture.getRegionWidth() * camera.viewportWidth)
                / 1280.0f;
    }

    void drawImage(TextureAtlas.AtlasRegion tex, float x, float y) {
        batcher.draw(tex, x, y, getWidth(tex) / 2, getHeight(tex) / 2,
                getWidth(tex), getHeight(tex), 1, 1, 0);
    }

    @Override
    public void dispose() {
        assets.dispose();

    }
}
