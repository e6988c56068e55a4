/*
 * Base for ghost effects on one ImageView. It sets the image, runs two alpha animations timed from
 * the per-level display time in PhenomenaManager.delays, and posts a finish of the image's
 * Activity after that time. Subclasses add their own animation. The duration field is kept for
 * them; BloodyEyeEffect uses it and removes finishTask.
 */
package com.beltaren.ghostinphone.whisper;

import android.app.Activity;
import android.widget.ImageView;

import com.beltaren.ghostinphone.core.FinishActivityTask;
import com.beltaren.ghostinphone.core.LevelManager;
import com.belmerel.tools.views.AnimationMine;

public class GhostEffect {

	int duration;
	ImageView image;
	/**
	 * The finish posted by this constructor. BloodyEyeEffect removes it and finishes by itself.
	 */
	Runnable finishTask;
	
	public GhostEffect(ImageView image, int duration, int resource)
	{
		this.image= image;
		this.duration= duration;
    	image.setImageResource(resource);
    	// getLevel returns 0 to 3, which matches the four entries. Level 2 gives 650 ms.
    	int displayTime= PhenomenaManager.delays[LevelManager.getInstance().getLevel(image.getContext())];
    	int fadeInTime= displayTime/ 2;
    	AnimationMine.alphaAnimationIn(image, true, fadeInTime, 0);
    	// For 650 ms the timings are 325 ms, then 162 ms, with 487 as the last argument, and the
    	// finish is posted at 650 ms.
    	AnimationMine.alphaAnimationIn(image, false, displayTime/ 4, fadeInTime + (displayTime/ 4));
		if (displayTime<= 0)
			displayTime= 100;
		// finish activity
		finishTask= new FinishActivityTask((Activity) image.getContext());
    	image.postDelayed(finishTask, displayTime);
	}
}
