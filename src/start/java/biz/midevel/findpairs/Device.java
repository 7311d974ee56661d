package biz.midevel.findpairs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import biz.midevel.findpairs.host.ShadowGLThread;
import biz.midevel.findpairs.host.ShadowSounds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * The device's part for the start and the tests: launches FindPairsMainActivity as a new process
 * would, lets time pass on the main looper, delivers taps to the activity in front, starts the
 * game's own activities when it asks for them and tells what the player sees and hears.
 */
public class Device {
	public final ActivityController<FindPairsMainActivity> main;
	/** The game's other activity in front (Settings or More), or null. */
	public Activity front;
	/** The last intent for an outside app (share chooser, browser, market). */
	public Intent outside;

	public Device() throws Exception {
		// a new process: the game's statics at their first values
		MyResources.textures.clear();
		MyResources.loadCounter = -1;
		MyResources.loaded = false;
		MyResources.resume = false;
		GameRenderer.gameHandler = new GameHandler();
		GameRenderer.clickX = GameRenderer.clickY = GameRenderer.clickPick = -1;
		Settings.cardArray = 4;
		Settings.locale = "EN";
		Settings.theAdView = null;
		Card.texBackside = null;
		ShadowSounds.played.clear();
		main = Robolectric.buildActivity(FindPairsMainActivity.class).setup();
	}

	/** Lets the frames and the looper run for that many seconds of the device's clock. */
	public void run(double seconds) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		if (front != null && front.isFinishing()) {
			front = null;
			main.resume();
		}
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		if (next == null) return;
		if (next.getComponent() == null) {
			outside = next;
		} else {
			main.pause();
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			front = Robolectric.buildActivity(c, next).setup().get();
		}
		run(0.1);
	}

	/** Runs until the menu is up (at most 30 s). */
	public void untilMenu() throws Exception {
		for (int i = 0; i < 300 && (!MyResources.loaded || progressShown()); i++) run(0.1);
		run(1);
	}

	public boolean progressShown() {
		return main.get().findViewById(R.id.progressBar1).getVisibility() == View.VISIBLE;
	}

	/** A finger down and up at screen pixel x, y on the activity in front. */
	public void tap(float x, float y) {
		Activity a = front != null ? front : main.get();
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
			a.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	public GameRenderer renderer() {
		ShadowGLThread gl = Shadow.extract(main.get().findViewById(R.id.myGLView1));
		return (GameRenderer) gl.renderer;
	}

	/** The screen pixel at the centre of a card slot of the running game (row by row). */
	public static float[] slot(int index) {
		Settings s = GameRenderer.gameHandler.getSettings();
		int w = s.getArrayWidth(), h = s.getArrayHeight();
		float[] look = new float[16], proj = new float[16], mvp = new float[16], p = new float[4];
		float ymax = (float) Math.tan(Math.PI / 8), aspect = (float) My2D.width / My2D.height;
		Matrix.frustumM(proj, 0, -ymax * aspect, ymax * aspect, -ymax, ymax, 1, 200);
		Matrix.setLookAtM(look, 0, 4, 0, s.getZoom(), 4, 5, -10, 0, 1, 0);
		Matrix.multiplyMM(mvp, 0, proj, 0, look, 0);
		float[] centre = {(index % w + 0.5f - w / 2f) * Card.cardSize, (index / w + 0.75f - h / 2f) * Card.cardSize, -28, 1};
		Matrix.multiplyMV(p, 0, mvp, 0, centre, 0);
		return new float[] {(p[0] / p[3] + 1) * My2D.width / 2, (1 - p[1] / p[3]) * My2D.height / 2};
	}

	/** What a card shows the player: "back", "face N" (its picture, Karte_N) or "found". */
	public static String shows(Card c) {
		if (!c.cardBack.enabled) return "found";
		return Math.cos(Math.toRadians(c.cardBack.rot.getValue())) < 0 ? "face " + (c.frontside + 1) : "back";
	}

	/** The assets of the sounds played since the last call. */
	public List<String> sounds() throws Exception {
		List<String> all = new ArrayList<String>(List.of("shared/Click.m4a", "shared/Applause.m4a"));
		for (int i = 1; i <= Settings.MAXCARDS; i++) all.add("theme/CardSounds/Karte_" + i + ".m4a");
		Map<Long, String> byOffset = new HashMap<Long, String>();
		for (String n : all) {
			AssetFileDescriptor afd = main.get().getAssets().openFd(n);
			byOffset.put(afd.getStartOffset(), n);
			afd.close();
		}
		List<String> names = new ArrayList<String>();
		for (long at : ShadowSounds.played) names.add(byOffset.get(at));
		ShadowSounds.played.clear();
		return names;
	}
}
