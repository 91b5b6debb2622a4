/*
 * Saves eight alerts and six pluviometer readings to the Parse server, each with a unique address,
 * then opens MainActivity. For each object, the test checks that its list row shows the expected
 * pin drawable. Alerts are checked on the list shown at opening, and pluviometers on menu entry 1.
 * The finally block deletes every saved object.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linha;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Rules: a pluviometer's pin at 5, 25 and 50 mm and just under; an alert's plain icon, and "mais" for any one flag. */
@RunWith(RobolectricTestRunner.class)
public class PinosTest {

	/**
	 * novo fills salvos and pinos together, so index i of pinos holds the expected pin for object
	 * i of salvos.
	 */
	private final List<ParseObject> salvos = new ArrayList<ParseObject>();
	private final List<Integer> pinos = new ArrayList<Integer>();

	@Test
	public void pinosNosLimitesDaChuvaEDosAlertas() throws Exception {
		String[] flags = { "relampago", "ventania", "quedaArvore", "bolsaoDAgua" };
		int[] alertas = { R.drawable.ic_nuvens, R.drawable.ic_chuva_fraca, R.drawable.ic_chuva_moderada, R.drawable.ic_chuva_forte,
				R.drawable.ic_nuvens_mais, R.drawable.ic_chuva_fraca_mais, R.drawable.ic_chuva_moderada_mais, R.drawable.ic_chuva_forte_mais };
		// Alerts 0 to 3 take causes 1 to 4 with their flag false and expect the plain icons.
		// Alerts 4 to 7 repeat the causes with one flag true each and expect the mais icons. For i
		// = 5, cause is 2, ventania is true and the pin is ic_chuva_fraca_mais.
		for (int i = 0; i < alertas.length; i++) {
			ParseObject alerta = novo("Alerta", alertas[i]);
			alerta.put("causa", i % 4 + 1);
			alerta.put("ativo", true);
			alerta.put(flags[i % 4], i >= 4);
		}
		// Each limit is tried at its value and just under it. 4.99 gives the weak pin and 5 the
		// moderate one, 24.99 moderate and 25 heavy, 49.99 heavy and 50 very heavy.
		double[] chuvas = { 4.99, 5, 24.99, 25, 49.99, 50 };
		int[] medidores = { R.drawable.ic_pluviometro_chuva_fraca, R.drawable.ic_pluviometro_chuva_mod, R.drawable.ic_pluviometro_chuva_mod,
				R.drawable.ic_pluviometro_chuva_forte, R.drawable.ic_pluviometro_chuva_forte, R.drawable.ic_pluviometro_chuva_muito_forte };
		for (int i = 0; i < chuvas.length; i++) {
			novo("Pluviometro", medidores[i]).put("m15", chuvas[i]);
		}
		// All fourteen objects are saved in one batch before the activity opens.
		esperar("os objetos salvos", ParseObject.saveAllInBackground(salvos)::isCompleted);
		try {
			MainActivity activity = abrir();
			conferir(activity, 0, 8, R.id.item_alerta_map_pin);
			menu(activity, 1);
			conferir(activity, 8, 14, R.id.item_list_map_pin);
		} finally {
			esperar("os objetos apagados", ParseObject.deleteAllInBackground(salvos)::isCompleted);
		}
	}

	private ParseObject novo(String classe, int pino) {
		ParseObject objeto = ParseObject.create(classe);
		// The nanoTime suffix keeps each address unique, because conferir finds rows by their
		// address text.
		objeto.put("endereco", classe + " " + salvos.size() + " pino " + System.nanoTime());
		// Each object sits 0.001 degrees further south than the one saved before it.
		objeto.put("latLng", new ParseGeoPoint(-22.9100 - salvos.size() * 0.001, -43.2000));
		salvos.add(objeto);
		pinos.add(pino);
		return objeto;
	}

	/** The rows of the saved objects de..ate-1, in the list shown, have the expected pins. */
	private void conferir(MainActivity activity, int de, int ate, int idPino) throws Exception {
		ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
		// Waits for the last object of the range to appear, then checks every row of the range
		// against one snapshot of the list texts.
		String ultimo = salvos.get(ate - 1).getString("endereco");
		esperar(ultimo, () -> linhas(lista).contains(ultimo));
		List<String> linhas = linhas(lista);
		for (int i = de; i < ate; i++) {
			String endereco = salvos.get(i).getString("endereco");
			ImageView pino = (ImageView) linha(lista, linhas.indexOf(endereco)).findViewById(idPino);
			// The assertion message names the address. getCreatedFromResId gives the resource the
			// pin's drawable was loaded from.
			assertEquals(endereco, (int) pinos.get(i), shadowOf(pino.getDrawable()).getCreatedFromResId());
		}
	}
}
