/*
 * Shows one category of map items (alerts, rain gauges, public shelters or sirens), chosen by an
 * int argument, in two tabs: a map and a pull-to-refresh list. onCreateView builds the tabs.
 * onStart shows the list cached on the App object and fetches from the server only when that cache
 * is empty. A pull on the list always fetches. A fetch sends the map camera's centre to
 * ItemMapaListService; its callback turns each ParseObject into an ItemMapListDTO with a pin icon,
 * replaces the App cache and pushes the same list into both tabs. verificarStatus drives the
 * refresh indicator, and taps on rows or markers centre the map or open a detail dialog.
 */
package br.com.evrevex.olhos_do_rio.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.MainActivity;
import br.com.evrevex.olhos_do_rio.app.adapter.AbrigoAdapter;
import br.com.evrevex.olhos_do_rio.app.adapter.AlertasAdapter;
import br.com.evrevex.olhos_do_rio.app.adapter.ListMapAdapter;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.dto.ItemMapListDTO;
import br.com.evrevex.olhos_do_rio.app.enums.CausaAlertaEnum;
import br.com.evrevex.olhos_do_rio.app.enums.StatusEnum;
import br.com.evrevex.olhos_do_rio.app.parse.AbrigoParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.PluviometroParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.SireneParseObject;
import br.com.evrevex.olhos_do_rio.app.service.ItemMapaListService;
import br.com.evrevex.olhos_do_rio.app.tabview.ListTabView;
import br.com.evrevex.olhos_do_rio.app.tabview.MapaTabView;
import br.com.evrevex.olhos_do_rio.app.uihelper.DialogPluviometroUiHelper;
import br.com.evrevex.olhos_do_rio.app.uihelper.DialogSirenesUiHelper;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.DataUtil;
import br.com.evrevex.olhos_do_rio.componentebox.lib.tab.AbstractItemView;
import br.com.evrevex.olhos_do_rio.componentebox.lib.tab.TabBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * Registered as the refresh listener for the list view, so a pull gesture on the list arrives in
 * onRefreshStarted.
 */
public class MapListFragment extends Fragment implements PullToRefreshAttacher.OnRefreshListener {

	/**
	 * Argument key read in init with getArguments(), so arguments holding one of the FRAGMENT_*
	 * values below must be set before the view is created.
	 */
	public static final String FRAGMENT_TYPE = "fragment_type";

	public static final int FRAGMENT_ALERTAS = 1;
	public static final int FRAGMENT_PLUVIOMETROS = 2;
	public static final int FRAGMENT_ABRIGOS_PUBLICOS = 3;
	public static final int FRAGMENT_SIRENES = 4;

	/**
	 * Indexes into the tab list built in init, where the map view is added first and the list
	 * second; trocarTab(TAB_MAPA) relies on that order.
	 */
	public static final int TAB_MAPA = 0;
	public static final int TAB_LIST = 1;

	private LinearLayout tabs;

