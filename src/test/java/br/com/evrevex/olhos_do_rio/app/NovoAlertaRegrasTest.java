/*
 * Opens NovoAlertaActivity three times: at a point whose lookup finds no address, at one outside
 * the state, and at one with no city. Each time it picks a cause and presses save, then expects
 * the matching refusal toast and an activity that has not finished. Runs under a plain Application
 * instead of the app's own one.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;

/**
 * Rules of NovoAlertaActivity's save: a point with no address found, one outside the state and one
 * without a city are refused with their message, and the screen stays (no Parse here: a save would throw).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NovoAlertaRegrasTest {

	@Test
	public void recusaSemEnderecoForaDoEstadoESemCidade() {
		// The plain Application registers no Parse subclasses, so AlertaParseObject is registered
		// here by hand.
		ParseObject.registerSubclass(AlertaParseObject.class);
		// AsyncTask work runs inline on the calling thread, so background work started that way is
		// done when the call that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		recusa(-10.0, -50.0, "", R.string.activity_novo_alerta_erro_sem_endereco);
		recusa(-23.5614, -46.6559, "Avenida Paulista, 1578 - Bela Vista, São Paulo - SP, 01310-200, Brasil",
				R.string.activity_novo_alerta_validacao_cidade);
		recusa(-22.54, -42.70, "Rodovia RJ-116, km 42 - RJ, Brasil", R.string.activity_novo_alerta_validacao_cidade);
	}

	private static void recusa(double lat, double lng, String endereco, int mensagem) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovoAlertaActivity.class)
				.putExtra(NovoAlertaActivity.LAT, lat).putExtra(NovoAlertaActivity.LONG, lng);
		Activity novo = Robolectric.buildActivity(NovoAlertaActivity.class, intent).setup().get();
		ocioso();
		// The address field holds what the lookup found. The empty string of the first case is the
		// no-address refusal.
		assertEquals(endereco, ((TextView) novo.findViewById(R.id.novo_alerta_endereco)).getText().toString());
		novo.findViewById(R.id.novo_alerta_chuva_forte).performClick();
		shadowOf(novo).clickMenuItem(R.id.menu_novo_alerta_salvar);
		assertEquals(novo.getString(mensagem), toast());
		// A refused save keeps the screen open.
		assertFalse(novo.isFinishing());
	}
}
