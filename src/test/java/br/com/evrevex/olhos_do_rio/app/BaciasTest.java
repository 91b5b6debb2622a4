/*
 * Exercises the Bacias screen: basins fetched from the server, their caching on the App object
 * across screen changes, refetching by pull, the informações dialog with two swipeable pages, and
 * a late server reply. The checks use containsAll, so extra basins from the server do not fail the
 * test. Caching is judged by the identity of app.getBacias(). The same list object after returning
 * means no new fetch, and a different object after the pull means a fetch happened.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.deslizar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.aguardar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.ocioso;
import static br.com.evrevex.olhos_do_rio.app.Usuario.puxar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tela;
import static br.com.evrevex.olhos_do_rio.app.Usuario.texto;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.dto.BaciaDTO;
import br.com.evrevex.olhos_do_rio.app.fragment.BaciaNewFragment;

/**
 * Bacias lists the server's basins, kept on App, refetched on a pull; "informações" opens the two-page dialog;
 * a reply after leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class BaciasTest {

	/**
	 * Each entry is one expected row text: basin name, then two status columns, joined by " | ".
	 */
	private static final List<String> SEMEADAS = List.of("Rio Maracanã | Normal | Baixa", "Canal do Mangue | Atenção | Média",
			"Rio Trapicheiros | Alerta | Alta", "Rio Joana | Normal | Baixa", "Rio Acari | Atenção | Média");

	@Test
	public void baciasDoServidorGuardadasNoAppEInformacoesEmDuasPaginas() throws Exception {
		MainActivity activity = abrir();
		App app = (App) activity.getApplication();
		menu(activity, 3);
		ListView primeira = (ListView) activity.findViewById(R.id.bacias_listView);
		esperar("as bacias do servidor", () -> linhas(primeira).containsAll(SEMEADAS));
		// Kept so it can be compared by reference later, because equals could not tell a cached
		// list from an equal refetched one.
		List<BaciaDTO> guardadas = app.getBacias();

		menu(activity, 0);
		menu(activity, 3);
		// The list is looked up again after coming back, so the checks below run on the screen now
		// shown.
		ListView lista = (ListView) activity.findViewById(R.id.bacias_listView);
		// The pull-to-refresh layout must be the list's direct parent, or this cast fails.
		SwipeRefreshLayout camada = (SwipeRefreshLayout) lista.getParent();
		assertTrue("sem buscar de novo", linhas(lista).containsAll(SEMEADAS));
		assertFalse(camada.isRefreshing());
		assertSame(guardadas, app.getBacias());

		puxar(lista);
		// Both conditions are needed: a different list object shows that new data was stored, and
		// the refresh indicator stopping shows that the screen handled the reply.
		esperar("as bacias buscadas de novo", () -> app.getBacias() != guardadas && !camada.isRefreshing());
		assertTrue(linhas(lista).containsAll(SEMEADAS));

		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.informacoes));
		shadowOf(activity).clickMenuItem(R.id.informacoes);
		// The menu click's queued work runs here, before the dialog is fetched and inspected.
		ocioso();
		AlertDialog dialogo = dialogo();
		ViewFlipper paginas = (ViewFlipper) dialogo.findViewById(R.id.dialog_informacoes_bacias_view_flipper);
		TextView rodape = (TextView) dialogo.findViewById(R.id.dialog_bacia_rodape);
		assertEquals(2, paginas.getChildCount());
		// textos builds the expected string from string resources joined with " | ". The check
		// therefore follows the resources rather than fixed wording, and texto(paginas) must
		// flatten the page in the same order.
		assertEquals(textos(activity, R.string.dialog_bacia_sistema_alerta_chuva, R.string.dialog_bacia_alerta_chuva_legenda,
				R.string.dialog_bacia_estagio_de_vigilancia, R.string.dialog_bacia_estagio_de_vigilancia_descrição,
				R.string.dialog_bacia_estagio_de_atencao, R.string.dialog_bacia_estagio_de_atencao_descricao,
				R.string.dialog_bacia_estagio_de_alerta, R.string.dialog_bacia_estagio_de_alerta_descricao,
				R.string.dialog_bacia_estagio_de_alerta_maximo, R.string.dialog_bacia_estagio_de_alerta_maximo_descricao),
				texto(paginas));
		// The footer shows the current page as a one-based index, followed by the page count.
		assertEquals("1 de 2", rodape.getText().toString());

		// This swipe must move to page index 1 and the reverse swipe below must return to 0. The
		// footer must follow each change.
		deslizar(paginas, 250, 50);
		assertEquals(1, paginas.getDisplayedChild());
		assertEquals("2 de 2", rodape.getText().toString());
		// This text differs from the first page's, so texto(paginas) must reflect only the page
		// now displayed.
		assertEquals(textos(activity, R.string.dialog_bacia_probabilidade_escorregamento_sistema_alerta,
				R.string.dialog_bacia_probabilidade_escorregamento_legenda,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_baixa,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_baixa_descricao,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_media,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_media_descricao,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_alta,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_alta_descricao,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_muito_alta,
				R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_muito_alta_descricao),
				texto(paginas));
		deslizar(paginas, 50, 250);
		assertEquals(0, paginas.getDisplayedChild());
		assertEquals("1 de 2", rodape.getText().toString());

		// The positive button closes the dialog. isShowing is checked only after the click's
		// queued work has run.
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ocioso();
		assertFalse(dialogo.isShowing());

		// Sobre tapped as a pull starts: the reply comes after the screen is gone.
		tocarMenu(activity, 7);
		((BaciaNewFragment) tela(activity)).onRefreshStarted(lista);
		// The pause lets the pull's reply arrive after the screen has been left. Nothing is
		// asserted afterwards, so the test only requires that this path does not fail.
		aguardar(2000);
	}

	/**
	 * Joins the resource strings with " | " between them and no separator before the first; for
	 * example, two ids for "A" and "B" give "A | B".
	 */
	private static String textos(MainActivity activity, int... ids) {
		StringBuilder texto = new StringBuilder();
		for (int id : ids) {
			texto.append(texto.length() > 0 ? " | " : "").append(activity.getString(id));
		}
		return texto.toString();
	}
}
