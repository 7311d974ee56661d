// Stand-in for GLSurfaceView's GL thread (under Robolectric it waits for a surface that never
// comes): keeps the renderer and calls it on the main looper, as the GL thread would.
package biz.midevel.findpairs.host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLThread extends ShadowGLSurfaceView {
	@RealObject GLSurfaceView view;
	public GLSurfaceView.Renderer renderer;
	private GL10 gl;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** One frame about every 16 ms: surface created and changed once the view is laid out, then drawn. */
	private final Runnable frame = new Runnable() {
		public void run() {
			if (gl == null && view.getWidth() > 0) {
				gl = HostGL.create(view.getWidth(), view.getHeight());
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			}
			if (gl != null && !view.isAttachedToWindow()) return; // the activity is gone
			if (gl != null) renderer.onDrawFrame(gl);
			handler.postDelayed(this, 16);
		}
	};

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		handler.post(frame);
	}
}
