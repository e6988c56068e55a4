/*
 * Serves both as the launcher entry and as the screen for ghost effects. A start with ACTION_MAIN
 * is forwarded to GhostInPhoneActivity and this activity finishes. Any other start shows a
 * full-screen ImageView, and an intent whose action is "Action SHOW Ghost" chooses an effect by
 * comparing its "Actual Ghost" extra with string resources, passing on the "time to dissapear"
 * extra to the effects that take one.
 */
package com.beltaren.ghostinphone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beltaren.ghostinphone.whisper.BloodyEyeEffect;
import com.beltaren.ghostinphone.whisper.GhostEffect;
import com.beltaren.ghostinphone.whisper.HoldingHandEffect;
import com.beltaren.ghostinphone.whisper.ScaleInEffect;

/**
 * Different views for showing the whispers
 */
public class PhenomenaActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only an ACTION_MAIN start skips the image view; any other action, or none, builds the
		// image view.
		if (!isMainAction())
		{
			ImageView contentView = new ImageView(this);
			contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			contentView.setLayoutParams(layout);

			setContentView(contentView);
			applyGhostFromIntent(contentView);
		}
		else
		{
			Intent ghostNew = new Intent(this, GhostInPhoneActivity.class);
			startActivity(ghostNew);
			// Finishing right away keeps this activity out of the back stack, so Back from the
			// configuration screen does not return to an empty image.
			finish();
		}
	}

	private boolean isMainAction()
	{
		boolean isMain = false;
		Intent intent = getIntent();
		if (intent != null)
		{
			String action = intent.getAction();
			// A null intent or a null action counts as not main.
			isMain = (action != null && action.equals(Intent.ACTION_MAIN));
		}
		return isMain;
	}

	private void applyGhostFromIntent(ImageView contentView)
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			String action = intent.getAction();
			// Any other action leaves the image view empty.
			if (action != null && action.equals("Action SHOW Ghost"))
			{
				showGhost(intent, contentView);
			}
		}
	}

	private void showGhost(Intent intent, ImageView contentView)
	{
		// Get the ghost name
		String actualGhost = intent.getStringExtra("Actual Ghost");

		// Get the time after which the ghost disappears
		int millisDissapear = intent.getIntExtra("time to dissapear", -1);

		Resources resources = getResources();
		if (actualGhost != null)
		{
			// The extra has to equal the string resource in the current locale, so the sender must
			// build it from the same resource. A name that matches no branch shows nothing.
			if (actualGhost.equals(resources.getString(R.string.BloodyEye)))
			{
				new BloodyEyeEffect(contentView, R.drawable.animation_bloody_eye);
			}
			else if (actualGhost.equals(resources.getString(R.string.darkGhost)))
			{
				new GhostEffect(contentView, millisDissapear, R.drawable.ghost001);
			}
			else if (actualGhost.equals(resources.getString(R.string.holdingHand)))
			{
				new HoldingHandEffect(contentView, millisDissapear, R.drawable.mano);
			}
			else if (actualGhost.equals(resources.getString(R.string.GlassHand)))
			{
				new ScaleInEffect(contentView, millisDissapear, R.drawable.mano_cristal);
			}
			else if (actualGhost.equals(resources.getString(R.string.HorrorDolly)))
			{
				new GhostEffect(contentView, millisDissapear, R.drawable.muneca);
				// The figure images are aligned with FIT_END, and the steam hand further down is
				// stretched with FIT_XY; each replaces the FIT_CENTER set in onCreate.
				contentView.setScaleType(ImageView.ScaleType.FIT_END);
			}
			else if (actualGhost.equals(resources.getString(R.string.NifeGirl)))
			{
				new GhostEffect(contentView, millisDissapear, R.drawable.nigna001);
				contentView.setScaleType(ImageView.ScaleType.FIT_END);
			}
			else if (actualGhost.equals(resources.getString(R.string.SittingGirl)))
			{
				new GhostEffect(contentView, millisDissapear, R.drawable.nina002);
				contentView.setScaleType(ImageView.ScaleType.FIT_END);
			}
			else if (actualGhost.equals(resources.getString(R.string.SilentGirl)))
			{
				new GhostEffect(contentView, millisDissapear, R.drawable.nigna003);
				contentView.setScaleType(ImageView.ScaleType.FIT_END);
			}
			else if (actualGhost.equals(resources.getString(R.string.SteamHand)))
			{
				new GhostEffect(contentView, millisDissapear, R.drawable.hand_steam);
				contentView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		}
	}
}
