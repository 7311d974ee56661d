/*
 * Builds and runs the main-menu screen, drawn with OpenGL ES. init must run first: it loads the
 * button textures, lays them out and sets each button's pick colour. render draws them each frame
 * with opacity from two fade tweens. renderPick draws the buttons again as flat pick colours,
 * reads the colour under the click, and starts the matching mode, activity or share chooser.
 * fadeIn and fadeOut add tween keys, and fadeOut switches mode when its fade ends.
 */
package biz.midevel.findpairs.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import biz.midevel.findpairs.GameHandler;
import biz.midevel.findpairs.MoreActivity;
import biz.midevel.findpairs.My2D;
import biz.midevel.findpairs.MyResources;
import biz.midevel.findpairs.Picking;
import biz.midevel.findpairs.R;
import biz.midevel.findpairs.Settings;
import biz.midevel.findpairs.SettingsActivity;
import biz.midevel.findpairs.gui.Rect;

import javax.microedition.khronos.opengles.GL10;

import sumoTween.KeyFloat;
import sumoTween.Tweener;
import sumoTween.events.KeyEvent;
import sumoTween.timer.freeTimer;

/**
 * Only the buttons enabled by the Settings flags are ever created, so those flags must not change
 * between init and the render or renderPick calls.
 */
public class MainMenu {
	private Rect rectButtonPlay;
	private Rect rectButtonSettings;
	private Rect rectButtonHeyduda;
	private Rect welcomeRect;
	Rect rectButtonAdFree;
	Rect rectButtonMore;
	Rect rectButtonShare;
	Rect rectLogo;
	String shareString = "";
	String shareStringTitle = "";
	Tweener welcomeTween = new Tweener();
	Tweener welcomeRectTween = new Tweener();
	/**
	 * Reset in init but not read anywhere in this class.
	 */
	freeTimer myTimer = new freeTimer();
	/**
	 * Written by fadeOut and read by its end-of-fade listener, which runs later than the call.
	 */
	int nextmode = -1;
	GameHandler gameh;

	public void render(GL10 gl) {
		// The background uses its own faster tween, so it finishes fading before the buttons do.
		welcomeRect.draw(gl, false, welcomeRectTween.getValue());
		if (Settings.showAd)
			rectButtonAdFree.draw(gl, false, welcomeTween.getValue());
		rectButtonPlay.draw(gl, false, welcomeTween.getValue());
		rectLogo.draw(gl, false, welcomeTween.getValue());
		if (Settings.showButtonSettings)
			rectButtonSettings.draw(gl, false, welcomeTween.getValue());
		if (Settings.showButtonMore)
			rectButtonMore.draw(gl, false, welcomeTween.getValue());
		if (Settings.showButtonShare)
			rectButtonShare.draw(gl, false, welcomeTween.getValue());
		rectButtonHeyduda.draw(gl, false, welcomeTween.getValue());
	}

	public void init(GL10 gl, Context context) {
		myTimer.reset();

		shareString = context.getString(R.string.sharetext);
		shareStringTitle = context.getString(R.string.sharetexttitle);

		rectLogo = MyResources.getTexture(MyResources.texLogo).getRect(gl);
		rectLogo.setPos(10, 10);

		if (Settings.showAd) {
			rectButtonAdFree = MyResources.getTexture(MyResources.texAdFree).getRect(gl);
			rectButtonAdFree.setPos(10, 465 - rectButtonAdFree.height);
			rectButtonAdFree.pickColR = My2D.getColorIndex(192);
		}

		// When More is shown without Share, Settings and More shift right by 90, so Settings sits
		// at x 240 and More at 440.
		int posxadd = 0;
		if (Settings.showButtonMore && !Settings.showButtonShare)
			posxadd = 90;
		if (Settings.showButtonSettings) {
			rectButtonSettings = MyResources.getTexture(MyResources.texButtonSettings).getRect(gl);
			rectButtonSettings.setPos(posxadd + 150, 465
					- rectButtonSettings.height);
			// With neither More nor Share shown, Settings takes x 350, the slot More would
			// otherwise use.
			if (!Settings.showButtonMore && !Settings.showButtonShare) {
				rectButtonSettings.setPos(posxadd + 350, 465
						- rectButtonSettings.height);
			}
			rectButtonSettings.pickColR = My2D.getColorIndex(240);
		}

		rectButtonHeyduda = MyResources.getTexture(MyResources.texHeyDuda).getRect(gl);
		rectButtonHeyduda.setPos(My2D.vwidth - rectButtonHeyduda.width - 25, 455
				- rectButtonHeyduda.height);
		rectButtonHeyduda.pickColR = My2D.getColorIndex(200);

		// Without an ad button, this logo moves from the bottom-right corner to the top-right.
		if (!Settings.showAd) {
			rectButtonHeyduda.setPos(My2D.vwidth - rectButtonHeyduda.width - 25, 10);
		}

		if (Settings.showButtonMore) {
			rectButtonMore = MyResources.getTexture(MyResources.texMore).getRect(gl);
			rectButtonMore.setPos(posxadd + 350, 465 - rectButtonMore.height);
			rectButtonMore.pickColR = My2D.getColorIndex(232);
		}
		if (Settings.showButtonShare) {
			rectButtonShare = MyResources.getTexture(MyResources.texShare).getRect(gl);
			rectButtonShare.setPos(510, 465 - rectButtonShare.height);
			rectButtonShare.pickColR = My2D.getColorIndex(224);
		}

		rectButtonPlay = MyResources.getTexture(MyResources.texButtonPlay).getRect(gl);
		// Horizontally centred on x 400, with its top edge at y 200.
		rectButtonPlay.setPos(400 - (rectButtonPlay.width / 2), 200);
		rectButtonPlay.pickColR = My2D.getColorIndex(216);
		rectButtonPlay.pickID = Picking.PICKID_START;
		// Three rotation keys: 0 at time 0, 150 at 2, then -150 at 4.
		rectButtonPlay.rot.add(0, 0);
		rectButtonPlay.rot.add(2, 150);
		rectButtonPlay.rot.add(4, -150);

		// 768 * 0.78125 gives a height of 600, and posY is -(768 - 600) / 2 = -84, so the image is
		// scaled down and shifted up by 84.
		float scale = 0.78125f;
		int height = (int) (768 * scale);
		int posY = 0 - (768 - height) / 2;

		welcomeRect = new Rect(gl, My2D.vwidth, height);
		welcomeRect.setPos(0, posY);
		welcomeRect.tex = MyResources.getTexture(MyResources.texWelcome);
	}

