/*
 * Shows every ghost name from GhostNames.ghostNameGroups as a list row with four level buttons,
 * whose on and off state is stored through PrefsBase. buildItems flattens the groups in order and
 * gives a title only to the first item of each group. ConfigAdapter reuses row views through a
 * ConfigViewHolder kept in the view tag, and each getView rebinds title, buttons, test action and
 * name, so a recycled row keeps none of its old state. toggleSelection is shared by binding, which
 * only draws the stored state, and by clicks, which flip and save it.
 */
package com.beltaren.ghostinphone;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltaren.ghostinphone.core.GhostNames;
import com.beltaren.ghostinphone.core.PrefsBase;
import com.beltaren.ghostinphone.whisper.PhenomenaManager;
import com.belmerel.tools.sound.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class GhostInPhoneActivityTEST extends Activity
{
	/**
	 * Holds the level index (0 to 3) and the row's item, so each of the four buttons flips only
	 * its own flag.
	 */
	public class ConfigItemClickListener implements View.OnClickListener
	{
		private int position;
		private PrefsBase item;
		
		public ConfigItemClickListener(int position, PrefsBase item)
		{
			this.position = position;
			this.item = item;
		}

		@Override
		public void onClick(View v)
		{
			toggleSelection(v, v.getContext(), item, position, false);
		}
		
	}
	
	/**
	 * Looks up each child view on first use and caches it for later binds of the same row view.
	 */
	public class ConfigViewHolder
	{
		private View itemView;
		private LinearLayout buttons;
		private TextView nameView;
		private Button testButton;
		
		private TextView titleView;
		
		public ConfigViewHolder(View itemView)
		{
			this.itemView = itemView;
		}

		public void bindName(PrefsBase item)
		{
			getNameView().setText(item.getPrefsName());
		}

		private TextView getNameView()
		{
			if (nameView == null)
			{
				nameView = (TextView) itemView.findViewById(R.id.textViewName);
			}
			return nameView;
		}

		/**
		 * Per buildItems, only the first item of each group has a stored value, so only those rows
		 * show a title; a null item or a null value hides it.
		 */
		public void bindTitle(PrefsBase item)
		{
			TextView title = getTitleView();
			if(item == null || item.getStoredValue() == null) 
			{
				title.setVisibility(View.GONE);
			}
			else
			{
				title.setText(item.getStoredValue()); 
				title.setVisibility(View.VISIBLE);
			}
		}
		
		public TextView getTitleView()
		{
			if (titleView == null)
			{
				titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
			}
			return titleView;
		}


		/**
		 * The loop runs for i = 0, 1, 2 and 3, four buttons in all. Each button first shows its
		 * saved state (skipState true) and then gets a listener that flips it.
		 */
		public void bindButtons(PrefsBase item)
		{
			for (int i = 0; i <= 3; i++)
			{
				View button = getButton(i);
				toggleSelection(button, GhostInPhoneActivityTEST.this, item, i, true);
				button.setOnClickListener(new ConfigItemClickListener(i, item));
			}
		}

		private View getButton(int i)
		{
			// The level buttons start at the second child of the layout
			return getButtonsLayout().getChildAt(i + 1);
		}

		private LinearLayout getButtonsLayout()
		{
			if (buttons == null)
			{
				buttons = (LinearLayout) itemView.findViewById(R.id.linearLayoutButtonsLevel);
			}
			return buttons;
		}

		/**
		 * Only rows of the second group get a test action. For example, with 5 names in group 0
		 * and 3 in group 1, positions 5, 6 and 7 play whisper groups 0, 1 and 2. The click first
		 * releases the tools SoundPlayer's sounds and then plays through the whisper package's own
		 * SoundPlayer.
		 */
		private void bindButtonAction(final int position, final PrefsBase item)
		{
			final int firstSize = GhostNames.ghostNameGroups[0].length;
			final int secondSize = GhostNames.ghostNameGroups[1].length;
			
			if (position >= firstSize && position < firstSize + secondSize) 
			{
				getTestButton().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						SoundPlayer.releaseAll();
						com.beltaren.ghostinphone.whisper.SoundPlayer.playGroup(position - firstSize, v.getContext(), item.getLevel(v.getContext()));
					}
				});
			}
			else
			{
				// A recycled row view may still hold a whisper row's listener.
				getTestButton().setOnClickListener(null);
			}
		}

		private Button getTestButton()
		{
			if (testButton == null)
			{
				testButton = (Button) itemView.findViewById(R.id.ButtonTest);
			}
			return testButton;
		}
	}

	public class ConfigAdapter extends ArrayAdapter<PrefsBase>
	{

		public ConfigAdapter(Context context, List<PrefsBase> values)
		{
			// Passes -1 as the layout id because getView inflates and binds the rows itself.
			super(context, -1, values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates and attaches a holder only when there is no recycled view; a reused view
			// already carries its holder in the tag.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.configuration_item, parent, false);
				convertView.setTag(new ConfigViewHolder(convertView));
			}
			PrefsBase item = getItem(position);
			ConfigViewHolder holder = (ConfigViewHolder) convertView.getTag();
			holder.bindTitle(item);
			holder.bindButtons(item);
			holder.bindButtonAction(position, item);
			holder.bindName(item);
			
			return convertView;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration_test);
		ListView listViewConfig = (ListView) findViewById(R.id.listViewConfiguration);
		listViewConfig.setDivider(null);
		ConfigAdapter adapter = new ConfigAdapter(this, buildItems());
		listViewConfig.setAdapter(adapter);
		
		findViewById(R.id.buttonCallGhost).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The boolean that start returns is ignored here, so no feedback is shown.
				PhenomenaManager.start(v.getContext());
			}
		});
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// sound stuff
		MediaPlayer march = SoundPlayer.play(this, R.raw.marcha_funebre001, false);
		// Chains the second march track after the first finishes, as the main screen does; a null
		// player means nothing is chained.
		if (march != null) march.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				SoundPlayer.play(GhostInPhoneActivityTEST.this, R.raw.marcha_funebre002, true);
			}
		});

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SoundPlayer.releaseAll();
	}

	/**
	 * Row order is all of group 0, then all of group 1, and so on, which is the order
	 * bindButtonAction's position arithmetic relies on. GhostNames.ghostNames must have one entry
	 * per group, because each group's first item takes its title from ghostNames[i].
	 */
	private List<PrefsBase> buildItems()
	{
		List<PrefsBase> items = new ArrayList<PrefsBase>();
		Resources res = getResources();
		PrefsBase item;
		for (int i = 0; i < GhostNames.ghostNameGroups.length; i++)
		{
			for (int j = 0; j < GhostNames.ghostNameGroups[i].length; j++)
			{
				item = new PrefsBase();
				item.setPrefsName(res.getString(GhostNames.ghostNameGroups[i][j]));
				if(j == 0) item.setStoredValue(res.getString(GhostNames.ghostNames[i]));
				items.add(item);
			}
		}

		return items;
	}

	/**
	 * With skipState true the button only shows the value from hasLevel; with false the value is
	 * flipped and saved through setFlag before the background is redrawn.
	 */
	private void toggleSelection(View v, Context context, PrefsBase item, int position, boolean skipState)
	{
		// Toggle actual value
		boolean selected = item.hasLevel(context, position);
		
		if(!skipState)
		{
			selected = !selected;
			item.setFlag(position, context, selected);
		}
		
		// Apply new state
		if (selected)
		{
			v.setBackgroundResource(R.drawable.selector_bloody_selected_anim);
		}
		else
		{
			v.setBackgroundResource(R.drawable.selector_bloody_unselected_anim);
		}
	}
}
