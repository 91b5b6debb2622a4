/*
 * Drives the Abrigos screen as a user would, under Robolectric, against the server's shelter data.
 * The test opens the activity and switches to menu entry 4. It waits for a known shelter row,
 * checks its pin drawable, taps the row and then the map centre to get the marker dialog. Only
 * after the shelter data has loaded does it remove connectivity and switch to entry 2 to check the
 * offline message, so the first half runs online.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.dialogo;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linha;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarCentro;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarLinha;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * Abrigos públicos rows with name and address; marker dialog with name and address. Offline, an empty map/list
 * screen (Sirenes) shows the no-internet message.
 */
@RunWith(RobolectricTestRunner.class)
public class AbrigosTest {

	@Test
	public void mostraAbrigosComNomeEEnderecoEDialogoDoMarcador() throws Exception {
		MainActivity activity = abrir();
		menu(activity, 4);
		ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
		// Expected row text: the shelter's name, then its address, joined with " | ". The dialog
		// assertions below check the same two parts separately.
		String celestino = "E.M. Celestino da Silva | Rua do Lavradio, 56 - Centro, Rio de Janeiro";
		esperar("os abrigos", () -> linhas(lista).contains(celestino));

		List<String> linhas = linhas(lista);
		// The row index is found once after loading, so the pin check and the later tap both use
		// the same row.
		ImageView pino = (ImageView) linha(lista, linhas.indexOf(celestino)).findViewById(R.id.item_abrigo_pin);
		assertEquals(R.drawable.ic_pin, shadowOf(pino.getDrawable()).getCreatedFromResId());

		tocarLinha(lista, linhas.indexOf(celestino));
		// The test relies on the row tap centring the map on this shelter's marker, so a tap at
		// the map's centre opens that marker's dialog.
		tocarCentro(Usuario.mapa(activity));
		assertEquals("E.M. Celestino da Silva", shadowOf(dialogo()).getTitle().toString());
		assertEquals("Rua do Lavradio, 56 - Centro, Rio de Janeiro", shadowOf(dialogo()).getMessage().toString());

		// A null active network makes the device look offline for the next screen load. It is not
		// restored because the test ends after this check.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu(activity, 2);
		TextView mensagem = (TextView) activity.findViewById(R.id.tabview_list_mensagem);
		assertEquals(View.VISIBLE, mensagem.getVisibility());
		assertEquals("Sem conexão com a internet.", mensagem.getText().toString());
	}
}
