package biz.midevel.findpairs.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the assets, uploaded as a GL texture. width and height are its size in pixels.
 */
public class Texture {
	String asset;
	int id;
	public int width;
	public int height;

	public Texture(String asset, GL10 gl, Context context) {
		this.asset = asset;
		reload(gl, context);
	}

	/**
	 * Uploads the image again, into a new texture name, e.g. after the GL context was lost.
	 */
	public void reload(GL10 gl, Context context) {
		Bitmap bmp;
		try {
			InputStream in = context.getAssets().open(asset);
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			throw new RuntimeException("can't load " + asset, ex);
		}
		width = bmp.getWidth();
		height = bmp.getHeight();

		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		id = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}

	/**
	 * A quad of the image's size that shows this texture.
	 */
	public Rect getRect(GL10 gl) {
		Rect r = new Rect(gl, width, height);
		r.tex = this;
		return r;
	}
}
