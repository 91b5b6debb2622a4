/*
 * Checks app start-up. The launcher intent must resolve to MainActivity, which must open with the
 * menu fragment and a MapListFragment of type 1 titled Alertas. The test then waits for alert rows
 * from the server and for the current Parse installation to get an objectId, which only happens
 * once it has been saved.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;
import br.com.evrevex.olhos_do_rio.app.fragment.MenuFragment;

/** The launcher opens MainActivity with the menu and Alertas, and App has set up Parse. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Test
	public void abreAlertasComMenuEParseNoServidor() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher component is compared by class name, so a different launcher activity fails
		// here.
		assertEquals(MainActivity.class.getName(), context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());

		MainActivity activity = abrir();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_fragment) instanceof MenuFragment);
		assertTrue(tela(activity) instanceof MapListFragment);
		// Type 1 in the fragment's arguments is the value MenuTest also expects for the first menu
		// entry, Alertas.
		assertEquals(1, tela(activity).getArguments().getInt(MapListFragment.FRAGMENT_TYPE));
		assertEquals("Alertas", activity.getActionBar().getTitle());

		final ListView lista = (ListView) activity.findViewById(R.id.tabview_list_listview);
		esperar("os alertas do servidor", () -> lista.getCount() > 0);
		esperar("a instalação salva", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
	}
}
