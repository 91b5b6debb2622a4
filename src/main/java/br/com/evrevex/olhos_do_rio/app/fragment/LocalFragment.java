/*
 * Lists the user's saved locais with pull-to-refresh and lets the user add, edit or delete one,
 * and turn push notifications on or off from the menu. The list is cached in App: onResume shows
 * the cache or, when it is empty, fetches JSON through LocalService, which LocalDTO parses into a
 * new cache. A long press stores the row in localSelecionado and opens a contextual action mode.
 * Its delete asks for confirmation, calls LocalService.deletarLocal and refetches on success,
 * while a tap or its edit opens NovoLocalActivity with that item. The fragment registers itself in
 * App.localFragment during init and removes itself on destroy, and it drives MainActivity's
 * attacher through verificarStatus.
 */
package br.com.evrevex.olhos_do_rio.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.MainActivity;
import br.com.evrevex.olhos_do_rio.app.NovoLocalActivity;
import br.com.evrevex.olhos_do_rio.app.adapter.ListLocaisAdapter;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.dto.LocalDTO;
import br.com.evrevex.olhos_do_rio.app.enums.StatusEnum;
import br.com.evrevex.olhos_do_rio.app.service.LocalService;
import br.com.evrevex.olhos_do_rio.app.util.DialogUtil;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.NavegacaoUtil;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.SessaoUtil;

