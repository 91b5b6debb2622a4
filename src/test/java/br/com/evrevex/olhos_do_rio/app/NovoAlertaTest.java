/*
 * Runs the new-alert flow against the Parse server. With no GPS fix the new-alert tab only shows a
 * toast. Once a position is set, it starts NovoAlertaActivity with lat and long extras, and that
 * activity looks up the point's address. The test then picks one cause, toggles several flags,
 * saves, and sees the activity finish and report success. The saved alert is found by this
 * installation and its fields are checked. The finally block deletes all of this installation's
 * alerts whatever the outcome.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bolts.Task;
import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;

/** The Alertas new-alert button, with a GPS fix, opens NovoAlertaActivity, which saves the picked alert. */
@RunWith(RobolectricTestRunner.class)
public class NovoAlertaTest {

	@Test
	public void novoAlertaSalvaCausaCondicoesEnderecoEInstalacao() throws Exception {
		MainActivity activity = abrir();
		esperar("a instalação salva", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
		activity.findViewById(R.id.tabview_novo).performClick();
		assertEquals(activity.getString(R.string.activity_novo_alerta_gps), toast());
		// With no position the tab starts nothing, so no intent is recorded.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		posicao(-22.9037, -43.1913);
		activity.findViewById(R.id.tabview_novo).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NovoAlertaActivity.class.getName(), intent.getComponent().getClassName());
		// The extras are read as "lat" and "long" with default 0, so a missing extra fails the
		// delta check.
		assertEquals(-22.9037, intent.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(-43.1913, intent.getDoubleExtra("long", 0), 1e-9);

		Activity novo = Robolectric.buildActivity(NovoAlertaActivity.class, intent).setup().get();
		TextView endereco = (TextView) novo.findViewById(R.id.novo_alerta_endereco);
		esperar("o endereço do ponto", () -> endereco.getText().toString().startsWith("Praça Cristiano Ottoni, Central do Brasil"));

		// The four cause buttons act as one choice. Clicking clouds and then moderate rain leaves
		// only moderate rain at alpha 1 and the other three dimmed to 0.3.
		int[] causas = { R.id.novo_alerta_nuvens, R.id.novo_alerta_chuva_fraca, R.id.novo_alerta_chuva_moderada, R.id.novo_alerta_chuva_forte };
		novo.findViewById(R.id.novo_alerta_nuvens).performClick();
		novo.findViewById(R.id.novo_alerta_chuva_moderada).performClick();
		for (int id : causas) {
			assertEquals(id == R.id.novo_alerta_chuva_moderada ? 1f : 0.3f, novo.findViewById(id).getAlpha(), 0.001f);
		}
		novo.findViewById(R.id.novo_alerta_queda_de_arvore).performClick();
		// Wind is clicked twice, which turns it on and back off, so the saved alert has it false.
		// Lightning is never clicked.
		novo.findViewById(R.id.novo_alerta_ventania).performClick();
		novo.findViewById(R.id.novo_alerta_ventania).performClick();
		novo.findViewById(R.id.novo_alerta_bolsao_agua).performClick();

		// The finally block deletes this installation's alerts even when an assertion fails.
		try {
			shadowOf(novo).clickMenuItem(R.id.menu_novo_alerta_salvar);
			assertEquals(novo.getString(R.string.activity_novo_alerta_salvando), toast());
			assertTrue(novo.isFinishing());
			esperar("o alerta enviado", () -> novo.getString(R.string.activity_novo_alerta_alerta_realizado).equals(toast()));
			List<AlertaParseObject> alertas = resultado(doAparelho());
			assertEquals(1, alertas.size());
			AlertaParseObject alerta = alertas.get(0);
			// Moderate rain is the third cause button and is stored as 3, the same 1-based
			// numbering that PinosTest uses for causa.
			assertEquals(3, alerta.getCausa());
			assertTrue(alerta.isQuedaArvore());
			assertFalse(alerta.isRelampago());
			assertFalse(alerta.isVentania());
			assertTrue(alerta.isBolsaoDAgua());
			assertTrue(alerta.isAtivo());
			assertEquals(endereco.getText().toString(), alerta.getEndereco());
			assertEquals(-22.9037, alerta.getLatLng().getLatitude(), 1e-9);
			assertEquals(-43.1913, alerta.getLatLng().getLongitude(), 1e-9);
		} finally {
			// Queries this installation's alerts and chains a bulk delete on success. resultado
			// waits for the chained task and rethrows any error it reports.
			resultado(doAparelho().onSuccessTask(t -> ParseObject.deleteAllInBackground(t.getResult())));
		}
	}

	/** This installation's alerts on the server. */
	private static Task<List<AlertaParseObject>> doAparelho() {
		return ParseQuery.getQuery(AlertaParseObject.class).whereEqualTo("usuario", ParseInstallation.getCurrentInstallation()).findInBackground();
	}

	/**
	 * Polls through esperar until the Bolts task completes, then rethrows its error if it failed,
	 * or returns its result.
	 */
	private static <T> T resultado(Task<T> tarefa) throws Exception {
		esperar("a resposta do servidor", tarefa::isCompleted);
		if (tarefa.isFaulted()) {
			throw tarefa.getError();
		}
		return tarefa.getResult();
	}
}
