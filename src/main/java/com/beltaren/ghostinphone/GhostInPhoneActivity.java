/*
 * Lets the user set a riddle question and answer that arm a ghost, clear it again by typing the
 * right answer, and share the riddle as a link. onCreate fills the fields from QuestionStore,
 * always decoding with CodePointCodec twice because every save encodes twice, and wires the call,
 * exorcism and share buttons around PhenomenaManager.start and stop. The static instance field
 * lets refreshGhostState redraw whichever activity was last created or resumed. onResume starts
 * the music, replays the entrance animation and blanks an answer field that still shows the stored
 * answer; onPause releases every sound.
 */
package com.beltaren.ghostinphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beltaren.ghostinphone.core.AdHelper;
import com.beltaren.ghostinphone.core.AppEvents;
import com.beltaren.ghostinphone.core.CodePointCodec;
import com.beltaren.ghostinphone.core.QuestionStore;
import com.beltaren.ghostinphone.core.ReferrerParser;
import com.beltaren.ghostinphone.whisper.PhenomenaManager;
import com.belmerel.sharebutton.BitmapProvider;
import com.belmerel.sharebutton.ShareClickListener;
import com.belmerel.tools.sound.SoundPlayer;
import com.belmerel.tools.views.AnimationMine;

import java.util.HashMap;

