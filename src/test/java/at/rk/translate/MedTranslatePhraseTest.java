/*
 * Opens the phrase screen with a fixed English phrase in its Intent extras and checks its two
 * buttons. The speech button depends on the TextToSpeech instance the screen creates. The tests
 * take that instance from ShadowTextToSpeech and call its init listener by hand, so the button
 * state can be checked before and after init, with and without the language available. The log
 * button writes to the MedTranslateWriteLog instance and then asks for an answer in an alert
 * dialog.
 */
package at.rk.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import at.rk.translate.utils.MedTranslateWriteLog;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MedTranslatePhraseTest
{
	private MedTranslatePhrase openPhrase()
	{
		// The screen reads the Language, Origin and Translation extras; the speech test makes
		// Locale.ENGLISH available for this EN phrase.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedTranslatePhrase.class);
		intent.putExtra("Language", "EN");
		intent.putExtra("Origin", "Haben Sie Schmerzen?");
		intent.putExtra("Translation", "Are you in pain?");
		return Robolectric.buildActivity(MedTranslatePhrase.class, intent).setup().get();
	}

	@Test
	public void speechButtonReadsTheTranslationOnceTextToSpeechIsReady()
	{
		View speech = openPhrase().findViewById(R.id.speechButton);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Until init completes the button stays disabled.
		assertFalse(speech.isEnabled());

		// English must be registered as available before the SUCCESS callback for the screen to
		// enable speech.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(speech.isEnabled());
		speech.performClick();
		assertEquals("Are you in pain?", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void speechButtonStaysOffWithoutTextToSpeechOrItsLanguage()
	{
		View speech = openPhrase().findViewById(R.id.speechButton);
		TextToSpeech.OnInitListener listener = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener();
		// An ERROR init keeps the button off, and so does SUCCESS when no language has been made
		// available.
		listener.onInit(TextToSpeech.ERROR);
		assertFalse(speech.isEnabled());
		listener.onInit(TextToSpeech.SUCCESS);
		assertFalse(speech.isEnabled());
	}

	@Test
	public void logButtonLogsThePhraseAndTheAnswer() throws Exception
	{
		openPhrase().findViewById(R.id.logButton).performClick();
		MedTranslateWriteLog log = MedTranslateWriteLog.getInstance();
		// The phrase and its translation are logged on the click itself, before any answer is
		// given.
		assertEquals("Haben Sie Schmerzen?\nAre you in pain?\n", log.readLog());

		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(answer).getView()).setText("Ja, im Bauch");
		// The answer typed into the dialog's field is logged after an "Antwort: " prefix and
		// followed by a blank line.
		answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Haben Sie Schmerzen?\nAre you in pain?\nAntwort: Ja, im Bauch\n\n", log.readLog());
	}
}
