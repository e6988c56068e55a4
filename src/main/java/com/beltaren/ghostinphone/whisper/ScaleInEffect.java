/*
 * GhostEffect that also scales the image in. Width grows from zero and height from half, pivoted
 * on the right edge and the vertical middle, and the image is aligned with FIT_END. The activity
 * still finishes at the base class's per-level display time, not after time.
 */
package com.beltaren.ghostinphone.whisper;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ScaleInEffect extends GhostEffect {

	public ScaleInEffect(ImageView image, int time, int resource) {
		super(image, time, resource);
		image.setScaleType(ImageView.ScaleType.FIT_END);
    	//get the standard animation
		Animation animation = new ScaleAnimation(0f, 1f, 0.5f ,1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.50f);
    	   
        // A time of zero or less keeps the animation's default duration.
        if (time> 0)
        {
        	animation.setDuration(time);
        }
    	// Keeps the full-size end state after the animation ends.
    	animation.setFillAfter(true);
    	  
    	   //animate the image
    	image.startAnimation(animation);
	}
	
}
