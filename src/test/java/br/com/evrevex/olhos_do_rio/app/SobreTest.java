/*
 * Opens the app and picks menu position 7. It then checks the action bar title and that the shown
 * fragment's visible text equals the about string resource.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tela;
import static br.com.evrevex.olhos_do_rio.app.Usuario.texto;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;

/** "Sobre" in the menu shows the about text under the title "Sobre". */
@RunWith(RobolectricTestRunner.class)
public class SobreTest {

	@Test
	public void menuSobreMostraTituloETexto() {
		MainActivity activity = abrir();
		menu(activity, 7);
		assertEquals("Sobre", activity.getActionBar().getTitle());
		// `texto` joins every visible text with " | ", so this holds only if that string is the
		// fragment's one visible text.
		assertEquals(activity.getString(R.string.fragment_sobre_texto), texto(tela(activity).getView()));
	}
}
