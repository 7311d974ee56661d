/*
 * Loads the game's textures one per call, so callers spread the loading over repeated calls to
 * load. Each call raises loadCounter and adds the texture whose id equals it, so a texture's
 * position in the list equals its tex constant and getTexture can index by id. Once the counter
 * runs past the last id, loaded turns true and later calls return at once. checkResume reloads
 * every texture once after resume is set.
 */
package biz.midevel.findpairs;

import android.content.Context;

import biz.midevel.findpairs.gui.Texture;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class MyResources {
  public static final int texWood = 0;
  public static final int texButtonSettings = 1;
  public static final int texWelcome = 2;
  public static final int texButtonPlay = 3;
  public static final int texCardBack = 4;
  public static final int texFinished = 5;
  public static final int texHome = 6;
  public static final int texMore = 7;
  public static final int texShare = 8;
  public static final int texLogo = 9;
  public static final int texFinishedReplay = 10;
  public static final int texFinishedHome = 11;
  public static final int texHeyDuda = 12;
  public static final int texAdFree = 13;


  /**
   * When set, the next checkResume call reloads all textures and clears the flag.
   */
  public static boolean resume = false;
  
  static ArrayList<Texture> textures = new ArrayList<Texture>();

  /**
   * Starts at -1 so that the first call's increment gives 0, texWood.
   */
  static int loadCounter = -1;
  static boolean loaded = false;

  static boolean load(GL10 gl, Context context) {
    if (loaded) return loaded;
        
    String lang = Locale.getDefault().getLanguage();
    // A German device language switches the asset folder to theme/DE; other languages leave
    // Settings.locale unchanged.
    if (lang.equals("de")) Settings.locale = "DE";
    
    
    loadCounter++;
    // The counter alone picks the texture, so the order of this chain does not matter, but the ids
    // must stay consecutive from 0 for list index to equal id.
    if (loadCounter==texButtonPlay) textures.add(new Texture("theme/"+Settings.locale+"/Splashscreen/Btn_Spielen.png", gl, context));
    else if (loadCounter==texButtonSettings) textures.add(new Texture("theme/"+Settings.locale+"/Splashscreen/Btn_Einstellungen.png", gl, context));
    else if (loadCounter==texWelcome) textures.add(new Texture("theme/"+Settings.locale+"/Default-Landscape.png", gl, context));
    else if (loadCounter==texWood) textures.add(new Texture("shared/wood.jpg", gl, context));
    else if (loadCounter==texCardBack) textures.add(new Texture("card_back.png", gl, context));
    else if (loadCounter==texFinished) textures.add(new Texture("theme/"+Settings.locale+"/Gewonnen_Layer.png", gl, context));
    else if (loadCounter==texHome) textures.add(new Texture("shared/Btn_home.png", gl, context));
    else if (loadCounter==texMore) textures.add(new Texture("theme/"+Settings.locale+"/Splashscreen/Btn_Mehr.png", gl, context));
    else if (loadCounter==texShare) textures.add(new Texture("theme/"+Settings.locale+"/Splashscreen/Btn_Weiterempfehlen.png", gl, context));
    else if (loadCounter==texLogo) textures.add(new Texture("theme/"+Settings.locale+"/Splashscreen/Logo_Game.png", gl, context));
    else if (loadCounter==texFinishedReplay) textures.add(new Texture("theme/"+Settings.locale+"/Gewonnen_NewGame.png", gl, context));
    else if (loadCounter==texFinishedHome) textures.add(new Texture("theme/"+Settings.locale+"/Gewonnen_GoHome.png", gl, context));
    else if (loadCounter==texHeyDuda) { 
      // forceGermanLogo takes this one logo from the DE folder whatever the locale.
      if (Settings.forceGermanLogo)
        textures.add(new Texture("theme/DE/Splashscreen/Logo_HeyDuDa.png", gl, context));
      else
        textures.add(new Texture("theme/"+Settings.locale+"/Splashscreen/Logo_HeyDuDa.png", gl, context));
    } else if (Settings.showAd && loadCounter==texAdFree) 
      textures.add(new Texture("theme/"+Settings.locale+"/adfree.png", gl, context));
    else {
      // Reached at counter 14, or at 13 when showAd is false: 15 calls finish loading with ads
      // shown and 14 without, and texAdFree only exists in the first case.
      loaded = true;
    }
    return loaded; 
  }


  public static Texture getTexture(int id) {
    // ArrayList.get throws IndexOutOfBoundsException for an id that has not been loaded yet.
    return textures.get(id);
  }
  
  
  public static void checkResume(GL10 gl, Context context) {
    if (resume) {
      System.out.println("resume ! reload textures...");
      for (Texture t:textures) {
        t.reload(gl, context);
      }
      resume = false;
    }
  }
}
