package com.beltaren.ghostinphone.whisper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.beltaren.ghostinphone.GhostInPhoneActivity;
import com.beltaren.ghostinphone.PhenomenaActivity;
import com.beltaren.ghostinphone.R;
import com.beltaren.ghostinphone.core.AppEvents;
import com.beltaren.ghostinphone.core.GhostNames;
import com.beltaren.ghostinphone.core.LevelManager;
import com.beltaren.ghostinphone.core.QuestionStore;
import com.beltaren.ghostinphone.core.ReferrerParser;

import java.util.HashMap;
import java.util.Random;

/**
 * Handles boot, install-referrer, alarm and screen broadcasts. start registers an instance for the
 * screen actions at runtime.
 */
public class PhenomenaManager extends BroadcastReceiver {
    private static BroadcastReceiver myScreenReceiver;
    /**
     * Static, so showGhost and later receiver instances see the most recent action.
     */
    private static String lastAction;
    // display time per level, in milliseconds
    public static final int[] delays = {350, 500, 650, 950};

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction = intent.getAction();
        if (lastAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // The application context outlives this onReceive call, so the runtime registration
            // made in start survives it.
            start(context.getApplicationContext());
        } else if (lastAction.equals("com.android.vending.INSTALL_REFERRER")) {// app installed
            // get questionref
            HashMap<String, String> query = ReferrerParser.parseReferrer(intent);
            String answer= query.get("nwr");
            String question= query.get("qs");
            // Both values must be stored before start, because start reads the answer and refuses
            // to begin while it is null or empty.
            QuestionStore.getInstance().setAnswer(context, answer);
            QuestionStore.getInstance().setQuestion(context, question);
            // start ghosts
            start(context.getApplicationContext());
            GhostInPhoneActivity.refreshGhostState();
        }
        else
        {
        	// An alarm broadcast never sets USER_PRESENT, so an alarm-triggered event can only
        	// play a sound.
        	boolean fromAlarm= lastAction.equals("com.beltaren.ghostinphone.ACTION_ALARM");
        	if (!fromAlarm)
        	{
        		// not from alarm: log the last user action
            	lastAction= intent.getAction();
        	}
        	else
        	{
            	AppEvents.getInstance().onAlarm(context);
        	}
        	// roll level
            int level= rollLevel(context);

        	AppEvents.getInstance().onLevelChanged(context, level);

        	// take the event decision
            boolean present= shouldTrigger(level);

        	if (present)
            {
                showGhost(context, fromAlarm);
            }
        	else
        	{
        		AppEvents.getInstance().onSkipped(context);
        	}
        }
    }

    /**
     * The chance is 10 in 50/level: level 1 gives 20%, level 2 gives 40%, and level 3 gives 10/16
     * = 62.5%. Level 0 counts as 1. The level must stay at 50 or below, or rangeLevel is 0 and
     * nextInt throws IllegalArgumentException.
     */
    private boolean shouldTrigger(int level) {
        // defines the range level, smaller toughter
        if (level<= 0)
            level= 1;
        int baseLevel= 50;
        int chancesToTrigger= 10;
        int rangeLevel= baseLevel/ level;// level 3: range 16; level 2: range 25; level 1: range 50
        Random r= new Random();
        // number in range level
        int num= r.nextInt(rangeLevel);
        // trigger ghost? (number is in range for trigger the ghost?)
        boolean trigger= (num< chancesToTrigger);
        return trigger;
    }

    // 0: less freq.; 3: more frequent
    private Integer rollLevel(Context context) {
        // Each event has a 3 in 100 chance (num 0-2) of raising the level by one, capped at 3. The
        // raised level is saved before it is returned.
        Integer res= 0;
        Random r= new Random();
        // number in range level
        int num= r.nextInt(100);
        int maxCaught= 2;
        res= LevelManager.getInstance().getLevel(context);
        if (num<= maxCaught) {
            if (res < 3) {
                // increase level
                res++;
                LevelManager.getInstance().setLevel(context, res);
            }
        }
        return res;
    }

    /**
     * Start the app's task.
     */
	public static boolean start(Context context) {
        // trigger task logic: check if question was responded
        String value= QuestionStore.getInstance().getAnswer(context);
        // Returns whether the answer is non-empty. The receiver and alarm are set up only in that
        // case.
        boolean complete = (value != null && !value.equals(""));
        if (complete)
        {
            // launch the repeating task
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            if (myScreenReceiver != null) {
                // Unregistering first keeps a single screen receiver across repeated starts. The
                // catch covers a receiver that is already unregistered.
                try {
                    context.getApplicationContext().unregisterReceiver(myScreenReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            myScreenReceiver = new PhenomenaManager();
            // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime, hence this
            // registration.
            context.getApplicationContext().registerReceiver(myScreenReceiver, filter);

            // launch timer task so it wont block the user
            long initialDelay= 1000L;
            scheduleAlarm(context.getApplicationContext(), initialDelay);
            Toast.makeText(context, "Ghost In Phone", Toast.LENGTH_SHORT).show();
            
        }
        else
        {
            Toast.makeText(context, R.string.error_write_answer, Toast.LENGTH_SHORT).show();
        }

		return complete;
	}

    private static void scheduleAlarm(Context context, long initialDelay) {
        AlarmScheduler.schedule(context, initialDelay);
    }

    public static void stop(Context context) {
		// myScreenReceiver is cleared here, so a second stop does not unregister it again.
		if (myScreenReceiver != null) {
			context.getApplicationContext().unregisterReceiver(myScreenReceiver);
			myScreenReceiver = null;
		}
		// cancel the listener task
        AlarmScheduler.cancel(context);
	}

	private void showGhost(Context context, boolean fromAlarm) {
        // The activity is shown only when the last broadcast was USER_PRESENT. Every other action
        // plays a sound instead.
        boolean isUserPresent= lastAction.equals(Intent.ACTION_USER_PRESENT);
        if (isUserPresent) {
			Intent fullTimeGhostIntent = new Intent(context, PhenomenaActivity.class);
			fullTimeGhostIntent.setAction("Action SHOW Ghost");

			// Actual ghost
			Random r = new Random();
			int gn = r.nextInt(GhostNames.ghostNameGroups[0].length);
			String ghostName = context.getResources().getString(GhostNames.ghostNameGroups[0][gn]);
			fullTimeGhostIntent.putExtra("Actual Ghost", ghostName);

			// NEW_TASK is required to start an activity from a receiver's non-activity context.
			fullTimeGhostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(fullTimeGhostIntent);
        	AppEvents.getInstance().onPresentGhost(context);
		} else {
            SoundPlayer.playRandom(context);
            
        	AppEvents.getInstance().onSoundPlayed(context);
		}
	}
}