import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class LocalFragment extends Fragment implements
		PullToRefreshAttacher.OnRefreshListener {

	/**
	 * Request code for the add-local screen; onActivityResult refetches only when this code comes
	 * back with RESULT_OK.
	 */
	private static final int REQUEST_CODE = 0;

	private View view;

	private ListView listView;

	private TextView mensagem;

	private PullToRefreshAttacher attacher;

	private ActionMode.Callback mCallback;

	private App application;

	private ListLocaisAdapter listAdapter;

	/**
	 * Set by a click or a long click before editarLocal or the delete dialog reads it.
	 */
	private LocalDTO localSelecionado;

	private ActionMode mMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_local, container, false);
		init();
		return view;
	}
	
	@Override public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another screen redraws from App's cache; only an
		// empty cache triggers a fetch.
		if(!application.getLocais().isEmpty()){
			setList(application.getLocais());
		}else {
			verificarStatus(StatusEnum.INICIO);
		}
	}

	private void init() {
		getActivity().getActionBar().setTitle(R.string.item_menu_meus_locais);
		setHasOptionsMenu(true);
		mensagem = (TextView) view.findViewById(R.id.fragment_local_erro);
		listView = (ListView) view.findViewById(R.id.listview_lista_locais);
		listView.setOnItemClickListener(configurarOnItemClickListener());
		listView.setOnItemLongClickListener(configurarOnLongItemClickListener());
		application = (App) getActivity().getApplication();
		// Makes this fragment reachable through App; onDestroy removes it only if it is still the
		// one stored.
		application.localFragment = this;
		attacher = ((MainActivity) getActivity()).getAttacher();
		attacher.addRefreshableView(listView, this);
		configureActionMode();
	}

	private void configureActionMode() {

		mCallback = new ActionMode.Callback() {
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false means the menu is not changed after it is created.
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// The title is fixed because a long press selects exactly one item.
				mode.setTitle(R.string.fragment_local_1_selecionado);
				getActivity().getMenuInflater().inflate(R.menu.context_menu,
						menu);
				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				switch (item.getItemId()) {
				case R.id.item_menu_delete:
					deleteLocal();
					// The action bar closes at once; the delete itself waits for the dialog's Yes.
					mode.finish();
					break;
				case R.id.item_menu_edit:
					editarLocal();
					mode.finish();
					break;
				default:
					break;
				}

				return false;
			}

			private void deleteLocal() {
				DialogUtil.show(
						getActivity(),
						android.R.string.dialog_alert_title,
						getResources().getString(
								R.string.fragment_local_deletar_mensagem),
						configurarOnPositiveButton(),
						android.R.string.yes,
						configurarOnNegativeButton(),
						android.R.string.no);
			}

			private DialogInterface.OnClickListener configurarOnPositiveButton() {
				return new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The spinner covers the delete, and the callback either refetches through
						// INICIO or stops the spinner on error.
						attacher.setRefreshing(true);
						LocalService.deletarLocal(
								localSelecionado.getObjectId(),
								configurarDeleteCallback());
					}

				};
			}

			private DialogInterface.OnClickListener configurarOnNegativeButton() {
				return new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
			}

		};
	}

	private DeleteCallback configurarDeleteCallback() {

		return new DeleteCallback() {

			@Override
			public void done(ParseException e) {
				// After detach there is no activity for the toast or the refetch, and onDestroy has
				// already stopped the spinner.
				if (!isAdded()) {
					return;
				}
				if (e == null) {
					Toast.makeText(
							getActivity(),
							R.string.fragment_local_deletar_mensagem_sucesso,
							Toast.LENGTH_LONG).show();
					// On success the list is fetched again instead of being edited locally, so it
					// matches the server.
					verificarStatus(StatusEnum.INICIO);
				} else {
					Toast.makeText(
							getActivity(),
							R.string.fragment_local_deletar_mensagem_erro,
							Toast.LENGTH_LONG).show();
					attacher.setRefreshComplete();
				}

			}

		};
	}

	private AdapterView.OnItemLongClickListener configurarOnLongItemClickListener() {
		return new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the row's view holder tag, not from position.
				localSelecionado = ((ListLocaisAdapter.ListLocalViewHolder) view.getTag()).item;
				// Returning true consumes the long press, so the item click listener does not also
				// fire and open the editor.
				mMode = getActivity().startActionMode(mCallback);

				return true;
			}

		};
	}

	private void verificarMenuReceberPush(MenuItem menuItem) {
		menuItem.setChecked(verificaStatusReceberPush());
	}

	private boolean verificaStatusReceberPush() {
		String receberPush = SessaoUtil.recuperarValores(getActivity(),
				"receber_notificacoes");
		// Boolean.valueOf gives true only for "true", ignoring case, so null or any other stored
		// value reads as off.
		return Boolean.valueOf(receberPush);
	}

	private void atualizaReceberNotificacoes(boolean receberNotificacao) {
		LocalService.receberPush(getActivity(), receberNotificacao);
		exibirMensagemReceberPush();
	}

	private void exibirMensagemReceberPush() {
		String mensagem = getResources().getString(
				R.string.fragment_local_receber_notificacao_mensagem);
		if (verificaStatusReceberPush()) {
			// The resource is a format pattern whose placeholder receives Ativado or Desativado,
			// based on the setting just read back.
			mensagem = String.format(mensagem, "Ativado");
		} else {
			mensagem = String.format(mensagem, "Desativado");
		}

		Toast.makeText(getActivity(), mensagem, Toast.LENGTH_LONG).show();
	}

	/**
	 * Same steps as in the bacia list: INICIO fetches or reports being offline, then moves to
	 * EXECUTANDO (spinner on) or EXECUTADO (spinner off). The delete callback and onActivityResult
	 * also enter here.
	 */
	public void verificarStatus(StatusEnum status) {

		if (status == StatusEnum.INICIO) {
			statusInicio();
		} else if (status == StatusEnum.EXECUTANDO) {
			statusExecutando();
		} else if (status == StatusEnum.EXECUTADO) {
			statusExecutado();
		}
	}

	public void statusInicio() {
		if(application.isInternetConnection()) {
			LocalService.buscarLocais(configurarOnBuscarLocaisCallback());
			verificarStatus(StatusEnum.EXECUTANDO);
		} else {
			verificarMensagemErroInternet();
			verificarStatus(StatusEnum.EXECUTADO);
		}
	}

	private void verificarMensagemErroInternet() {
		// The offline text appears only when no rows are shown.
		if(listView.getCount() == 0) {
			mensagem.setVisibility(View.VISIBLE);
			mensagem.setText(R.string.exception_erro_err_internet_disconnected);
		}
	}

	private FunctionCallback<String> configurarOnBuscarLocaisCallback() {
		return new FunctionCallback<String>() {

			@Override
			public void done(String json, ParseException e) {
				// isAdded() guards getActivity(), used by setList and the error toast, after detach.
				if(e == null && isAdded()) {
					// This replaces App's cache and rebinds the adapter before the count check
					// below reads the new rows.
					fromJsonToLocalDTO(json);
					verificarMensagemSucesso();
				} else if (isAdded()) {
					verificarMensagemErroCallback();
				}
				// Reached after success, error and detach, so the spinner stops in each case.
				verificarStatus(StatusEnum.EXECUTADO);
			}

			private void verificarMensagemSucesso() {
				// Zero results shows a "no records" message rather than an error.
				if(listView.getCount() == 0) {
					mensagem.setText(R.string.mensagem_nenhum_registro_encontrado);
					mensagem.setVisibility(View.VISIBLE);
				} else {
					mensagem.setVisibility(View.GONE);
				}
			}

			private void verificarMensagemErroCallback() {
				// With rows visible the failure is only a toast; with none, the message view shows
				// it.
				if(listView.getCount() > 0){
					Toast.makeText(getActivity(),
							R.string.mensagem_erro_buscar, Toast.LENGTH_LONG).show();
				} else {
					mensagem.setVisibility(View.VISIBLE);
					mensagem.setText(R.string.mensagem_erro_buscar);
				}
			}
			
		};
	}
	
	private void statusExecutado() {
		attacher.setRefreshComplete();
	}

	public void statusExecutando() {
		attacher.setRefreshing(true);
	}

	private void setList(List<LocalDTO> itens) {
		// The adapter receives App's list object itself, not a copy.
		listAdapter = new ListLocaisAdapter(getActivity(),
				R.layout.item_list_locais, itens);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			verificarStatus(StatusEnum.INICIO);
		}
	}

	private void fromJsonToLocalDTO(String json) {
		// The old cache is cleared, and fromJsonToDTO parses the whole JSON string into the list
		// that replaces it.
		application.getLocais().clear();
		application.setLocais(LocalDTO.fromJsonToDTO(json));
		setList(application.getLocais());
	}

	private AdapterView.OnItemClickListener configurarOnItemClickListener() {

		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				localSelecionado = ((ListLocaisAdapter.ListLocalViewHolder) view.getTag()).item;
				editarLocal();
			}
		};
	}

	private void editarLocal() {
		Map<String, Serializable> extras = new HashMap<String, Serializable>();
		// The selected LocalDTO is passed as a Serializable extra under
		// NovoLocalActivity.KEY_LOCAIS.
		extras.put(NovoLocalActivity.KEY_LOCAIS, localSelecionado);
		NavegacaoUtil.navegarComExtra(getActivity(), NovoLocalActivity.class,
				extras);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_local_fragment, menu);
		// The checkbox is set from the stored setting each time the menu is built.
		verificarMenuReceberPush(menu
				.findItem(R.id.menu_local_receber_notification));
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean novoStatus = false;

		switch (item.getItemId()) {

		case R.id.item_add_local:
			NavegacaoUtil.navegarComResult(getActivity(),
					NovoLocalActivity.class, REQUEST_CODE);
			break;

		case R.id.menu_local_receber_notification:
			// Flips the current check: a checked item stores "false" and an unchecked one stores
			// "true".
			if (!item.isChecked()) {
				novoStatus = true;
			}
			// The value is saved before the next two calls, because both the toast text and the
			// checkbox read it back from SessaoUtil.
			SessaoUtil.adicionarValores(getActivity(),
					"receber_notificacoes", String.valueOf(novoStatus));
			atualizaReceberNotificacoes(novoStatus);
			verificarMenuReceberPush(item);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefreshStarted(View view) {
		verificarStatus(StatusEnum.INICIO);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a spinner left on by an unfinished fetch or delete, since the attacher belongs to
		// the activity.
		attacher.setRefreshComplete();
		// App keeps only the Meus locais shown now; a newer one may have registered already.
		if (application.localFragment == this) {
			application.localFragment = null;
		}
	}
}
