/*
 * Switches a GL10 context between a flat orthographic projection for 2D drawing and a 3D
 * perspective frustum, both sized from the static width and height that MyGLView updates on
 * resize. beginMode2D disables depth testing, pushes the projection and modelview matrices and
 * sets an ortho mapping chosen by displaymode. endMode2D pops both matrices in reverse order and
 * rebuilds a 45-degree frustum, so the two calls must be paired, and isMode2D makes repeated calls
 * do nothing. pickColorFloatRed reads back the red channel of one screen pixel, and getColorIndex
 * maps an int to a color component.
 */
package biz.midevel.findpairs;

import android.opengl.GLES10;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class My2D {
  /**
   * Screen size in pixels, written by MyGLView.onSizeChanged; these defaults apply only until the
   * first resize.
   */
  public static int width = 800;
  public static int height = 480;
  
  /**
   * Virtual canvas size in which every 2D mode except NONE lays out its coordinates.
   */
  public static final int vwidth = 800;
  public static final int vheight = 480;

  public static final int DISPLAYMODE_NONE = 0;
  public static final int DISPLAYMODE_SCALE = 1;
  public static final int DISPLAYMODE_CENTER = 2;
  public static final int DISPLAYMODE_SCALETOFIT = 3;
  public static final String[] displayModeNames = new String[]{"none","scale","center"};

  /**
   * Guards against pushing or popping the matrix stacks twice when begin or end is called again.
   */
  private static boolean isMode2D = false;
  
  private static int displaymode = DISPLAYMODE_SCALETOFIT;

  public static void clear(GL10 gl) {
    gl.glViewport(0, 0, width, height);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
  }
  
  public static void beginMode2D(GL10 gl) {
    if (!isMode2D) {
      gl.glDisable(GL10.GL_DEPTH_TEST);

      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glPushMatrix();
      gl.glLoadIdentity();
      
      if (displaymode == DISPLAYMODE_NONE) {
        // One unit per screen pixel; passing height as bottom and 0 as top makes y grow downward.
        gl.glOrthof(0, width, height, 0, -1.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glViewport(0, 0, width, height);

      } else if (displaymode == DISPLAYMODE_SCALE) {
        // Stretches the 800x480 canvas over the whole screen, ignoring any difference in aspect
        // ratio.
        gl.glOrthof(0, vwidth, vheight, 0, -1.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glViewport(0, 0, width, height);

      } else if (displaymode == DISPLAYMODE_SCALETOFIT) {
        // Scales by width and letterboxes vertically: on a 1280x800 screen, factor is 1.6, nh is
        // 768, posy is 16, and the viewport is 1280x768 starting 16 pixels up.
        float factor = (float)width/vwidth;
        int nh = (int)(factor*vheight);
        
        int posy = (height-nh)/2;
        
        gl.glOrthof(0, vwidth, vheight, 0, -1.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glViewport(0, posy, width, height-posy-posy);
        
      } else if (displaymode == DISPLAYMODE_CENTER) {
        int posx = 0;
        int posy = 0;
        // Keeps the canvas at 800x480 pixels and centres it; on a 1024x600 screen, posx is 112 and
        // posy is 60, and a smaller screen gives negative offsets.
        if (vwidth>width) posx = 0-((vwidth-width)/2);
        else if (width>vwidth) posx = (width-vwidth)/2;
        if (vheight>height) posy = 0-((vheight-height)/2);
        else if (height>vheight) posy = (height-vheight)/2;
        gl.glOrthof(0, vwidth, vheight, 0, -1.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glViewport(posx, posy, vwidth, vheight);
      }

      // Each branch above leaves modelview current, so this pushes the modelview matrix, which
      // endMode2D pops first.
      gl.glPushMatrix();
      gl.glLoadIdentity();
      isMode2D = true;
    }
  }
  
  public static void endMode2D(GL10 gl) {
    if (isMode2D) {
      gl.glEnable(GL10.GL_DEPTH_TEST);
      
      gl.glPopMatrix();
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glPopMatrix();

      // Resets the restored projection at once, so the frustum below does not depend on what was
      // pushed.
      gl.glLoadIdentity();

      float aspectRatio = (float)width/height; 
      
      if (displaymode==DISPLAYMODE_SCALETOFIT) {
        float factor = (float)width/vwidth;
        int nh = (int)(factor*vheight);
        
        int posy = (height-nh)/2;
        
        // Uses the letterboxed viewport height, so the 1280x800 example gives an aspect of
        // 1280/768 rather than 1280/800.
        aspectRatio = (float)width/(height-posy-posy);
        gl.glViewport(0, posy, width, height-posy-posy);
      } else {
        gl.glViewport(0, 0, width, height);
      }
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      
      
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      float ymax, xmin, ymin, xmax;
      // tan(22.5°) is about 0.414 at near distance 1, which gives a 45-degree vertical field of
      // view; the x extents are scaled by aspect.
      ymax = (float) Math.tan( 45 * 0.5*Math.PI/180 ) * 1;
      ymin = -ymax;
      xmin = ymin * aspectRatio;
      xmax = ymax * aspectRatio;
      
      gl.glFrustumf(xmin, xmax, ymin, ymax, 1, 200);
      
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      
      isMode2D = false;
    }
  }
  
  public static float getColorIndex(int index) {
    // Steps of 1/256, so 128 gives 0.5 and 255 gives about 0.996.
    return index / 256f;
  }
  
  public static int pickColorFloatRed(int x, int y) {
    // Sixteen bytes, of which one RGBA pixel fills the first four.
    final ByteBuffer pixelbuffer = ByteBuffer.allocate(16);
    // GL counts rows from the bottom, so the touch y is flipped: y = 0 reads row height-1.
    GLES10.glReadPixels(x, height-1-y, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelbuffer);
    byte[ ] pixelArray = pixelbuffer.array( );
    int ret = pixelArray[0];
    // Java bytes are signed, so a red value of 200 reads as -56 and adding 256 brings it back.
    if (ret<0) ret += 256; // no unsigned byte in java
    // The result runs from 1 to 256, one above the stored red byte.
    ret++;
    return ret;
  }

}
