package com.beltaren.ghostinphone.whisper;

import android.content.Context;

import com.beltaren.ghostinphone.R;
import com.beltaren.ghostinphone.core.LevelManager;
import com.beltaren.ghostinphone.core.PrefsBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundPlayer {
	// sound groups: { sound id, required level }

	public static final int sounds[][][] = {
			{
					{ R.raw.abrir_puerta_hierro, 3 },
					{ R.raw.gotas_iglesia, 2 } },
			{
					{ R.raw.aparicion, 0 },
					{ R.raw.ruido_fantasmaborico, 2 },
					{ R.raw.ruido_postergate, 1 },
					{ R.raw.sonido_aparicion_monstruo, 3 },
					{ R.raw.sonido_extrano, 2 },
					{ R.raw.sonido_ultratumba, 3 } },
			{
					{ R.raw.balancin, 2 },
					{ R.raw.campanas, 1 } },
			{
					{ R.raw.ducha, 1 },
					{ R.raw.golpes_flojos, 2 },
					{ R.raw.madera_cruje, 2 } },
			{
					{ R.raw.chillido_mujer001, 2 },
					{ R.raw.chillido_mujer002, 2 },
					{ R.raw.chillido_mujer003, 2 },
					{ R.raw.chillido_mujer004, 2 },
					{ R.raw.chillido_mujer005, 3 },
					{ R.raw.interferencias_chillido, 3 } },
			{
					{ R.raw.mosquito_dando_vueltas, 1 },
					{ R.raw.mosquito_se_va, 2 },
					{ R.raw.perro_ladrido_cerca, 2 },
					{ R.raw.perros_lejos, 1 },
					{ R.raw.ratitas, 3 } },
			{
					{ R.raw.nina_llorando, 2 },
					{ R.raw.nina_mama, 3 },
					{ R.raw.nina_papa, 3 } },
			{
					{ R.raw.porterillo, 1 } }, };

	/**
	 * The group is picked uniformly before any level filter applies. A group with no sound at or
	 * below the user's level plays nothing; at level 0 only group 1 can play.
	 */
	public static void playRandom(Context context) {
		// pick a random group and play one of its sounds
		Random r= new Random();
		int group= r.nextInt(sounds.length);
		playGroup(group, context, null);
	}

	/**
	 * group must be 0-7. soundsToUse is a level bitmask: mask 6 allows levels 1 and 2. When it is
	 * null, sounds up to the current level qualify.
	 */
	public static void playGroup(int group, Context context, Integer soundsToUse) {
		// get sounds enabled and play one randomly
		List<Integer> soundList = new ArrayList<Integer>();
		int level = LevelManager.getInstance().getLevel(context);

		for (int i = 0; i < sounds[group].length; i++) {
			// get the level for this sound
			int soundLevelId = sounds[group][i][1];
			// check if level is set in user preferences

			// pick one when soundsToUse arg was not passed:
			// play only sounds that their required level is
			// acquired by the user.
			// otherwise play all 'soundsToUse'
			if (soundsToUse != null && PrefsBase.hasFlag(soundLevelId, soundsToUse)) {
				// add sound to the list
				int soundId = sounds[group][i][0];
				soundList.add(soundId);
			}
			else if (soundsToUse == null && soundLevelId <= level) {
				// add sound to the list
				int soundId = sounds[group][i][0];
				soundList.add(soundId);
			}
		}

		// playCurrentSound sound
		if (!soundList.isEmpty())
		{
			int count= soundList.size();
			Random r = new Random();
			// Each qualifying sound has an equal chance.
			int index= r.nextInt(count);
			int soundId= soundList.get(index);
			boolean loop= false;
			com.belmerel.tools.sound.SoundPlayer.play(context, soundId, loop);
		}
	}
	
}
