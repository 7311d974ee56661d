/*
 * Constant ids 24 through 31, one per button, consecutive and distinct; the first equals
 * Settings.MAXCARDS.
 */
package biz.midevel.findpairs;

public class Picking {
  public static final int PICKID_ADFREE = 24;
  public static final int PICKID_WEB = 25;
  public static final int PICKID_HOME = 26;
  public static final int PICKID_START = 27;
  
  public static final int PICKID_SHARE = 28; 
  public static final int PICKID_MORE = 29;
  public static final int PICKID_SETTINGS = 30;
  public static final int PICKID_CANCEL = 31;
}
