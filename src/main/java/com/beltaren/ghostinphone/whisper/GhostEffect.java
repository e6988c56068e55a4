package com.beltaren.ghostinphone.whisper;

import android.app.Activity;
import android.widget.ImageView;

import com.beltaren.ghostinphone.core.FinishActivityTask;
import com.beltaren.ghostinphone.core.LevelManager;
import com.belmerel.tools.views.AnimationMine;

public class GhostEffect {

	/**
	 * Read by subclasses. BloodyEyeEffect uses it as the fade-out delay.
	 */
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
    	// getLevel returns 0-3, which matches the four delays entries. Level 2 gives 650 ms.
    	int reduction= PhenomenaManager.delays[LevelManager.getInstance().getLevel(image.getContext())];
    	int reductionblack= reduction/ 2;
    	// With 650 ms the calls get 325 and 0, then 162 and 487 (325 + 162).
    	AnimationMine.alphaAnimationIn(image, true, reductionblack, 0);
    	AnimationMine.alphaAnimationIn(image, false, reduction/ 4, reductionblack + (reduction/ 4));
		// Keeps the finish delay positive if a delays entry is zero or negative.
		if (reduction<= 0)
			reduction= 100;
		// finish activity
		finishTask= new FinishActivityTask((Activity) image.getContext());
    	image.postDelayed(finishTask, reduction);
	}
}
