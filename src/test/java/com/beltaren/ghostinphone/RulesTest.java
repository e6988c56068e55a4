/*
 * Unit-level rules behind the app: the code-point text encoding and its two-pass form, the
 * referrer query round trip, level flags stored as bits, the throttle behind ads, whisper choice
 * by level or mask, and the level's climb under repeated unlocks. Most checks call the classes
 * directly; only the last test goes through broadcasts, and it allows a range because the choices
 * are random.
 */
package com.beltaren.ghostinphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltaren.ghostinphone.core.CodePointCodec;
import com.beltaren.ghostinphone.core.LevelManager;
import com.beltaren.ghostinphone.core.PrefsBase;
import com.beltaren.ghostinphone.core.ReferrerParser;
import com.beltaren.ghostinphone.whisper.SoundPlayer;
import com.belmerel.tools.throttle.Throttle;

import org.junit.Test;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class RulesTest extends AppTestBase {

	@Test
	public void codePointsAreWrittenBareOrWrappedAndComeBackAfterTwoPasses() {
		// "Ab" is 65 and 98 joined; 233 is written with a leading underscore, and in "dA" the 65
		// after _100 gets one as well.
		assertEquals("6598", CodePointCodec.encode("Ab"));
		assertEquals("_100_65", CodePointCodec.encode("dA"));
		assertEquals("65_233", CodePointCodec.encode("Aé"));
		assertEquals("_233_233", CodePointCodec.encode("éé"));
		// A tab, code 9, also comes back intact.
		assertEquals("Aédb\t", CodePointCodec.decode(CodePointCodec.encode("Aédb\t")));
		String twice = CodePointCodec.encodeTimes("¿Qué es? d", 2);
		// The first pass only writes digits and '_', codes 48 to 57 and 95, all two digits long,
		// so the second pass writes them bare and only digits remain.
		assertTrue(twice.matches("[0-9]+"));
		assertEquals("¿Qué es? d", CodePointCodec.decodeTimes(twice, 2));
		// Empty text decodes to empty text.
		assertEquals("", CodePointCodec.decodeTimes("", 2));
	}

	@Test
	public void referrerQueriesSurviveTheStoreAndOtherActionsAreRefused() throws Exception {
		HashMap<String, String> query = new HashMap<>();
		// The space checks that a value with a space survives URL encoding and decoding.
		query.put("qs", "6598 66");
		query.put("nwr", "_233");
		String built = ReferrerParser.buildQueryString(query);
		// The built string starts with the referrer parameter name, and the rest is URL-encoded.
		assertTrue(built.startsWith("&referrer="));
		String referrer = URLDecoder.decode(built.substring("&referrer=".length()), "UTF-8");
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
		assertEquals(query, ReferrerParser.parseReferrer(install));
		// Only the install-referrer action is read; another action, or the right action without a
		// referrer extra, gives null.
		assertNull(ReferrerParser.parseReferrer(new Intent(Intent.ACTION_VIEW).putExtra("referrer", referrer)));
		assertNull(ReferrerParser.parseReferrer(new Intent("com.android.vending.INSTALL_REFERRER")));
		// a pair without a value reads as empty
		HashMap<String, String> partial = ReferrerParser.parseReferrer(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "qs=6598&nwr=&utm_medium"));
		assertEquals("6598", partial.get("qs"));
		assertEquals("", partial.get("nwr"));
		assertEquals("", partial.get("utm_medium"));
	}

	@Test
	public void levelFlagsAreSetAndClearedAndTheHighestLevelCounts() {
		PrefsBase prefs = new PrefsBase();
		prefs.setPrefsName("rules");
		prefs.setFlag(0, app, true);
		prefs.setFlag(2, app, true);
		// Flags 0 and 2 are bits 1 and 4, so getLevel here returns the whole mask, 5.
		assertEquals(5, prefs.getLevel(app));
		assertTrue(prefs.hasLevel(app, 0) && prefs.hasLevel(app, 2));
		assertFalse(prefs.hasLevel(app, 1) || prefs.hasLevel(app, 3) || prefs.hasLevel(app, 4));
		prefs.setFlag(2, app, false);
		// Clearing flag 2 leaves only bit 1 stored.
		assertEquals(1, app.getSharedPreferences("rules", 0).getInt("PREFERENCES_LEVEL", -1));
		prefs.setFlag(0, app, false);
		assertEquals(0, prefs.getLevel(app));
		// hasFlag tests one bit of a mask: 5 has bit 2 but not bit 1.
		assertTrue(PrefsBase.hasFlag(2, 5) && !PrefsBase.hasFlag(1, 5));

		LevelManager levels = LevelManager.getInstance();
		assertEquals(0, levels.getLevel(app));
		levels.setLevel(app, 1);
		levels.setLevel(app, 3);
		assertEquals(3, levels.getLevel(app));
		levels.setLevel(app, 2);
		// LevelManager reports the highest level set, so setting 2 after 3 still reads 3.
		assertEquals(3, levels.getLevel(app));
	}

	@Test
	public void theThrottleLetsOneCallThroughPerInterval() {
		Throttle throttle = new Throttle(10000);
		// A new throttle refuses its first call.
		assertFalse(throttle.tryAcquire());
		// Moving the next allowed time into the past lets exactly one call through.
		throttle.nextAllowedTime = System.currentTimeMillis() - 1;
		assertTrue(throttle.tryAcquire());
		assertFalse(throttle.tryAcquire());
		// Both attempts are counted, the refused one and the allowed one.
		assertEquals(2, throttle.count);
		// After a call gets through, the next one is allowed no sooner than 10000 ms later.
		assertTrue(throttle.nextAllowedTime >= throttle.lastTime + 10000);
	}

	@Test
	public void whispersAreChosenByLevelOrByLevelMask() {
		// at level 0 the only whisper is group 1's apparition, and group 0 stays silent
		for (int i = 0; i < 10; i++) {
			SoundPlayer.playGroup(1, app, null);
			SoundPlayer.playGroup(0, app, null);
		}
		assertEquals(Collections.nCopies(10, R.raw.aparicion), soundsPlayed());

		players.clear();
		// Mask 1 << 3 = 8 picks group 4's level-3 whispers regardless of the stored level; 40
		// tries make both of them turn up.
		for (int i = 0; i < 40; i++) SoundPlayer.playGroup(4, app, 1 << 3);
		assertEquals(new HashSet<>(Arrays.asList(R.raw.chillido_mujer005, R.raw.interferencias_chillido)), new HashSet<>(soundsPlayed()));

		players.clear();
		// With a null mask the stored level decides, here level 1 for group 5.
		LevelManager.getInstance().setLevel(app, 1);
		for (int i = 0; i < 40; i++) SoundPlayer.playGroup(5, app, null);
		assertEquals(new HashSet<>(Arrays.asList(R.raw.mosquito_dando_vueltas, R.raw.perros_lejos)), new HashSet<>(soundsPlayed()));
	}

	private int ghostsShown() {
		int count = 0;
		while (shadowOf(app).getNextStartedActivity() != null) count++;
		return count;
	}

	@Test
	public void theLevelRisesOneStepAtATimeUpToThreeAndRaisesTheChance() {
		storeGhost();
		broadcast(Intent.ACTION_BOOT_COMPLETED, 1);
		broadcast(Intent.ACTION_USER_PRESENT, 600);
		int level = LevelManager.getInstance().getLevel(app);
		assertTrue(level >= 1);
		// each rise sets the next level's flag only: levels 1 to level, never 0
		assertEquals((1 << (level + 1)) - 2, app.getSharedPreferences("general_ghost", 0).getInt("PREFERENCES_LEVEL", 0));

		LevelManager.getInstance().setLevel(app, 3);
		// Drains the ghost screens opened so far so the count below starts at zero.
		ghostsShown();
		broadcast(Intent.ACTION_USER_PRESENT, 200);
		// level 3: 10 chances in 16, about 125 of 200
		int shown = ghostsShown();
		// The wide bounds allow for chance around the expected 125 of 200.
		assertTrue("shown " + shown, shown > 80 && shown < 170);
		assertEquals(3, LevelManager.getInstance().getLevel(app));
	}
}
