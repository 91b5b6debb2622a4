/*
 * Walks every drawer entry in order, opening the drawer without animation before each one. For
 * each entry it checks the screen's class, its FRAGMENT_TYPE argument and that the drawer closes.
 * Choosing entry 0 first, and tapping Sobre again at the end, must both keep the same fragment
 * instance.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.fragment.BaciaNewFragment;
import br.com.evrevex.olhos_do_rio.app.fragment.LocalFragment;
import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;
import br.com.evrevex.olhos_do_rio.app.fragment.SobreFragment;
import br.com.evrevex.olhos_do_rio.app.fragment.TwitterFragment;

/** Each menu entry opens its screen, the one shown is not reloaded, the menu closes. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void cadaEntradaAbreSuaTelaSemRecarregarAAtual() {
		MainActivity activity = abrir();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Index i is the menu position. Entries 0, 1, 2 and 4 all use MapListFragment and differ
		// only by their type in tipos. Screens without a type must read 0, which Bundle.getInt
		// returns for a missing key.
		Class<?>[] telas = { MapListFragment.class, MapListFragment.class, MapListFragment.class, BaciaNewFragment.class,
				MapListFragment.class, LocalFragment.class, TwitterFragment.class, SobreFragment.class };
		int[] tipos = { 1, 2, 4, 0, 3, 0, 0, 0 };

		for (int i = 0; i < telas.length; i++) {
			drawer.openDrawer(GravityCompat.START, false);
			Fragment antes = tela(activity);
			menu(activity, i);
			assertEquals(telas[i], tela(activity).getClass());
			assertEquals(tipos[i], tela(activity).getArguments().getInt(MapListFragment.FRAGMENT_TYPE));
			if (i == 0) {
				// Alertas is already shown at start, so choosing it first must not replace the
				// fragment.
				assertSame("Alertas já estava na tela", antes, tela(activity));
			}
			assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		}
		Fragment sobre = tela(activity);
		menu(activity, 7);
		// Tapping the entry already shown must keep the same instance and its title.
		assertSame(sobre, tela(activity));
		assertEquals("Sobre", activity.getActionBar().getTitle());
	}
}
