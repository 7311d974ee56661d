// Stand-in for the device's GPU (Robolectric has no GL): the OpenGL ES 1.0 calls that the game
// makes. It doesn't texture, light or blend: each triangle is filled in the current flat colour,
// with GL's back-face culling and depth test, into a colour buffer that GLES10.glReadPixels reads.
package biz.midevel.findpairs.host;

import android.opengl.Matrix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class HostGL implements InvocationHandler {
	/** The context that GLES10's static calls use: the one made last. */
	public static HostGL current;

	final int width, height;
	/** RGBA bytes packed in an int, rows from the bottom as GL counts them. */
	final int[] color;
	final float[] depth;
	private int vx, vy, vw, vh;
	private final ArrayDeque<float[]> modelview = stack(), projection = stack();
	private ArrayDeque<float[]> matrices = modelview;
	private final float[] rgba = {1, 1, 1, 1}, clearRgba = {0, 0, 0, 0};
	private final Set<Integer> enabled = new HashSet<Integer>();
	private FloatBuffer vertexPointer;
	private int vertexSize;
	private int textures = 0;
	private int error = GL10.GL_NO_ERROR;

	HostGL(int width, int height) {
		this.width = width;
		this.height = height;
		color = new int[width * height];
		depth = new float[width * height];
		vw = width;
		vh = height;
	}

	public static GL10 create(int width, int height) {
		current = new HostGL(width, height);
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, current);
	}

	private static ArrayDeque<float[]> stack() {
		ArrayDeque<float[]> s = new ArrayDeque<float[]>();
		s.push(identity());
		return s;
	}

	private static float[] identity() {
		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		return m;
	}

	private void multiply(float[] m) {
		float[] r = new float[16];
		Matrix.multiplyMM(r, 0, matrices.peek(), 0, m, 0);
		System.arraycopy(r, 0, matrices.peek(), 0, 16);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		float[] m = new float[16];
		switch (method.getName()) {
			case "glMatrixMode":
				// Any mode but GL_PROJECTION, GL_TEXTURE included, selects the modelview stack
				// here, whereas GL keeps a separate texture matrix stack.
				matrices = (Integer) a[0] == GL10.GL_PROJECTION ? projection : modelview;
				break;
			case "glLoadIdentity": Matrix.setIdentityM(matrices.peek(), 0); break;
			case "glPushMatrix":
				// as on a device: past the stack's depth the push is ignored (GL_STACK_OVERFLOW)
				if (matrices.size() < (matrices == modelview ? 16 : 2)) matrices.push(matrices.peek().clone());
				else error = GL10.GL_STACK_OVERFLOW;
				break;
			case "glPopMatrix":
				// and a pop of the last matrix is ignored (GL_STACK_UNDERFLOW)
				if (matrices.size() > 1) matrices.pop();
				else error = GL10.GL_STACK_UNDERFLOW;
				break;
			case "glTranslatef": Matrix.translateM(matrices.peek(), 0, f(a[0]), f(a[1]), f(a[2])); break;
			case "glRotatef": Matrix.rotateM(matrices.peek(), 0, f(a[0]), f(a[1]), f(a[2]), f(a[3])); break;
			case "glScalef": Matrix.scaleM(matrices.peek(), 0, f(a[0]), f(a[1]), f(a[2])); break;
			case "glMultMatrixf": System.arraycopy((float[]) a[0], (Integer) a[1], m, 0, 16); multiply(m); break;
			case "glOrthof": Matrix.orthoM(m, 0, f(a[0]), f(a[1]), f(a[2]), f(a[3]), f(a[4]), f(a[5])); multiply(m); break;
			case "glFrustumf": Matrix.frustumM(m, 0, f(a[0]), f(a[1]), f(a[2]), f(a[3]), f(a[4]), f(a[5])); multiply(m); break;
			case "glViewport": vx = (Integer) a[0]; vy = (Integer) a[1]; vw = (Integer) a[2]; vh = (Integer) a[3]; break;
			case "glClearColor": for (int i = 0; i < 4; i++) clearRgba[i] = f(a[i]); break;
			case "glColor4f": for (int i = 0; i < 4; i++) rgba[i] = f(a[i]); break;
			case "glClear":
				int bits = (Integer) a[0];
				if ((bits & GL10.GL_COLOR_BUFFER_BIT) != 0) Arrays.fill(color, pack(clearRgba));
				if ((bits & GL10.GL_DEPTH_BUFFER_BIT) != 0) Arrays.fill(depth, 1f);
				break;
			case "glEnable": enabled.add((Integer) a[0]); break;
			case "glDisable": enabled.remove((Integer) a[0]); break;
			// Stride and type are ignored here: vertices are read as tightly packed floats, unlike
			// GL, which honours a non-zero stride.
			case "glVertexPointer": vertexSize = (Integer) a[0]; vertexPointer = (FloatBuffer) a[3]; break;
			case "glGenTextures":
				int[] ids = (int[]) a[1];
				for (int i = 0; i < (Integer) a[0]; i++) ids[(Integer) a[2] + i] = ++textures;
				break;
			case "glDrawArrays": drawArrays((Integer) a[0], (Integer) a[1], (Integer) a[2]); break;
			case "glGetError": int e = error; error = GL10.GL_NO_ERROR; return e;
			default: // textures, blending, hints, client state: nothing to do for flat colour
		}
		return method.getReturnType() == int.class ? (Object) 0 : null;
	}

	private static float f(Object o) {
		return (Float) o;
	}

	private static int pack(float[] c) {
		int p = 0;
		for (int i = 0; i < 4; i++) p = (p << 8) | Math.round(Math.max(0, Math.min(1, c[i])) * 255);
		return p;
	}

	private void drawArrays(int mode, int first, int count) {
		float[] mvp = new float[16];
		Matrix.multiplyMM(mvp, 0, projection.peek(), 0, modelview.peek(), 0);
		float[][] win = new float[count][];
		for (int i = 0; i < count; i++) {
			int at = (first + i) * vertexSize;
			float[] v = {vertexPointer.get(at), vertexPointer.get(at + 1), vertexSize > 2 ? vertexPointer.get(at + 2) : 0, 1};
			float[] c = new float[4];
			Matrix.multiplyMV(c, 0, mvp, 0, v, 0);
			// A vertex with w at or below zero drops the whole draw here, whereas GL clips the
			// primitive and still draws its visible part.
			if (c[3] <= 0) return; // behind the eye: the game never draws there
			win[i] = new float[] {vx + (c[0] / c[3] + 1) * vw / 2, vy + (c[1] / c[3] + 1) * vh / 2, (c[2] / c[3] + 1) / 2};
		}
		for (int i = 0; i + 2 < count; i += mode == GL10.GL_TRIANGLES ? 3 : 1) {
			if (mode == GL10.GL_TRIANGLE_FAN) triangle(win[0], win[i + 1], win[i + 2]);
			else if (mode == GL10.GL_TRIANGLE_STRIP && i % 2 == 1) triangle(win[i + 1], win[i], win[i + 2]);
			else triangle(win[i], win[i + 1], win[i + 2]);
		}
	}

	private void triangle(float[] a, float[] b, float[] c) {
		float area = (b[0] - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (b[1] - a[1]);
		// Culling here always removes clockwise triangles; glCullFace and glFrontFace fall to the
		// default case and have no effect, unlike in GL.
		if (area == 0 || (area < 0 && enabled.contains(GL10.GL_CULL_FACE))) return; // CCW is front
		if (area < 0) {
			float[] t = b;
			b = c;
			c = t;
			area = -area;
		}
		int x0 = Math.max(Math.max(0, vx), (int) Math.floor(Math.min(a[0], Math.min(b[0], c[0]))));
		int x1 = Math.min(Math.min(width, vx + vw), (int) Math.ceil(Math.max(a[0], Math.max(b[0], c[0]))));
		int y0 = Math.max(Math.max(0, vy), (int) Math.floor(Math.min(a[1], Math.min(b[1], c[1]))));
		int y1 = Math.min(Math.min(height, vy + vh), (int) Math.ceil(Math.max(a[1], Math.max(b[1], c[1]))));
		boolean depthTest = enabled.contains(GL10.GL_DEPTH_TEST);
		int p = pack(rgba);
		for (int y = y0; y < y1; y++) {
			float py = y + 0.5f;
			for (int x = x0; x < x1; x++) {
				float px = x + 0.5f;
				float wa = (b[0] - px) * (c[1] - py) - (c[0] - px) * (b[1] - py);
				float wb = (c[0] - px) * (a[1] - py) - (a[0] - px) * (c[1] - py);
				float wc = area - wa - wb;
				if (wa < 0 || wb < 0 || wc < 0) continue;
				float z = (wa * a[2] + wb * b[2] + wc * c[2]) / area;
				if (z < 0 || z > 1) continue;
				int i = y * width + x;
				if (depthTest) {
					if (z >= depth[i]) continue;
					depth[i] = z;
				}
				color[i] = p;
			}
		}
	}

	/** glReadPixels of GL_RGBA, GL_UNSIGNED_BYTE; pixels outside the surface are left as they are. */
	void readPixels(int x, int y, int w, int h, ByteBuffer out) {
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				if (x + col < 0 || x + col >= width || y + row < 0 || y + row >= height) continue;
				int p = color[(y + row) * width + x + col];
				for (int i = 0; i < 4; i++) out.put((row * w + col) * 4 + i, (byte) (p >>> (24 - 8 * i)));
			}
		}
	}
}
