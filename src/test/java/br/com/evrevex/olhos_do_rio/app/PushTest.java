/*
 * Checks by class name which manifest receivers handle ALERTA and SIRENE, then sends an ALERTA
 * push whose message is stored in the session. Opening MainActivity must show that message in a
 * dialog and clear the stored value. After the dialog record is reset, resuming and opening again
 * show no dialog, because the message was used up.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.ocioso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.com.evrevex.olhos_do_rio.app.receiver.AlertaBroadcastReceiver;
import br.com.evrevex.olhos_do_rio.app.receiver.SireneBroadcastReceiver;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.SessaoUtil;

/** A Parse push reaches its manifest receiver, and MainActivity shows the stored message once. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushGuardaMensagemQueAAberturaMostraUmaVez() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(AlertaBroadcastReceiver.class.getName(), PushRegrasTest.receptor("ALERTA"));
		assertEquals(SireneBroadcastReceiver.class.getName(), PushRegrasTest.receptor("SIRENE"));

		PushRegrasTest.enviar("ALERTA", 1709686923000L);
		String mensagem = SessaoUtil.recuperarValores(context, "mensagem_notificacao");
		assertTrue(mensagem, mensagem.startsWith("Algum de seus locais encontra-se em estado de atenção"));

		// setup takes the activity through create, start and resume, and ocioso lets the dialog
		// appear.
		ActivityController<MainActivity> aberta = Robolectric.buildActivity(MainActivity.class).setup();
		ocioso();
		assertEquals(mensagem, shadowOf(dialogo()).getMessage());
		assertTrue(dialogo().isShowing());
		// Showing the dialog removes the stored message, so later openings find nothing to show.
		assertNull(SessaoUtil.recuperarValores(context, "mensagem_notificacao"));

		// Clears Robolectric's record of shown dialogs, so dialogo() stays null unless a new
		// dialog appears.
		ShadowDialog.reset();
		aberta.pause().resume();
		ocioso();
		abrir();
		assertNull(dialogo());
	}
}
