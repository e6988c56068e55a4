/*
 * Covers the main screen end to end: the launcher hand-off with its opening march and slides,
 * calling the ghost, exorcising it, sharing it as a link, receiving it back through an
 * install-referrer broadcast, the info page, and reopening with a ghost stored. The question and
 * answer travel as text encoded twice by CodePointCodec, and calling a ghost registers a screen
 * receiver and an hourly alarm while swapping the call button for the exorcism button. Ad requests
 * go through AdHelper's timer, so tests reopen it by zeroing its next allowed time before a step
 * that should show an ad.
 */
package com.beltaren.ghostinphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ads.interstitial.AdRegistry;
import com.beltaren.ghostinphone.core.AdHelper;
import com.beltaren.ghostinphone.core.CodePointCodec;
import com.beltaren.ghostinphone.core.QuestionStore;
import com.beltaren.ghostinphone.whisper.PhenomenaManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;

public class MainScreenTest extends AppTestBase {

	private SharedPreferences store() {
		// The preferences file where the question is kept under "qs" and the answer under "nwr".
		return app.getSharedPreferences("PREFERENCES_QUESTION_FILE", 0);
	}

	private static View view(GhostInPhoneActivity main, int id) {
		return main.findViewById(id);
	}

	private static String text(GhostInPhoneActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherOpensTheMainScreenWithItsSounds() {
		PhenomenaActivity launcher = Robolectric.buildActivity(PhenomenaActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(GhostInPhoneActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		ActivityController<GhostInPhoneActivity> controller = Robolectric.buildActivity(GhostInPhoneActivity.class, started).setup();
		GhostInPhoneActivity main = controller.get();
		assertEquals(app.getString(R.string.riddle_hint), ((TextView) view(main, R.id.editTextQuestion)).getHint().toString());
		assertEquals(app.getString(R.string.answer_hint), ((TextView) view(main, R.id.editTextAnswer)).getHint().toString());
		assertEquals(View.VISIBLE, view(main, R.id.buttonCallGhost).getVisibility());
		assertEquals(View.GONE, view(main, R.id.buttonExorcism).getVisibility());
		assertEquals(View.GONE, view(main, R.id.textViewTest).getVisibility());
		// Opening plays only the first part of the march.
		assertEquals(Collections.singletonList(R.raw.marcha_funebre001), soundsPlayed());

		// Each sound lasts 1000 ms here, so by 2600 ms the first part has ended, the looping
		// second part has started, and all three slides have ended with their knock.
		idle(2600);
		// the march goes on looping, and each of the three slides ends with a knock
		assertEquals(Arrays.asList(R.raw.marcha_funebre001, R.raw.marcha_funebre002,
				R.raw.golpe_chapa, R.raw.golpe_chapa, R.raw.golpe_chapa), soundsPlayed());
		MediaPlayer march = players.get(1);
		assertTrue(march.isLooping() && march.isPlaying());
		assertTrue(view(main, R.id.linearLayoutButtons).getAnimation() != null);

		// Pausing releases both march players, even the one that is still looping.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(march).getState());
	}

	@Test
	public void theMainScreenOpensWithoutAMarchThatCannotBePrepared() {
		// Preparing the first march part now throws IOException; the screen must still open with
		// its call button showing.
		ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.marcha_funebre001), new IOException());
		GhostInPhoneActivity main = openMainScreen();
		assertEquals(View.VISIBLE, view(main, R.id.buttonCallGhost).getVisibility());
	}

	@Test
	public void callingTheGhostStoresTheQuestionAndStartsThePhenomena() {
		GhostInPhoneActivity main = openMainScreen();
		// An empty answer is refused with a toast, and nothing is registered or scheduled.
		type(main, "Who am I?", "");
		view(main, R.id.buttonCallGhost).performClick();
		assertEquals(app.getString(R.string.error_write_answer), ShadowToast.getTextOfLatestToast());
		assertEquals(0, screenReceivers());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(View.VISIBLE, view(main, R.id.buttonCallGhost).getVisibility());
		assertEquals(View.GONE, view(main, R.id.buttonExorcism).getVisibility());

		type(main, "Who am I?", "Casper");
		view(main, R.id.buttonCallGhost).performClick();
		assertEquals(CodePointCodec.encodeTimes("Who am I?", 2), store().getString("qs", null));
		assertEquals(CodePointCodec.encodeTimes("Casper", 2), store().getString("nwr", null));
		assertEquals(1, screenReceivers());
		// The alarm repeats every 3600000 ms, one hour.
		assertEquals(3600000L, alarms().getScheduledAlarms().get(0).getIntervalMs());
		assertEquals(View.GONE, view(main, R.id.buttonCallGhost).getVisibility());
		assertEquals(View.VISIBLE, view(main, R.id.buttonExorcism).getVisibility());
		assertEquals(app.getString(R.string.ghost_called), ShadowToast.getTextOfLatestToast());
		// Calling the ghost made the ad timer, so it can be zeroed in other tests.
		assertTrue(AdHelper.adTimer != null);
	}

	@Test
	public void onlyTheRightAnswerExorcisesTheGhost() {
		GhostInPhoneActivity main = openMainScreen();
		type(main, "Who am I?", "Casper");
		view(main, R.id.buttonCallGhost).performClick();
		// Zeroing the timer lets the wrong answer's ad request through, so exactly one ad exists
		// after it.
		AdHelper.adTimer.nextAllowedTime = 0;

		type(main, "Who am I?", "Slimer");
		view(main, R.id.buttonExorcism).performClick();
		assertEquals(app.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(main, R.id.buttonExorcism).getVisibility());
		assertEquals(1, screenReceivers());
		assertEquals(1, AdRegistry.ads.size());

		AdHelper.adTimer.nextAllowedTime = 0;
		// The answer differs from "Casper" only in case and is still accepted.
		type(main, "Who am I?", "cASPER");
		view(main, R.id.buttonExorcism).performClick();
		assertEquals(app.getString(R.string.correct_answer), ShadowToast.getTextOfLatestToast());
		// Exorcism removes both stored keys, the receiver and the alarm.
		assertFalse(store().contains("nwr") || store().contains("qs"));
		assertEquals(0, screenReceivers());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(View.VISIBLE, view(main, R.id.buttonCallGhost).getVisibility());
		assertEquals(View.GONE, view(main, R.id.buttonExorcism).getVisibility());
		// The timer was zeroed again, so the right answer adds a second ad.
		assertEquals(2, AdRegistry.ads.size());
		// a second stop, with nothing left to stop, passes
		PhenomenaManager.stop(app);
	}

	/** Shares the ghost and returns the text of the link. */
	private String sendGhost(GhostInPhoneActivity main, String question, String answer) throws Exception {
		type(main, question, answer);
		view(main, R.id.buttonSendGhost).performClick();
		// The share goes out as a chooser wrapping an ACTION_SEND intent, checked field by field
		// below.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The picture is shared as a file URI to a non-empty .jpg.
		assertEquals("file", stream.getScheme());
		File picture = new File(stream.getPath());
		assertTrue(picture.getName().endsWith(".jpg") && picture.length() > 0);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void sendingTheGhostSharesALinkWithTheEncodedQuestion() throws Exception {
		GhostInPhoneActivity main = openMainScreen();
		String text = sendGhost(main, "Who am I?", "Casper");
		// The shared text is the tell-a-friend text, a space, the URL, then "&referrer=" followed
		// by the URL-encoded referrer.
		String link = app.getString(R.string.tellAFriendText) + " " + app.getString(R.string.tellAFriendURL) + "&referrer=";
		assertTrue(text, text.startsWith(link));
		String referrer = text.substring(link.length());
		// %3D is the URL-encoded '=', so each key appears joined to its twice-encoded value.
		assertTrue(referrer.contains("qs%3D" + CodePointCodec.encodeTimes("Who am I?", 2)));
		assertTrue(referrer.contains("nwr%3D" + CodePointCodec.encodeTimes("Casper", 2)));

		type(main, "Who am I?", "");
		view(main, R.id.buttonSendGhost).performClick();
		// An empty answer is refused with the same error toast as when calling the ghost.
		assertEquals(app.getString(R.string.error_write_answer), ShadowToast.getTextOfLatestToast());
		type(main, "", "Casper");
		view(main, R.id.buttonSendGhost).performClick();
		// An empty question starts no chooser at all.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aGhostFromASharedLinkComesBackOnTheMainScreen() throws Exception {
		String text = sendGhost(openMainScreen(), "¿Qué soy?", "Un fantasma");
		// 10 is the length of "&referrer="; decoding gives the plain referrer that an install
		// broadcast carries.
		String referrer = URLDecoder.decode(text.substring(text.indexOf("&referrer=") + 10), "UTF-8");

		// the friend's phone: a fresh install with the main screen open
		QuestionStore.getInstance().clearAll(app);
		GhostInPhoneActivity main = openMainScreen();
		// The install-referrer broadcast carries the decoded query; the open main screen must pick
		// up the question and enter the called state.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		idle(100);
		assertEquals("¿Qué soy?", text(main, R.id.editTextQuestion));
		assertEquals(View.VISIBLE, view(main, R.id.buttonExorcism).getVisibility());
		assertEquals(View.GONE, view(main, R.id.buttonCallGhost).getVisibility());
		// Only the question is shown; the answer stays stored in its twice-encoded form.
		assertEquals("Un fantasma", CodePointCodec.decodeTimes(QuestionStore.getInstance().getAnswer(app), 2));
		assertEquals(1, screenReceivers());
	}

	@Test
	public void infoOpensThePageForTheGhostState() {
		GhostInPhoneActivity main = openMainScreen();
		view(main, R.id.imageViewInfo).performClick();
		Intent info = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, info.getAction());
		// The info link depends on whether a ghost is called, so the same button opens a different
		// page afterwards.
		assertEquals(app.getString(R.string.info_no_ghost_in_phone), info.getDataString());

		type(main, "Who am I?", "Casper");
		view(main, R.id.buttonCallGhost).performClick();
		view(main, R.id.imageViewInfo).performClick();
		assertEquals(app.getString(R.string.info_ghost_in_phone), shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void reopeningShowsTheActiveGhost() {
		// With a ghost already stored, opening shows its decoded question, leaves the answer
		// empty, and starts the phenomena again.
		storeGhost();
		GhostInPhoneActivity main = openMainScreen();
		assertEquals("Who am I?", text(main, R.id.editTextQuestion));
		assertEquals("", text(main, R.id.editTextAnswer));
		assertEquals(View.GONE, view(main, R.id.buttonCallGhost).getVisibility());
		assertEquals(View.VISIBLE, view(main, R.id.buttonExorcism).getVisibility());
		assertEquals(1, screenReceivers());
		assertEquals(app.getString(R.string.ghost_called), ShadowToast.getTextOfLatestToast());
	}
}
