/*
 * Drives the level configuration screen: every ghost name gets a row, with its group's title only
 * on the group's first row. Tapping a level button toggles that level's flag bit in the row's own
 * preferences and switches the button's background, and the row's test button plays only a whisper
 * allowed by that mask. The call button on the same screen starts the phenomena just as the main
 * screen does.
 */
package com.beltaren.ghostinphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltaren.ghostinphone.core.GhostNames;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LevelScreenTest extends AppTestBase {

	private static int background(View button) {
		// The drawable resource a view's background was built from, used to tell the selected
		// level button from the unselected one.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void everyNameHasItsLevelsItsTestAndTheScreenCallsTheGhost() {
		GhostInPhoneActivityTEST screen = Robolectric.buildActivity(GhostInPhoneActivityTEST.class,
				new Intent(app, GhostInPhoneActivityTEST.class)).setup().get();
		ListView list = screen.findViewById(R.id.listViewConfiguration);
		ListAdapter adapter = list.getAdapter();
		// 21 rows: one per name across every group, counted with the same running row index the
		// loop below uses.
		assertEquals(21, adapter.getCount());
		int row = 0;
		for (int group = 0; group < GhostNames.ghostNameGroups.length; group++) {
			for (int j = 0; j < GhostNames.ghostNameGroups[group].length; j++, row++) {
				View item = adapter.getView(row, null, list);
				assertEquals(app.getString(GhostNames.ghostNameGroups[group][j]), ((TextView) item.findViewById(R.id.textViewName)).getText().toString());
				TextView title = item.findViewById(R.id.textViewTitle);
				assertEquals(j == 0 ? View.VISIBLE : View.GONE, title.getVisibility());
				if (j == 0) assertEquals(app.getString(GhostNames.ghostNames[group]), title.getText().toString());
			}
		}

		// the first whisper row ("Inside") tests whisper group 0 at the levels chosen on its row
		View inside = adapter.getView(GhostNames.ghostNameGroups[0].length, null, list);
		ViewGroup levels = inside.findViewById(R.id.linearLayoutButtonsLevel);
		// The child at index 4 is the level 3 button, and index 3 is the button next to it, which
		// must stay unselected.
		View level3 = levels.getChildAt(4);
		assertEquals(R.drawable.selector_bloody_unselected_anim, background(level3));
		level3.performClick();
		assertEquals(R.drawable.selector_bloody_selected_anim, background(level3));
		// Level 3 is stored as its flag bit, 1 << 3 = 8.
		assertEquals(8, app.getSharedPreferences(app.getString(R.string.Inside), 0).getInt("PREFERENCES_LEVEL", 0));
		assertEquals(R.drawable.selector_bloody_unselected_anim, background(levels.getChildAt(3)));
		// Clearing the list makes soundsPlayed() show only what the test button causes.
		players.clear();
		inside.findViewById(R.id.ButtonTest).performClick();
		// With mask 8 the test plays exactly one whisper, and no other sound.
		assertEquals(Collections.singletonList(R.raw.abrir_puerta_hierro), soundsPlayed());
		level3.performClick();
		assertEquals(R.drawable.selector_bloody_unselected_anim, background(level3));
		// A second tap clears bit 3, taking the mask from 8 back to 0.
		assertEquals(0, app.getSharedPreferences(app.getString(R.string.Inside), 0).getInt("PREFERENCES_LEVEL", 0));
		// with level 3 chosen again, the whisper row's view recycled for an apparition row tests nothing
		level3.performClick();
		players.clear();
		// Row 0 is given the whisper row's view to recycle; its test button must then play
		// nothing.
		adapter.getView(0, inside, list).findViewById(R.id.ButtonTest).performClick();
		assertTrue(players.isEmpty());

		storeGhost();
		screen.findViewById(R.id.buttonCallGhost).performClick();
		// Calling the ghost here registers one screen receiver and schedules an alarm, as the main
		// screen's call button does.
		assertEquals(1, screenReceivers());
		assertFalse(alarms().getScheduledAlarms().isEmpty());
	}
}
