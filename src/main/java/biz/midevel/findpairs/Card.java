/*
 * A memory card drawn with OpenGL ES as two back-to-back textured rectangles. Tweeners drive its
 * position, zoom and opacity, and the back rectangle's rotation tweens turn the whole card.
 */
package biz.midevel.findpairs;

import biz.midevel.findpairs.gui.Rect;
import biz.midevel.findpairs.gui.Texture;

import javax.microedition.khronos.opengles.GL10;

import sumoTween.Tweener;
import sumoTween.easing.Cubic;

public class Card {
	
	static final float cardSize = 23;
	public static Texture texBackside = null;
	
	public Rect cardBack;
	public Rect cardFront;

	/**
	 * Pair identity and index into the renderer's card textures; two cards match when these values
	 * are equal.
	 */
	int frontside = 0;
	
	public Tweener alpha = new Tweener();
	public Tweener x;
	public Tweener y;
	public Tweener zoom;
	
	
	public Card(int cardId) {
		alpha.set(1);
		frontside = cardId;
		x = new Tweener(new Cubic());
		y = new Tweener(new Cubic());
		zoom = new Tweener(new Cubic());
		zoom.set(1);
		
	}
	
	
	public void draw(GL10 g, boolean drawPicking) {
		// A fully transparent card is skipped, including in the picking pass, so it cannot be
		// tapped.
		if(alpha.getValue() == 0) return;
		
		g.glPushMatrix();
			g.glTranslatef(x.getValue(), y.getValue(), 0);
							
			// The back rectangle's rot and rotx values rotate the whole card, so animating the
			// back's rotation by 180 reveals the front.
			g.glRotatef(cardBack.rot.getValue(), 0, 1, 0);
			g.glRotatef(cardBack.rotx.getValue(), 0, 0, 1);
			float zoomval = zoom.getValue();
			if(zoomval != 1) g.glScalef(zoomval, zoomval, zoomval);
			
			// draw the frontside
			if(!drawPicking) {
				g.glPushMatrix();
					// Turned 180 degrees about Y to face away from the back. Picking skips the
					// front, so a pick colour always comes from the back.
					g.glRotatef(180, 0, 1, 0);
					cardFront.draw(g, drawPicking, alpha.getValue());			
				g.glPopMatrix();
			}

			// draw the backside			
			g.glTranslatef(0, 0, 0.05f);
			cardBack.draw(g, drawPicking, alpha.getValue());
			
		g.glPopMatrix();
	}

}
