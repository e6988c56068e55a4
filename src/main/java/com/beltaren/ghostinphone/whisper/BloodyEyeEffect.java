/*
 * Plays a fixed timeline on a new bloody_eye layout in place of the base fade. The eye fades in;
 * when that ends, EyeRevealTask starts the eye's frame animation and later posts BloodScaleTask.
 * BloodScaleTask grows the blood and posts FadeOutTask, which fades the eye frame and finishes the
 * activity. With a duration of 4200: eye visible at 600 ms, blood starts at 2000 ms, fade starts
 * at 6300 ms, and the activity finishes near 7050 ms.
 */
package com.beltaren.ghostinphone.whisper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.beltaren.ghostinphone.R;

public class BloodyEyeEffect extends GhostEffect{

	public BloodyEyeEffect(ImageView image, int resource) {
		super(image, 4200, resource);
		// The base's finish would cut the timeline short; FadeOutTask finishes at its end.
		image.removeCallbacks(finishTask);
		// The image's context must be an Activity, or the cast throws.
		final Activity activity= (Activity)image.getContext();
		// Replaces the whole layout, so the image set up by the base class is no longer shown. The
		// eye and blood come from this new layout.
		activity.setContentView(R.layout.bloody_eye);
		final ImageView eye= (ImageView) activity.findViewById(R.id.imageViewEye);
		final ImageView blood= (ImageView) activity.findViewById(R.id.imageViewBlood);
		// Hidden until BloodScaleTask starts its growth.
		blood.setVisibility(View.INVISIBLE);
		Animation animation= new AlphaAnimation(0f, 1f);
		animation.setFillAfter(true);
		// Fades in over 500 ms after a 100 ms offset, so the eye is fully shown at 600 ms.
		animation.setDuration(500);
		animation.setStartOffset(100);
		Animation.AnimationListener alistener= new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				int timeShow=1400;
				EyeRevealTask eyetask= new EyeRevealTask(eye, blood, timeShow);
				// Animation callbacks arrive on the UI thread, so runOnUiThread runs the task at
				// once.
				activity.runOnUiThread(eyetask);
			}
		};
		animation.setAnimationListener(alistener);
		eye.startAnimation(animation);
	}
	
	public class EyeRevealTask implements Runnable
	{
		ImageView eye;
		ImageView blood;
		int timeAnim= 1000;
		
		public EyeRevealTask(ImageView eye, ImageView blood, int timeShow)
		{
			this.eye= eye;
			this.blood= blood;
			this.timeAnim= timeShow;
		}

		@Override
		public void run() {
			Drawable drawable= eye.getDrawable();
			if (drawable!= null)
			{
				// The eye's drawable in bloody_eye must be an AnimationDrawable, or the cast
				// throws.
				AnimationDrawable anim= (AnimationDrawable) drawable;
				anim.start();
			}
			// The blood grows over twice the show time: 1400 gives 2800 ms, starting 1400 ms after
			// the eye animation.
			BloodScaleTask bloodtask= new BloodScaleTask(eye, blood, timeAnim * 2);
			eye.postDelayed(bloodtask, timeAnim);
		}
		
	}
	
	public class BloodScaleTask implements Runnable
	{
		int timeAnim= 1000;
		ImageView eye;
		ImageView blood;
		
		public BloodScaleTask(ImageView eye, ImageView blood, int timeToGrow)
		{
			this.eye= eye;
			this.blood= blood;
			this.timeAnim= timeToGrow;
		}

		@Override
		public void run() {
			// Width grows from 75% to full and height from zero. The pivot is at the horizontal
			// centre and 28% down, so the blood spreads from near the top of its view.
			Animation bloodAnimation= new ScaleAnimation(0.75f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.28f);
			bloodAnimation.setDuration(timeAnim);
			blood.startAnimation(bloodAnimation);
			blood.setVisibility(View.VISIBLE);
			// hide the eye
			FadeOutTask task= new FadeOutTask(1, ((Activity) eye.getContext()).findViewById(R.id.frameLayoutEye));
			// duration is the 4200 passed to the base constructor, so the fade starts 4200 ms
			// after the blood begins to grow.
			eye.postDelayed(task, duration);
		}
		
	}
	
	public class FadeOutTask implements Runnable
	{
		View target;
		// 0: finish, 1: fade out and finish
		int action= 0;
		
		public FadeOutTask(int action, View target)
		{
			this.action= action;
			this.target= target;
		}

		@Override
		public void run() {
			switch (action) {
				case 0:
					// just finish the view activity
					((Activity)image.getContext()).finish();
					break;
				case 1:
					Animation animation= new AlphaAnimation(1f, 0f);
					animation.setFillAfter(true);
					animation.setStartOffset(100);
					// Fades frameLayoutEye out over 750 ms after a 100 ms offset, then finishes
					// its activity in the listener.
					animation.setDuration(750);
					Animation.AnimationListener alistener= new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// finish
							((Activity)target.getContext()).finish();
						}
					};
					animation.setAnimationListener(alistener);
					target.startAnimation(animation);
					break;
			}
		}
	}
}
