/*
 * Hosts a GameRenderer on a GLSurfaceView with an 8-bit RGBA surface and no depth or stencil bits,
 * and writes its own size into My2D.width and My2D.height for the projection code. It hands every
 * touch event's position to the renderer's click method.
 */
package biz.midevel.findpairs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyGLView extends GLSurfaceView {

  private GameRenderer myrenderer;

  public MyGLView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Asks to keep the EGL context across pause, which may spare texture reloading.
    setPreserveEGLContextOnPause(true);
    setEGLConfigChooser(8, 8, 8, 8, 0, 0);
    getHolder().setFormat(PixelFormat.RGBA_8888);

    myrenderer = new GameRenderer(false, getContext());
    setRenderer(myrenderer);
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Sleeps 16 ms on the UI thread before each forwarded event, about one frame at 60 fps;
        // returning false leaves the event unconsumed, and every event, moves included, reaches
        // click.
        try { Thread.sleep(16); } catch (Exception x) {};
        myrenderer.click(event.getX(), event.getY());
        return false;
      }
    }); 
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    My2D.width = w;
    My2D.height = h;
  }

  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
  }


  @Override
  public void onResume() {
    super.onResume();
  }
}
