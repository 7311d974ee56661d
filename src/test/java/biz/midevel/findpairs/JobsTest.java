/*
 * Each test starts a fresh Device, which resets the game's statics as a new process would. It
 * drives the game only by taps at screen pixels and waits on the device clock, then checks the
 * mode, the cards, the sounds or the intents asked for. RulesTest reuses the helpers here. The
 * wait after a tap matters: 0.6 s lets a card turn over, 2 s lets an unmatched pair turn back or a
 * pair be found, and 4 s lets a deal finish.
 */
package biz.midevel.findpairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test a job of the game, played as a player does. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Button centres in screen pixels, the coordinates Device.tap takes; the debug overlay test
	 * shows the surface as 800x480.
	 */
	static final float[] PLAY = {400, 264}, SETTINGS = {214, 433}, MORE = {414, 433}, SHARE = {574, 433},
			LOGO = {711, 423}, ADFREE = {74, 433}, CANCEL = {758, 42}, HOME = {284, 282}, REPLAY = {454, 282};
	/** The cancel button while it is slid down. */
	static final float[] ARMED_CANCEL = {CANCEL[0], CANCEL[1] + 400};

	static Device menu() throws Exception {
		Device d = new Device();
		d.untilMenu();
		return d;
	}

	static Device game() throws Exception {
		Device d = menu();
		tap(d, PLAY, 4);
		return d;
	}

	static void tap(Device d, float[] at, double seconds) throws Exception {
		d.tap(at[0], at[1]);
		d.run(seconds);
	}

	static void tapCard(Device d, int slot, double seconds) throws Exception {
		tap(d, Device.slot(slot), seconds);
	}

	/**
	 * Finds the other card with the same picture by frontside. It returns -1 only if the slot's
	 * picture is unpaired, so the >= 0 checks prove every card has a partner.
	 */
	static int partner(Device d, int slot) {
		List<Card> cards = d.renderer().cards;
		for (int i = 0; i < cards.size(); i++) {
			if (i != slot && cards.get(i).frontside == cards.get(slot).frontside) return i;
		}
		return -1;
	}

	static int mode() {
		return GameRenderer.gameHandler.getMode();
	}

	@Test
	public void launchLoadsTheArtThenShowsTheMenu() throws Exception {
		Device d = new Device();
		d.run(0.05);
		assertTrue(d.progressShown());
		assertFalse(MyResources.loaded);
		// The window must already be fullscreen before the art has loaded.
		assertTrue((d.main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		d.untilMenu();
		assertFalse(d.progressShown());
		assertEquals(GameHandler.MODE_WELCOME, mode());
		// Device set cardArray to 4, so 0 here shows that the launch replaced it.
		assertEquals(0, Settings.cardArray);
	}

	@Test
	public void playDealsTheSavedGridToItsSlots() throws Exception {
		Device d = game();
		assertEquals(GameHandler.MODE_GAME, mode());
		List<Card> cards = d.renderer().cards;
		// Six cards lie in three columns and two rows: slot i is at column i % 3, row i / 3, so
		// slot 4 is at x 1.5 and y 1.75 card sizes.
		assertEquals(6, cards.size());
		for (int i = 0; i < cards.size(); i++) {
			assertTrue(partner(d, i) >= 0);
			assertEquals((i % 3 + 0.5f) * Card.cardSize, cards.get(i).x.getValue(), 0.01);
			assertEquals((i / 3 + 0.75f) * Card.cardSize, cards.get(i).y.getValue(), 0.01);
			assertEquals("back", Device.shows(cards.get(i)));
		}
	}

	@Test
	public void tappedCardsFlipAndAPairIsFound() throws Exception {
		Device d = game();
		// Drains the menu's click so the sound check at the end sees only this game's sounds.
		d.sounds();
		List<Card> cards = d.renderer().cards;
		tapCard(d, 0, 0.6);
		assertEquals("face " + (cards.get(0).frontside + 1), Device.shows(cards.get(0)));
		// Six cards hold only one partner of slot 0, so whichever of slots 1 and 2 isn't that
		// partner makes an unmatched pair.
		int other = partner(d, 0) == 1 ? 2 : 1;
		tapCard(d, other, 2);
		// After 2 s the unmatched pair has turned back, and both show their backs again.
		assertEquals("back", Device.shows(cards.get(0)));
		assertEquals("back", Device.shows(cards.get(other)));
		tapCard(d, 0, 0.1);
		tapCard(d, partner(d, 0), 2);
		assertEquals("found", Device.shows(cards.get(0)));
		assertEquals("found", Device.shows(cards.get(partner(d, 0))));
		assertEquals(1, d.renderer().getFoundPairs());
		// One click for each of the four taps, and the matched picture's own sound once, only
		// after the pair is found.
		assertEquals(Arrays.asList("shared/Click.m4a", "shared/Click.m4a", "shared/Click.m4a", "shared/Click.m4a",
				"theme/CardSounds/Karte_" + (cards.get(0).frontside + 1) + ".m4a"), d.sounds());
	}

	/**
	 * Opens every pair still face down, with a short wait on the first card and 2 s on its
	 * partner; found cards are skipped by their disabled back.
	 */
	static void findAll(Device d) throws Exception {
		List<Card> cards = d.renderer().cards;
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).cardBack.enabled) {
				tapCard(d, i, 0.1);
				tapCard(d, partner(d, i), 2);
			}
		}
	}

	@Test
	public void theLastPairFinishesAndHomeOrReplayFollow() throws Exception {
		Device d = game();
		findAll(d);
		assertEquals(GameHandler.MODE_GAME_FINISHED, mode());
		List<String> sounds = d.sounds();
		assertEquals("shared/Applause.m4a", sounds.get(sounds.size() - 1));
		List<Card> first = d.renderer().cards;
		tap(d, REPLAY, 4);
		assertEquals(GameHandler.MODE_GAME, mode());
		// Replay deals a new card list rather than turning the old cards back.
		assertTrue(d.renderer().cards != first);
		assertEquals(0, d.renderer().getFoundPairs());
		findAll(d);
		tap(d, HOME, 1);
		assertEquals(GameHandler.MODE_WELCOME, mode());
	}

	@Test
	public void cancelArmsOnTheFirstTapAndLeavesOnTheSecond() throws Exception {
		Device d = game();
		// The first tap slides the cancel button down and arms it; 1.5 s lets the slide reach
		// ARMED_CANCEL, where the second tap must land.
		tap(d, CANCEL, 1.5);
		assertEquals(GameHandler.MODE_GAME, mode());
		tap(d, ARMED_CANCEL, 1);
		assertEquals(GameHandler.MODE_WELCOME, mode());
	}

	@Test
	public void aGridChoiceIsSavedAndUsedAlsoAfterARestart() throws Exception {
		Device d = menu();
		tap(d, SETTINGS, 1);
		ListView list = d.front.findViewById(R.id.categories_listview);
		assertEquals(5, list.getCount());
		// Row 1 is the second choice, which deals 8 cards.
		list.getChildAt(1).performClick();
		d.run(1);
		assertNull(d.front);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(d.main.get()).getInt("cardarray", -1));
		tap(d, PLAY, 4);
		assertEquals(8, d.renderer().cards.size());
		// A new Device resets the statics but keeps the saved preference, so the fresh launch
		// still deals 8.
		d = game();
		assertEquals(8, d.renderer().cards.size());
	}

	/** Close, then (opened again by its menu button) Back: each returns to the menu. */
	static void closeThenBack(Device d, float[] button) throws Exception {
		d.front.findViewById(R.id.buttonClose).performClick();
		d.run(1);
		assertNull(d.front);
		assertEquals(GameHandler.MODE_WELCOME, mode());
		tap(d, button, 1);
		// Back is delivered to the reopened activity, and the run after it lets the activity
		// finish.
		d.front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.run(1);
		assertNull(d.front);
		assertEquals(GameHandler.MODE_WELCOME, mode());
	}

	@Test
	public void settingsCloseAndBackReturnToTheMenu() throws Exception {
		Device d = menu();
		tap(d, SETTINGS, 1);
		assertEquals(GameHandler.MODE_SETTINGS, mode());
		closeThenBack(d, SETTINGS);
	}

	@Test
	public void moreLoadsTheStudioPageAndCloseOrBackReturn() throws Exception {
		Device d = menu();
		tap(d, MORE, 1);
		WebView web = d.front.findViewById(R.id.webView1);
		// The page address carries the locale and the game's id.
		assertEquals("http://studio.example/moregames?lang=EN&id=findpairs", shadowOf(web).getLastLoadedUrl());
		assertEquals(GameHandler.MODE_MORE, mode());
		closeThenBack(d, MORE);
	}

	@Test
	public void shareAsksForAChooserWithTheShareText() throws Exception {
		Device d = menu();
		tap(d, SHARE, 1);
		assertEquals(Intent.ACTION_CHOOSER, d.outside.getAction());
		Intent send = d.outside.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(d.main.get().getString(R.string.sharetext), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(d.main.get().getString(R.string.sharetexttitle), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void theLogoAndAdFreeOpenTheirAddresses() throws Exception {
		Device d = menu();
		tap(d, LOGO, 1);
		assertEquals("http://studio.example", d.outside.getDataString());
		tap(d, ADFREE, 1);
		assertEquals(Intent.ACTION_VIEW, d.outside.getAction());
		// The ad-free button opens Settings.adfreeURL as a plain VIEW intent, not through a
		// chooser.
		assertEquals(Settings.adfreeURL, d.outside.getDataString());
	}

	@Test
	@Config(qualifiers = "+de")
	public void aGermanDeviceGetsTheGermanArtAndPage() throws Exception {
		Device d = menu();
		assertEquals("DE", Settings.locale);
		tap(d, MORE, 1);
		WebView web = d.front.findViewById(R.id.webView1);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("?lang=DE&"));
	}

	@Test
	public void theAdStandInIsSetUpAtLaunch() throws Exception {
		menu();
		assertNotNull(Settings.theAdView);
	}

	@Test
	public void theDebugOverlayShowsSizeAndLastTap() throws Exception {
		Device d = game();
		tap(d, CANCEL, 1.5);
		ViewGroup root = d.main.get().findViewById(R.id.relativeLayout1);
		// The overlay is the root layout's third child; its text begins with the surface size and
		// the pixel of the last tap.
		String txt = ((OverlayDebug) root.getChildAt(2)).txt;
		assertTrue(txt, txt.startsWith("800x480 / 758,42 -> 31 / "));
	}
}