	public void renderPick(GL10 gl, int clickX,
			int clickY, GameHandler modeHandler) {
		// A clickX of -1 means there is no pending click, so nothing is drawn or picked.
		if (clickX != -1) {
			My2D.beginMode2D(gl);
			// Clearing first means any point not covered by a button reads back as the clear
			// colour instead of stale pixels.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();

			// Only the buttons are drawn in pick mode. The logo and the background therefore can
			// never be picked.
			rectButtonPlay.draw(gl, true, 1);
			if (Settings.showButtonSettings)
				rectButtonSettings.draw(gl, true, 1);
			if (Settings.showButtonMore)
				rectButtonMore.draw(gl, true, 1);
			if (Settings.showButtonShare)
				rectButtonShare.draw(gl, true, 1);
			rectButtonHeyduda.draw(gl, true, 1);
			if (Settings.showAd)
				rectButtonAdFree.draw(gl, true, 1);

			// The red value is read before endMode2D and divided by 8 to get the id that is
			// compared with the Picking constants below.
			int clickPick = My2D.pickColorFloatRed(clickX, clickY);
			clickPick /= 8;
			My2D.endMode2D(gl);

			System.out.println("pick:" + clickPick);
			// Each id is checked with its own if, so the comparisons run in order but only one can
			// match a single value.
			if (clickPick == Picking.PICKID_SETTINGS) {
				modeHandler.forceMode(GameHandler.MODE_SETTINGS);
				Intent intent = new Intent(Settings.myActivity,
						SettingsActivity.class);
				Settings.myActivity.startActivity(intent);
			}
			if (Settings.showButtonMore && clickPick == Picking.PICKID_MORE) {
				modeHandler.forceMode(GameHandler.MODE_MORE);
				if (Settings.store == Settings.STORE_SAMSUNG) {
					Intent intent = new Intent();
					intent.setData(Uri
							.parse("samsungapps://SellerDetail/seller@vendor.example"));
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					Settings.myActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(Settings.myActivity,
							MoreActivity.class);
					Settings.myActivity.startActivity(intent);
				}
			}
			if (clickPick == Picking.PICKID_WEB && Settings.linkHeyDudaLogo) {
				String url = "http://studio.example";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				Settings.myActivity.startActivity(i);
			}
			if (clickPick == Picking.PICKID_ADFREE) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Settings.adfreeURL));
				Settings.myActivity.startActivity(i);
			}
			if (Settings.showButtonShare && clickPick == Picking.PICKID_SHARE) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareString);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareStringTitle);
				Settings.myActivity.startActivity(Intent.createChooser(
						sharingIntent, "Share Text"));
			}
			// Play only starts a game from the welcome mode, so repeated picks cannot reset a running
			// mode.
			if (clickPick == Picking.PICKID_START && modeHandler.getMode() == GameHandler.MODE_WELCOME) {
				modeHandler.setMode(GameHandler.MODE_GAME);
			}
		}
	}

	public void fadeIn() {
		System.out.println("fadein!!!");
		welcomeTween.add(0, 0);
		welcomeTween.add(0.5f, 1);
		welcomeRectTween.add(0, 0);
		welcomeRectTween.add(0.25f, 1);
	}

	/**
	 * The handler and mode go into fields because the listener below fires only when the fade-out
	 * key at 0.5 is reached. If fadeOut is called again before that, the newer mode overwrites the
	 * pending one.
	 */
	public void fadeOut(GameHandler handler, int mode) {
		System.out.println("fadeout...");
		gameh = handler;
		nextmode = mode;
		welcomeTween.add(0, 1);
		KeyFloat k = welcomeTween.add(0.5f, 0);
		k.addKeyEventListener(new KeyEvent() {
			@Override
			public void KeyEvent(KeyFloat key) {
				// forceMode is called only after the buttons have faded to 0, so the screen
				// changes once the fade has finished.
				gameh.forceMode(nextmode);
			}
		});
		welcomeRectTween.add(0, 1);
		welcomeRectTween.add(0.25f, 0);
	}

}
