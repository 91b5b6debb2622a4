/*
 * Opens MainActivity's places menu and toggles the receive-notifications options item twice, on
 * and then off. After each toggle it checks the tapped item, a newly rebuilt menu, the toast text
 * and the installation's pushNotification field, which it reads back from the local Parse server
 * over REST. The installation needs an object id before any toggle, because the server lookup uses
 * that id.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.parse.ParseInstallation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import br.com.evrevex.defesacivilrio.app.R;

/** The 'receber notificações' item flips, is stored, reaches the installation on the server and is told. */
@RunWith(RobolectricTestRunner.class)
public class NotificacoesTest {

	@Test
	public void receberNotificacoesAlternaGuardaEAtualizaAInstalacao() throws Exception {
		MainActivity activity = abrir();
		esperar("a instalação salva", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
		menu(activity, 5);
		// The loop expects the item to start unchecked, so the first selection turns it on and the
		// second turns it off.
		assertFalse(item(activity).isChecked());

		for (boolean ligado : new boolean[] { true, false }) {
			MenuItem item = item(activity);
			activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
			ocioso();
			assertEquals(ligado, item.isChecked());
			// A second, newly built menu must agree with the tapped item, so the state has to be
			// stored and not only held in the MenuItem.
			assertEquals(ligado, item(activity).isChecked());
			assertEquals("Receber notificações: " + (ligado ? "Ativado" : "Desativado"), toast());
			// The server update arrives later, so the field is polled. opt gives null while the
			// field is absent, and null never equals the expected Boolean.
			esperar("pushNotification " + ligado + " no servidor", () -> Boolean.valueOf(ligado).equals(noServidor()));
		}
	}

	/** The item in a freshly built options menu, as the action bar would show it. */
	private static MenuItem item(MainActivity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(R.id.menu_local_receber_notification);
	}

	/**
	 * Fetches this installation's record with the master-key header and returns its
	 * pushNotification value, or null if the record has no such field.
	 */
	private static Object noServidor() throws Exception {
		HttpURLConnection conexao = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/installations/"
				+ ParseInstallation.getCurrentInstallation().getObjectId()).openConnection();
		conexao.setRequestProperty("X-Parse-Application-Id", "defesacivil");
		conexao.setRequestProperty("X-Parse-Master-Key", "defesacivil-master-key");
		try (InputStream corpo = conexao.getInputStream()) {
			return new JSONObject(new String(corpo.readAllBytes(), StandardCharsets.UTF_8)).opt("pushNotification");
		}
	}
}
