/*
 * Holds the game's global configuration as statics (store, ad and button flags, locale, card
 * layout index) and instance lookup tables that turn cardArray into grid width, height, card count
 * and zoom. loadSounds registers one sound per card, up to MAXCARDS, through a Sounds object on
 * its first call only.
 */
package biz.midevel.findpairs;

import android.content.Context;

import java.util.ArrayList;

public class Settings {
  public static FindPairsMainActivity myActivity;

  public static final int STORE_GOOGLE = 0;
  public static final int STORE_AMAZON = 1;
  public static final int STORE_SAMSUNG = 2;
  public static final int STORE_SMARTECARTE = 3;

  /**
   * Index 0 to 4 into the layout tables; the default 4 means 5 wide by 4 high, or 20 cards.
   */
  public static int cardArray = 4;
  public static int MAXCARDS = 24;
  
  public static boolean showAd = true;
  public static boolean showAdInGame = false;
  public static boolean showButtonMore = true;
  public static boolean showButtonShare = true;
  public static boolean showButtonSettings = true;
  public static String locale = "EN";
  
  public static String adfreeURL = "market://details?id=package_name";
  public static int store = STORE_GOOGLE;
  
  public static boolean forceGermanLogo = false;
  public static boolean linkHeyDudaLogo = true;
  
  public static MyAdView theAdView = null;
  
  /**
   * Read in pairs by index: index 2 gives 4 wide by 3 high, so getNumCards returns 12.
   */
  int[] arrayHeights = new int[] {2,2,3,4,4};
  int[] arrayWidths  = new int[] {3,4,4,4,5};
 
  ArrayList<Integer> sounds = null;

  public int getArrayWidth() {
    return arrayWidths[cardArray];
  }

  public int getArrayHeight() {
    return arrayHeights[cardArray];
  }
  
  int getNumCards() {
    return arrayWidths[cardArray]*arrayHeights[cardArray];
  }
  
  int getMaxCards() {
    return MAXCARDS;
  }
  
  public float getZoom() {
    // Layouts 3 and 4 share a zoom of 108; any other index falls through to 73.
    if (cardArray==0) return 40f;
    else if (cardArray==1) return 48f;
    else if (cardArray==2) return 58f;
    else if (cardArray==3 || cardArray==4) return 108f;
    else return 73f;
  }
  
  /**
   * Needs mySounds.initSounds first; entry i holds the key for Karte_(i+1), and later calls return
   * without loading.
   */
  public void loadSounds(Sounds mySounds, Context context) {
    if (sounds==null) {
      sounds = new ArrayList<Integer>();
      for (int i=0; i<getMaxCards(); i++) {
        sounds.add(mySounds.addSound(context, "theme/CardSounds/Karte_"+(i+1)+".m4a"));
      }
    } else return;
  }
  
}
