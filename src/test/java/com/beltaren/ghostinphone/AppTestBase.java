/*
 * Base for the Robolectric tests: before each test it fixes MediaPlayer timing, records every
 * player created, and resets stored data, singletons and ad state so each test begins as a fresh
 * install. Subclasses then drive the app through helpers that send broadcasts, advance the main
 * looper's clock, open the main screen the way the launcher does, and inspect the sounds played,
 * alarms scheduled and screen receivers registered. Tests that check timing or counts depend on
 * this reset and on the fixed one-second sound length.
 */
package com.beltaren.ghostinphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.ads.interstitial.AdRegistry;
import com.beltaren.ghostinphone.core.AdHelper;
import com.beltaren.ghostinphone.core.CodePointCodec;
import com.beltaren.ghostinphone.core.LevelManager;
import com.beltaren.ghostinphone.core.QuestionStore;
import com.beltaren.ghostinphone.whisper.PhenomenaManager;
import com.belmerel.tools.sound.SoundPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test gets a new Application; the app's statics are set back to a fresh install here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	/** Every MediaPlayer created during the test, in order. */
	protected final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void freshInstall() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Robolectric plays only sources it has been told of: every sound lasts a second (a looping one
		// is best idled past only a few times: the host doubles its events on each loop).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Recording players in creation order lets tests read which sounds played, and in what
		// order, through soundsPlayed().
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Players left from an earlier test are released first so none of them keeps playing or
		// looping into this one.
		SoundPlayer.releaseAll();
		QuestionStore.getInstance().clearAll(app);
		// These private statics are set through reflection; nulling them keeps any object from an
		// earlier test from carrying over.
		setStatic(LevelManager.class, "instance", null);
		setStatic(PhenomenaManager.class, "myScreenReceiver", null);
		setStatic(GhostInPhoneActivity.class, "instance", null);
		// With the timer null, the next showAd builds a new one, and a new throttle refuses its
		// first call.
		AdHelper.adTimer = null;
		AdRegistry.ads = null;
	}

	/**
	 * Only static fields work here, since the object passed to set is null; a wrong name throws
	 * NoSuchFieldException.
	 */
	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A ghost called earlier: "Who am I?" answered by "Casper". */
	protected void storeGhost() {
		QuestionStore.getInstance().setQuestion(app, CodePointCodec.encodeTimes("Who am I?", 2));
		QuestionStore.getInstance().setAnswer(app, CodePointCodec.encodeTimes("Casper", 2));
	}

	/** Sends the broadcast through the Application, then lets the receivers run. */
	protected void broadcast(String action, int times) {
		// All broadcasts are sent first and a single idle(10) then delivers them, so receivers see
		// them as a burst.
		for (int i = 0; i < times; i++) app.sendBroadcast(new Intent(action));
		idle(10);
	}

	protected static void idle(long millis) {
		// idleFor runs every main-looper task that falls due within the given span while moving
		// the clock forward; idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The main screen as the launcher opens it. */
	protected GhostInPhoneActivity openMainScreen() {
		// The launcher activity starts the main screen instead of showing itself, and its started
		// intent is reused so the main screen gets exactly what the launcher sent.
		Intent main = shadowOf(Robolectric.setupActivity(PhenomenaActivity.class)).getNextStartedActivity();
		return Robolectric.buildActivity(GhostInPhoneActivity.class, main).setup().get();
	}

	protected static void type(GhostInPhoneActivity main, String question, String answer) {
		((TextView) main.findViewById(R.id.editTextQuestion)).setText(question);
		((TextView) main.findViewById(R.id.editTextAnswer)).setText(answer);
	}

	protected static int sourceOf(MediaPlayer player) {
		// The raw resource id the player was created from.
		return shadowOf(player).getSourceResId();
	}

	protected List<Integer> soundsPlayed() {
		List<Integer> sounds = new ArrayList<>();
		for (MediaPlayer player : players) sounds.add(sourceOf(player));
		return sounds;
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The runtime receivers that listen for the screen's broadcasts. */
	protected int screenReceivers() {
		// Only PhenomenaManager receivers whose filter holds all three screen actions are counted,
		// so a second registration would show as 2 rather than staying hidden.
		int count = 0;
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.getBroadcastReceiver() instanceof PhenomenaManager && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)
					&& w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF) && w.getIntentFilter().hasAction(Intent.ACTION_USER_PRESENT))
				count++;
		return count;
	}
}
