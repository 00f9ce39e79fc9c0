/*
 * Draws the level-complete panel, the pause panel and a bike-unlock dialog into a shared
 * SpriteBatch, and turns taps on their buttons into level and screen changes. It has no loop of
 * its own: a caller invokes drawBikeDialog, render or pauseScreen each frame, between the batch's
 * begin and end. checkTime must run before the complete panel is drawn, because it sets
 * collectedStar, which decides how many filled stars appear. checkBounds both places the three
 * button rectangles that drawCompleteScreen draws and tests taps against them, so the buttons are
 * drawn from the previous checkBounds call. Level progress moves through GAME_FINAL statics and
 * GameSettings.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.TweenParticle;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;

public class Render {

    TextureRegion star1;
    TextureRegion star2;
    TextureRegion star3;
    /**
     * Star count from 0 to 3, set by checkTime; setStarOfLevels turns it into filled and blank
     * star images.
     */
    int collectedStar = 0;

    boolean isAd;

    Game game;
    GamePlay play;
    OrthographicCamera camera;
    Vector3 touchPoint;
    SpriteBatch batcher;
    Assets assets;
    TweenManager tManager;
    Particle particle;
    /**
     * Number of characters of a time string to draw, capped at 5.
     */
    int len;
    /**
     * Grow factor for the bike dialog. It starts at the field's default of 0 and rises 0.01 per
     * drawBikeDialog call up to 1, so growth takes roughly 100 calls.
     */
    float scale;
    /**
     * Index into assets.num of the last glyph drawn, where 10 is the decimal point. It carries
     * over into the next character's x step.
     */
    int digit;
    float time1;

    Vector2 stngPos;
    Vector2 playPos;


    boolean isTween;

    /**
     * The three named buttons are placed by checkBounds; rect is the select button in
     * drawBikeDialog.
     */
    Rectangle levelRect;
    Rectangle replayRect;
    Rectangle nextRect;
    Rectangle rect;

    String levelTimeText;


    public Render(SpriteBatch batcher, OrthographicCamera camera, Assets assets, TweenManager tManager,
                  Particle particle, Game game, GamePlay play) {


        this.game = game;
        this.play = play;

        this.camera = camera;
        touchPoint = new Vector3();
        this.batcher = batcher;
        this.assets = assets;
        this.tManager = tManager;
        this.particle = particle;

        // pauseScreen uses the particle's x as its button scale, so this tween grows the pause
        // buttons from nothing (x 0) to full size (x 1) over 1.5 seconds, while y moves from 40 to
        // 50.
        particle.setX(0);
        particle.setY(40);
        Tween.to(particle, TweenParticle.POSITION_XY, 1.5f).target(1, 50).ease(Linear.INOUT).start(tManager);

        levelRect = new Rectangle();
        replayRect = new Rectangle();
        nextRect = new Rectangle();
        rect = new Rectangle();

    }

    /**
     * Sets isAd on its first call and draws the complete panel; it only draws, and taps are
     * handled by checkBounds.
     */
    public void render() {

        if (!isAd) {
            isAd = true;
        }

        drawCompleteScreen();
    }

    /**
     * Shows the bike dialog while character is above the saved character; otherwise it goes
     * straight to the complete panel and its buttons. Any tap while the dialog shows passes
     * character to GameSettings.setCharacter, whether or not the tap hits the select button.
     */
    public void drawBikeDialog(int character) {

        if (scale < 1) {
            scale += 0.01f;
        }

        if (character > GameSettings.getCharacter()) {
            batcher.draw(assets.bikeChar[GameSettings.getCharacter()], GAME_FINAL.POS_X + 11, GAME_FINAL.POS_Y + 7, 4, 4.5f, 8, 9, scale, scale, 0);
            batcher.draw(assets.select, GAME_FINAL.POS_X + 13.5f, GAME_FINAL.POS_Y + 6.5f, 2, 2.5f, 4, 1.5f, scale, scale, 0);

            // The hit area matches the unscaled select button, so it lines up with the drawing
            // once scale nears 1.
            rect.set(GAME_FINAL.POS_X + 13.5f, GAME_FINAL.POS_Y + 6.5f, 4, 1.5f);


            if (Gdx.input.justTouched()) {
                camera.update();
                camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));


                GameSettings.setCharacter(character);

                // A hit on select stops the motor, stores character - 1 as both the bike state and
                // the bike index, then shows the complete panel. With character 3, the bike index
                // becomes 2.
                if (rect.contains(touchPoint.x, touchPoint.y)) {
                    GamePlay.motorSpeed = 0;
                    GameSettings.setCharState(character - 1);
                    GAME_FINAL.BIKE = character - 1;
                    render();
                    checkBounds();
                }

                // Once the dialog is at least 0.9 grown, a tap also draws the complete panel and
                // checks its buttons in the same frame.
                if (scale >= .9f) {
                    render();
                    checkBounds();
                }

            }
        } else {

            // With no dialog needed, the complete panel is drawn and its buttons are handled on
            // every call.
            render();
            checkBounds();

        }


    }

    //@NOTE : Level Complete
    private void drawCompleteScreen() {
        batcher.draw(assets.completeBg, GAME_FINAL.POS_X + 8, GAME_FINAL.POS_Y + 2, 15, 16);
        int pos = GAME_FINAL.LevelNo % 6 - 1;
        batcher.draw(assets.urTime, GAME_FINAL.POS_X + 5, GAME_FINAL.POS_Y + 8, 20, assets.urTime.getRegionHeight() / camera.viewportHeight);
        batcher.draw(assets.bestTime, GAME_FINAL.POS_X + 5, GAME_FINAL.POS_Y + 6, 20, assets.bestTime.getRegionHeight() / camera.viewportHeight);
        // Stars come from collectedStar, so checkTime needs to have run for this level first.
        setStarOfLevels();
        // Buttons use the rectangles set by checkBounds; before its first call they are zero-sized
        // and draw nothing.
        batcher.draw(assets.replay, replayRect.x, replayRect.y, replayRect.width, replayRect.height);
        batcher.draw(assets.level, levelRect.x, levelRect.y, levelRect.width, levelRect.height);
        batcher.draw(assets.nextBtn, nextRect.x, nextRect.y, nextRect.width, nextRect.height);


        // Float.toString form of time1, cut to at most 5 characters: 12.345 becomes 12.34, and 7.5
        // stays 7.5.
        String timeText = String.valueOf(time1);
        if (timeText.length() < 5) {
            len = timeText.length();

        } else {
            len = 5;
        }

        // Each character is drawn as a glyph: '.' uses num[10], and a digit uses num[c - 48], 48
        // being the code of '0'; only digits and '.' are expected. Each character's x offset is
        // the width of num[digit] times n, so for a '.' the width of the digit before it sets the
        // spacing.
        for (int n = 0; n < len; n++) {

            if (timeText.charAt(n) == '.') {
                batcher.draw(assets.num[10], (GAME_FINAL.POS_X + 15.5f) + (assets.num[digit].getRegionWidth() / camera.viewportWidth) * n, GAME_FINAL.POS_Y + 8, assets.num[10].getRegionWidth() / camera.viewportWidth, assets.bestTime.getRegionHeight() / camera.viewportHeight);
                digit = 10;
            } else {
                // digit is set before the draw so that the x offset uses this digit's own width.
                digit = timeText.charAt(n) - 48;
                batcher.draw(assets.num[digit], (GAME_FINAL.POS_X + 15.5f) + (assets.num[digit].getRegionWidth() / camera.viewportWidth) * n, GAME_FINAL.POS_Y + 8, assets.num[digit].getRegionWidth() / camera.viewportWidth, assets.bestTime.getRegionHeight() / camera.viewportHeight);
                digit = timeText.charAt(n) - 48;
            }

        }

        // The saved best time for this level is drawn with the same glyph layout one row lower, at
        // y + 6. LevelNo is 1-based, so its slot is LevelNo - 1.
        levelTimeText = String.valueOf(GameSettings.getLevelTime(GAME_FINAL.LevelNo - 1));


        if (levelTimeText.length() < 5) {
            len = levelTimeText.length();

        } else {
            len = 5;
        }
        for (int n = 0; n < len; n++) {

            if (levelTimeText.charAt(n) == '.') {
                batcher.draw(assets.num[10], (GAME_FINAL.POS_X + 15.5f) + (assets.num[digit].getRegionWidth() / camera.viewportWidth) * n, GAME_FINAL.POS_Y + 6, assets.num[10].getRegionWidth() / camera.viewportWidth, assets.bestTime.getRegionHeight() / camera.viewportHeight);
                digit = 10;
            } else {
                digit = levelTimeText.charAt(n) - 48;
                batcher.draw(assets.num[digit], (GAME_FINAL.POS_X + 15.5f) + (assets.num[digit].getRegionWidth() / camera.viewportWidth) * n, GAME_FINAL.POS_Y + 6, assets.num[digit].getRegionWidth() / camera.viewportWidth, assets.bestTime.getRegionHeight() / camera.viewportHeight);
                digit = levelTimeText.charAt(n) - 48;
            }

        }


    }

    /**
     * Sets stars from the saved best time for this level. With best 30.0: 30.0 gives 3, 31.5 gives
     * 2, 33.9 gives 1, 34.1 gives 0. The stored star count keeps the most earned. The best time
     * changes only on 3 stars.
     */
    public void checkTime(float time1) {

        // Each branch writes the star count to slot LevelNo - 1 and mirrors it in collectedStar,
        // which the next complete-panel draw reads.
        if (time1 <= GameSettings.getLevelTime(GAME_FINAL.LevelNo - 1)) {
            collectedStar = 3;
            GameSettings.setStar((GAME_FINAL.LevelNo - 1), collectedStar);
            GameSettings.setLevelTime(GAME_FINAL.LevelNo - 1, time1);



        } else if (time1 <= GameSettings.getLevelTime(GAME_FINAL.LevelNo - 1) + 2) {
            GameSettings.setStar((GAME_FINAL.LevelNo - 1), 2);
            collectedStar = 2;

        } else if (time1 <= GameSettings.getLevelTime(GAME_FINAL.LevelNo - 1) + 4) {
            GameSettings.setStar((GAME_FINAL.LevelNo - 1), 1);
            collectedStar = 1;
        } else {
            GameSettings.setStar((GAME_FINAL.LevelNo - 1), 0);
            collectedStar = 0;
        }
    }

    /**
     * A collectedStar outside 0 to 3 keeps the star images from the last call.
     */
    private void setStarOfLevels() {


        if (collectedStar == 0) {
            this.star1 = this.assets.blankStar;
            this.star2 = this.assets.blankStar;
            this.star3 = this.assets.blankStar;

        } else if (collectedStar == 1) {
            this.star1 = this.assets.fillStar;
            this.star2 = this.assets.blankStar;
            this.star3 = this.assets.blankStar;

        } else if (collectedStar == 2) {
            this.star1 = this.assets.fillStar;
            this.star2 = this.assets.fillStar;
            this.star3 = this.assets.blankStar;


        } else if (collectedStar == 3) {
            this.star1 = this.assets.fillStar;
            this.star2 = this.assets.fillStar;
            this.star3 = this.assets.fillStar;

        }


        // Three stars, each 3.5 units wide, at x + 9, + 14 and + 19, leaving 1.5 units between
        // them.
        batcher.draw(star1, GAME_FINAL.POS_X + 9, GAME_FINAL.POS_Y + 10, 3.5f, 3.5f);
        batcher.draw(star2, GAME_FINAL.POS_X + 14, GAME_FINAL.POS_Y + 10, 3.5f, 3.5f);
        batcher.draw(star3, GAME_FINAL.POS_X + 19, GAME_FINAL.POS_Y + 10, 3.5f, 3.5f);
    }


    // @NOTE : pause screen
    public void pauseScreen() {
        // The background fills the 32 by 20 view. Each 4 by 4 button scales by particle x about
        // its centre (origin 2, 2), so all three grow together while the constructor's tween runs.
        batcher.draw(assets.pauseBg, GAME_FINAL.POS_X, GAME_FINAL.POS_Y, 32, 20);
        batcher.draw(assets.replay2, GAME_FINAL.POS_X + 5, GAME_FINAL.POS_Y + 2, 2, 2, 4, 4, particle.getX(), particle.getX(), 0);
        batcher.draw(assets.level2, GAME_FINAL.POS_X + 14, GAME_FINAL.POS_Y + 2, 2, 2, 4, 4, particle.getX(), particle.getX(), 0);
        batcher.draw(assets.playAgain, GAME_FINAL.POS_X + 23, GAME_FINAL.POS_Y + 2, 2, 2, 4, 4, particle.getX(), particle.getX(), 0);
    }

    //@NOTE : operation Performed

    public void checkBounds() {
        // Three 2.5-unit buttons sit in one row, left to right replay, level and next, 1.5 units
        // apart, so at most one can contain a tap. They are recomputed on every call because POS_X
        // and POS_Y follow the camera.
        replayRect.set(GAME_FINAL.POS_X + 10.5f, GAME_FINAL.POS_Y + 0.75f, 2.5f, 2.5f);
        nextRect.set(GAME_FINAL.POS_X + 18.5f, GAME_FINAL.POS_Y + 0.75f, 2.5f, 2.5f);
        levelRect.set(GAME_FINAL.POS_X + 14.5f, GAME_FINAL.POS_Y + 0.75f, 2.5f, 2.5f);

        if (Gdx.input.justTouched()) {
            camera.update();
            camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));


            // The level button saves LevelNo + 1 as the level setting and opens the level screen.
            if (levelRect.contains(touchPoint.x, touchPoint.y)) {
                GameSettings.setLevelNo(GAME_FINAL.LevelNo + 1);
                GAME_FINAL.Game_State = GAME_FINAL.LEVEL_SCREEN;
                game.setScreen(new Level_Screen(game, batcher, camera, assets, tManager, particle));
                SoundAssets.playClick();
                SoundAssets.stopTouch();
                GAME_FINAL.isRunning = true;
            } else if (replayRect.contains(touchPoint.x, touchPoint.y)) {


                // Replay also saves LevelNo + 1 but leaves GAME_FINAL.LevelNo unchanged, so the
                // new GamePlay runs the same level again.
                GameSettings.setLevelNo(GAME_FINAL.LevelNo + 1);
                GAME_FINAL.Game_State = GAME_FINAL.PLAY_SCREEN;
                game.setScreen(new GamePlay(game, batcher, camera, assets, tManager, particle));
                SoundAssets.playClick();
                GamePlay.motorSpeed = 0;
                SoundAssets.stopTouch();
                GAME_FINAL.isRunning = true;


            } else if (nextRect.contains(touchPoint.x, touchPoint.y)) {
                // Next advances LevelNo and saves the new value.
                GamePlay.motorSpeed = 0;
                GAME_FINAL.LevelNo++;
                GameSettings.setLevelNo(GAME_FINAL.LevelNo);
                SoundAssets.playClick();
                SoundAssets.stopTouch();
                GAME_FINAL.isRunning = true;
                // An odd new level number goes to the level screen and moves to the next world,
                // capped at TOTAL_WORLD; an even one starts play directly. Finishing level 2 gives
                // 3, so the level screen opens; finishing 3 gives 4, so level 4 starts at once.
                if (GAME_FINAL.LevelNo % 2 == 1) {
                    GAME_FINAL.Game_State = GAME_FINAL.LEVEL_SCREEN;
                    if (GAME_FINAL.WorldNo < GAME_FINAL.TOTAL_WORLD)
                        GAME_FINAL.WorldNo++;

                    game.setScreen(new Level_Screen(game, batcher, camera, assets, tManager, particle));

                } else {

                    GAME_FINAL.Game_State = GAME_FINAL.PLAY_SCREEN;
                    game.setScreen(new GamePlay(game, batcher, camera, assets, tManager, particle));
                    GamePlay.motorSpeed = 0;
                }
            }

        }


    }


}
