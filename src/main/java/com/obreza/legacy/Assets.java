/*
 * Holds the game's texture regions and animations, grouped by the screens that need them. update
 * queues atlas loads on the AssetManager for the current GAME_FINAL.Game_State, and initGameAssets
 * later fetches those atlases with manager.get and resolves named regions, so loading must finish
 * in between. dispose unloads the atlases the current state does not use. Fields such as fillStar,
 * blankStar, select, num and bikeChar are filled by both the play and the level branches, so they
 * hold whichever branch ran last.
 */
package com.obreza.legacy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {

	
	public TextureAtlas.AtlasRegion bgLevel, bg, bgO, completeBg, wheel, replay, level, replay2,level2, nextBtn,
			rateUsBtn, pauseBtn, yes, road, no, zoomBtn, right, stop, left,
			moreApps, gameOverBg, pauseBg, flagRod,track,fillStar,blankStar,playAgain;
	/**
	 * Set only by the play-screen branch of initGameAssets and never cleared here.
	 */
	public boolean isGameAssetsInit = false;
	

	public TextureAtlas levelPacker;
	public TextureAtlas mainPacker,background;
	/**
	 * num holds ten digit regions at indexes 0 to 9 plus a "ttl" region at index 10.
	 */
	public TextureAtlas.AtlasRegion[] levels = new TextureAtlas.AtlasRegion[6],levelsTxt = new TextureAtlas.AtlasRegion[6],num = new TextureAtlas.AtlasRegion[11];
	public TextureAtlas.AtlasRegion[] worldTxt = new TextureAtlas.AtlasRegion[GAME_FINAL.TOTAL_WORLD],flag = new TextureAtlas.AtlasRegion[28],blast = new TextureAtlas.AtlasRegion[7];
	public Animation<TextureRegion> flagAnim,blastAnim;
	public AssetManager manager = new AssetManager();
	public TextureAtlas gameplay, playPacker;
	public TextureAtlas.AtlasRegion[] world = new TextureAtlas.AtlasRegion[GAME_FINAL.TOTAL_WORLD];
	public TextureAtlas.AtlasRegion backBtn,urTime,bestTime, lock, bike, dialog, diaText,bikeTxt, buyBtn,lockBike,locked,playBtn1,select;
	public TextureAtlas.AtlasRegion smallStar;
	public TextureAtlas.AtlasRegion[] bikeChar = new TextureAtlas.AtlasRegion[GAME_FINAL.TOTAL_BIKE];
	public TextureRegion fontTexture ,loadingScreen; 
	
	/**
	 * These two textures are created directly rather than through manager, so they stay available
	 * on every screen, and ObreZa.dispose frees them separately.
	 */
	public Assets(){
		
		fontTexture = new TextureRegion(new Texture(
				Gdx.files.internal("assets/font/font.png")));
		// Linear filtering smooths the font when it is drawn scaled.
		fontTexture.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		loadingScreen = new TextureRegion(new Texture(Gdx.files.internal("assets/texture/loading.png")));
	}
	public void initGameAssets(){
		switch(GAME_FINAL.Game_State ){
		case GAME_FINAL.PLAY_SCREEN :
		case GAME_FINAL.Game_Over:
			
			// This atlas is read directly rather than through manager, so every call builds a new
			// one and disposes the last.
			if (playPacker != null)
				playPacker.dispose();
			TextureAtlas atls = playPacker = new TextureAtlas("assets/texture/packPlay");
			bg =  atls.findRegion("bgC");
			bgO =  atls.findRegion("bgO");
			completeBg = atls.findRegion("complete");
			replay = atls.findRegion("replay");
			level = atls.findRegion("level");
			replay2 = atls.findRegion("replay2");
			level2 = atls.findRegion("level2");
			nextBtn = atls.findRegion("next"); 
			rateUsBtn = atls.findRegion("rate"); 
			playAgain = atls.findRegion("play2");
			right = atls.findRegion("up"); 
			left = atls.findRegion("down"); 
			stop = atls.findRegion("stop2"); 
			
			gameplay = manager.get("assets/texture/pack",TextureAtlas.class);
			// Region names are one-based, so GAME_FINAL.BIKE 0 selects "bike1".
			bike = gameplay.findRegion("bike"+ (GAME_FINAL.BIKE + 1) );
			wheel = gameplay.findRegion("tyre");
			road = gameplay.findRegion("rope");
			fillStar =  gameplay.findRegion("star");
			blankStar = gameplay.findRegion("blankStar");
			gameOverBg = gameplay.findRegion("gameOverTxt");
			pauseBg = gameplay.findRegion("pauseBg");
			zoomBtn = gameplay.findRegion("zoom");
			pauseBtn = gameplay.findRegion("pause");
			flagRod = gameplay.findRegion("flagRod");
			
			for (int i = 0; i < 28; i++) {
				flag[i] = gameplay.findRegion("f" + (i + 1));
			}
			for (int i = 0; i < 7; i++) {
				blast[i] = gameplay.findRegion("B" + (i + 1));
				
			}
			for (int i = 0; i < 6; i++) {
				levelsTxt[i] = gameplay.findRegion("level" + (i + 1));
				
			}
			
			for(int i = 0 ; i< 10;i++){
				num[i] = gameplay.findRegion(i+"");
			}
			
			num[10] = gameplay.findRegion("ttl");
			
			// In the play atlas the bike previews carry a leading zero, "bike01" to "bike03",
			// unlike the plain "bike" names used for the ridden bike.
			for(int i = 0; i< GAME_FINAL.TOTAL_BIKE; i++){
				bikeChar[i] = gameplay.findRegion("bike0" + (i+1));
				
			}
			select = gameplay.findRegion("select");
			
			urTime = gameplay.findRegion("urTime");
			bestTime = gameplay.findRegion("bestTime");
			// At 0.1 seconds per frame, the 7-frame blast loops every 0.7 seconds and the 28-frame
			// flag every 2.8 seconds.
			blastAnim = new Animation(0.1f, blast);
			blastAnim.setPlayMode(Animation.PlayMode.LOOP);
			flagAnim = new Animation(0.1f, flag);
			flagAnim.setPlayMode(Animation.PlayMode.LOOP);
			
			// The level background atlas follows the current world, e.g. WorldNo 4 reads
			// "assets/texture/packLevel4", which update must have queued for that same world.
			background = manager.get("assets/texture/packLevel"+GAME_FINAL.WorldNo,TextureAtlas.class);
			bgLevel = background.findRegion("bg1");
			isGameAssetsInit = true;
			
			break;
			
			
		// The level, world and bike-select screens share one atlas, so one fetch serves all three.
		case GAME_FINAL.LEVEL_SCREEN :
		case GAME_FINAL.WORLD_SCREEN :
		case GAME_FINAL.BikeScreen :
			levelPacker = manager.get("assets/texture/packLevels",TextureAtlas.class);	
			backBtn =  levelPacker.findRegion("back");
			smallStar = levelPacker.findRegion("star");
			lock = levelPacker.findRegion("lock");
			fillStar =  levelPacker.findRegion("fillStar");
			blankStar = levelPacker.findRegion("blankStar");
			bikeTxt = levelPacker.findRegion("obreZaTxt");
			buyBtn = levelPacker.findRegion("buyBtn");
			lockBike = levelPacker.findRegion("lock1");
			locked = levelPacker.findRegion("locked");
			select = levelPacker.findRegion("select");
			
			
			for(int i = 0 ; i <GAME_FINAL.TOTAL_WORLD ; i++){
				world[i] = levelPacker.findRegion((i+1)+"");
				worldTxt[i] = levelPacker.findRegion("txt"+(i+1));
			}
			for(int i = 0 ; i <GAME_FINAL.TOTAL_BIKE ; i++){
				bikeChar[i] = levelPacker.findRegion("bike"+(i+1));
				
			}
			for (int i = 0; i < 6; i++) {
				levels[i] = levelPacker.findRegion("LEVEL" + (i + 1));
				
			}
			for (int i = 0; i < 10; i++) {
				num[i] = levelPacker.findRegion("num" + i);
			}
			
			num[10] = levelPacker.findRegion("ttl");

			
		
			break;
			

		// Other states, such as the main, help and settings screens, resolve no regions here.
		default:
			
			
			break;
		}
		
		
	}
	
	public boolean isGameAssetsInit(){
		return isGameAssetsInit;
		
	}
	/**
	 * Loads are only queued here; the manager must still be updated or finished before
	 * initGameAssets reads them. The isLoaded checks keep an atlas that is already in memory from
	 * being queued again.
	 */
	public void update(){
		switch(GAME_FINAL.Game_State ){
		case GAME_FINAL.MAIN_SCREEN :
		case GAME_FINAL.HELP_SCREEN :
		case GAME_FINAL.SETTING_SCREEN :	
			if(!manager.isLoaded("assets/texture/packMain"))
			manager.load("assets/texture/packMain",TextureAtlas.class);
			break;
		case GAME_FINAL.PLAY_SCREEN :
			case GAME_FINAL.Game_Over:
				if(!manager.isLoaded("assets/texture/pack"))
				manager.load("assets/texture/pack",TextureAtlas.class);
				if(!manager.isLoaded("assets/texture/packLevel"+GAME_FINAL.WorldNo))
					manager.load("assets/texture/packLevel"+GAME_FINAL.WorldNo,TextureAtlas.class);
				
				break;
		case GAME_FINAL.LEVEL_SCREEN :
		case GAME_FINAL.WORLD_SCREEN :
		case GAME_FINAL.BikeScreen :
			if(!manager.isLoaded("assets/texture/packLevels"))
			manager.load("assets/texture/packLevels",TextureAtlas.class);			
			break;
			
		}
	}
	
	/**
	 * Each state unloads the atlases its screens do not draw from; for example, PLAY_SCREEN drops
	 * only packMain and keeps pack and the level atlas. BikeScreen has no case, so nothing is
	 * unloaded there.
	 */
	public void dispose(){
		switch(GAME_FINAL.Game_State ){
		case GAME_FINAL.MAIN_SCREEN :
		case GAME_FINAL.HELP_SCREEN :
		case GAME_FINAL.SETTING_SCREEN :
			 if(manager.isLoaded("assets/texture/packLevels"))
				manager.unload("assets/texture/packLevels");
			 if(manager.isLoaded("assets/texture/pack"))
					manager.unload("assets/texture/pack");
				break;
		case GAME_FINAL.PLAY_SCREEN :
		case GAME_FINAL.Game_Over:
			if(manager.isLoaded("assets/texture/packMain"))
			manager.unload("assets/texture/packMain");
			
			break;
		case GAME_FINAL.LEVEL_SCREEN :
		case GAME_FINAL.WORLD_SCREEN :
			 if(manager.isLoaded("assets/texture/pack"))
					manager.unload("assets/texture/pack");
			 if(manager.isLoaded("assets/texture/packMain"))
					manager.unload("assets/texture/packMain");
			break;
			
		}
		
		
		
	}
}
