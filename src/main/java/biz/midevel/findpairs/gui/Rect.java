package biz.midevel.findpairs.gui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import sumoTween.Tweener;

/**
 * A textured quad. With a size it lives in the 2D overlay (My2D's 800x480 units, top-left corner
 * at x, y, y downward). With -1, -1 it is a card side in the 3D scene, centred on its origin and
 * facing +z. Both are wound counter-clockwise as they are seen, so face culling keeps them.
 */
public class Rect {
	/** Half the side of a card quad: a little under half of Card.cardSize (23). */
	static final float CARD_HALF = 10.5f;

	private static final FloatBuffer texCoords = floats(new float[] {0, 0, 0, 1, 1, 0, 1, 1});

	private final FloatBuffer vertices;

	public Texture tex;
	public float x = 0;
	public float y = 0;
	public int width;
	public int height;
	/** Read and applied by Card; draw doesn't turn the quad. */
	public Tweener rot = new Tweener();
	public Tweener rotx = new Tweener();
	public float pickColR = 0;
	public int pickID = -1;
	public boolean enabled = true;
	public boolean hasAlpha = true;

	public Rect(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		if (width == -1 && height == -1) {
			float s = CARD_HALF;
			vertices = floats(new float[] {-s, s, -s, -s, s, s, s, -s});
		} else {
			vertices = floats(new float[] {0, 0, 0, height, width, 0, width, height});
		}
	}

	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void draw(GL10 gl) {
		draw(gl, false, 1);
	}

	/**
	 * When picking, the quad is filled solid in its pick colour (pickColR, 0, 0), untextured and
	 * unblended.
	 */
	public void draw(GL10 gl, boolean drawPicking, float alpha) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		if (drawPicking) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_BLEND);
			gl.glColor4f(pickColR, 0, 0, 1);
		} else {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.id);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
			if (hasAlpha) {
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			} else {
				gl.glDisable(GL10.GL_BLEND);
			}
			gl.glColor4f(1, 1, 1, alpha);
		}

		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	private static FloatBuffer floats(float[] values) {
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		fb.put(values).position(0);
		return fb;
	}
}
