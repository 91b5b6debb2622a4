package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * Rules of NovoLocalActivity's save: empty name (the validator's field error), no coordinate, an
 * address outside the state and one without a city are refused with their message and the screen stays; an
 * offline search fails and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NovoLocalRegrasTest {

	@Test
	public void recusaSemNomeSemCoordenadaForaDoEstadoESemCidade() throws Exception {
		NovoLocalActivity novo = Robolectric.buildActivity(NovoLocalActivity.class).setup().get();
		EditText nome = (EditText) novo.findViewById(R.id.activity_novo_local_edit_nome);
		EditText endereco = (EditText) novo.findViewById(R.id.activity_novo_local_edit_endereco);
		String incompletos = novo.getString(R.string.activity_novo_local_dados_incompletos);
		String cidade = novo.getString(R.string.activity_novo_local_validacao_cidade);

		endereco.setText("Rua sem busca");
		salvar(novo, null);
		assertEquals(incompletos, String.valueOf(nome.getError()));

		nome.setText("Casa");
		salvar(novo, incompletos);

		for (String busca : new String[] { "Avenida Paulista", "Rodovia RJ-116" }) {
			endereco.setText(busca);
			novo.findViewById(R.id.nova_notificacao_mapa_endereco_buscar).performClick();
			esperar("o endereço de " + busca, () -> endereco.getText().toString().startsWith(busca + ", "));
			salvar(novo, cidade);
		}

		// Offline, a search fails: the search button comes back and the user is told.
		shadowOf((ConnectivityManager) novo.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View buscar = novo.findViewById(R.id.nova_notificacao_mapa_endereco_buscar);
		buscar.performClick();
		esperar("a busca sem rede", () -> buscar.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, novo.findViewById(R.id.progress_buscar_endereco).getVisibility());
		assertEquals(novo.getString(R.string.mensagem_erro_buscar), toast());
	}

	private static void salvar(NovoLocalActivity novo, String mensagem) {
		int antes = ShadowToast.shownToastCount();
		shadowOf(novo).clickMenuItem(R.id.salvar);
		assertEquals(mensagem == null ? antes : antes + 1, ShadowToast.shownToastCount());
		if (mensagem != null) {
			assertEquals(mensagem, toast());
		}
		assertFalse(novo.isFinishing());
	}
}
