/*
 * Drives the Twitter screen from a failed load to a loaded list, then a cached revisit, then a
 * pull-to-refresh. A late config reply is first let in while another screen is shown. The service
 * address is swapped through a system property so the first load fails; it is restored before the
 * retry. The fetched list is kept on `App`, so returning to the screen must reuse it while a pull
 * fetches anew.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.abrir;
import static br.com.evrevex.olhos_do_rio.app.Usuario.aguardar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.esperar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.linhas;
import static br.com.evrevex.olhos_do_rio.app.Usuario.menu;
import static br.com.evrevex.olhos_do_rio.app.Usuario.puxar;
import static br.com.evrevex.olhos_do_rio.app.Usuario.texto;
import static br.com.evrevex.olhos_do_rio.app.Usuario.tocarMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;

/**
 * Twitter shows the configured profiles' tweets newest first, kept on App; a failed load shows the error view,
 * whose tap retries; a config reply after leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	@Test
	public void tweetsDosPerfisDoConfigComErroQueTentaDeNovo() throws Exception {
		MainActivity activity = abrir();
		App app = (App) activity.getApplication();
		// Twitter, then Sobre, tapped before the Parse config arrives.
		tocarMenu(activity, 6);
		menu(activity, 7);
		// Runs the looper for two seconds so late replies land while Sobre is shown; passing means
		// they broke nothing.
		aguardar(2000);
		String servico = System.getProperty("twitter.service");
		try {
			// Nothing is expected to listen on port 1, so the tweet load fails.
			System.setProperty("twitter.service", "http://127.0.0.1:1");
			menu(activity, 6);
			View vista = activity.findViewById(R.id.twitter_message_main);
			esperar("a vista de erro", () -> vista.getVisibility() == View.VISIBLE);
		} finally {
			// Restored before the retry so the tap below reaches the real service.
			System.setProperty("twitter.service", servico);
		}
		View erro = activity.findViewById(R.id.twitter_message_main);
		ListView primeira = (ListView) activity.findViewById(R.id.tabview_twitter_tweets);
		// On failure the list is hidden and only the error text shows.
		assertEquals(View.GONE, primeira.getVisibility());
		assertEquals(activity.getString(R.string.activity_twitter_erro), texto(erro));

		// A tap on the error view retries the load.
		erro.performClick();
		esperar("os tweets", () -> primeira.getVisibility() == View.VISIBLE && primeira.getCount() > 0);
		assertEquals(View.GONE, erro.getVisibility());
		// The profiles come from the Parse config, in this order.
		assertEquals(List.of("DefesaCivilRJ", "OperacoesRio", "AlertaRio"), app.perfisTwitters);
		List<String> linhas = linhas(primeira);
		assertEquals(12, linhas.size());
		assertEquals("AlertaRio | 22/03/2024 09:30 | Previsão para amanhã: céu nublado com pancadas de chuva isoladas à tarde.",
				linhas.get(0));
		assertTrue(linhas.contains("DefesaCivilRJ | 21/03/2024 22:15 | Sirenes acionadas no Morro da Providência e no Morro dos Prazeres."
				+ " Moradores, dirijam-se aos pontos de apoio."));
		SimpleDateFormat hora = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// Each row is profile, time, text; `split` takes the time field. Each time must be no
		// earlier than the next row's.
		for (int i = 1; i < linhas.size(); i++) {
			assertFalse(linhas.get(i), linhas.get(i).startsWith("PrefeituraRio"));
			assertFalse("mais novo primeiro", hora.parse(linhas.get(i - 1).split(" \\| ")[1])
					.before(hora.parse(linhas.get(i).split(" \\| ")[1])));
		}
		// Kept to check by identity that the revisit reuses the list.
		List<TwitterDTO> guardados = app.getTwitters();

		// Leaving and coming back builds a new screen, so the views below are looked up again.
		menu(activity, 0);
		menu(activity, 6);
		ListView lista = (ListView) activity.findViewById(R.id.tabview_twitter_tweets);
		// The list's parent is the layout that wraps it for pulling.
		SwipeRefreshLayout camada = (SwipeRefreshLayout) lista.getParent();
		// The new screen must show the stored tweets without a fetch or a spinner.
		assertEquals("sem buscar de novo", linhas, linhas(lista));
		assertFalse(camada.isRefreshing());
		assertSame(guardados, app.getTwitters());

		// Drags 380 pixels down a 320 by 400 layout, far enough to start a refresh.
		puxar(lista);
		// A new list object on `App` with the spinner stopped means the refetch finished.
		esperar("os tweets buscados de novo", () -> app.getTwitters() != guardados && !camada.isRefreshing());
		// The same data gives the same rows.
		assertEquals(linhas, linhas(lista));
	}
}
