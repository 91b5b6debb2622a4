/*
 * Checks that tapping the drawer's Defesa Civil header first asks for confirmation and places a
 * call only once the user accepts. tocarDefesaCivil taps the header, checks the dialog's title and
 * message against string resources, and checks that no activity was started yet. The test cancels
 * one such dialog, then accepts a second one.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.ocioso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;

/** The drawer's "Defesa Civil" header asks first, then calls 199; cancel calls nothing. */
@RunWith(RobolectricTestRunner.class)
public class DefesaCivilTest {

	@Test
	public void cabecalhoPerguntaELigaPara199() {
		MainActivity activity = abrir();

		AlertDialog pergunta = tocarDefesaCivil(activity);
		pergunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ocioso();
		assertFalse(pergunta.isShowing());
		// getNextStartedActivity returns null when nothing was started, so cancelling must launch
		// nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		tocarDefesaCivil(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ocioso();
		Intent chamada = shadowOf(activity).getNextStartedActivity();
		// ACTION_CALL dials the number directly rather than opening the dialer, and the number is
		// carried as a tel: URI.
		assertEquals(Intent.ACTION_CALL, chamada.getAction());
		assertEquals(Uri.parse("tel:199"), chamada.getData());
	}

	/**
	 * Each call taps the header again and returns a new confirmation dialog after checking that
	 * nothing was started yet.
	 */
	private static AlertDialog tocarDefesaCivil(MainActivity activity) {
		activity.findViewById(R.id.menu_defesa_civil).performClick();
		ocioso();
		AlertDialog pergunta = dialogo();
		assertEquals(activity.getString(R.string.menu_ligue_defesa_civil_confirmacao), shadowOf(pergunta).getTitle());
		assertEquals(activity.getString(R.string.menu_ligue_defesa_civil_confirmacao_msg), shadowOf(pergunta).getMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
		return pergunta;
	}
}
