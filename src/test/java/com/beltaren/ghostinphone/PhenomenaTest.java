/*
 * Checks the phenomena once a ghost is stored: boot starts them only when an answer is stored,
 * screen broadcasts and the alarm play whispers allowed by the current level, unlocking opens the
 * ghost screen with an apparition from group 0, and each apparition screen plays its effect and
 * finishes. requiredLevel reads the level each whisper needs from whisper.SoundPlayer's table, so
 * the level checks follow that table instead of fixed ids.
 */
package com.beltaren.ghostinphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.beltaren.ghostinphone.core.GhostNames;
import com.beltaren.ghostinphone.core.LevelManager;
import com.beltaren.ghostinphone.whisper.SoundPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PhenomenaTest extends AppTestBase {

	/** The level each sound needs, from whisper.SoundPlayer's table. */
	private static int requiredLevel(int sound) {
		// Each table entry holds the sound id first and the level it needs second; a sound missing
		// from every group fails the test.
		for (int[][] group : SoundPlayer.sounds)
			for (int[] entry : group)
				if (entry[0] == sound) return entry[1];
		throw new AssertionError("not a whisper: " + sound);
	}

	@Test
	public void bootStartsThePhenomenaOnlyWithAStoredAnswer() {
		// With nothing stored, boot registers no receiver and schedules no alarm.
		broadcast(Intent.ACTION_BOOT_COMPLETED, 1);
		assertEquals(0, screenReceivers());
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		storeGhost();
		broadcast(Intent.ACTION_BOOT_COMPLETED, 1);
		assertEquals(1, screenReceivers());
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void screenEventsAndTheAlarmPlayWhispersAllowedAtTheLevel() throws Exception {
		storeGhost();
		LevelManager.getInstance().setLevel(app, 2);
		broadcast(Intent.ACTION_BOOT_COMPLETED, 1);
		broadcast(Intent.ACTION_SCREEN_ON, 20);
		broadcast(Intent.ACTION_SCREEN_OFF, 20);
		// The level is read after the broadcasts, and every sound played must need at most that
		// level.
		int level = LevelManager.getInstance().getLevel(app);
		assertFalse(players.isEmpty());
		for (int sound : soundsPlayed()) assertTrue(requiredLevel(sound) <= level);
		// Screen on and off events only play sounds and never open a screen.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// the alarm's broadcast comes from the PendingIntent that AlarmManager holds
		players.clear();
		// Sending the held PendingIntent stands for the alarm going off; 40 sends give the random
		// choice enough tries to play something.
		PendingIntent alarm = alarms().peekNextScheduledAlarm().operation;
		for (int i = 0; i < 40; i++) {
			alarm.send();
			idle(10);
		}
		assertFalse(players.isEmpty());
	}

	@Test
	public void userPresentOpensTheGhostScreenWithAnApparition() {
		storeGhost();
		LevelManager.getInstance().setLevel(app, 3);
		broadcast(Intent.ACTION_BOOT_COMPLETED, 1);
		// Twenty unlocks at level 3 are expected to open the ghost screen at least once.
		broadcast(Intent.ACTION_USER_PRESENT, 20);
		List<String> apparitions = new ArrayList<>();
		for (int name : GhostNames.ghostNameGroups[0]) apparitions.add(app.getString(name));
		Intent ghost = shadowOf(app).getNextStartedActivity();
		assertNotNull(ghost);
		assertEquals(PhenomenaActivity.class.getName(), ghost.getComponent().getClassName());
		assertEquals("Action SHOW Ghost", ghost.getAction());
		assertTrue(apparitions.contains(ghost.getStringExtra("Actual Ghost")));
		// Opening the ghost screen plays no whisper.
		assertTrue(players.isEmpty());
	}

	private PhenomenaActivity showGhost(int name) {
		return Robolectric.buildActivity(PhenomenaActivity.class, new Intent("Action SHOW Ghost")
				.putExtra("Actual Ghost", app.getString(name))).setup().get();
	}

	private static ImageView image(PhenomenaActivity ghost) {
		// The effect's image is the first child of the content view.
		return (ImageView) ((ViewGroup) ghost.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void theBloodyEyeOpensBleedsFadesAndFinishes() {
		PhenomenaActivity ghost = showGhost(R.string.BloodyEye);
		ImageView eye = ghost.findViewById(R.id.imageViewEye);
		View blood = ghost.findViewById(R.id.imageViewBlood);
		assertEquals(View.INVISIBLE, blood.getVisibility());
		// By 700 ms the eye's frame animation is running; by 2200 ms the blood shows, at 6400 ms
		// the fade has started, and at 7400 ms the screen is finishing.
		idle(700);
		assertTrue(((AnimationDrawable) eye.getDrawable()).isRunning());
		idle(1500);
		assertEquals(View.VISIBLE, blood.getVisibility());
		assertFalse(ghost.isFinishing());
		idle(4200);
		Animation fade = ghost.findViewById(R.id.frameLayoutEye).getAnimation();
		assertNotNull(fade);
		idle(1000);
		assertTrue(ghost.isFinishing());
	}

	@Test
	public void eachApparitionShowsItsEffectAndFinishes() {
		PhenomenaActivity glass = showGhost(R.string.GlassHand);
		// Each apparition is told apart by its effect: a scale for the glass hand, a slide for the
		// holding hand, and a drawable for the dark ghost.
		assertTrue(image(glass).getAnimation() instanceof ScaleAnimation);
		PhenomenaActivity hand = showGhost(R.string.holdingHand);
		assertTrue(image(hand).getAnimation() instanceof TranslateAnimation);
		PhenomenaActivity dark = showGhost(R.string.darkGhost);
		assertNotNull(image(dark).getDrawable());
		// All three effects end and finish their screens within 1000 ms.
		idle(1000);
		assertTrue(glass.isFinishing() && hand.isFinishing() && dark.isFinishing());
	}
}
