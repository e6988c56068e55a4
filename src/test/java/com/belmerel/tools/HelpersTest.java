/*
 * Exercises the shared helpers through Robolectric: the ad throttle, toasts posted from a worker
 * thread, the activity base's wake lock and main-thread posting, the typeface views, chained slide
 * animations with their end sounds, and SoundPlayer's looping, delayed start and release. Time is
 * moved only by idle(), so each assertion sits at a known point on the main looper's clock.
 */
package com.belmerel.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.interstitial.AdRegistry;
import com.beltaren.ghostinphone.AppTestBase;
import com.beltaren.ghostinphone.R;
import com.beltaren.ghostinphone.core.AdHelper;
import com.belmerel.tools.main.ActivityTool;
import com.belmerel.tools.sound.SoundPlayer;
import com.belmerel.tools.views.AnimationMine;
import com.belmerel.tools.views.ButtonTypeface;
import com.belmerel.tools.views.TextViewTypeface;
import com.belmerel.tools.views.ToastAsinc;
import com.google.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HelpersTest extends AppTestBase {

	/**
	 * Runs the task on a new thread and waits for it, so the code under test really starts off the
	 * main thread; anything it posts still needs idle() to run.
	 */
	private static void onAnotherThread(Runnable task) throws InterruptedException {
		Thread thread = new Thread(task);
		thread.start();
		thread.join();
	}

	@Test
	public void adsAreAskedForAtMostOncePerTenSeconds() {
		ActivityTool activity = Robolectric.setupActivity(ActivityTool.class);
		AdHelper.showAd(activity);
		AdHelper.showAd(activity);
		// The timer built by the first showAd refuses its first call, so neither call made an ad.
		assertNull(AdRegistry.ads);
		// Zeroing the next allowed time opens the throttle for exactly one call; the second showAd
		// below is refused again, giving one ad.
		AdHelper.adTimer.nextAllowedTime = 0;
		AdHelper.showAd(activity);
		AdHelper.showAd(activity);
		assertEquals(1, AdRegistry.ads.size());
		assertTrue(AdRegistry.ads.get(0) instanceof InterstitialAd);
	}

	@Test
	public void toastsFromAnyThreadAndTheActivityBase() throws Exception {
		ActivityController<ActivityTool> controller = Robolectric.buildActivity(ActivityTool.class).setup();
		// Setting up the activity takes a wake lock, and pausing it below must release that lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		onAnotherThread(() -> ToastAsinc.show(controller.get(), R.string.ghost_called, Toast.LENGTH_SHORT));
		idle(10);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(controller.get().getString(R.string.ghost_called), ShadowToast.getTextOfLatestToast());
		onAnotherThread(() -> ToastAsinc.show(controller.get(), R.string.ghost_called, Toast.LENGTH_SHORT));
		idle(10);
		// Showing the same text a second time leaves the shown-toast count at 1, so the second
		// call added no shown toast.
		assertEquals(1, ShadowToast.shownToastCount());

		boolean[] ran = new boolean[1];
		// The runnable records whether it ran on the main looper's thread; it only runs once
		// idle(10) drains the posted task.
		onAnotherThread(() -> ActivityTool.postToMainThread(() -> ran[0] = Thread.currentThread() == app.getMainLooper().getThread()));
		idle(10);
		assertTrue(ran[0]);

		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// typeface views without a hint keep the default font
		assertEquals(new Button(app).getTypeface(), new ButtonTypeface(app, null).getTypeface());
		assertEquals(new TextView(app).getTypeface(), new TextViewTypeface(app, null).getTypeface());
	}

	@Test
	public void slidesPlayTheirSoundsAsTheyEnd() {
		ActivityTool activity = Robolectric.setupActivity(ActivityTool.class);
		View first = new View(activity);
		View second = new View(activity);
		LinearLayout views = new LinearLayout(activity);
		views.addView(first);
		views.addView(second);
		activity.setContentView(views);
		idle(0);
		// Each view slides for 300 ms and each later view starts 200 ms after the one before, so
		// the second view runs from 200 to 500 ms and the returned animation is the last one.
		Animation last = AnimationMine.goInAndOutMultiple(Arrays.asList(first, second), 0, 0, 1, 0, 300, 200, false,
				new int[] { R.raw.golpe_chapa, R.raw.campanas });
		assertEquals(0, first.getAnimation().getStartOffset());
		assertEquals(200, last.getStartOffset());
		// No sound plays at the start; each slide's sound is tied to its end.
		assertTrue(players.isEmpty());
		// 510 ms passes both ends, at 300 and 500 ms, so both sounds are made in view order.
		idle(510);
		assertEquals(Arrays.asList(R.raw.golpe_chapa, R.raw.campanas), soundsPlayed());
	}

	@Test
	public void soundsPlayLoopWaitAndAreReleased() {
		MediaPlayer once = SoundPlayer.play(app, R.raw.campanas, false);
		MediaPlayer loop = SoundPlayer.play(app, R.raw.ducha, true);
		assertTrue(once.isPlaying() && loop.isLooping());
		// Every source lasts 1000 ms under the media info set in the base class, so 1100 ms lets
		// the one-shot player finish.
		idle(1100);
		// a finished player releases itself
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(once).getState());

		View view = Robolectric.setupActivity(ActivityTool.class).getWindow().getDecorView();
		SoundPlayer.playDelayed(R.raw.ratitas, false, 500, view);
		// At 400 ms the delayed sound has not started, so only the two earlier players exist.
		idle(400);
		assertEquals(2, players.size());
		idle(200);
		// The delayed player is the third one created, once 600 ms have passed the 500 ms delay.
		MediaPlayer late = players.get(2);
		assertEquals(R.raw.ratitas, sourceOf(late));
		// Clearing the completion listener keeps the player from releasing itself, so only
		// releasePlayers(false) can end it.
		late.setOnCompletionListener(null);
		idle(1100);
		// releasing the finished ones keeps those still playing
		SoundPlayer.releasePlayers(false);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(late).getState());
		assertTrue(loop.isPlaying());
		SoundPlayer.releaseAll();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
	}
}