	private MapaTabView mapaTabview;
	private ListTabView listTabView;
	private View view;
	private TabBar tabBar;
	/**
	 * One of the FRAGMENT_* values; it picks the title, the adapter view holder, the App cache and
	 * the marker dialog.
	 */
	private int fragmentType;
	/**
	 * Owned by MainActivity and shared with it; this fragment only registers its list view and
	 * starts or stops the indicator.
	 */
	private PullToRefreshAttacher attacher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_map_list, container, false);
		init(savedInstanceState);
		// verificarStatus ignores INICIO, so no fetch starts here; the first load waits for
		// onStart.
		verificarStatus(StatusEnum.INICIO);
		return view;
	}

	/**
	 * Após 'onStart' o 'fragment' for iniado, este método é chamado
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Runs before carregarLista, which updates the map tab and, on an empty cache, reads the
		// map camera position for the fetch.
		mapaTabview.initAfterStart();
		carregarLista();
	}

	private void init(Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity, since the shared refresh attacher comes
		// from it.
		final MainActivity activity = (MainActivity) getActivity();
		this.attacher = activity.getAttacher();

		// Read before the tabs and the title are set up, because setTitle and the listeners switch
		// on it.
		this.fragmentType = getArguments().getInt(FRAGMENT_TYPE);
		this.tabs = (LinearLayout) view.findViewById(R.id.main_tabs);

		final List<AbstractItemView> listTabs = new ArrayList<AbstractItemView>();
		this.mapaTabview = new MapaTabView(this, getActivity().getLayoutInflater().inflate(R.layout.tabview_map, null));
		this.listTabView = new ListTabView(this, getActivity().getLayoutInflater().inflate(R.layout.tabview_list, null));
		// After this, pulling the list down calls onRefreshStarted on this fragment.
		this.attacher.addRefreshableView(this.listTabView.getListView(), this);

		this.listTabView.getListView().setOnItemClickListener(configurarOnItemClickListener());
		// Adding order sets the tab indexes: map at TAB_MAPA, list at TAB_LIST.
		listTabs.add(this.mapaTabview);
		listTabs.add(this.listTabView);
		this.tabBar = new TabBar(getActivity(), this.tabs, listTabs);

		this.setTitle();
	}

	private AdapterView.OnItemClickListener configurarOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The tapped row's tag holds the adapter's view holder, whose item is the DTO
				// shown in that row.
				final ItemMapListDTO dto = getItemMapListDTO(view);
				// The default zoom centres the map closely on the tapped item, then the map tab is
				// brought to the front.
				mapaTabview.atualizarPosicaoMap(dto.getLatLng(), MapaTabView.ZOOM_PADRAO);
				tabBar.trocarTab(TAB_MAPA);
			}

			private ItemMapListDTO getItemMapListDTO(View view) {
				ItemMapListDTO dto;
				// Alerts and shelters use their own adapters and holder types; rain gauges and
				// sirens fall to the default ListMapAdapter holder. The cast only works if the
				// adapter used by ListTabView for this type set that holder as the tag.
				switch (fragmentType) {
				case FRAGMENT_ALERTAS:
					dto = ((AlertasAdapter.AlertaViewHolder) view.getTag()).item;
					break;
				case FRAGMENT_ABRIGOS_PUBLICOS:
					dto = ((AbrigoAdapter.AbrigoViewHolder) view.getTag()).item;
					break;
				default:
					dto = ((ListMapAdapter.ListMapViewHolder) view.getTag()).item;
					break;
				}
				return dto;
			}
		};
	}

	/**
	 * INICIO does nothing, EXECUTANDO starts a fetch (or ends at once when offline), and EXECUTADO
	 * stops the refresh indicator.
	 */
	public void verificarStatus(StatusEnum status) {
		if (status != StatusEnum.INICIO) {
			if (status == StatusEnum.EXECUTANDO) {
				statusExecutando();
			} else if (status == StatusEnum.EXECUTADO) {
				statusExecutado();
			}

		}
	}

	private FindCallback<ParseObject> configurarBuscarItensCallback() {
		// Success needs both a null exception and the fragment still attached, since the success
		// path reads getActivity().getApplication(). A reply arriving after detach shows nothing,
		// since the error toast needs the activity too.
		return new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list, ParseException exception) {
				if (exception == null && isAdded()) {
					transformarListParseToListDTOEAtualizar(list);
					verificarMensagem();
				} else if (isAdded()) { // Mensagem de erro
					verificarMensagemErroCallback();
				}
				// Runs on success, on error and after detach alike, so the shared refresh
				// indicator is always stopped once the reply arrives.
				verificarStatus(StatusEnum.EXECUTADO);

			}

			private void verificarMensagemErroCallback() {
				// Rows already shown are kept and a toast reports the error; only an empty list
				// gets the error text in its message view.
				if (listTabView.getListView().getCount() > 0) {
					Toast.makeText(getActivity(), R.string.mensagem_erro_buscar, Toast.LENGTH_LONG).show();
				} else {
					listTabView.getMensagem().setVisibility(View.VISIBLE);
					listTabView.getMensagem().setText(R.string.mensagem_erro_buscar);
				}
			}
		};
	}

	/**
	 * getCount() counts the adapter's rows, so the "no records" text appears only when the latest
	 * update left the list empty.
	 */
	private void verificarMensagem() {
		if (this.listTabView.getListView().getCount() == 0) {
			this.listTabView.getMensagem().setText(R.string.mensagem_nenhum_registro_encontrado);
			this.listTabView.getMensagem().setVisibility(View.VISIBLE);
		} else {
			this.listTabView.getMensagem().setVisibility(View.GONE);
		}
	}

	/**
	 * Converts every ParseObject in server order, then replaces this category's cached list on App
	 * and feeds both tabs from that cache, so a later onStart shows these items without a new
	 * fetch. Type values outside the four constants update nothing.
	 */
	private void transformarListParseToListDTOEAtualizar(List<ParseObject> list) {
		final App app = (App) getActivity().getApplication();
		final List<ItemMapListDTO> itens = new ArrayList<ItemMapListDTO>();
		for (ParseObject parse : list) {
			itens.add(transformParseToDTO(parse));
		}

		switch (fragmentType) {
		case FRAGMENT_ALERTAS:
			app.getItensAlertas().clear();
			app.setItensAlertas(itens);
			this.mapaTabview.update(app.getItensAlertas());
			this.listTabView.update(app.getItensAlertas());
			break;
		case FRAGMENT_PLUVIOMETROS:
			app.getItensPluviometros().clear();
			app.setItensPluviometros(itens);
			this.mapaTabview.update(app.getItensPluviometros());
			this.listTabView.update(app.getItensPluviometros());
			break;
		case FRAGMENT_ABRIGOS_PUBLICOS:
			app.getItensAbrigos().clear();
			app.setItensAbrigos(itens);
			this.mapaTabview.update(app.getItensAbrigos());
			this.listTabView.update(app.getItensAbrigos());
			break;
		case FRAGMENT_SIRENES:
			app.getSirenes().clear();
			app.setSirenes(itens);
			this.mapaTabview.update(app.getSirenes());
			this.listTabView.update(app.getSirenes());
		}

		this.verificarMensagem();
	}

	/**
	 * Matches the exact runtime class with equals, not instanceof, so a subclass of these types
	 * matches none of the branches; any unmatched object gives null, which the caller adds to the
	 * list as is. Each DTO keeps the ParseObject so marker dialogs can read its fields later.
	 */
	private ItemMapListDTO transformParseToDTO(ParseObject parse) {
		ItemMapListDTO resultado = null;
		if (AbrigoParseObject.class.equals(parse.getClass())) {
			AbrigoParseObject abrigo = (AbrigoParseObject) parse;
			resultado = new ItemMapListDTO(R.drawable.ic_pin, new LatLng(abrigo.getLatLng().getLatitude(), abrigo.getLatLng().getLongitude()), abrigo.getEndereco(),
				abrigo);
		} else if (AlertaParseObject.class.equals(parse.getClass())) {
			AlertaParseObject alerta = (AlertaParseObject) parse;
			resultado = new ItemMapListDTO(verificarPinAlerta(alerta), new LatLng(alerta.getLatLng().getLatitude(), alerta.getLatLng().getLongitude()),
				alerta.getEndereco(), alerta);
		} else if (PluviometroParseObject.class.equals(parse.getClass())) {
			PluviometroParseObject pluviometro = (PluviometroParseObject) parse;
			resultado = new ItemMapListDTO(verificarPinPluviometro(pluviometro), new LatLng(pluviometro.getLatLng().getLatitude(), pluviometro.getLatLng()
					.getLongitude()), pluviometro.getEndereco(), pluviometro);
		} else if (SireneParseObject.class.equals(parse.getClass())) {
			final SireneParseObject sirene = (SireneParseObject) parse;
			resultado = new ItemMapListDTO(verificarPinSirene(sirene), new LatLng(sirene.getLatLng().getLatitude(), sirene.getLatLng().getLongitude()),
				sirene.getEndereco(), sirene);
		}
		return resultado;
	}

	/**
	 * An offline siren gets the off icon whatever its status; an online one gets the alert icon
	 * only when its status is exactly "Mobilizado" (case-sensitive), otherwise the plain on icon.
	 */
	private int verificarPinSirene(SireneParseObject sirene) {
		int resultado;
		if (sirene.getOnline()) {
			if (sirene.getStatus().equals("Mobilizado")) {
				resultado = R.drawable.ic_sirene_on_alerta;
			} else {
				resultado = R.drawable.ic_sirene_on;
			}
		} else {
			resultado = R.drawable.ic_sirene_off;
		}
		return resultado;
	}

	/**
	 * Picks the icon from the last-15-minute reading: zero or less keeps the no-rain default, then
	 * (0, 5) weak, [5, 25) moderate, [25, 50) strong and 50 or more very strong. A reading of 30
	 * fails the first two tests and lands in [25, 50), giving the strong icon; exactly 5 gives
	 * moderate.
	 */
	private int verificarPinPluviometro(PluviometroParseObject pluviometro) {
		int resultado = R.drawable.ic_pluviometro_sem_chuva;

		if (pluviometro.getUlt15min() > 0 && pluviometro.getUlt15min() < 5) {
			resultado = R.drawable.ic_pluviometro_chuva_fraca;
		} else if (pluviometro.getUlt15min() >= 5 && pluviometro.getUlt15min() < 25) {
			resultado = R.drawable.ic_pluviometro_chuva_mod;
		} else if (pluviometro.getUlt15min() >= 25 && pluviometro.getUlt15min() < 50) {
			resultado = R.drawable.ic_pluviometro_chuva_forte;
		} else if (pluviometro.getUlt15min() >= 50) {
			resultado = R.drawable.ic_pluviometro_chuva_muito_forte;
		}
		return resultado;
	}

	/**
	 * Compares the alert's cause with four CausaAlertaEnum causes and takes the "Mais" icon when
	 * the alert also carries any extra flag. A cause matching none of the four leaves 0, which is
	 * not a drawable id.
	 */
	private int verificarPinAlerta(AlertaParseObject alerta) {

		int resultado = 0;
		if (alerta.getCausa() == CausaAlertaEnum.NUVENS.getCausa()) {
			if (verificarSeAlertaPossuiOutros(alerta)) {
				resultado = CausaAlertaEnum.NUVENS.getIconMais();
			} else {
				resultado = CausaAlertaEnum.NUVENS.getIcon();
			}
		} else if (alerta.getCausa() == CausaAlertaEnum.FRACA.getCausa()) {
			if (verificarSeAlertaPossuiOutros(alerta)) {
				resultado = CausaAlertaEnum.FRACA.getIconMais();
			} else {
				resultado = CausaAlertaEnum.FRACA.getIcon();
			}
		} else if (alerta.getCausa() == CausaAlertaEnum.MODERADA.getCausa()) {
			if (verificarSeAlertaPossuiOutros(alerta)) {
				resultado = CausaAlertaEnum.MODERADA.getIconMais();
			} else {
				resultado = CausaAlertaEnum.MODERADA.getIcon();
			}
		} else if (alerta.getCausa() == CausaAlertaEnum.FORTE.getCausa()) {
			if (verificarSeAlertaPossuiOutros(alerta)) {
				resultado = CausaAlertaEnum.FORTE.getIconMais();
			} else {
				resultado = CausaAlertaEnum.FORTE.getIcon();
			}
		}
		return resultado;
	}

	/**
	 * True when at least one of the four extra flags (water pocket, falling tree, lightning,
	 * strong wind) is set.
	 */
	private boolean verificarSeAlertaPossuiOutros(AlertaParseObject alerta) {
		boolean resultado = false;
		if (alerta.isBolsaoDAgua() || alerta.isQuedaArvore() || alerta.isRelampago() || alerta.isVentania()) {
			resultado = true;
		}
		return resultado;
	}

	public int getFragmentType() {
		return this.fragmentType;
	}

	/**
	 * Online, the indicator is turned on and the search is sent around the current camera centre;
	 * the async callback later stops it through EXECUTADO.
	 */
	private void statusExecutando() {
		final App app = (App) getActivity().getApplication();
		if (app.isInternetConnection()) {
			attacher.setRefreshing(true);
			// The camera position is read at call time, so a pull after panning the map searches
			// around the new centre.
			final LatLng cameraPosition = this.mapaTabview.getCameraPosition();
			ItemMapaListService.buscarItensMapaList(fragmentType, new ParseGeoPoint(cameraPosition.latitude, cameraPosition.longitude),
				configurarBuscarItensCallback());
		} else { // Sem Internet
			// With no connection an empty list shows the no-internet message, and the refresh is
			// ended straight away through EXECUTADO.
			this.verificarMensagemErroInternet();
			this.verificarStatus(StatusEnum.EXECUTADO);
		}
	}

	/**
	 * Caso não tenha internet e a lista esteja vazia mensagem será mostrada na lista
	 */
	private void verificarMensagemErroInternet() {
		if (this.listTabView.getListView().getCount() == 0) {
			this.listTabView.getMensagem().setVisibility(View.VISIBLE);
			this.listTabView.getMensagem().setText(R.string.exception_erro_err_internet_disconnected);
		}
	}

	private void statusExecutado() {
		// The attacher belongs to the activity, so this stops the indicator shown on the list
		// view.
		attacher.setRefreshComplete();
	}

	/**
	 * Needs the activity's action bar; a type outside the four constants leaves the current title
	 * unchanged.
	 */
	private void setTitle() {
		switch (this.fragmentType) {
		case FRAGMENT_ALERTAS:
			getActivity().getActionBar().setTitle(R.string.item_menu_alertas);
			break;
		case FRAGMENT_PLUVIOMETROS:
			getActivity().getActionBar().setTitle(R.string.item_menu_medidores);
			break;
		case FRAGMENT_ABRIGOS_PUBLICOS:
			getActivity().getActionBar().setTitle(R.string.item_menu_abrigos_publicos);
			break;
		case FRAGMENT_SIRENES:
			getActivity().getActionBar().setTitle(R.string.item_menu_sirenes);
			break;
		}
	}

	/**
	 * Starts a fetch only when this category's cache is empty, then at once fills both tabs from
	 * the cache. On a first start that means empty tabs until the async callback replaces them; a
	 * filled cache is shown as is with no network call.
	 */
	private void carregarLista() {
		final App app = (App) getActivity().getApplication();

		switch (fragmentType) {
		case FRAGMENT_ALERTAS:
			if (app.getItensAlertas().isEmpty()) {
				this.verificarStatus(StatusEnum.EXECUTANDO);
			}

			this.mapaTabview.update(app.getItensAlertas());
			this.listTabView.update(app.getItensAlertas());
			break;
		case FRAGMENT_PLUVIOMETROS:
			if (app.getItensPluviometros().isEmpty()) {
				this.verificarStatus(StatusEnum.EXECUTANDO);
			}

			this.mapaTabview.update(app.getItensPluviometros());
			this.listTabView.update(app.getItensPluviometros());
			break;
		case FRAGMENT_ABRIGOS_PUBLICOS:
			if (app.getItensAbrigos().isEmpty()) {
				this.verificarStatus(StatusEnum.EXECUTANDO);
			}

			this.mapaTabview.update(app.getItensAbrigos());
			this.listTabView.update(app.getItensAbrigos());
			break;
		case FRAGMENT_SIRENES:
			if (app.getSirenes().isEmpty()) {
				this.verificarStatus(StatusEnum.EXECUTANDO);
			}

			this.mapaTabview.update(app.getSirenes());
			this.listTabView.update(app.getSirenes());
		}

		// Offline, the no-internet message shown by statusExecutando stays in place.
		if (app.isInternetConnection()) {
			this.verificarMensagem();
		}

	}

	/**
	 * Looks up the tapped marker in the map tab's marker-to-DTO map and opens a dialog built for
	 * the current type. The lookup has to find the marker, since the DTO's ParseObject is cast to
	 * the category's class.
	 */
	public GoogleMap.OnMarkerClickListener configurarOnMarkerClickListener() {
		return new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				final ItemMapListDTO tag = mapaTabview.getMapMarker().get(marker);

				switch (fragmentType) {
				case FRAGMENT_ALERTAS:
					// Alerts show only their creation time as the title and the address as the
					// message, with no button.
					final AlertDialog.Builder builderAlerta = new AlertDialog.Builder(getActivity());
					final AlertaParseObject alertaObject = (AlertaParseObject) tag.getParseObject();
					builderAlerta.setTitle("Criado em " + DataUtil.transformDateToString(alertaObject.getCreatedAt(), "dd/MM/yyy HH:mm"));
					builderAlerta.setMessage(alertaObject.getEndereco());
					builderAlerta.create().show();
					break;
				case FRAGMENT_PLUVIOMETROS:
					// Rain gauges get a custom view filled with all readings and an OK button.
					final AlertDialog.Builder builderPluviometro = new AlertDialog.Builder(getActivity());
					final View viewPluviometro = configurarViewDialogPluviometro(tag);
					builderPluviometro.setView(viewPluviometro);
					builderPluviometro.setTitle(R.string.dialog_pluviometro_title);
					builderPluviometro.setPositiveButton(android.R.string.ok, configurarOnPositiveButton());
					builderPluviometro.create().show();
					break;
				case FRAGMENT_ABRIGOS_PUBLICOS:
					final AlertDialog.Builder builderAbrigo = new AlertDialog.Builder(getActivity());
					final AbrigoParseObject abrigoParse = (AbrigoParseObject) tag.getParseObject();
					builderAbrigo.setTitle(abrigoParse.getNome());
					builderAbrigo.setMessage(abrigoParse.getEndereco());
					builderAbrigo.setPositiveButton(android.R.string.ok, configurarOnPositiveButton());
					builderAbrigo.create().show();
					break;
				case FRAGMENT_SIRENES:
					final AlertDialog.Builder builderSirene = new AlertDialog.Builder(getActivity());
					final SireneParseObject parseObject = (SireneParseObject) tag.getParseObject();
					final View viewSirene = configurarViewDialogSirene(parseObject);
					builderSirene.setView(viewSirene);
					builderSirene.setTitle(parseObject.getNome());
					builderSirene.setPositiveButton(android.R.string.ok, configurarOnPositiveButton());
					builderSirene.create().show();
				}
				// Returning false lets the map also run its default marker behaviour after the
				// dialog is shown.
				return false;
			}
			// The OK button only closes the dialog; nothing else changes.
			private DialogInterface.OnClickListener configurarOnPositiveButton() {
				return new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				};
			}

			// The address comes from the DTO, while the station name, the readings for each period
			// and the update time come from the ParseObject it wraps.
			private View configurarViewDialogPluviometro(ItemMapListDTO tag) {
				final DialogPluviometroUiHelper pluviometroUiHelper = new DialogPluviometroUiHelper(getActivity().getLayoutInflater().inflate(
						R.layout.dialog_pluviometro, null));
				final PluviometroParseObject parseObject = (PluviometroParseObject) tag.getParseObject();
				pluviometroUiHelper.getEndereco().setText(tag.getEndereco());
				pluviometroUiHelper.getEstacao().setText(parseObject.getNomeLocal());
				pluviometroUiHelper.getUlt15Min().setText(String.valueOf(parseObject.getUlt15min()));
				pluviometroUiHelper.getUlt01h().setText(String.valueOf(parseObject.getUlt1h()));
				pluviometroUiHelper.getUlt04h().setText(String.valueOf(parseObject.getUlt4h()));
				pluviometroUiHelper.getUlt24h().setText(String.valueOf(parseObject.getUlt24h()));
				pluviometroUiHelper.getUlt96h().setText(String.valueOf(parseObject.getUlt96h()));
				pluviometroUiHelper.getUltMes().setText(String.valueOf(parseObject.getUltMes()));
				pluviometroUiHelper.getUltimaAtualizacao().setText(verificarDataAtualizacao(parseObject));
				return pluviometroUiHelper.getView();
			}

			// The status text is shown as stored; the online flag is turned into the active or
			// inactive string.
			private View configurarViewDialogSirene(SireneParseObject parseObject) {
				final DialogSirenesUiHelper uiHelper = new DialogSirenesUiHelper(getActivity().getLayoutInflater().inflate(R.layout.dialog_sirenes, null));
				uiHelper.status.setText(parseObject.getStatus());
				uiHelper.endereco.setText(parseObject.getEndereco());
				if (parseObject.getOnline()) {
					uiHelper.online.setText(R.string.fragment_sirene_ativo);
				} else {
					uiHelper.online.setText(R.string.fragment_sirene_inativo);
				}
				return uiHelper.view;
			}

			// Formats the last update as the "dd/MM/yyyy" day part, the word " às ", then the
			// "HH:mm" time part, all from the same Date.
			private String verificarDataAtualizacao(PluviometroParseObject parseObject) {
				final Date data = parseObject.getUltimaAtualizacao();
				final StringBuilder atualizadoEm = new StringBuilder(DataUtil.transformDateToString(data, "dd/MM/yyyy"));
				atualizadoEm.append(" às ");
				atualizadoEm.append(DataUtil.transformDateToString(data, "HH:mm"));
				return atualizadoEm.toString();
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The attacher outlives this fragment, so the indicator is stopped here in case a fetch is
		// still running when the fragment is destroyed.
		attacher.setRefreshComplete();
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull always fetches, even when the cache already holds items, and the reply replaces
		// them.
		verificarStatus(StatusEnum.EXECUTANDO);
	}
}
