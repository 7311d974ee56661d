/*
 * Checks the rules the gameplay tests rest on, using JobsTest's helpers. Every grid choice deals
 * reachable pairs, and picking reads back only face-down cards. The 2D mode leaves the GL matrix
 * stacks balanced, and a third card restarts the pairing. The cancel button disarms when its slide
 * ends, only the last pair ends the game, and sound keys keep their order when a load fails.
 */
package biz.midevel.findpairs;

import static biz.midevel.findpairs.JobsTest.ARMED_CANCEL;
import static biz.midevel.findpairs.JobsTest.CANCEL;
import static biz.midevel.findpairs.JobsTest.PLAY;
import static biz.midevel.findpairs.JobsTest.SETTINGS;
import static biz.midevel.findpairs.JobsTest.game;
import static biz.midevel.findpairs.JobsTest.menu;
import static biz.midevel.findpairs.JobsTest.mode;
import static biz.midevel.findpairs.JobsTest.partner;
import static biz.midevel.findpairs.JobsTest.tap;
import static biz.midevel.findpairs.JobsTest.tapCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import biz.midevel.findpairs.host.HostGL;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void eachGridChoiceDealsItsPairsToReachableSlots() throws Exception {
		Device d = menu();
		int[] counts = {6, 8, 12, 16, 20};
		// Each round picks a choice, plays, and leaves through the armed cancel button, so the
		// next round starts from the menu again.
		for (int choice = 0; choice < counts.length; choice++) {
			tap(d, SETTINGS, 1);
			((ListView) d.front.findViewById(R.id.categories_listview)).getChildAt(choice).performClick();
			d.run(1);
			tap(d, PLAY, 4);
			List<Card> cards = d.renderer().cards;
			assertEquals(counts[choice], cards.size());
			HashSet<String> slots = new HashSet<String>();
			for (int i = 0; i < cards.size(); i++) {
				assertTrue(partner(d, i) >= 0);
				slots.add(cards.get(i).x.getValue() + "," + cards.get(i).y.getValue());
			}
			// There are as many distinct positions as cards, so no two cards share a slot.
			assertEquals(cards.size(), slots.size());
			int last = cards.size() - 1;
			// The last slot is the grid's far corner; seeing that card flip shows that Device.slot
			// reaches it for each grid size.
			tapCard(d, last, 0.6);
			assertEquals("face " + (cards.get(last).frontside + 1), Device.shows(cards.get(last)));
			tap(d, CANCEL, 1.5);
			tap(d, ARMED_CANCEL, 1);
		}
	}

	@Test
	public void picksReadBackCardsAndNothingOnTheBackgroundOrAnOpenCard() throws Exception {
		Device d = game();
		d.sounds();
		tapCard(d, 4, 0.6);
		assertEquals(4, GameRenderer.clickPick);
		tapCard(d, 4, 0.6);
		// A second tap on card 4, which is now open, no longer reads back its index.
		assertEquals(32, GameRenderer.clickPick);
		tap(d, new float[] {400, 460}, 0.6);
		// A tap on the background leaves clickPick as it was.
		assertEquals(32, GameRenderer.clickPick);
		// Only the first tap on card 4 made a click; the open card and the background made no
		// sound.
		assertEquals(Arrays.asList("shared/Click.m4a"), d.sounds());

		Device m = menu();
		// A tap on an empty spot of the menu changes nothing: the mode stays, no activity starts
		// and no intent is sent.
		tap(m, new float[] {600, 150}, 1);
		assertEquals(GameHandler.MODE_WELCOME, mode());
		assertNull(m.front);
		assertNull(m.outside);
	}

	@Test
	public void twoDModeGivesBothMatrixStacksBack() {
		GL10 gl = HostGL.create(800, 480);
		My2D.beginMode2D(gl);
		My2D.endMode2D(gl);
		// A matching push and pop in begin and end leave neither GL_STACK_OVERFLOW nor
		// GL_STACK_UNDERFLOW for glGetError to report.
		assertEquals(GL10.GL_NO_ERROR, gl.glGetError());
	}

	@Test
	public void aThirdCardTurnsTheOpenTwoBackAndStartsANewPair() throws Exception {
		Device d = game();
		List<Card> cards = d.renderer().cards;
		// a and b are not a pair, and c is a's partner.
		int a = 0, b = partner(d, 0) == 1 ? 2 : 1, c = partner(d, 0);
		tapCard(d, a, 0.6);
		tapCard(d, b, 0.1);
		// The third card turns a and b back and stays open itself.
		tapCard(d, c, 0.6);
		assertEquals("back", Device.shows(cards.get(a)));
		assertEquals("back", Device.shows(cards.get(b)));
		assertEquals("face " + (cards.get(c).frontside + 1), Device.shows(cards.get(c)));
		// a is then matched with c, which is still open.
		tapCard(d, a, 2);
		assertEquals("found", Device.shows(cards.get(c)));
	}

	@Test
	public void cancelDisarmsWhenItsSlideEnds() throws Exception {
		Device d = game();
		// 3.5 s lets the armed button slide back and disarm, so the next tap only arms it again.
		tap(d, CANCEL, 3.5);
		tap(d, CANCEL, 1.5);
		assertEquals(GameHandler.MODE_GAME, mode());
		tap(d, ARMED_CANCEL, 1);
		assertEquals(GameHandler.MODE_WELCOME, mode());
	}

	@Test
	public void onlyTheLastPairFinishesTheGame() throws Exception {
		Device d = game();
		List<Card> cards = d.renderer().cards;
		for (int found = 1; found <= 3; found++) {
			int i = 0;
			while (!cards.get(i).cardBack.enabled) i++;
			tapCard(d, i, 0.1);
			tapCard(d, partner(d, i), 2);
			assertEquals(found, d.renderer().getFoundPairs());
			assertEquals(found == 3 ? GameHandler.MODE_GAME_FINISHED : GameHandler.MODE_GAME, mode());
		}
	}

	@Test
	public void soundKeysFollowTheBaseSoundsAndSkipFailedLoads() throws Exception {
		Device d = menu();
		d.sounds();
		Sounds s = new Sounds();
		s.initSounds(d.main.get());
		// Keys after the click and applause from initSounds start at 2. A load that fails still
		// uses up its key, so Karte_2 gets 4 and playing key 3 sounds nothing.
		assertEquals(2, s.addSound(d.main.get(), "theme/CardSounds/Karte_1.m4a"));
		assertEquals(3, s.addSound(d.main.get(), "theme/CardSounds/none.m4a"));
		assertEquals(4, s.addSound(d.main.get(), "theme/CardSounds/Karte_2.m4a"));
		for (int key : new int[] {Sounds.SOUND_CLICK, Sounds.SOUND_APPLAUSE, 3, 4}) s.playSound(key, d.main.get());
		assertEquals(Arrays.asList("shared/Click.m4a", "shared/Applause.m4a", "theme/CardSounds/Karte_2.m4a"), d.sounds());
	}
}
