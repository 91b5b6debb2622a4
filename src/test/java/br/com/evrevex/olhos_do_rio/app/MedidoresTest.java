/*
 * Checks the Medidores screen, menu entry 1, against rain-gauge data from the server. Each known
 * gauge row must show the pin for its rain level, and a marker tap must open a dialog with that
 * gauge's readings and update time. The last step leaves for Sobre just as a pull starts, then
 * waits for the refresh to end, so a reply that arrives after the screen is gone gets handled.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linha;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tela;
import static br.com.evrevex.olhos_do_rio.app.Usuario.texto;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarCentro;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarLinha;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;

/** Medidores rows with pins by the last 15 minutes' rain; marker dialog with the readings; a reply after leaving. */
@RunWith(RobolectricTestRunner.class)
public class MedidoresTest {

	@Test
	public void mostraPluviometrosComPinoPelaChuvaEDialogoDoMarcador() throws Exception {
		MainActivity activity = abrir();
		menu(activity, 1);
		ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
		// The Copacabana row is the sign that the list has loaded. The lookups below assume the
		// other gauges come in the same reply.
		esperar("os pluviômetros", () -> linhas(lista).contains("Rua Tonelero, 90 - Copacabana"));

		List<String> linhas = linhas(lista);
		// These are parallel arrays ordered from no rain to very heavy rain: the gauge at
		// enderecos[i] must show pinos[i].
		String[] enderecos = { "Rua Almirante Alexandrino, 2390 - Santa Teresa", "Rua Uruguai, 325 - Tijuca",
				"Estrada do Sumaré - Alto da Boa Vista", "Rua Sacadura Cabral, 120 - Saúde", "Rua Tonelero, 90 - Copacabana" };
		int[] pinos = { R.drawable.ic_pluviometro_sem_chuva, R.drawable.ic_pluviometro_chuva_fraca, R.drawable.ic_pluviometro_chuva_mod,
				R.drawable.ic_pluviometro_chuva_forte, R.drawable.ic_pluviometro_chuva_muito_forte };
		for (int i = 0; i < enderecos.length; i++) {
			ImageView pino = (ImageView) linha(lista, linhas.indexOf(enderecos[i])).findViewById(R.id.item_list_map_pin);
			assertEquals(enderecos[i], pinos[i], shadowOf(pino.getDrawable()).getCreatedFromResId());
		}

		// The row tap must centre the map on this gauge, so the tap at the map's centre then opens
		// its marker dialog.
		tocarLinha(lista, linhas.indexOf("Estrada do Sumaré - Alto da Boa Vista"));
		tocarCentro(Usuario.mapa(activity));
		assertEquals("Pluviômetro", shadowOf(dialogo()).getTitle().toString());
		// The expected update time is a fixed instant with a -03:00 offset. It is formatted in the
		// default time zone, so it matches a dialog that formats the same way wherever the test
		// runs.
		Date atualizacao = Date.from(OffsetDateTime.parse("2024-03-22T09:45:00-03:00").toInstant());
		// The flattened dialog text runs: station name, address, then one label and value pair per
		// period, with the update time last.
		assertEquals("Sumaré | Estrada do Sumaré - Alto da Boa Vista | Últimos 15 min (mm) | 10.0 | Última 1 h (mm) | 24.6"
				+ " | Últimas 4 h (mm) | 38.0 | Últimas 24 h (mm) | 52.4 | Últimas 96 h (mm) | 80.8 | No mês (mm) | 190.0 | Atualizado em | "
				+ new SimpleDateFormat("dd/MM/yyyy 'às' HH:mm").format(atualizacao),
				texto((View) dialogo().findViewById(R.id.dialog_pluviometro_estacao).getParent()));

		// Sobre tapped as a pull starts: the reply comes after the screen is gone.
		tocarMenu(activity, 7);
		((MapListFragment) tela(activity)).onRefreshStarted(lista);
		// The wait ends only when the list's refresh layout stops refreshing, so the reply must
		// still be handled after Sobre has replaced the screen.
		esperar("a resposta", () -> !((SwipeRefreshLayout) lista.getParent()).isRefreshing());
	}
}
