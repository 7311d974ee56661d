/*
 * Checks that each texture constant of MyResources gets its image after launch, taken from the
 * English or German theme folder by device language. It also checks that a resume reloads the
 * textures only once the GL thread has run.
 */
package biz.midevel.findpairs.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import biz.midevel.findpairs.Device;
import biz.midevel.findpairs.MyResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	static void assertArt(String theme) {
		String s = theme + "Splashscreen/";
		String[] expected = {"shared/wood.jpg", s + "Btn_Einstellungen.png", theme + "Default-Landscape.png",
				s + "Btn_Spielen.png", "card_back.png", theme + "Gewonnen_Layer.png", "shared/Btn_home.png",
				s + "Btn_Mehr.png", s + "Btn_Weiterempfehlen.png", s + "Logo_Game.png", theme + "Gewonnen_NewGame.png",
				theme + "Gewonnen_GoHome.png", s + "Logo_HeyDuDa.png", theme + "adfree.png"};
		// ids and expected are paired by index, so a new constant needs an entry at the same place
		// in both arrays.
		int[] ids = {MyResources.texWood, MyResources.texButtonSettings, MyResources.texWelcome,
				MyResources.texButtonPlay, MyResources.texCardBack, MyResources.texFinished, MyResources.texHome,
				MyResources.texMore, MyResources.texShare, MyResources.texLogo, MyResources.texFinishedReplay,
				MyResources.texFinishedHome, MyResources.texHeyDuda, MyResources.texAdFree};
		for (int i = 0; i < ids.length; i++) assertEquals(expected[i], MyResources.getTexture(ids[i]).asset);
	}

	@Test
	public void eachTextureConstantGetsItsEnglishImage() throws Exception {
		new Device().untilMenu();
		assertArt("theme/EN/");
	}

	@Test
	@Config(qualifiers = "+de")
	public void eachTextureConstantGetsItsGermanImage() throws Exception {
		new Device().untilMenu();
		assertArt("theme/DE/");
	}

	@Test
	public void resumeReloadsTheTexturesOnTheGlThread() throws Exception {
		Device d = new Device();
		d.untilMenu();
		int before = MyResources.getTexture(MyResources.texWood).id;
		// Pausing and resuming on the main thread alone keeps the old texture name.
		d.main.pause().resume();
		assertEquals(before, MyResources.getTexture(MyResources.texWood).id);
		d.run(0.1);
		// Once the GL thread has run, the image sits under a new texture name.
		assertNotEquals(before, MyResources.getTexture(MyResources.texWood).id);
	}
}
