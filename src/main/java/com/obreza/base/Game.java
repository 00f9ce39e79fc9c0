/*
 * Base ApplicationListener that owns the tween manager, a shared Particle tween target and the
 * current screen. create registers the Particle accessor and builds both before asking the
 * subclass for its first screen, so any subclass state that getStartScreen uses must exist before
 * super.create runs. Each frame, render advances tweens, copies the sound and music settings into
 * the GAME_FINAL statics, draws and then updates the screen, and then reapplies the purchase
 * flags.
 */
package com.obreza.base;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.setngs.GameSettings;
import com.moob.obreza.BikeAndro;

public abstract class Game implements ApplicationListener {
	
	protected Screen screen;
	TweenManager manager;
	Particle particle;
	public static int  Sku_Key = 0;
	public static boolean isPurchased1 = false;
	public static boolean isPurchased2 = false;
	public static boolean isPurchased3 = false;
	public BikeAndro androGame;
	public static int Counter = 0;
	float deltaTime;
	public Game(BikeAndro game){
		this.androGame = game;
	}
	/**
	 * The outgoing screen is disposed before the swap, so callers must not keep using it after
	 * passing a new one.
	 */
	public void setScreen(Screen screen2) {
		this.screen.dispose();
		this.screen = screen2;
	}

	public Screen getScreen() {
		return screen; 
	}
	
	@Override 
	public void create() {
		Tween.registerAccessor(Particle.class, new TweenParticle());
		particle = new Particle();
		manager = new TweenManager();
		this.screen = getStartScreen();
	}

	@Override public void resume() {
		
	}
	
	@Override
	public void render() {
		
		deltaTime = Gdx.graphics.getDeltaTime();
		manager.update(Gdx.graphics.getDeltaTime());
		GAME_FINAL.isSound = GameSettings.getSoundStatus();
		GAME_FINAL.isMusic = GameSettings.getMusicStatus();
		SoundAssets.playSound();
		screen.render(deltaTime);
		screen.update(deltaTime);
		
		// These flags are checked every frame, so while one stays true its setting is written
		// again on each frame.
		if(isPurchased1){
			GameSettings.setCharacter(GAME_FINAL.ZOMBIE_BIKE);
			
		}
		if(isPurchased2){
			GameSettings.setCharacter(GAME_FINAL.GHOST_BIKE);
		}
		if(isPurchased3){
			GameSettings.setHelpStatus();
		}
	}

	@Override public void resize(int width, int height) {
	}

	@Override public void pause() {
	}

	@Override public void dispose() {
		screen.dispose();
	}

	public abstract Screen getStartScreen();
	
	
	
}
