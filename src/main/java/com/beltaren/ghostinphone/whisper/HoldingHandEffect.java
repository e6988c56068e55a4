/*
 * Builds the holding-hand apparition on the effect's image: the picture is anchored to the bottom
 * edge and a slide animation is started at once from the constructor.
 */
package com.beltaren.ghostinphone.whisper;

import android.widget.ImageView;

import com.belmerel.tools.views.AnimationMine;

public class HoldingHandEffect extends GhostEffect {

	/**
	 * The hand reaches up from below the screen and stays there.
	 */
	public HoldingHandEffect(ImageView image, int time, int resource) {
		super(image, time, resource);
		// FIT_END keeps the hand drawn against the bottom of the view, where the slide ends.
		image.setScaleType(ImageView.ScaleType.FIT_END);
		// A time of zero or less falls back to 500 ms for the slide.
		AnimationMine.goInAndGoOut(image, 0f, 0f, 1f, 0f, time > 0 ? time : 500, 0, false);
	}

}
