/*
 * Checks the Alertas screen end to end against the live backend: rows near the starting camera,
 * their pin and icon drawables, row and marker taps, and refetching by pull and by the update
 * button. The test saves its own alert through Parse. Every step after the save sits in a try
 * whose finally deletes that alert, so the server is cleaned even when an assertion fails. posicao
 * finds a row by its text prefix, and acesos turns a row's four icon alphas into a bit string for
 * compact comparison.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.puxar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tela;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarCentro;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarLinha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;

/**
 * Alertas near the camera as rows with pins and their own icons, also on reused rows; row and marker taps;
 * pull and update refetch.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertasTest {

	@Test
	public void mostraAlertasProximosCentraNoMapaEAtualiza() throws Exception {
		MainActivity activity = abrir();
		ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
		// Rows must be loaded before switching to tab 1. After the switch the list has to be the
		// view shown, and the row lookups below need a filled adapter.
		esperar("os alertas", () -> lista.getCount() > 0);
		Usuario.aba(activity, 1);
		assertTrue(lista.isShown());

		// These are parallel arrays: index i pairs a row prefix with its expected pin and icon
		// pattern. For example, the third row, Rua Conde de Bonfim, must show the moderate-rain
		// pin and "0110", which acesos yields only when ventania and árvore are fully opaque and
		// relâmpago and bolsão are not.
		String[] ativos = { "Rua do Catete, 153", "Praça da Bandeira -", "Rua Conde de Bonfim, 370", "Rua Almirante Alexandrino, 1200" };
		int[] pinos = { R.drawable.ic_nuvens_mais, R.drawable.ic_chuva_fraca_mais, R.drawable.ic_chuva_moderada_mais, R.drawable.ic_chuva_forte_mais };
		String[] icones = { "1100", "0001", "0110", "1001" };
		View linha = null;
		for (int i = 0; i < ativos.length; i++) {
			// Each row after the first reuses the previous one, as a scrolled list does.
			linha = lista.getAdapter().getView(posicao(lista, ativos[i]), linha, lista);
			ImageView pino = (ImageView) linha.findViewById(R.id.item_alerta_map_pin);
			assertEquals(ativos[i], pinos[i], shadowOf(pino.getDrawable()).getCreatedFromResId());
			assertEquals(ativos[i], icones[i], acesos(linha));
		}
		// posicao returns -1 when no row starts with the given text, so each of these addresses
		// must be missing from the list.
		for (String fora : new String[] { "Rua da Passagem", "Avenida Presidente Vargas", "Avenida das Américas" }) {
			assertEquals(fora, -1, posicao(lista, fora));
		}

		AlertaParseObject novo = new AlertaParseObject();
		novo.setCausa(2);
		novo.setAtivo(true);
		novo.setEndereco("Rua do Teste de Alertas " + System.nanoTime());
		// These coordinates are checked again below as the camera target after the row tap, so the
		// two must stay equal.
		novo.setLatLng(new ParseGeoPoint(-22.9150, -43.2050));
		// saveInBackground returns a Bolts Task. Waiting on isCompleted only means the save
		// finished, not that it succeeded.
		esperar("o alerta salvo", novo.saveInBackground()::isCompleted);
		try {
			// The new alert can only appear after a refetch, which the pull starts. posicao is
			// called again on every check because the adapter's rows change.
			puxar(lista);
			esperar("o alerta novo na lista", () -> posicao(lista, novo.getEndereco()) >= 0);

			tocarLinha(lista, posicao(lista, novo.getEndereco()));
			// The map is taken from the first child fragment of the current screen, so the map
			// fragment must be the first one added there.
			GoogleMap mapa = ((SupportMapFragment) tela(activity).getChildFragmentManager().getFragments().get(0)).getMap();
			assertEquals(new LatLng(-22.9150, -43.2050), mapa.getCameraPosition().target);
			View areaMapa = Usuario.mapa(activity);
			assertTrue(areaMapa.isShown());
			assertFalse(lista.isShown());

			tocarCentro(areaMapa);
			// The expected title is built from the creation time the server assigned, using the
			// same pattern. SimpleDateFormat uses the default time zone, so the dialog must format
			// the time the same way.
			String criado = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(novo.getCreatedAt());
			assertEquals("Criado em " + criado, shadowOf(dialogo()).getTitle().toString());
			assertEquals(novo.getEndereco(), shadowOf(dialogo()).getMessage().toString());
			dialogo().dismiss();

			// Moving the camera out to open sea and pressing update must return no rows. The
			// list's message view then shows the no-records text instead.
			mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-30.0, -30.0), 13));
			activity.findViewById(R.id.tabview_update).performClick();
			TextView mensagem = (TextView) activity.findViewById(R.id.tabview_list_mensagem);
			esperar("a lista vazia no mar", () -> lista.getCount() == 0);
			assertEquals(View.VISIBLE, mensagem.getVisibility());
			assertEquals("Nenhum registro encontrado", mensagem.getText().toString());
		} finally {
			// Runs even on failure so the saved alert does not stay on the server. It waits for
			// the delete to complete but does not check whether it succeeded.
			esperar("o alerta apagado", novo.deleteInBackground()::isCompleted);
		}
	}

	/**
	 * Returns the index of the first row whose text starts with inicio, or -1. Matching on a
	 * prefix lets callers ignore whatever the row shows after the address.
	 */
	private static int posicao(ListView lista, String inicio) {
		List<String> linhas = linhas(lista);
		return IntStream.range(0, linhas.size()).filter(i -> linhas.get(i).startsWith(inicio)).findFirst().orElse(-1);
	}

	/** Relâmpago, ventania, árvore e bolsão: 1 when the icon is fully opaque. */
	private static String acesos(View linha) {
		StringBuilder acesos = new StringBuilder();
		// The order of these ids fixes each character's position in the result. An alpha of
		// exactly 1f gives '1'; any dimmed value gives '0'.
		for (int id : new int[] { R.id.item_alerta_relampago, R.id.item_alerta_ventania, R.id.item_alerta_arvore, R.id.item_alerta_bolsao_dagua }) {
			acesos.append(linha.findViewById(id).getAlpha() == 1f ? '1' : '0');
		}
		return acesos.toString();
	}
}
