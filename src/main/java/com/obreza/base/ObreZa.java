/*
 * Concrete game that sets up a camera 32 by 20 world units wide, plus the sprite batch, textures,
 * sounds and saved preferences, then hands them to the main menu screen. On shutdown it releases
 * the screen first and then the textures and sounds it created.
 */
package com.obreza.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.obreza.legacy.Assets;
import com.obreza.legacy.GAME_FINAL;
import com.obreza.legacy.SoundAssets;
import com.obreza.screen.MainScreen;
import com.obreza.setngs.GameSettings;
import com.moob.obreza.BikeAndro;

public class ObreZa extends Game {

	OrthographicCamera camera;
	SpriteBatch batcher;
	Assets assets;
	SoundAssets soundAssets;
	long time ;

	public ObreZa(BikeAndro game){
		super(game);
	}
	@Override
	public void create() {

		camera = new OrthographicCamera(32, 20);
		camera.position.set(16, 10,0);
		
		
		// With the viewport centred at (16, 10), the bottom-left corner works out to 16 - 32/2 = 0
		// and 10 - 20/2 = 0.
		GAME_FINAL.POS_X = camera.position.x - camera.viewportWidth/2;
		GAME_FINAL.POS_Y = camera.position.y - camera.viewportHeight/2;
		GAME_FINAL.Game_State = GAME_FINAL.MAIN_SCREEN;
		batcher = new SpriteBatch();
		assets = new Assets();
		soundAssets = new SoundAssets();
		GameSettings.loadPrefs();
		Gdx.input.setCatchKey(Keys.BACK, true);
		// Must come after batcher and assets exist, because Game.create calls getStartScreen,
		// which passes them to MainScreen.
		super.create();
		time  = System.currentTimeMillis();
	}

	public void dispose() {
		time  = System.currentTimeMillis();	
		super.dispose();
		assets.dispose();
		assets.manager.clear();
		batcher.dispose();
		assets.fontTexture.getTexture().dispose();
		assets.loadingScreen.getTexture().dispose();
		SoundAssets.dispose();
	}
	
	public Screen getStartScreen() {
		return new MainScreen(this, batcher, camera, assets,manager,particle);
	}
	
	

}
