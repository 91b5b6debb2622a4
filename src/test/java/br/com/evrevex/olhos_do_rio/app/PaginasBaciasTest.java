/*
 * Builds the basins information dialog over a bare Activity with two pages and swipes its flipper.
 * A swipe right on the first page and a short swipe both leave page one shown. A long swipe left
 * moves to page two, and another long swipe on the last page stays there. The footer is checked
 * after each case.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.deslizar;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.ItemStatusBaciaDTO;
import br.com.evrevex.olhos_do_rio.app.uihelper.DialogBaciasUiHelper;

/** Rule: the basins info dialog turns pages only between the first and the last, and only on a long swipe; the footer follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaginasBaciasTest {

	@Test
	public void deslizarNasPontasOuPoucoNaoMudaDePagina() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogBaciasUiHelper dialogo = new DialogBaciasUiHelper(
				activity.getLayoutInflater().inflate(R.layout.dialog_informacoes_bacias, null), activity);
		int t = R.string.dialog_bacia_sistema_alerta_chuva;
		for (int i = 0; i < 2; i++) {
			// Every field of both pages uses one string resource, since only the number of pages
			// matters here.
			dialogo.adicionarItemBacia(activity.getLayoutInflater(), new ItemStatusBaciaDTO(t, t, t, t, t, t, t, t, t, t));
		}
		// Called after the two pages are added, so the flipper and footer start on page one of
		// two.
		dialogo.carregarPaginaAtual();
		ViewFlipper paginas = dialogo.getViewFlipper();
		TextView rodape = (TextView) dialogo.getView().findViewById(R.id.dialog_bacia_rodape);

		// A 200-pixel swipe right on the first page has no earlier page to show.
		deslizar(paginas, 50, 250);
		assertEquals(0, paginas.getDisplayedChild());
		assertEquals("1 de 2", rodape.getText().toString());
		// A 50-pixel swipe is too short to turn the page.
		deslizar(paginas, 250, 200);
		assertEquals(0, paginas.getDisplayedChild());
		assertEquals("1 de 2", rodape.getText().toString());
		deslizar(paginas, 250, 50);
		// The second long swipe starts on the last page and leaves it shown.
		deslizar(paginas, 250, 50);
		assertEquals(1, paginas.getDisplayedChild());
		assertEquals("2 de 2", rodape.getText().toString());
	}
}
