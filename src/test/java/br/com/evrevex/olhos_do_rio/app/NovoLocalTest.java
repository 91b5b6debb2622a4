/*
 * Exercises NovoLocalActivity against the Parse server. A zero-length drag on the map and typed
 * searches fill the address and move the camera. A two-match search offers a choice dialog, and a
 * one-match search is applied directly. The test then saves a uniquely named place and waits for
 * its row in Meus locais. Tapping that row reopens the same Local for editing; a name change
 * survives a stop and restart and is saved over the same objectId. A save after the Local was
 * deleted on the server must show the save-error toast. The finally block deletes every Local of
 * this installation.
 */
package br.com.evrevex.olhos_do_rio.app;

import static br.com.evrevex.olhos_do_rio.app.Usuario.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import bolts.Task;
import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.adapter.ListLocaisAdapter;
import br.com.evrevex.olhos_do_rio.app.dto.LocalDTO;
import br.com.evrevex.olhos_do_rio.app.parse.LocalParseObject;

/**
 * New and edited places: the add item opens NovoLocalActivity, map tap and typed addresses geocode,
 * 'salvar' saves the Local and Meus locais shows it; a tap on its row edits the same Local, whose changes
 * outlive leaving the screen; a save that the server refuses is told.
 */
@RunWith(RobolectricTestRunner.class)
public class NovoLocalTest {

