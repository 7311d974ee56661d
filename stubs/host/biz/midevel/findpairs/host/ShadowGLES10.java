// Stand-in for the device's GL read-back (Robolectric's GLES10 natives do nothing): answers
// glReadPixels from the colour buffer of HostGL.current.
package biz.midevel.findpairs.host;

import android.opengl.GLES10;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES10.class)
public class ShadowGLES10 {
	@Implementation
	protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		HostGL.current.readPixels(x, y, width, height, (ByteBuffer) pixels);
	}
}
