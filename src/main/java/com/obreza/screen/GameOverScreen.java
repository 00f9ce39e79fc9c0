/*
 * Shows the game-over screen with replay, level and rate buttons that grow in with a bounce, and
 * shows an advert on every second visit. The constructor recentres the camera and starts a tween
 * on the shared particle. render uses the particle's x as the scale of all three buttons. update
 * unprojects the pointer each frame and, on a fresh touch, tests the buttons before setBounds
 * recomputes their rectangles from the camera corner.
 */
package com.obreza.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.obreza.base.Game;
import com.obreza.base.Particle;
import com.obreza.base.Screen;
import com.obreza.base.TweenParticle;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;

public class GameOverScreen extends Screen {
	Rectangle replayRect, levelRect, rateUsRect ;
	boolean isTween;
	OrthographicCamera camera;
	Vector3 touchPoint;
	SpriteBatch batcher;
	Assets assets;
	TweenManager tManager;
	Particle particle;	
	
	public GameOverScreen(Game game, SpriteBatch batcher, OrthographicCamera camera, Assets assets, TweenManager tManager,Particle particle){
		super(game);
		
		this.camera = camera;
		this.camera.position.set(this.camera.viewportWidth / 2, this.camera.viewportHeight / 2, 0);
		this.camera.update();
		touchPoint = new Vector3();
		this.batcher = batcher;
		this.assets = assets;
		this.tManager = tManager;
		this.particle=particle;
		this.assets.update();
		// Cleared so that render runs assets.initGameAssets again on its first loaded frame.
		this.assets.isGameAssetsInit = false;
	
		levelRect = new Rectangle();
		rateUsRect = new Rectangle();	
		replayRect = new Rectangle();
		
		particle.setX(0);
		particle.setY(-40);
		// The particle's x goes from 0 to 1 over one second after a half-second delay. Because x
		// is the draw scale, the buttons bounce from nothing to full size.
		Tween.to(particle, TweenParticle.POSITION_XY,1.0f).target(1.0f,0).delay(0.5f).ease(Bounce.OUT).start(tManager);
		
		// show an ad on every second game over
		Game.Counter++;
		// Game.Counter is static, so the count carries across GameOverScreen instances.
		if(Game.Counter>=2)
		{
			game.androGame.showAdverts();
			Game.Counter=0;
		}
	
		
	}
	
	@Override
	public void update(float deltaTime) {		
		camera.update();				
		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));		
		if(Gdx.input.justTouched()){
		
			checkBounds();				
		}						
		setBounds();					
	}
	
	
	private void checkBounds(){	
		
		if (levelRect.contains(touchPoint.x, touchPoint.y)) {
			// Both the level branch and the replay branch zero GamePlay.motorSpeed and set
			// isRunning. The rate branch stays on this screen.
			GAME_FINAL.Game_State=GAME_FINAL.LEVEL_SCREEN;
			game.setScreen(new Level_Screen(game, batcher, camera, assets , tManager,particle));
		
			GamePlay.motorSpeed=0;
			SoundAssets.playClick();
			GAME_FINAL.isRunning=true;
		} 

		else if (replayRect.contains(touchPoint.x, touchPoint.y)) {
			GAME_FINAL.Game_State=GAME_FINAL.PLAY_SCREEN;
			game.setScreen(new GamePlay(game, batcher, camera, assets , tManager,particle));
			GamePlay.motorSpeed=0;
			SoundAssets.playClick();
			GAME_FINAL.isRunning=true;
		} 
		
		else if(rateUsRect.contains(touchPoint.x,touchPoint.y)){
			game.androGame.rate();
			SoundAssets.playClick();
		}
	}
	
	
	private void setBounds(){		
		// Each hit area is 4 by 4 at the spot where its button is drawn. It stays full size even
		// while the drawn button is still scaling in.
		levelRect.set(GAME_FINAL.POS_X + 14, GAME_FINAL.POS_Y +2,4,4);		
		rateUsRect.set(GAME_FINAL.POS_X + 23, GAME_FINAL.POS_Y + 2,4,4);
		replayRect.set(GAME_FINAL.POS_X + 5, GAME_FINAL.POS_Y +2,4,4);

	

	}
	
	@Override
	public void render(float deltaTime) {
		
		
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth / 2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight / 2;

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batcher.setProjectionMatrix(camera.combined);
		// The first update result is discarded. The second decides whether everything is loaded
		// and drawing can start.
		assets.manager.update();
		if (assets.manager.update()) {
			if (!assets.isGameAssetsInit()) {
				assets.initGameAssets();
			}
			batcher.begin();			

			batcher.draw(assets.bgO, GAME_FINAL.POS_X, GAME_FINAL.POS_Y, 32,20 );
			
			// Origin 2, 2 is the centre of the 4 by 4 button, so the bounce scale grows it around
			// its middle.
			batcher.draw(assets.replay2,GAME_FINAL.POS_X + 5, GAME_FINAL.POS_Y + 2, 2, 2, 4, 4, particle.getX(), particle.getX(), 0);
			batcher.draw(assets.level2,GAME_FINAL.POS_X + 14 , GAME_FINAL.POS_Y + 2, 2, 2, 4, 4,particle.getX(),  particle.getX(), 0);
			
			batcher.draw(assets.rateUsBtn, GAME_FINAL.POS_X + 23, GAME_FINAL.POS_Y + 2, 2, 2, 4, 4,particle.getX(),  particle.getX(), 0);
		
			batcher.end();

		}

		
	
		
		
	}

	

	@Override
	public void dispose() {		
		assets.dispose();			
	}

}
