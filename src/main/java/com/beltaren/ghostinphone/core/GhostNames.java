/*
 * Holds string resource ids for ghost names: one flat list and four groups of names.
 */
package com.beltaren.ghostinphone.core;

import com.beltaren.ghostinphone.R;

public class GhostNames {
	public static final int[] ghostNames = { R.string.apariciones,
			R.string.Whisper, R.string.Call, R.string.Phone };
	
	/**
	 * PhenomenaManager picks a random name from the first group only, so adding a name to that
	 * group changes which ghosts the full-screen activity can receive.
	 */
	public static final int[][] ghostNameGroups = {
		{ R.string.darkGhost,
		R.string.holdingHand,
		R.string.GlassHand,
		R.string.HorrorDolly,
		R.string.NifeGirl,
		R.string.SilentGirl,
		R.string.SittingGirl,
		R.string.SteamHand,
		R.string.BloodyEye },
		{ R.string.Inside,
		R.string.Newghost,
		R.string.Outside,
		R.string.Neighbors,
		R.string.Shriek,
		R.string.Animals,
		R.string.Girl,
		R.string.Intercom },
		{
		R.string.Call666,
		R.string.Vibrations },
		{ R.string.BrokenPhone,
		R.string.When} }; 
}
