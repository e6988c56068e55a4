/*
 * Builds Android view animations: slides measured against the view's own size, centre-pivoted
 * scales, fades and blinking, for one view or staggered across a list. Most helpers make the view
 * visible, configure the Animation, start it and return it. goInAndGoOut is the building block:
 * both goInAndOutMultiple overloads call it for each view with a growing start offset, and one of
 * them also schedules a SoundPlayer clip per view.
 */
package com.belmerel.tools.views;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.belmerel.tools.sound.SoundPlayer;

import java.util.List;

public class AnimationMine {

	
	/**
	 * Same setup as goInAndGoOut, but the caller must start it, for example with
	 * rootView.startAnimation; the view is already made visible here even though nothing moves
	 * yet.
	 */
	public static Animation goInAndGoOutNotStartAnimation(View rootView,
				float fromXType,float toXType,float fromYType,float toYType,
				int timeDuration,int delayMilseconds,boolean twoTime) {
			
			rootView.setVisibility(View.VISIBLE);
		                                                                  
			// Values are fractions of the view's own size, so fromX -1 to toX 0 slides the view in
			// from one width to its left.
			TranslateAnimation  slideanimation = new TranslateAnimation(           
					Animation.RELATIVE_TO_SELF , fromXType, Animation.RELATIVE_TO_SELF, toXType,                 
			Animation.RELATIVE_TO_SELF ,fromYType, Animation.RELATIVE_TO_SELF, toYType         
			);              
			slideanimation.setDuration(timeDuration);            
			// With one repeat and REVERSE mode, the slide plays forward and then back, taking
			// twice timeDuration; without twoTime, the repeat mode has no effect.
			if(twoTime)
				slideanimation.setRepeatCount(1);
			slideanimation.setStartOffset(delayMilseconds);
			slideanimation.setRepeatMode(Animation.REVERSE); //para que regrese
		
			slideanimation.setFillAfter(true);
			return slideanimation;
		
		}


	public static Animation goInAndGoOut(View rootView,
		float fromXType,float toXType,float fromYType,float toYType,
		int timeDuration,int delayMilseconds,boolean twoTime) {
		
		rootView.setVisibility(View.VISIBLE);
	                                                                  
		TranslateAnimation  slideanimation = new TranslateAnimation(           
				Animation.RELATIVE_TO_SELF , fromXType, Animation.RELATIVE_TO_SELF, toXType,                 
		Animation.RELATIVE_TO_SELF ,fromYType, Animation.RELATIVE_TO_SELF, toYType         
		);              
		slideanimation.setDuration(timeDuration);            
		if(twoTime)
			slideanimation.setRepeatCount(1);
		slideanimation.setStartOffset(delayMilseconds);
		slideanimation.setRepeatMode(Animation.REVERSE); //para que regrese
	
		slideanimation.setFillAfter(true);
		rootView.startAnimation(slideanimation);
		return slideanimation;
	
	}
	

	
	/**
	 * Scales around the view's centre; the int parameters are scale factors, so only whole scales
	 * such as 1 to 0 can be expressed.
	 */
	public static Animation scaleOut(View rootView,
		int fromXType,
		int toXType,
		int fromYType,
		int toYType,
		int timeDuration,
		int delayMilseconds
		){
		
		rootView.setVisibility(View.VISIBLE);

		Animation  opc = new ScaleAnimation(fromXType,toXType,
	    		fromYType,toYType,
	            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	           opc.setDuration(timeDuration);
	           opc.setStartOffset(delayMilseconds);
			
	           opc.setFillAfter(true);
	           rootView.startAnimation(opc);

	           return opc;
	}



	/**
	 * Each view starts stepDelayMilSeconds after the previous one: with a step of 200, three views
	 * start at 0, 200 and 400 ms. Returns the last view's animation, or null for an empty list.
	 */
	public static Animation goInAndOutMultiple(	List<View> views, int fromXType, int toXType,
		int fromYType, int toYType, int timeDuration, int stepDelayMilSeconds, boolean twoTime	) {

		Animation opcTem = null;
		int startOffset = 0;
	 	for (View fila : views) { //ME RECORRO LAS FILAS
			opcTem = goInAndGoOut(fila, fromXType,toXType,
			fromYType,toYType,
			timeDuration,startOffset, twoTime);
			startOffset += stepDelayMilSeconds;
	
			fila.startAnimation(opcTem);
		}
	return opcTem;
	
	}



	/**
	 * Each view also gets SoundPlayer.playDelayed with idSounds at its list position and a delay
	 * of startOffset+timeDuration, the end of its first slide: with duration 500 and step 200, the
	 * delays are 500, 700 and 900. idSounds needs at least as many entries as views.
	 */
	public static Animation goInAndOutMultiple(	List<View> views, int fromXType, int toXType, int fromYType, int toYType, int timeDuration,
			int stepDelayMilSeconds, boolean twoTime, int[] idSounds) {

		Animation opcTem = null;
		int startOffset = 0;
		int contador = 0;
	 	for (View fila : views) { //ME RECORRO LAS FILAS
			opcTem = goInAndGoOut(fila, fromXType,toXType,
			fromYType,toYType,
			timeDuration,startOffset, twoTime);
			
			SoundPlayer.playDelayed(idSounds[contador],false,startOffset+timeDuration,fila);
			
			startOffset += stepDelayMilSeconds;
			
			fila.startAnimation(opcTem);
			contador++;

		}		
	 	return opcTem;
	}

	
	
	/**
	 * Fades in from transparent when in is true, otherwise fades out, and holds the final alpha.
	 */
	public static  Animation alphaAnimationIn(View rootView,boolean in, int timeDuration,int delayMilseconds) {

		
		rootView.setVisibility(View.VISIBLE);

		AlphaAnimation animation1=null;
		if(in)
			animation1= new AlphaAnimation(0.0f, 1.0f);
		else
			animation1= new AlphaAnimation( 1f,0f);
        animation1.setDuration(timeDuration);
        animation1.setStartOffset(delayMilseconds);
 
        animation1.setFillAfter(true);
        rootView.startAnimation(animation1);
		return animation1;
	}
	

	/**
	 * One shared animation drives every view, so all of them blink in step, fading out and back
	 * each second without end.
	 */
	public static Animation alphaAnimation(List<View> allFila) {

		AlphaAnimation alphaAnimation;
		alphaAnimation = new AlphaAnimation(1.0f, 0f);
		alphaAnimation.setDuration(1000L);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		 for (View view : allFila) {
			 view.startAnimation(alphaAnimation);


		 }
		
		return alphaAnimation;
	}
	
	
	
	/**
	 * maxseconds is a repeat count, so the fade plays maxseconds+1 times for one second each; with
	 * 3, the views fade out, in, out and in.
	 */
	public static Animation alphaAnimation(List<View> allFila, int maxseconds) {

		AlphaAnimation alphaAnimation;
		alphaAnimation = new AlphaAnimation(1.0f, 0f);
		alphaAnimation.setDuration(1000L);
		alphaAnimation.setRepeatCount(maxseconds);
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		 for (View view : allFila) {
			 view.startAnimation(alphaAnimation);


		 }
		
		return alphaAnimation;
	}



	/**
	 * Fades from opaque to alpha fin over one second and holds it there.
	 */
	public static Animation alphaAnimation(View logo, float fin) {

		{
	        final AlphaAnimation animation1 = new AlphaAnimation(1f, fin);
	        animation1.setDuration(1000L);
	        animation1.setFillAfter(true);
	        logo.startAnimation(animation1);
	        
	        return animation1;
	}
		
	}
	
	
}
