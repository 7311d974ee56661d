/*
 * Draws one yellow line of debug text: screen size, last click position and pick result, and frame
 * rate, all read from static fields. A Handler task rebuilds the string every second, redraws only
 * when it changed, and reposts itself each time.
 */
package biz.midevel.findpairs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class OverlayDebug extends View {
  
  /**
   * Static, so every new instance replaces the paint shared by all instances.
   */
  private static Paint mPaint;

  public String txt = "...";
  
  public OverlayDebug(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    mPaint = new Paint();
    mPaint.setARGB(255,255,255,0);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    mPaint.setTextSize(12);
    // mHandler and mUpdateTimeTask are field initializers, which Java runs before the constructor
    // body, so both already exist here.
    mHandler.post(mUpdateTimeTask);
  }

  
  /**
   * Overrides draw itself, so only the text is painted and no background.
   */
  public void draw(Canvas canvas) {
    canvas.drawText(txt, 10, 30, mPaint);
  }
  
  private Handler mHandler = new Handler();

  private Runnable mUpdateTimeTask = new Runnable() {
    public void run() {
      String newtxt = ""+My2D.width+"x"+My2D.height+" / "+
                           GameRenderer.clickX+","+GameRenderer.clickY+" -> "+GameRenderer.clickPick+
                           " / "+GameRenderer.currentFPS+" fps ";
      if (!txt.equals(newtxt)) {
        txt = newtxt;
        invalidate();
      }
      mHandler.postDelayed(this, 1000);
    }
  };
}
