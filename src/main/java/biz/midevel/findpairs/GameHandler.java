/*
 * Holds the current screen mode and the Settings shared by the renderer. setMode routes
 * transitions through the main menu's fades and the ad view's visibility, while forceMode just
 * stores the value.
 */
package biz.midevel.findpairs;

import android.view.View;

import biz.midevel.findpairs.screens.MainMenu;

public class GameHandler {
	
	public static final int MODE_WELCOME = 0;
	public static final int MODE_GAME = 1;
	public static final int MODE_GAME_FINISHED = 2;
	public static final int MODE_SETTINGS = 3;
	public static final int MODE_MORE = 4;
	
	
	int mode = MODE_WELCOME;
	MainMenu mainMenu;
	Settings settings = new Settings();
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * Skips the menu fade and the ad changes; MoreActivity uses this to return to the welcome
	 * screen.
	 */
	public void forceMode(int m) {
		mode = m;
	}
	
	/**
	 * Entering welcome switches immediately. Leaving welcome hands this handler and the target
	 * mode to mainMenu.fadeOut instead of assigning mode here. Any other change is assigned
	 * directly.
	 */
	public void setMode(int m) {
		if(m == MODE_WELCOME) {
			mainMenu.fadeIn();
			mode = m;
			
			if(Settings.showAd)
				Settings.theAdView.run(View.VISIBLE);
			
		}else if(mode == MODE_WELCOME) {
			mainMenu.fadeOut(this ,m);
			
			if(Settings.showAd && !Settings.showAdInGame)
				Settings.theAdView.run(View.GONE);
			
		}else { 
			mode = m;
		}
	}

	public Settings getSettings() {
		return settings;
	}
	
	
	
}
