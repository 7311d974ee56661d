/*
 * Launches the game through Device, then feeds it each tap from -Dtaps in turn, letting time run
 * after each one. After launch, after the menu and after every tap it prints one block: any
 * outside intent asked for, the screen in front and the sounds played. show clears Device.outside
 * and Device.sounds clears the played list, so each block reports only what happened since the one
 * before.
 */
package biz.midevel.findpairs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): runs the game on Robolectric, plays the taps given in -Dtaps
 * ("x,y" screen pixels, or "x,y,seconds" to wait less or more than 4 s after it) and prints what
 * the player sees and hears. -Dlang=de runs it as a German device.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private Device device;

	@Test
	public void play() throws Exception {
		// The qualifiers and default locale are set before Device launches the activity, so the
		// launch already resolves German resources.
		if ("de".equals(System.getProperty("lang"))) {
			RuntimeEnvironment.setQualifiers("+de");
			Locale.setDefault(Locale.GERMAN);
		}
		device = new Device();
		device.run(0.05);
		show("launch");
		device.untilMenu();
		show("menu up");
		// An unset or blank property splits into one empty string, which the next line skips, so
		// with no taps only the launch and menu blocks print.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) continue;
			String[] p = tap.split(",");
			device.tap(Float.parseFloat(p[0]), Float.parseFloat(p[1]));
			// A third field replaces the 4 s wait, e.g. "400,264,0.6" runs 0.6 s after the tap.
			device.run(p.length > 2 ? Double.parseDouble(p[2]) : 4);
			show("tap " + tap);
		}
	}

	private void show(String what) throws Exception {
		System.out.println("== " + what);
		Intent outside = device.outside;
		device.outside = null;
		if (outside != null) {
			// A share chooser carries the send intent in EXTRA_INTENT; any other outside intent is
			// printed by its action and data address.
			Intent sent = outside.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println(sent != null
					? "asked for: " + outside.getAction() + " of " + sent.getAction() + " \"" + sent.getStringExtra(Intent.EXTRA_TEXT) + "\""
					: "asked for: " + outside.getAction() + " " + outside.getData());
		}
		if (device.front instanceof SettingsActivity) {
			ListView list = device.front.findViewById(R.id.categories_listview);
			System.out.print("screen: settings list, Close at top left");
			for (int i = 0; i < list.getChildCount(); i++) {
				int[] at = new int[2];
				View row = list.getChildAt(i);
				row.getLocationInWindow(at);
				// The row's position in the window plus half its size gives its centre, which is
				// printed as the pixel to tap.
				System.out.printf("%n  grid choice %d tap %d,%d", i, at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2);
			}
			System.out.println();
		} else if (device.front instanceof MoreActivity) {
			WebView web = device.front.findViewById(R.id.webView1);
			System.out.println("screen: More page, Close at top left, " + shadowOf(web).getLastLoadedUrl());
		} else {
			System.out.println("screen: " + screen());
		}
		System.out.println("sounds: " + device.sounds());
	}

	private String screen() {
		int mode = GameRenderer.gameHandler.getMode();
		if (device.progressShown()) return "loading";
		if (mode != GameHandler.MODE_GAME && mode != GameHandler.MODE_GAME_FINISHED) return "menu, art of theme/" + Settings.locale;
		GameRenderer r = device.renderer();
		StringBuilder s = new StringBuilder(mode == GameHandler.MODE_GAME ? "game" : "finished");
		for (int i = 0; i < r.cards.size(); i++) {
			float[] at = Device.slot(i);
			s.append(String.format("%n  slot %d tap %.0f,%.0f: %s", i, at[0], at[1], Device.shows(r.cards.get(i))));
		}
		return s.append(String.format("%n  pairs found %d of %d", r.getFoundPairs(), r.cards.size() / 2)).toString();
	}
}
