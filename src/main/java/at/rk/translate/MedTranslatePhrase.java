/*
 * Shows one phrase with its translation, speaks the translation through the platform
 * text-to-speech engine, and records phrases and typed answers in the shared log. Text-to-speech
 * starts asynchronously in onCreate. onInit then picks a locale from the language code extra and
 * only after that enables the speech button.
 */
package at.rk.translate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import at.rk.translate.utils.MedTranslateWriteLog;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.Locale;

public class MedTranslatePhrase extends SherlockActivity implements TextToSpeech.OnInitListener
{
	private TextToSpeech mTts;
	private Button speechButton;
	private Button logButton;
	private String language;
	private ActionBar actionBar;

	private static final String TAG = MedTranslatePhrase.class.getSimpleName();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Blurs whatever lies behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.phrase_content);

		actionBar = getSupportActionBar();		
		actionBar.setDisplayHomeAsUpEnabled(true);		
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Forces landscape whenever the screen starts in portrait.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Initialisation is asynchronous: onInit is called once the engine is ready or has failed,
		// and the speech button stays disabled until then.
		mTts = new TextToSpeech(this, this);

		// On this screen the volume keys adjust the music stream, the one speech output uses by
		// default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Language code such as "EN", passed by the chapter view; onInit compares it against fixed
		// codes.
		language = getIntent().getExtras().getString("Language");

		final String origin = getIntent().getExtras().getString("Origin");
		actionBar.setTitle(origin);

		final TextView translation = (TextView) findViewById(R.id.translatedText);
		translation.setText(getIntent().getExtras().getString("Translation"));

		// speech button
		speechButton = (Button) findViewById(R.id.speechButton);
		speechButton.setEnabled(false);
		speechButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				speakPhrase(translation.getText().toString());
			}
		});

		logButton = (Button) findViewById(R.id.logButton);
		logButton.setEnabled(true);
		logButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The phrase pair is written first. A saved answer is appended after it and ends
				// with a blank line, e.g. "Antwort: ja\n\n".
				MedTranslateWriteLog.getInstance().appendLog(origin + "\n" + translation.getText().toString() + "\n");

				AlertDialog.Builder alert = new AlertDialog.Builder(MedTranslatePhrase.this);
				alert.setTitle("Antwort");
				alert.setMessage("Antwort hinzufügen:");
				final EditText inputName = new EditText(MedTranslatePhrase.this);
				alert.setView(inputName);

				// The dialog has only this button, and only this button writes the answer to the
				// log.
				alert.setPositiveButton("Antwort speichern", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MedTranslateWriteLog.getInstance().appendLog("Antwort: " + inputName.getText().toString() + "\n\n");
					}
				});
				alert.show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean returnValue = true;

		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}
	
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS)
		{
			int result;

			// English, French and Italian get their own locale; every other code falls back to the
			// device's default locale.
			if (language.equals("EN"))
			{
				result = mTts.setLanguage(Locale.ENGLISH);
			}
			else if (language.equals("FR"))
			{
				mTts.setLanguage(Locale.FRENCH);
				result = mTts.setSpeechRate((float) 0.8);
			}
			else if (language.equals("IT"))
			{
				result = mTts.setLanguage(Locale.ITALIAN);
			}
			else
			{
				result = mTts.setLanguage(Locale.getDefault());
			}

			// Missing data or an unsupported language leaves the button disabled and only logs an
			// error.
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				Log.e(TAG, "Language is not available.");
			}
			else
			{
				speechButton.setEnabled(true);
			}
		}
		else
		{
			Log.e(TAG, "Could not initialize TextToSpeech.");
		}
	}

	@SuppressWarnings("deprecation")
	private void speakPhrase(String phrase)
	{
		// QUEUE_FLUSH drops anything still being spoken, so each tap starts the phrase over.
		mTts.speak(phrase, TextToSpeech.QUEUE_FLUSH, null);
	}
}
