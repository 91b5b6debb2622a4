package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * The list filter and its rules (one shape in the Alertas, Abrigo, ListMap and Bacia adapters): typing in the
 * Medidores list narrows it ignoring case, always from all rows, to none when nothing matches; clearing brings all back.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltroTest {

	@Test
	public void digitarNaListaFiltraELimparMostraTudo() throws Exception {
		MainActivity activity = abrir();
		menu(activity, 1);
		ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
		String tijuca = "Rua Uruguai, 325 - Tijuca";
		String copacabana = "Rua Tonelero, 90 - Copacabana";
		esperar("os pluviômetros", () -> linhas(lista).contains(copacabana));
		Usuario.aba(activity, 1);

		lista.setFilterText("tijuca");
		esperar("só a Tijuca", () -> linhas(lista).contains(tijuca) && !linhas(lista).contains(copacabana));
		lista.setFilterText("xyzzy");
		esperar("nenhuma linha", () -> lista.getCount() == 0);
		lista.setFilterText("COPA");
		esperar("só Copacabana", () -> linhas(lista).contains(copacabana) && !linhas(lista).contains(tijuca));

		lista.clearTextFilter();
		esperar("todas de volta", () -> linhas(lista).contains(tijuca) && linhas(lista).contains(copacabana));
	}
}