	@Test
	public void novoLocalPorMapaEEnderecoDigitadoSalvaEEditaPelaLista() throws Exception {
		MainActivity activity = abrir();
		esperar("a instalação salva", () -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
		try {
			// Menu entry 5 is the screen holding the places list and the add-place item.
			menu(activity, 5);
			ListView lista = (ListView) activity.findViewById(R.id.listview_lista_locais);
			shadowOf(activity).clickMenuItem(R.id.item_add_local);
			// Robolectric only records the started intent, so each NovoLocalActivity is built by
			// hand from the recorded intent.
			NovoLocalActivity novo = Robolectric.buildActivity(NovoLocalActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			EditText endereco = (EditText) novo.findViewById(R.id.activity_novo_local_edit_endereco);
			View apagar = novo.findViewById(R.id.place_btn_erase);
			posicao(-22.9240, -43.2330);
			View area = mapa(novo).getView();
			// A drag with zero travel acts as a tap 80 pixels right of the map centre. The test
			// expects the camera to move to the tapped point and the address field to fill.
			arrastar(area, area.getWidth() / 2f + 80, area.getHeight() / 2f, 0);
			esperar("o endereço do toque", () -> endereco.getText().toString().startsWith("Rua Conde de Bonfim, 370"));
			assertEquals(new LatLng(-22.9249, -43.2344), alvo(novo));
			assertEquals(View.VISIBLE, apagar.getVisibility());
			apagar.performClick();
			assertEquals("", endereco.getText().toString());
			// Erasing clears the field and hides the button as INVISIBLE, which keeps its layout
			// space.
			assertEquals(View.INVISIBLE, apagar.getVisibility());

			endereco.setText("Avenida Atlântica");
			novo.findViewById(R.id.nova_notificacao_mapa_endereco_buscar).performClick();
			// This search matches twice, so a choice dialog lists both full addresses. Picking
			// index 1 fills the field and moves the camera to that match.
			esperar("a escolha de endereços", () -> dialogo() != null && dialogo().isShowing());
			assertArrayEquals(new String[] { "Avenida Atlântica, 1702 - Copacabana, Rio de Janeiro - RJ, 22021-001, Brasil",
					"Avenida Atlântica, 3264 - Copacabana, Rio de Janeiro - RJ, 22070-001, Brasil" }, shadowOf(dialogo()).getItems());
			shadowOf(dialogo()).clickOnItem(1);
			assertTrue(endereco.getText().toString().startsWith("Avenida Atlântica, 3264"));
			assertEquals(new LatLng(-22.9800, -43.1905), alvo(novo));

			endereco.setText("voluntarios da patria");
			// The keyboard's search action runs the same lookup as the button. Its one match is
			// applied without a dialog.
			endereco.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			esperar("o endereço único", () -> endereco.getText().toString().startsWith("Rua Voluntários da Pátria, 190"));
			assertEquals(new LatLng(-22.9555, -43.1925), alvo(novo));

			// nanoTime makes the name, and so the row text, unique, because rows are found by
			// their exact text.
			String nome = "Trabalho " + System.nanoTime();
			// Rows read name, address and a status, and the status is Normal for this place.
			String linha = nome + " | " + endereco.getText() + " | Normal";
			((EditText) novo.findViewById(R.id.activity_novo_local_edit_nome)).setText(nome);
			shadowOf(novo).clickMenuItem(R.id.salvar);
			assertEquals("Salvando local…", toast());
			assertTrue(novo.isFinishing());
			// The list refreshes only after the save completes, so the row is polled for.
			esperar("o local na lista", () -> linhas(lista).contains(linha));
			assertEquals("Local salvo com sucesso.", toast());
			LocalDTO salvo = item(lista, linha);
			assertEquals(-22.9555, salvo.getLatitude(), 1e-9);
			assertEquals(-43.1925, salvo.getLongitude(), 1e-9);

			// Tapping the row opens NovoLocalActivity prefilled with the stored name, address and
			// camera target.
			tocarLinha(lista, linhas(lista).indexOf(linha));
			ActivityController<NovoLocalActivity> controle = Robolectric.buildActivity(NovoLocalActivity.class,
					shadowOf(activity).getNextStartedActivity()).setup();
			NovoLocalActivity edicao = controle.get();
			EditText nomeEdicao = (EditText) edicao.findViewById(R.id.activity_novo_local_edit_nome);
			assertEquals(nome, nomeEdicao.getText().toString());
			assertEquals(endereco.getText().toString(), ((EditText) edicao.findViewById(R.id.activity_novo_local_edit_endereco)).getText().toString());
			assertEquals(new LatLng(-22.9555, -43.1925), alvo(edicao));
			nomeEdicao.setText(nome + " editado");
			// Leaving the screen and coming back keeps the change; the name alone changes, with no new lookup.
			controle.pause().stop().restart().start().resume();
			assertEquals(nome + " editado", nomeEdicao.getText().toString());
			shadowOf(edicao).clickMenuItem(R.id.salvar);
			String editada = nome + " editado | " + endereco.getText() + " | Normal";
			// The edited row must replace the old one, not appear beside it, and keep the same
			// objectId, so the edit updates the existing Local.
			esperar("o local editado na lista", () -> linhas(lista).contains(editada) && !linhas(lista).contains(linha));
			assertEquals(salvo.getObjectId(), item(lista, editada).getObjectId());

			// A place deleted meanwhile is not saved, and the user is told.
			tocarLinha(lista, linhas(lista).indexOf(editada));
			NovoLocalActivity apagado = Robolectric.buildActivity(NovoLocalActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
			// The delete goes straight to the server and is awaited before save is pressed on the
			// open edit screen.
			esperar("o local apagado", ParseObject.createWithoutData(LocalParseObject.class, salvo.getObjectId()).deleteInBackground()::isCompleted);
			shadowOf(apagado).clickMenuItem(R.id.salvar);
			esperar("a falha", () -> apagado.getString(R.string.activity_novo_local_erro_salvar).equals(toast()));
		} finally {
			// Removes every Local of this installation, including the edited one when a later step
			// fails.
			Task<Void> limpeza = ParseQuery.getQuery(LocalParseObject.class)
					.whereEqualTo("usuario", ParseInstallation.getCurrentInstallation()).findInBackground()
					.onSuccessTask(t -> ParseObject.deleteAllInBackground(t.getResult()));
			esperar("a limpeza", limpeza::isCompleted);
		}
	}

	private static SupportMapFragment mapa(NovoLocalActivity tela) {
		return (SupportMapFragment) tela.getSupportFragmentManager().findFragmentById(R.id.activity_novo_local_mapa);
	}

	/**
	 * The map camera's target is the coordinate the assertions compare against the chosen place.
	 */
	private static LatLng alvo(NovoLocalActivity tela) {
		return mapa(tela).getMap().getCameraPosition().target;
	}

	/**
	 * Finds the row with exactly this text and returns the LocalDTO held by its view holder, which
	 * carries the coordinates and objectId.
	 */
	private static LocalDTO item(ListView lista, String texto) {
		return ((ListLocaisAdapter.ListLocalViewHolder) linha(lista, linhas(lista).indexOf(texto)).getTag()).item;
	}
}