public class GhostInPhoneActivity extends Activity
{
	/**
	 * Assigned only in onCreate and onResume and never reset to null in this class, so
	 * refreshGhostState always works on the most recently created or resumed activity.
	 */
	private static GhostInPhoneActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuration);
		final TextView question = (TextView) findViewById(R.id.editTextQuestion);
		final TextView answer = (TextView) findViewById(R.id.editTextAnswer);
		question.setHint(getString(R.string.riddle_hint));
		
		/* NOTE: question and answer are stored encoded twice */
		question.setText(CodePointCodec.decodeTimes(QuestionStore.getInstance().getQuestion(this), 2));
		// Kept in its stored, encoded form because it is checked again further down: null or empty
		// means no ghost is armed, and that decides which of the two buttons is shown.
		String storedAnswer = QuestionStore.getInstance().getAnswer(this);
		answer.setText(CodePointCodec.decodeTimes(storedAnswer, 2));
		answer.setHint(R.string.answer_hint);			
		final View callGhost = findViewById(R.id.buttonCallGhost);
		final View exorcism = findViewById(R.id.buttonExorcism);
		
		// Saves whatever is in the fields at click time, not the text loaded in onCreate. The text
		// is stored even when start returns false; in that case the buttons stay as they are and
		// no toast or ad is shown.
		callGhost.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TextView question = (TextView) findViewById(R.id.editTextQuestion);
				TextView answer = (TextView) findViewById(R.id.editTextAnswer);
				QuestionStore.getInstance().setQuestion(GhostInPhoneActivity.this, CodePointCodec.encodeTimes(question.getText().toString(), 2));
				QuestionStore.getInstance().setAnswer(GhostInPhoneActivity.this, CodePointCodec.encodeTimes(answer.getText().toString(), 2));
				if (PhenomenaManager.start(v.getContext().getApplicationContext()))
				{
					v.setVisibility(View.GONE);
					exorcism.setVisibility(View.VISIBLE);
					Toast.makeText(v.getContext(), R.string.ghost_called, Toast.LENGTH_SHORT).show();
					AdHelper.showAd(GhostInPhoneActivity.this);
				}
			}
		});

		exorcism.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final TextView answerView = (TextView) findViewById(R.id.editTextAnswer);
				String answer = answerView.getText().toString();
				// compareToIgnoreCase returns 0 only when the strings match apart from case, so
				// typing "Boo" clears a stored "boo", while "boo " with a trailing space does not.
				if (answer.compareToIgnoreCase(CodePointCodec.decodeTimes(QuestionStore.getInstance().getAnswer(v.getContext()), 2)) == 0)
				{
					// After clearAll the stored answer is empty, so the next onCreate takes the
					// no-ghost branch and shows only the call button.
					QuestionStore.getInstance().clearAll(v.getContext());
					callGhost.setVisibility(View.VISIBLE);
					v.setVisibility(View.GONE);
					Toast.makeText(v.getContext(), R.string.correct_answer, Toast.LENGTH_LONG).show();
					PhenomenaManager.stop(v.getContext());
				}
				else
				{
					Toast.makeText(v.getContext(), R.string.wrong_answer, Toast.LENGTH_LONG).show();
				}
				// Runs on both outcomes, so every exorcism attempt shows an ad, right or wrong.
				AdHelper.showAd(GhostInPhoneActivity.this);
			}
		});

		// When an answer is already stored, the ghost is started again on every create, so
		// phenomena resume after the app is relaunched; otherwise only the call button is left
		// visible.
		if (storedAnswer == null || storedAnswer.equals(""))
		{
			exorcism.setVisibility(View.GONE);
		}
		else
		{
			callGhost.setVisibility(View.GONE);
	        if (PhenomenaManager.start(getApplicationContext()))
	        {
				Toast.makeText(this, R.string.ghost_called, Toast.LENGTH_SHORT).show();
				AdHelper.showAd(this);
	        }	        			
		}
		
		// Send ghost button
		View buttonSendGhost = findViewById(R.id.buttonSendGhost);
		buttonSendGhost.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Get question and answer
				TextView question = (TextView) findViewById(R.id.editTextQuestion);
				TextView answer = (TextView) findViewById(R.id.editTextAnswer);
				
				String questionStr = question.getText().toString();
				String answerStr = answer.getText().toString();
				
				// Stops with a toast when either field is empty, before anything is encoded or
				// shared.
				if(questionStr == null || questionStr.equals("") || answerStr == null || answerStr.equals("") )
				{
					Toast.makeText(v.getContext(), R.string.error_write_answer, Toast.LENGTH_LONG).show();
					return;					
				}
				
				// Encode question and answer before sharing
				String encodedQuestion = CodePointCodec.encodeTimes(question.getText().toString(), 2);
				String encodedAnswer = CodePointCodec.encodeTimes(answer.getText().toString(), 2);
				
	            // Create the Share Action
				String text = v.getContext().getResources().getString(R.string.tellAFriendText);
				String URL = v.getContext().getResources().getString(R.string.tellAFriendURL);
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("qs", encodedQuestion);
				hash.put("nwr", encodedAnswer);
				// The query string is appended as-is to the URL resource; the key qs carries the
				// double-encoded question and nwr the double-encoded answer.
				String params = ReferrerParser.buildQueryString(hash);
				URL += params;
								
				// Build full text with url and image with ghost eye
				String full_text = text +" "+ URL;
				
				// Get ghost eye image
				BitmapProvider bitmapProvider = new BitmapProvider()
				{
					// The image is only decoded when ShareClickListener asks for it, using the
					// context that listener passes in.
					@Override
					public Bitmap provideBitmap(Context context)
					{
						return BitmapFactory.decodeResource(context.getResources(), R.drawable.ojo_ico);
					}
				};
				
				// Share the text and the image
				new ShareClickListener(bitmapProvider, full_text).onClick(v);
			}
		});
		
	}

	@Override
	protected void onResume()
	{
		instance = this;
		super.onResume();
		// sound stuff
		MediaPlayer march = SoundPlayer.play(this, R.raw.marcha_funebre001, false);
		// SoundPlayer.play may return null, and then nothing is chained. Otherwise the second part
		// of the march starts from the completion callback, so the two tracks play one after the
		// other.
		if (march != null) march.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				SoundPlayer.play(GhostInPhoneActivity.this, R.raw.marcha_funebre002, true);
			}
		});

		// debugging view
		TextView test = (TextView) findViewById(R.id.textViewTest);
		AppEvents.getInstance().hideView(test);
		
		// Runs on every resume, not only on the first start, so the fields slide in again each
		// time the activity comes back to the front.
		animateEntrance();
		
		// If there is an active whisper, clears the answer
		String storedAnswer = QuestionStore.getInstance().getAnswer(this);
		if(storedAnswer != null && !storedAnswer.equals(""))
		{
			TextView answerView = (TextView) findViewById(R.id.editTextAnswer);
			// The field is cleared only when it holds exactly the decoded stored answer, so the
			// answer stays hidden after the riddle is set, while any other text the user typed is
			// kept.
			if(answerView.getText().toString().equals(CodePointCodec.decodeTimes(storedAnswer, 2))) answerView.setText("");
		}
		
		// Credits / info
		View info = findViewById(R.id.imageViewInfo);
		// The page is chosen when the user clicks, not when the listener is set, so it follows the
		// current store: one URL while an answer is stored, another when none is.
		info.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Get url of section and open it
				String storedAnswer = QuestionStore.getInstance().getAnswer(v.getContext());
				String url = (storedAnswer != null && !storedAnswer.equals("")) ? 
								getResources().getString(R.string.info_ghost_in_phone) : 
								getResources().getString(R.string.info_no_ghost_in_phone);
				
				Context context = v.getContext();
				Intent i = new Intent(Intent.ACTION_VIEW);			
				i.setData(Uri.parse(url));
				context.startActivity(i);
			}
		});
		
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the music started in onResume together with any delayed entrance sounds.
		SoundPlayer.releaseAll();
	}
	
	/**
	 * The three views enter in turn at 1000, 1500 and 2000, and each sound's delay is 500 more
	 * than its view's value (1500, 2000 and 2500), so the three sounds are staggered the same way
	 * as the views.
	 */
	private void animateEntrance()
	{
		View editTextQuestion =  findViewById(R.id.editTextQuestion);
		View editTextAnswer = findViewById(R.id.editTextAnswer);
		View buttons = findViewById(R.id.linearLayoutButtons);
		
		AnimationMine.goInAndGoOut(editTextQuestion, 0f, 0f, -1f, 0f, 500, 1000, false);
		SoundPlayer.playDelayed(R.raw.golpe_chapa, false, 1500, editTextQuestion);
		
		AnimationMine.goInAndGoOut(editTextAnswer, -1f, 0f, 0f, 0f, 500, 1500, false);
		SoundPlayer.playDelayed(R.raw.golpe_chapa, false, 2000, editTextAnswer);
		
		AnimationMine.goInAndGoOut(buttons, 0f, 0f, 1f, 0f, 500, 2000, false);
		SoundPlayer.playDelayed(R.raw.golpe_chapa, false, 2500, buttons);
	}

	/**
	 * Refresh ghost state in this activity.
	 * This method is mainly intended to refresh the visualization 
	 * of the state of the ghost according to QuestionStore's info
	 */
	public static void refreshGhostState()
	{
		// Get actual instance if exists
		if(instance != null)
		{
			// Get the question view and the stored question
			View question =  instance.findViewById(R.id.editTextQuestion);
			TextView editTextQuestion = null;
			if(question != null) editTextQuestion =  (TextView) question;

			// The raw stored question is tested for null or empty before it is decoded twice for
			// display; if there is no question, nothing changes.
			String text = QuestionStore.getInstance().getQuestion(instance);
			// If there is a stored question, show it decoded in the editText view
			// and show the "exorcism" button instead of "call ghost"
			if (text != null && !text.equals(""))
			{
				// Format text and show. 
				try
				{
					editTextQuestion.setText(CodePointCodec.decodeTimes(text, 2));
					editTextQuestion.invalidate();
					
					View callGhost = instance.findViewById(R.id.buttonCallGhost);
					View exorcism = instance.findViewById(R.id.buttonExorcism);
					
					// Same swap as the armed branch of onCreate: the exorcism button replaces the
					// call button.
					callGhost.setVisibility(View.GONE);
					exorcism.setVisibility(View.VISIBLE);
				}
				catch (Exception e)
				{
					// Any exception thrown in the block is printed, and whatever steps followed
					// the failing one are skipped.
					e.printStackTrace();
				}
			}
		}
	}
}
