package br.com.evrevex.olhos_do_rio.app.tabview;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.NovoAlertaActivity;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.dto.ItemMapListDTO;
import br.com.evrevex.olhos_do_rio.app.enums.StatusEnum;
import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.NavegacaoUtil;
import br.com.evrevex.olhos_do_rio.componentebox.lib.tab.AbstractItemView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * | RESPONSABILIDADE |
 * Serve para encapsular e centralizar os eventos relacionado ao MAPA do Google Maps
 */
public class MapaTabView extends AbstractItemView {
	
	public static final float ZOOM_PADRAO = 16;
	public static final float ZOOM_INICIAL = 13;
	private static final float DIST_MIN_ATUALIZAR = 1000f;
	
	private MapListFragment fragment;
	
	/** Mapa do Google Maps */
	private GoogleMap map;
	
	/** Fragmento do Mapa do Google Maps */
	private SupportMapFragment mMapaFragment;
	
	/** Armazena relação entre o Marker e o item plotado no mapa */
	private Map<Marker, ItemMapListDTO> mapMarker;
	
	/** Posição atual do usuário */
	private LatLng currentPosition;
	
	/** View */
	private View view;
	
	/**
	 * Construtor
	 * @param fragment Fragmento associado a tab
	 * @param view View
	 */
	public MapaTabView(final MapListFragment fragment, final View view) {
		
		this.fragment = fragment;
		this.view = view;
		
		init();
		
	}

	/**
	 * Responsável por inicializar os componentes graficos
	 */
	private void init() {
		
		// The map fragment is added here but its GoogleMap is fetched only in initAfterStart, so
		// no map call may be made before that runs.
		mMapaFragment = SupportMapFragment.newInstance();
		fragment.getChildFragmentManager().beginTransaction().add(R.id.tabview_map, mMapaFragment).commit();
		
		btnNovo = (ImageView) view.findViewById(R.id.tabview_novo);
		btnUpdate = (ImageButton) view.findViewById(R.id.tabview_update);
		
		btnNovo.setOnClickListener(configurarOnNovoClickListener());
		btnUpdate.setOnClickListener(configurarOnUpdateClickListener());
		
		verificarDisponibilidadeBotaoNovo();
		
	}
	
	private void verificarDisponibilidadeBotaoNovo() {
		// Only Alertas shows the new-alert button; for other types its visibility is left
		// as the layout sets it.
		if (fragment.getFragmentType() == MapListFragment.FRAGMENT_ALERTAS) {
			btnNovo.setVisibility(View.VISIBLE);
		}
	}

	private ImageView btnNovo;
	private ImageButton btnUpdate;

	/**
	 * Inicialização dos elementos da tela, depois de inicializar a activity
	 */
	public void initAfterStart() {

		// Must run after the activity has started; until then map stays null and every method that
		// touches it would fail.
		map = mMapaFragment.getMap();

		map.getUiSettings().setZoomControlsEnabled(true);
		map.setMyLocationEnabled(true);
		
		map.setOnMyLocationChangeListener(configurarOnMyLocationChangeListener());
		
		map.setOnMarkerClickListener(fragment.configurarOnMarkerClickListener());
		
		// Runs last so the camera moves only once the listeners and UI settings are in place.
		configurarPosicaoInicial();
		
	}
	
	/**
	 * Configura a posição inicial do mapa
	 */
	private void configurarPosicaoInicial() {
		// Start position used before any user location arrives, shown at ZOOM_INICIAL (13), wider
		// than ZOOM_PADRAO (16).
		atualizarPosicaoMap(new LatLng(-22.917216, -43.196011), ZOOM_INICIAL);
	}
	
	/**
	 * Recuperar posição do mapa
	 * @return LatLng com a posição
	 */
	public LatLng getCameraPosition() {
		// Returns the camera centre, which can differ from the user's position in currentPosition.
		return map.getCameraPosition().target;
	}
	
