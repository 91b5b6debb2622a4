/*
 * Shows the list of bacias in a pull-to-refresh ListView and offers an info dialog from the
 * options menu. On view creation it reuses the list cached in App, or, if that list is empty,
 * starts a BaciaService fetch. The fetch callback converts the results to BaciaDTO, replaces App's
 * cache and rebinds the adapter. verificarStatus drives the steps: INICIO fetches or reports being
 * offline, then moves to EXECUTANDO or EXECUTADO, which turn the spinner of MainActivity's
 * attacher on and off. That attacher is also used by LocalFragment, so this fragment registers its
 * list with it and ends refreshing in onDestroy.
 */
package br.com.evrevex.olhos_do_rio.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.MainActivity;
import br.com.evrevex.olhos_do_rio.app.adapter.BaciaAdapter;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.dto.BaciaDTO;
import br.com.evrevex.olhos_do_rio.app.dto.ItemStatusBaciaDTO;
import br.com.evrevex.olhos_do_rio.app.enums.StatusEnum;
import br.com.evrevex.olhos_do_rio.app.parse.BaciaParseObject;
import br.com.evrevex.olhos_do_rio.app.service.BaciaService;
import br.com.evrevex.olhos_do_rio.app.uihelper.DialogBaciasUiHelper;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public class BaciaNewFragment extends Fragment implements
		PullToRefreshAttacher.OnRefreshListener {

	private View view;
	private PullToRefreshAttacher attacher;
	private ListView listViewBacias;
	private TextView mensagem;
	private DialogBaciasUiHelper dialogBaciasUiHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bacia_new, container, false);
		// init() looks up child views through the field view, so view must be assigned first.
		init();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes items already in the activity's menu, so only this fragment's
		// entries show.
		menu.clear();
		inflater.inflate(R.menu.menu_new_bacias_fragment, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the informacoes item opens the dialog; every item is still passed to super, whose
		// result is returned.
		if (item.getItemId() == R.id.informacoes) {
			carregarBuildInformacoes();
		} 
		
		return super.onOptionsItemSelected(item);
	}

	private void init() {
		// Without this call, onCreateOptionsMenu is not invoked for this fragment.
		setHasOptionsMenu(true);
		getActivity().getActionBar().setTitle(R.string.item_menu_bacias);
		mensagem = (TextView) view.findViewById(R.id.fragment_bacia_erro);
		listViewBacias = (ListView) view.findViewById(R.id.bacias_listView);
		// The cast needs the host to be MainActivity; any other host throws ClassCastException.
		attacher = ((MainActivity) getActivity()).getAttacher();
		attacher.addRefreshableView(listViewBacias, this);
		App app = (App) getActivity().getApplication();
		
		// App's list outlives this fragment, so a non-empty cache is shown with no network call,
		// and only an empty cache triggers the first fetch.
		if(app.getBacias().isEmpty()) {
			verificarStatus(StatusEnum.INICIO);
		} else {
			setList(app.getBacias());
		}
	}
	
	/**
	 * Paths are INICIO to EXECUTANDO after a fetch starts, or INICIO to EXECUTADO when offline;
	 * the fetch callback later moves to EXECUTADO. A null status matches no branch and does
	 * nothing.
	 */
	private void verificarStatus(StatusEnum status) { 
		if(status == StatusEnum.INICIO) {
			statusInicio();
		} else if (status == StatusEnum.EXECUTANDO) {
			attacher.setRefreshing(true);
		} else if (status == StatusEnum.EXECUTADO) {
			statusExecutado();
		}
	}

	private void statusExecutado() {
		attacher.setRefreshComplete();
	}

	private void statusInicio() {
		App app = (App) getActivity().getApplication();
		if(app.isInternetConnection()){
			// The result arrives later in the callback, so the spinner is switched on here and
			// switched off there.
			BaciaService.buscarStatus(configurarOnBuscarBaciasCallback());
			verificarStatus(StatusEnum.EXECUTANDO);
		} else {
			verificarMensagemErroInternet();
			verificarStatus(StatusEnum.EXECUTADO);
		}
	}

	private void verificarMensagemErroInternet() {
		// The offline text appears only when the list is empty; rows already shown stay on screen
		// with no notice.
		if(listViewBacias.getCount() == 0) {
			mensagem.setVisibility(View.VISIBLE);
			mensagem.setText(R.string.exception_erro_err_internet_disconnected);
		}
	}

	private FindCallback<BaciaParseObject> configurarOnBuscarBaciasCallback() {
		return new FindCallback<BaciaParseObject>() {

			@Override
			public void done(List<BaciaParseObject> baciaParseObjects,
					ParseException e) {
				// isAdded() guards getActivity(), which can be null if the callback arrives after
				// the fragment is detached; the error toast needs it too.
				if (e == null && isAdded()) {
					App app = (App) getActivity().getApplication();
					// The previous cached list is emptied and then replaced, so the cache holds
					// only this fetch's results.
					app.getBacias().clear();
					app.setBacias(transformListBaciaToDTO(baciaParseObjects));
					setList(app.getBacias());
					verificarMensagemSucesso(); 
				} else if (isAdded()) {
					verificarMensagemErroCallback();
				}
				// This runs after success, error and detach alike, so the spinner is stopped in
				// every case.
				verificarStatus(StatusEnum.EXECUTADO);
			}
			
			private void verificarMensagemSucesso() {
				// Zero results shows a "no records" message rather than an error; one or more
				// results hide the message.
				if(listViewBacias.getCount() == 0) {
					mensagem.setText(R.string.mensagem_nenhum_registro_encontrado);
					mensagem.setVisibility(View.VISIBLE);
				} else {
					mensagem.setVisibility(View.GONE);
				}
			}
			
			private void verificarMensagemErroCallback() {
				// With rows visible, a failure is only a toast, so the older rows stay usable;
				// with no rows, the message view carries the error.
				if(listViewBacias.getCount() > 0){
					Toast.makeText(getActivity(),
							R.string.mensagem_erro_buscar, Toast.LENGTH_LONG).show();
				} else {
					mensagem.setVisibility(View.VISIBLE);
					mensagem.setText(R.string.mensagem_erro_buscar);
				}
			}
			
			private List<BaciaDTO> transformListBaciaToDTO(List<BaciaParseObject> baciaParseObjects) {
				List<BaciaDTO> bacias = new ArrayList<>();
				for(BaciaParseObject parse : baciaParseObjects) {
					// Each Parse object becomes a BaciaDTO of condicao, nome and probabilidade,
					// keeping the query's order.
					bacias.add(new BaciaDTO(parse.getCondicao(), parse.getNome(), parse.getProbabilidade()));
				}
				return bacias;
			}
		};
	}
	
	public View configurarViewBacias() {
		// A new helper and a freshly inflated layout are made on each call, so every dialog starts
		// with its own view; the parent is null because the view is placed in a dialog.
		dialogBaciasUiHelper = new DialogBaciasUiHelper(getActivity().getLayoutInflater().inflate(R.layout.dialog_informacoes_bacias, null), getActivity());
		
		// Each ItemStatusBaciaDTO takes ten string resources: four stage labels, their four
		// descriptions, then a legend and a system title.
		ItemStatusBaciaDTO itemStatusAlertaChuva = 
				new ItemStatusBaciaDTO(R.string.dialog_bacia_estagio_de_vigilancia, 
					R.string.dialog_bacia_estagio_de_atencao, 
					R.string.dialog_bacia_estagio_de_alerta, 
					R.string.dialog_bacia_estagio_de_alerta_maximo, 
					R.string.dialog_bacia_estagio_de_vigilancia_descrição, 
					R.string.dialog_bacia_estagio_de_atencao_descricao, 
					R.string.dialog_bacia_estagio_de_alerta_descricao, 
					R.string.dialog_bacia_estagio_de_alerta_maximo_descricao, 
					R.string.dialog_bacia_alerta_chuva_legenda, 
					R.string.dialog_bacia_sistema_alerta_chuva);
		
		ItemStatusBaciaDTO itemStatusEscorregamento = 
					new ItemStatusBaciaDTO(R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_baixa, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_media, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_alta, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_muito_alta, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_baixa_descricao, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_media_descricao, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_alta_descricao, 
						R.string.dialog_bacia_probabilidade_escorregamento_probabilidade_muito_alta_descricao, 
						R.string.dialog_bacia_probabilidade_escorregamento_legenda, 
						R.string.dialog_bacia_probabilidade_escorregamento_sistema_alerta);
		
		dialogBaciasUiHelper.adicionarItemBacia(getActivity().getLayoutInflater(), itemStatusAlertaChuva);
		dialogBaciasUiHelper.adicionarItemBacia(getActivity().getLayoutInflater(), itemStatusEscorregamento);
		
		// Called only after both items are added to the helper.
		dialogBaciasUiHelper.carregarPaginaAtual();
		
		return dialogBaciasUiHelper.getView();
	}
	
	
	public void carregarBuildInformacoes() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View viewDialog = configurarViewBacias();
		
		builder.setView( viewDialog );
		// The Ok button only dismisses the dialog.
		builder.setPositiveButton( "Ok", configurarOnPositiveButton() );
		AlertDialog alert = builder.create();    
		alert.show(); 
	}
	
	private DialogInterface.OnClickListener configurarOnPositiveButton() {
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		};
	}
	
	private void setList(List<BaciaDTO> itens) {
		// The adapter's filter empties and refills the list it is given, so it gets a copy and
		// App's list stays whole for the next visit.
		listViewBacias.setAdapter(new BaciaAdapter(getActivity(),
				R.layout.item_bacia, new ArrayList<BaciaDTO>(itens)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The attacher belongs to the activity and outlives this fragment, so a fetch still
		// running at destroy time would otherwise leave its spinner on.
		attacher.setRefreshComplete();
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull on the list starts the same fetch path as the first load.
		verificarStatus(StatusEnum.INICIO);
	}
}
