/*
 * Drives the new-place screen: it adds a Google map fragment to the activity, finds the title,
 * address, search, progress and erase views, and validates the two required text fields with
 * Saripaar. The map is only available after initAfterStart, which must run once the fragment
 * transaction has gone through and the activity has started; until then map is null. Location
 * updates centre the camera once, on the first fix, unless the activity already holds a point. A
 * passing validation calls the activity's salvar, and a failing one marks the failed field.
 */
package br.com.evrevex.olhos_do_rio.app.uihelper;

import android.location.Location;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.NovoLocalActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

public class NovoLocalUiHelper implements Validator.ValidationListener {
	
	/**
	 * Zoom level used when the map centres on the first location fix.
	 */
	private static final float ZOOM_PADRAO = 18F;
	
	private NovoLocalActivity activity;
	private final View view;
	private SupportMapFragment mMapaFragment;
	
	/** Mapa do Google Maps */
	private GoogleMap map;
	
	/** Ponto de Referencia do Novo Ponto */
	@Required(order = 1, messageResId = R.string.activity_novo_local_dados_incompletos)
	private EditText titulo;
	
	/** Endereço do Ponto de Referencia do Novo Ponto */
	@Required(order = 2, messageResId = R.string.activity_novo_local_dados_incompletos)
	private EditText endereco;
	
	/** Botão para fazer a busca via Text */
	private ImageView buscar;
	
	/** ProgressBar */
	private ProgressBar progress;
	
	/** ImageView referente ao Buscar Endereço -> Estado Inicial */
	private ImageView erase;
	
	/** Posição atual do usuário */
	private LatLng currentPosition;
	
	/**
	 * Saripaar validator bound to this helper; callers run it, and its result arrives in
	 * onValidationSucceeded or onValidationFailed below.
	 */
	private Validator validator;

	public Validator getValidator() {
		return validator;
	}
	
	public NovoLocalUiHelper(final NovoLocalActivity activity, final View view) {
		
		this.activity = activity;
		this.view = view;
		
		// The validator reads this object's annotated fields, so titulo and endereco must be
		// assigned in init before any validation runs; this object also receives the result.
		validator = new Validator(this);
		validator.setValidationListener(this);
		
		init();
		
	}
	
	private void init() {
		
		mMapaFragment = SupportMapFragment.newInstance();
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		
		ft.add(R.id.activity_novo_local_mapa, mMapaFragment);
		// The commit is asynchronous, so the map fragment is not yet attached when the constructor
		// returns; that is why getMap is deferred to initAfterStart.
		ft.commit();
		
		titulo = (EditText) view.findViewById(R.id.activity_novo_local_edit_nome);
		progress = (ProgressBar) view.findViewById(R.id.progress_buscar_endereco);
		
		endereco = (EditText) view.findViewById(R.id.activity_novo_local_edit_endereco);

		erase = (ImageView) view.findViewById(R.id.place_btn_erase);
		
		buscar = (ImageView) view.findViewById(R.id.nova_notificacao_mapa_endereco_buscar);
		
	}

	/**
	 * Inicialização do mapa, depois de inicializar a activity
	 */
	public void initAfterStart() {

		map = mMapaFragment.getMap();

		map.getUiSettings().setZoomControlsEnabled(true);
		map.setMyLocationEnabled(true);
		
		map.setOnMyLocationChangeListener(configurarOnMyLocationChangeListener());
		
	}
	
	/**
	 * Configurar a ação executada quando a localização do usuário muda
	 * @return Listener que centraliza o mapa na primeira localização recebida
	 */
	private GoogleMap.OnMyLocationChangeListener configurarOnMyLocationChangeListener() {
		
		return new GoogleMap.OnMyLocationChangeListener() {
			
			@Override
			public void onMyLocationChange(Location location) {
				
				final LatLng atual = new LatLng(location.getLatitude(), location.getLongitude());
				
				// Moves the camera only on the first fix (currentPosition still null) and only if
				// the activity holds no chosen point, so later fixes never pull the map away from
				// where the user has put it.
				if (currentPosition == null && atual != null && activity.getPoint() == null) {
					atualizarPosicaoMap(atual, ZOOM_PADRAO);
				}
				// Stored on every fix, after the check above, so that check sees null only for the
				// very first fix.
				currentPosition = atual;
				
			}
			
		};
		
	}
	
	/**
	 * Atualizar a posição do mapa
	 * @param latLng LatLng com a posição
	 * @param zoom Nivel de zoom utilizado
	 */
	private void atualizarPosicaoMap(final LatLng latLng, final float zoom) {
		
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
		map.animateCamera(center);
		
	}
	
	public EditText getTitulo() {
		return titulo;
	}
	
	public SupportMapFragment getmMapaFragment() {
		return mMapaFragment;
	}
	
	public EditText getEndereco() {
		return endereco;
	}
	
	public GoogleMap getMap() {
		return map;
	}
	
	public ImageView getBuscar() {
		return buscar;
	}
	
	public ProgressBar getProgress() {
		return progress;
	}
	
	public ImageView getErase() {
		return erase;
	}
	
	@Override
	public void onValidationSucceeded() {
		// Reached only when every annotated rule passes, in order: titulo first, then endereco.
		activity.salvar();
	}
	
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		
		String message = failedRule.getFailureMessage();
		
		// Only an EditText can show an inline error, so it gets focus and the message; any other
		// failed view falls back to a short toast with the same message.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
