package br.com.evrevex.olhos_do_rio.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.SessaoUtil;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * The only screen with the side menu (MenuFragment in the drawer); the chosen screen is shown in
 * R.id.content_frame, Alertas at first. Holds the pull-to-refresh attacher every screen uses.
 */
public class MainActivity extends FragmentActivity {

	/** Key of the message the push receivers store for the next time the app is shown. */
	private static final String MENSAGEM_NOTIFICACAO = "mensagem_notificacao";

	private DrawerLayout drawerLayout;

	private PullToRefreshAttacher attacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created before any screen is added, since each one registers its list on it.
		attacher = PullToRefreshAttacher.get(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// MenuFragment expects a screen in content_frame; after a re-creation it is restored.
		if (savedInstanceState == null) {
			final Bundle bundle = new Bundle();
			bundle.putInt(MapListFragment.FRAGMENT_TYPE, MapListFragment.FRAGMENT_ALERTAS);
			carregarFragments(R.id.content_frame, Fragment.instantiate(this, MapListFragment.class.getName(), bundle));
		}
	}

	/**
	 * Shows a message stored by a push receiver once, then forgets it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final String mensagem = SessaoUtil.recuperarValores(this, MENSAGEM_NOTIFICACAO);
		if (mensagem != null) {
			SessaoUtil.adicionarValores(this, MENSAGEM_NOTIFICACAO, null);
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(mensagem)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}

	/**
	 * The action bar's home button opens or closes the side menu. The drawer moves without the
	 * slide, so its state is final at once (a slide only settles while frames are drawn).
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				closeDrawerLayout();
			} else {
				drawerLayout.openDrawer(GravityCompat.START, false);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replaces the fragment in the container.
	 */
	public void carregarFragments(int containerId, Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	public void closeDrawerLayout() {
		drawerLayout.closeDrawer(GravityCompat.START, false);
	}

	public PullToRefreshAttacher getAttacher() {
		return attacher;
	}
}
