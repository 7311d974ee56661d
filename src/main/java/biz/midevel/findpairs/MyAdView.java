package biz.midevel.findpairs;

/**
 * Stand-in for the ad banner: the game runs without an ad service.
 * Both methods have empty bodies, so calls do nothing.
 */
public class MyAdView {

  public void run(final int what) {
    
  }

  public void initAd() {
    
  }
}
