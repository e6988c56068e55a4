/*
 * Singleton hook for app events: PhenomenaManager calls these callbacks on alarms, level rolls,
 * shown ghosts, played sounds and skipped rolls. Their bodies are empty, so only hideView has an
 * effect.
 */
package com.beltaren.ghostinphone.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AppEvents {
	
	public static AppEvents instance;
	
	/**
	 * Made lazily on first call; the public constructor and public field also allow other
	 * instances.
	 */
	public static AppEvents getInstance()
	{
		if (instance== null)
			instance= new AppEvents();
		return instance;
	}
	
	public AppEvents()
	{
		
	}
	
	public void onLevelChanged(Context context, int value)
	{
		
	}

	public void onAlarm(Context context)
	{
		
	}
	
	public void onPresentGhost(Context context)
	{
		
	}
	
	public void onSoundPlayed(Context context)
	{
		
	}
	
	public void onSkipped(Context context)
	{
		
	}
	
	/**
	 * GONE also removes the view from layout, unlike INVISIBLE.
	 */
	public void hideView(TextView view)
	{
		view.setVisibility(View.GONE);
		
	}
}
