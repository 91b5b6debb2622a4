package br.com.evrevex.olhos_do_rio.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.MainActivity;
import br.com.evrevex.olhos_do_rio.app.adapter.TwitterAdapter;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.asynctask.BuscarTwitterAsyncTask;
import br.com.evrevex.olhos_do_rio.app.callback.Callback;
import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;
import br.com.evrevex.olhos_do_rio.app.enums.StatusEnum;
import br.com.evrevex.olhos_do_rio.app.uihelper.TwitterUiHelper;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * Shows tweets from the profiles listed under the "twitters" key of the Parse config. The result
 * is cached in App, so the list is fetched again only on pull-to-refresh or a tap on the error
 * message.
 */
public class TwitterFragment extends Fragment implements PullToRefreshAttacher.OnRefreshListener{
	
	private View view;
	private TwitterUiHelper uiHelper;
	private PullToRefreshAttacher attacher;
	private BuscarTwitterAsyncTask twitterAsyncTask;
	private App app;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_twitter, container, false);
		
		init();
		
		return view;
	}
	
	private void init() {
		//Alterar o titulo da action bar e registrar a lista no PullToRefreshAttacher
		getActivity().getActionBar().setTitle(R.string.item_menu_twites);
		uiHelper = new TwitterUiHelper(view);
		uiHelper.messageMain.setOnClickListener(configurarOnMessageClickListener());
		attacher = ((MainActivity) getActivity()).getAttacher();
		attacher.addRefreshableView(uiHelper.getListViewTweets(), this);
		
		//Pegar o app - application
		app = (App) getActivity().getApplication();
		// When App already holds tweets from an earlier visit, they are shown at once with no
		// network call.
		if(!app.getTwitters().isEmpty()){
			//apenas mandar a mostrar
			setList(app.getTwitters());
		}else{
			//busca os perfis no parse e depois os twitters para carregar a lista
			verificarBuscarListaTwitter(StatusEnum.INICIO);
		}
	}
	
	/**
	 * INICIO starts a fetch, EXECUTANDO shows the loading state and EXECUTADO ends it. Every path
	 * that starts a fetch must end in EXECUTADO, or the refresh indicator keeps spinning.
	 */
	private void verificarBuscarListaTwitter(StatusEnum status){
		if (status == StatusEnum.INICIO) {
			// Busca no parse a lista de perfis do twitter
			statusInicioBuscarListaTwitter();
		} else if (status == StatusEnum.EXECUTANDO) {
			// statusEXECUTANDO, onde está em processo de carregamento
			verificarExecutando();
		} else if (status == StatusEnum.EXECUTADO) {
			// statusEXECUTADO, onde termina todo o processo de execução
			statusExecutado();
		}
		
	}

	private void statusInicioBuscarListaTwitter() {
		ParseConfig.getInBackground(configCallback());
		// The Parse config request runs in the background, so the loading state is shown right
		// away, before done is called.
		verificarBuscarListaTwitter(StatusEnum.EXECUTANDO);
		
	}

	private ConfigCallback configCallback() {
		return new ConfigCallback() {
			@Override
			public void done(ParseConfig config, ParseException ex) {
				// After detach there is no activity to start the tweet fetch with, and onDestroy
				// has already stopped the spinner.
				if (!isAdded()) {
					return;
				}
				if (ex == null) {
					app.perfisTwitters = config.getList("twitters");
					
					verificarBuscarTwitter(StatusEnum.INICIO);
				} else {
					// On a config failure no fetch starts, so the loading state ends here.
					verificarMensagemErro();
					verificarBuscarListaTwitter(StatusEnum.EXECUTADO);
				}
			}
		};
	}
	
	//verificar se é para buscar na tasyc de twitter
	private void verificarBuscarTwitter(StatusEnum status){
		if (status == StatusEnum.INICIO) {
			// Busca no twitter os perfis obtidos do parse
			statusInicioBuscarTwitter();
		} else if (status == StatusEnum.EXECUTANDO) {
			// statusEXECUTANDO, onde está em processo de carregamento
			verificarExecutando();
		} else if (status == StatusEnum.EXECUTADO) {
			// statusEXECUTADO, onde termina todo o processo de execução
			statusExecutado();
		}
		
	}

	private void statusInicioBuscarTwitter() {
		//fazer a validação de conexão
		if(app.isInternetConnection()){
			//executar async task 
			twitterAsyncTask = new BuscarTwitterAsyncTask(configurarOnBuscarTwitterCallback(),app.perfisTwitters);
			twitterAsyncTask.execute();
			verificarBuscarTwitter(StatusEnum.EXECUTANDO);
		}else{
			verificarMensagemErroInternet();
			// Without a connection, the loading state is ended at once, since no task was started.
			verificarBuscarTwitter(StatusEnum.EXECUTADO);
		}
		
	}

	private void verificarExecutando() {
		attacher.setRefreshing(true);
		
		// The spinner appears only when no tweets are shown yet; an existing list stays visible
		// while it refreshes.
		if(uiHelper.getListViewTweets().getAdapter() == null || uiHelper.getListViewTweets().getAdapter().isEmpty()){
			uiHelper.waiting.setVisibility(View.VISIBLE);
		}
		
		uiHelper.messageMain.setVisibility(View.GONE);
	}
	private void verificarMensagemErroInternet() {
		// verificar se tem mensagens cadastradas e se não tiver atualizar a mensagens
		if(uiHelper.getListViewTweets().getCount()==0){
			uiHelper.getMensagem().setVisibility(View.VISIBLE);
			uiHelper.getMensagem().setText(R.string.exception_erro_err_internet_disconnected);
			// Setting an empty adapter makes later checks see an empty list rather than a missing
			// adapter.
			setList(new ArrayList<TwitterDTO>());
		}
		
	}

	private Callback configurarOnBuscarTwitterCallback() {
		
		return new Callback() {
			@Override
			public void onReturn(Exception e, Object... result) {
				if(e==null){
					// On success, result[0] is expected to hold the tweet list produced by
					// BuscarTwitterAsyncTask.
					List<TwitterDTO> twitters = (List<TwitterDTO>) result[0];
					// The result is stored in App before being shown, so the next visit can skip
					// the fetch.
					app.setTwitters(twitters);
					setList(twitters);
					uiHelper.getListViewTweets().setVisibility(View.VISIBLE);
					//limpar msg de erroe
					uiHelper.getMensagem().setVisibility(View.GONE);
					verificarMensagemSucesso();
				}else{
					verificarMensagemErro();
				}
				verificarBuscarTwitter(StatusEnum.EXECUTADO);
			}
			
			private void verificarMensagemSucesso() {
				// verificar se tem algum twitter para ser mostrado, se não tiver avisar que não tem twitters para mostrar
				if(uiHelper.getListViewTweets().getCount()==0){
					uiHelper.getMensagem().setText(R.string.mensagem_nenhum_registro_encontrado);
					uiHelper.getMensagem().setVisibility(View.VISIBLE);
					
				}else{
					uiHelper.getMensagem().setVisibility(View.GONE);
				}
				
			}
		};
	}

	private void verificarMensagemErro() {
		uiHelper.getListViewTweets().setVisibility(View.GONE);
		uiHelper.messageMain.setVisibility(View.VISIBLE);
		uiHelper.messageImage.setImageResource(R.drawable.error);
		uiHelper.messageText.setText(R.string.activity_twitter_erro);
		
	}

	private void setList(List<TwitterDTO> twitters) {
		//Atualizar o adaptador
		uiHelper.getListViewTweets().setAdapter(new TwitterAdapter(getActivity(), R.layout.item_twitter, twitters));
		
	}

	private void statusExecutado() {
		attacher.setRefreshComplete();
		uiHelper.waiting.setVisibility(View.GONE);
		
	}
	private View.OnClickListener configurarOnMessageClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//disparar a execuação da async task da twitter async task início
				verificarBuscarListaTwitter(StatusEnum.INICIO);
			}
		};
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared attacher's refreshing state, since the attacher belongs to
		// MainActivity and outlives this fragment.
		attacher.setRefreshComplete();
		
		//Cancelar a bucastask de twitter se ela estiver aberta.
		if (twitterAsyncTask != null) {
			twitterAsyncTask.cancel(true);
		}
	}
	@Override
	public void onRefreshStarted(View view) {
		verificarBuscarTwitter(StatusEnum.INICIO);
	}

}