	/**
	 * Configura a ação do botão para ouvir o clique do botão Atualizar do mapa
	 * @return OnClickListener com a ação programada
	 */
	private View.OnClickListener configurarOnUpdateClickListener() {
		
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				fragment.verificarStatus(StatusEnum.EXECUTANDO);
				
			}
			
		};
		
	}
	
	/**
	 * Configura a ação do botão para escutar o click do botão para inclusão novo alerta
	 * @return OnClickListener com a ação programada
	 */
	private View.OnClickListener configurarOnNovoClickListener() {
		
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final App app = (App) fragment.getActivity().getApplication();
				
				// A new alert needs a known user position and GPS turned on; otherwise only a
				// message is shown and nothing is opened.
				if (currentPosition != null && app.isGPSEnable()) {
					
					final Map<String, Serializable> map = new HashMap<String, Serializable>();
					map.put(NovoAlertaActivity.LAT, currentPosition.latitude);
					map.put(NovoAlertaActivity.LONG, currentPosition.longitude);
					
					NavegacaoUtil.navegarComExtra(fragment.getActivity(), NovoAlertaActivity.class, map);
					
				} else {
					
					exibirMensagem(R.string.activity_novo_alerta_gps);
					
				}
				
			}
			
		};
		
	}
	
	/**
	 * Exibir mensagem na tela
	 * @param resourceText RES_ID referente a menssagem a ser exibida na tela 
	 */
	private void exibirMensagem(final int resourceText) {
		Toast.makeText(fragment.getActivity(), resourceText, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Atualizar pontos no mapa
	 * @param itens Lista com os itens a serem plotados no mapa
	 */
	public void update(final List<ItemMapListDTO> itens) {
		
		// Clearing the map and building a new marker table together keeps mapMarker holding only
		// markers now on screen; an empty list leaves both empty.
		map.clear();
		mapMarker = new HashMap<Marker, ItemMapListDTO>();
		
		// Icons are cached per pin resource for this one update, so each resource is loaded once
		// even when many items share it.
		Map<Integer, BitmapDescriptor> pins = new HashMap<Integer, BitmapDescriptor>();
		for (ItemMapListDTO item : itens) {
			adicionarPin(item, pins);
		}
		
	}
	
	/**
	 * Adiciona pin no mapa
	 * @param item Itemlista a ser plotado no mapa
	 * @param pins Layout do pin baseado na cor a ser plotado
	 */
	private void adicionarPin(final ItemMapListDTO item, final Map<Integer, BitmapDescriptor> pins) {
		
		if (pins.get(item.getPin()) == null) {
			pins.put(item.getPin(), BitmapDescriptorFactory.fromResource(item.getPin()));
		}
		
		MarkerOptions options = new MarkerOptions().position(item.getLatLng()).icon(pins.get(item.getPin()));
		// The returned Marker is the key used later to find the item behind a clicked marker.
		mapMarker.put(map.addMarker(options), item);
		
	}
	
	/**
	 * Transforma lista de ItemMapListDTO em TabelaHash onde a chave sera o LatLng e o valor o item
	 * @param itens Lista com os itens a serem plotados no mapa
	 * @return Map<LatLng, ItemMaplistDTO> Mapa com os itens indexados pela posição
	 */
	private Map<LatLng, ItemMapListDTO> transformarItensMapListToInputPoint(final List<ItemMapListDTO> itens) {
		
		// Items sharing the same position overwrite each other, so only the last one per LatLng is
		// kept.
		final Map<LatLng, ItemMapListDTO> itensPoints = new Hashtable<LatLng, ItemMapListDTO>();
		for (ItemMapListDTO item : itens) {
			itensPoints.put(item.getLatLng(), item);
		}
		
		return itensPoints;
		
	}
	
	/**
	 * Configurar a ação executada quando a localização do usuário muda
	 * @return Listener que guarda a posição atual
	 */
	private GoogleMap.OnMyLocationChangeListener configurarOnMyLocationChangeListener() {
		
		return new GoogleMap.OnMyLocationChangeListener() {
			
			@Override
			public void onMyLocationChange(Location location) {
				// Only stores the latest position; the camera is not moved when the user moves.
				currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
			}
			
		};
		
	}
	
	/**
	 * Atualizar a posição do mapa
	 * @param latLng LatLng com a posição
	 * @param zoom Nivel de zoom utilizado
	 */
	public void atualizarPosicaoMap(final LatLng latLng, final float zoom) {
		
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
		map.animateCamera(center);
		
	}
	
	/**
	 * Null until update has run for the first time.
	 */
	public Map<Marker, ItemMapListDTO> getMapMarker() {
		return mapMarker;
	}

	public GoogleMap getMap() {
		return map;
	}
	
	/**
	 * Null until the map reports the first location.
	 */
	public LatLng getCurrentPosition() {
		return currentPosition;
	}
	
	@Override
	public String getTabName() {
		return "";
	}

	@Override
	public Drawable getIcon() {
		return fragment.getResources().getDrawable(R.drawable.ic_tab_map);
	}

	@Override
	public View getView() {
		return view;
	}
	
}
