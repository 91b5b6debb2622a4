/*
 * Tests Meus locais against the live Parse server. It waits for the installation to be saved,
 * expects an empty list, creates two places for this installation and checks their rows, status
 * texts and colours. It then deletes one through the long-press action mode and its confirm
 * dialog, and checks that the server copy is gone. The finally block deletes every Local of this
 * installation, including any left over from an earlier failed run.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bolts.Task;
import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.fragment.LocalFragment;
import br.com.evrevex.olhos_do_rio.app.parse.LocalParseObject;

/** Meus locais lists this installation's places with their status; long press, delete, refetch; replies after leaving. */
@RunWith(RobolectricTestRunner.class)
public class MeusLocaisTest {

	@Test
	public void listaLocaisComStatusEExcluiPeloModoDeAcao() throws Exception {
		MainActivity activity = abrir();
		// Places are linked to the current installation, so it must have an objectId before any
		// place is saved or queried.
		esperar("a instalação salva", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
		menu(activity, 5);
		ListView lista = (ListView) activity.findViewById(R.id.listview_lista_locais);
		TextView mensagem = (TextView) activity.findViewById(R.id.fragment_local_erro);
		esperar("nenhum registro", () -> mensagem.getVisibility() == View.VISIBLE
				&& "Nenhum registro encontrado".equals(mensagem.getText().toString()));

		try {
			// Status 0 leaves the field unset and must show as Normal; status 2 must show as
			// Alerta.
			local("Casa", "Rua Conde de Bonfim, 370", 0);
			LocalParseObject escola = local("Escola", "Avenida Rio Branco, 1", 2);
			puxar(lista);
			esperar("os locais", () -> lista.getCount() == 2);
			assertEquals(View.GONE, mensagem.getVisibility());
			// The server's order is not fixed, so pc is Casa's row index and 1 - pc is Escola's.
			int pc = linhas(lista).get(0).startsWith("Casa") ? 0 : 1;
			assertEquals("Casa | Rua Conde de Bonfim, 370 | Normal", texto(linha(lista, pc)));
			assertEquals("Escola | Avenida Rio Branco, 1 | Alerta", texto(linha(lista, 1 - pc)));
			assertEquals(activity.getColor(android.R.color.holo_green_light), cor(linha(lista, pc)));
			assertEquals(activity.getColor(android.R.color.holo_red_light), cor(linha(lista, 1 - pc)));

			ActionMode[] modo = new ActionMode[1];
			Window.Callback janela = activity.getWindow().getCallback();
			// A dynamic proxy wraps the window callback to record the ActionMode passed to
			// onActionModeStarted. Every call is forwarded to the original callback, so the
			// activity behaves as before.
			activity.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { Window.Callback.class }, (p, m, a) -> {
						if (m.getName().equals("onActionModeStarted")) {
							modo[0] = (ActionMode) a[0];
						}
						return m.invoke(janela, a);
					}));
			// The long-click listener is called directly with Escola's row, position and id.
			lista.getOnItemLongClickListener().onItemLongClick(lista, linha(lista, 1 - pc), 1 - pc, 1 - pc);
			ocioso();
			assertNotNull("modo de ação", modo[0]);
			assertEquals("1 selecionado", modo[0].getTitle().toString());
			assertNotNull(modo[0].getMenu().findItem(R.id.item_menu_edit));
			modo[0].getMenu().performIdentifierAction(R.id.item_menu_delete, 0);
			ocioso();
			assertEquals("Deseja excluir este local?", texto(dialogo().findViewById(android.R.id.message)));
			dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits first for the success toast, then for the refetched list to drop to one row.
			esperar("excluído", () -> "Local excluído com sucesso.".equals(toast()));
			esperar("a lista de novo", () -> lista.getCount() == 1);
			assertTrue(linhas(lista).get(0).startsWith("Casa"));
			// Queries the server directly to prove that the object was deleted, not just hidden
			// from the list.
			assertEquals(0, resultado(ParseQuery.getQuery(LocalParseObject.class)
					.whereEqualTo("objectId", escola.getObjectId()).findInBackground()).size());

			// Sobre tapped as a pull starts, then as a delete is confirmed: the replies come after the screen is gone.
			tocarMenu(activity, 7);
			((LocalFragment) tela(activity)).onRefreshStarted(lista);
			aguardar(2000);
			menu(activity, 5);
			ListView outra = (ListView) activity.findViewById(R.id.listview_lista_locais);
			// The proxy is still on the window, so this long press overwrites modo[0] with the new
			// action mode used next.
			outra.getOnItemLongClickListener().onItemLongClick(outra, linha(outra, 0), 0, 0);
			modo[0].getMenu().performIdentifierAction(R.id.item_menu_delete, 0);
			tocarMenu(activity, 7);
			dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			aguardar(2000);
		} finally {
			// Finds every Local of this installation and deletes them all in one call, chained
			// onto the find's success.
			Task<Void> limpeza = ParseQuery.getQuery(LocalParseObject.class)
					.whereEqualTo("usuario", ParseInstallation.getCurrentInstallation()).findInBackground()
					.onSuccessTask(t -> ParseObject.deleteAllInBackground(t.getResult()));
			esperar("a limpeza", limpeza::isCompleted);
		}
	}

	/**
	 * Saves a place at fixed coordinates for the current installation and waits for the save,
	 * rethrowing its error. The status field is written only when it is positive.
	 */
	private static LocalParseObject local(String nome, String endereco, int status) throws Exception {
		LocalParseObject local = new LocalParseObject();
		local.setNome(nome);
		local.setEndereco(endereco);
		local.setLatLng(new ParseGeoPoint(-22.92, -43.23));
		local.setUsuario(ParseInstallation.getCurrentInstallation());
		if (status > 0) {
			local.put("status", status);
		}
		resultado(local.saveInBackground());
		return local;
	}

	private static int cor(View linha) {
		return ((ColorDrawable) linha.findViewById(R.id.item_list_loca_status).getBackground()).getColor();
	}

	/**
	 * Waits for a Bolts task to complete, rethrows its error if it failed, and otherwise returns
	 * its result.
	 */
	private static <T> T resultado(Task<T> tarefa) throws Exception {
		esperar("a resposta do servidor", tarefa::isCompleted);
		if (tarefa.isFaulted()) {
			throw tarefa.getError();
		}
		return tarefa.getResult();
	}
}
