package biz.midevel.findpairs;

/**
 * Both methods have empty bodies, so calls do nothing.
 */
public class MyAdView {

  public void run(final int what) {
    
  }

  public void initAd() {
    
  }
}
