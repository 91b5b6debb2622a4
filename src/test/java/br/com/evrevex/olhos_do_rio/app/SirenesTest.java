/*
 * Checks the sirens screen against live Parse data. It saves four sirens through Parse, opens the
 * list screen and waits for them to appear. It then checks that rows run in descending status
 * order and that each saved siren gets its pin from its exact status and its online flag. Finally
 * it taps two known rows and the map centre and reads the marker dialog. The `finally` block
 * deletes the saved sirens whatever the outcome.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linha;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.texto;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarCentro;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarLinha;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.adapter.ListMapAdapter;

/** Sirenes ordered by status; pins by online and exactly "Mobilizado"; marker dialog. */
@RunWith(RobolectricTestRunner.class)
public class SirenesTest {

	@Test
	public void mostraSirenesPorStatusComPinoEDialogoDoMarcador() throws Exception {
		// Each pair is status and online flag, matched by index to the expected pin on the next
		// line. The lowercase "mobilizado" gets the plain online pin, so only the exact
		// "Mobilizado" earns the alert pin.
		String[][] sirenes = { { "Desmobilizado", "true" }, { "Mobilizado", "false" }, { "Mobilizado", "true" }, { "mobilizado", "true" } };
		int[] pinos = { R.drawable.ic_sirene_on, R.drawable.ic_sirene_off, R.drawable.ic_sirene_on_alerta, R.drawable.ic_sirene_on };
		List<ParseObject> salvas = new ArrayList<ParseObject>();
		for (String[] dados : sirenes) {
			ParseObject sirene = ParseObject.create("Sirene");
			sirene.put("status", dados[0]);
			sirene.put("online", dados[1]);
			// Index plus nanoTime makes each address unique, even against leftovers of other runs,
			// so `indexOf` below finds exactly this siren's row.
			sirene.put("endereco", "Sirene de teste " + salvas.size() + " " + System.nanoTime());
			sirene.put("latLng", new ParseGeoPoint(-22.95, -43.25));
			salvas.add(sirene);
		}
		// The method reference binds the one save task, so each poll checks that same task.
		esperar("as sirenes salvas", ParseObject.saveAllInBackground(salvas)::isCompleted);
		try {
			MainActivity activity = abrir();
			menu(activity, 2);
			ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
			// The last saved siren's address showing up means the list has been loaded with the
			// new data.
			esperar("as sirenes", () -> linhas(lista).contains(salvas.get(3).getString("endereco")));

			// This sorts above any status made of ordinary characters, so the first row always
			// passes the check.
			String anterior = "\uffff";
			for (int i = 0; i < lista.getCount(); i++) {
				// The status is read from the row's view holder, not from its drawn text.
				// Descending `compareTo` puts "mobilizado" ('m' 109) before "Mobilizado" ('M' 77)
				// before "Desmobilizado" ('D' 68).
				String status = ((ListMapAdapter.ListMapViewHolder) linha(lista, i).getTag()).item.getParseObject().getString("status");
				assertTrue(status + " depois de " + anterior, status.compareTo(anterior) <= 0);
				anterior = status;
			}
			List<String> linhas = linhas(lista);
			for (int i = 0; i < pinos.length; i++) {
				ImageView pino = (ImageView) linha(lista, linhas.indexOf(salvas.get(i).getString("endereco"))).findViewById(R.id.item_list_map_pin);
				// The message joins status and flag, for example "Mobilizadofalse", to name the
				// failing siren.
				assertEquals(sirenes[i][0] + sirenes[i][1], pinos[i], shadowOf(pino.getDrawable()).getCreatedFromResId());
			}

			View mapa = Usuario.mapa(activity);
			String prazeres = "Rua Gomes Lopes, 45 - Santa Teresa, Rio de Janeiro";
			tocarLinha(lista, linhas.indexOf(prazeres));
			// A marker at the camera target projects to the view's centre, within the 24 pixel
			// reach. So this tap opens the dialog only if the row tap has moved the camera onto
			// that siren.
			tocarCentro(mapa);
			assertEquals("Morro dos Prazeres", shadowOf(dialogo()).getTitle().toString());
			// `texto` joins the visible texts with " | ", so the table reads as label, value,
			// label, value.
			assertEquals("Endereço | " + prazeres + " | Status | Mobilizado | Situação | Ativa", texto(tabela()));
			dialogo().dismiss();

			tocarLinha(lista, linhas.indexOf("Rua Francisco Graça, 10 - Tijuca, Rio de Janeiro"));
			tocarCentro(mapa);
			assertEquals("Morro do Salgueiro", shadowOf(dialogo()).getTitle().toString());
			assertTrue(texto(tabela()).endsWith("Status | Mobilizado | Situação | Inativa"));
		} finally {
			esperar("as sirenes apagadas", ParseObject.deleteAllInBackground(salvas)::isCompleted);
		}
	}

	private static View tabela() {
		// Climbs two parents from the status cell to reach the whole table.
		return (View) dialogo().findViewById(R.id.dialog_sirene_status).getParent().getParent();
	}
}
