/*
 * Lets the user create or edit a saved location by tapping the map or searching for address text.
 * Each tap or search cancels any running BuscarEnderecoPinMapaAsyncTask and starts a new one. Its
 * callback either takes the single result or shows a chooser dialog, and the chosen AddressDTO,
 * kept in addressSelecionado, drives the pin, the address field and the final check. Setup is
 * split between onCreate, which builds the UI helper and a blank LocalParseObject, and onStart,
 * where the map listeners are attached and, on the first start, an optional LocalDTO from the
 * intent fills the form for editing. Saving requires a name, a coordinate and a selected address
 * in the state "Rio de Janeiro" with a city (when editing, the saved address stands until a lookup
 * selects another), then hands the object to LocalService.
 */
package br.com.evrevex.olhos_do_rio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.application.App;
import br.com.evrevex.olhos_do_rio.app.asynctask.BuscarEnderecoPinMapaAsyncTask;
import br.com.evrevex.olhos_do_rio.app.callback.Callback;
import br.com.evrevex.olhos_do_rio.app.dto.LocalDTO;
import br.com.evrevex.olhos_do_rio.app.parse.LocalParseObject;
import br.com.evrevex.olhos_do_rio.app.service.LocalService;
import br.com.evrevex.olhos_do_rio.app.uihelper.NovoLocalUiHelper;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.AddressDTO;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util.ComponentBoxUtil;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.util.List;

public class NovoLocalActivity extends FragmentActivity {

    /**
     * Intent extra key for a LocalDTO to edit; when it is present, carregaExtras fills the form
     * from it.
     */
    public static final String KEY_LOCAIS = "key_locais";

    /**
     * Values passed as the last argument to BuscarEnderecoPinMapaAsyncTask: 1 for coordinate
     * lookups in buscarEnderecoLatLong and 10 for text searches in buscarEnderecoText.
     */
    protected static final int RESULT_FROM_MY_LOCATION = 1;

	protected static final int RESULT_FROM_ADDRESS = 10;

	/**
	 * Zoom level used every time the camera moves to a pin.
	 */
	private static final float ZOOM = 15;

    private NovoLocalUiHelper novoLocalUiHelper;

    /**
     * Set only from the edited LocalDTO in carregaExtras; map taps and searches do not update it.
     */
    private LatLng point;

	/**
	 * Each new lookup cancels the task stored here before replacing it.
	 */
	private BuscarEnderecoPinMapaAsyncTask buscarEnderecoAsyncTask;

	private LocalDTO localDTO;

    /**
     * The object that will be saved; map taps and dialog choices set its coordinate, and salvar
     * sets its name, address and user.
     */
    private LocalParseObject local;

	private App application;

	/**
	 * Last address picked from a lookup; validarAberturaLocal requires it unless editing, and it
	 * is never filled from the intent extras.
	 */
	private AddressDTO addressSelecionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo_local);
        init();
    }

	/**
	 * Runs every time the activity becomes visible, so the map listeners are re-attached each
	 * time; the helper's own setup runs first, before initAfterStart reads the map from it.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		novoLocalUiHelper.initAfterStart();

		initAfterStart();
	}

	private void init() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

		application = (App) getApplication();

        novoLocalUiHelper = new NovoLocalUiHelper(this, getWindow()
                .getDecorView().findViewById(android.R.id.content));

		// The search button starts a text lookup with whatever is typed in the address field.
		novoLocalUiHelper.getBuscar().setOnClickListener(
				configurarOnBuscarEnderecoClickListener());

        // Blank object for a new location; carregaExtras replaces it when editing.
        local = new LocalParseObject();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Clears the existing items first so that re-creating the menu does not duplicate them.
		menu.clear();
		inflater.inflate(R.menu.novo_local, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
		case R.id.salvar:
			// The helper's validator runs only when the app reports both an internet connection
			// and GPS; otherwise the save item does nothing.
			if (application.isInternetConnection() && application.isGPSEnable()) {
				novoLocalUiHelper.getValidator().validate();
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initAfterStart() {
        novoLocalUiHelper.getMap().setOnMapClickListener(configurarOnMapaClickListener());
        novoLocalUiHelper.getMap().setOnMapLongClickListener(configurarOnMapaLongClickListener());

        initEvents();

		// Extras are optional: without them the screen starts empty for a new location. They are
		// loaded once, so coming back to the screen keeps the user's changes.
		if (getIntent().getExtras() != null && localDTO == null) {
			carregaExtras();
		}
	}

	/**
	 * A long press behaves like a tap. It moves the pin, starts reverse geocoding and stores the
	 * raw coordinate on local at once, so salvar sees a coordinate even before the lookup returns.
	 */
	private GoogleMap.OnMapLongClickListener configurarOnMapaLongClickListener() {
		return new GoogleMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng point) {
				adicionarPin(point);
				buscarEnderecoLatLong(point);
				local.setLatLng(new ParseGeoPoint(point.latitude, point.longitude));
			}
		};
	}

	/**
	 * Returns a listener that closes the screen without saving.
	 */
	private View.OnClickListener configurarOnCancelarClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
	}

	private View.OnClickListener configurarSalvarTouchListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
	}

	private View.OnClickListener configurarSalvarOnClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				salvar();
			}
		};
	}

	/**
	 * Copies the typed name, the typed address and the device installation onto local, then
	 * requires a non-empty name and a coordinate before the address check; for example, a name
	 * with no map tap or chosen address shows the incomplete-data message.
	 */
	public void salvar() {
		local.setNome(novoLocalUiHelper.getTitulo().getText().toString());
		local.setEndereco(novoLocalUiHelper.getEndereco().getText().toString());
		local.setUsuario(ParseInstallation.getCurrentInstallation());

        if (!local.getNome().equals("") && local.getLatLng() != null) {
            validarAberturaLocal();
        } else {
            exibirMensagem(R.string.activity_novo_local_dados_incompletos);
		}

	}

    /**
     * The location is accepted only when the last selected address is in the state "Rio de
     * Janeiro" and has a city. When editing with no new lookup, the saved address, checked when
     * the place was first saved, is accepted.
     */
    private void validarAberturaLocal() {
        if ((addressSelecionado == null && localDTO != null) || (addressSelecionado != null
                && addressSelecionado.getEstado().equals("Rio de Janeiro") && !addressSelecionado
                .getCidade().equals(""))) {
            Toast.makeText(this, getResources().getString(R.string.fragment_local_salvando), Toast.LENGTH_SHORT)
                    .show();
            // The save continues in the background while the screen is left immediately, so the
            // callback may arrive afterwards, and its toast tells of success or failure.
            LocalService.save(local, configurarOnSaveCallback());
            super.onBackPressed();
        } else {
            exibirMensagem(R.string.activity_novo_local_validacao_cidade);
        }
    }

    private SaveCallback configurarOnSaveCallback() {
		return new SaveCallback() {

			@Override
			public void done(ParseException e) {
				if (e == null) {
					exibirMensagem(R.string.activity_novo_local_cadastrado);
					// Meus locais refetches only while it is shown.
					if (application.localFragment != null) {
						application.localFragment.statusInicio();
					}
					finish();
				} else {
					exibirMensagem(R.string.activity_novo_local_erro_salvar);
				}

			}
		};
	}

	/**
	 * Rebuilds the pin and a fresh LocalParseObject from the DTO, carrying over its objectId,
	 * coordinate, name and address, and sets the current installation as the user.
	 */
	private void carregaExtras() {
		localDTO = (LocalDTO)
				getIntent().getExtras().getSerializable(KEY_LOCAIS);

		novoLocalUiHelper.getTitulo().setText(localDTO.getNome());
		novoLocalUiHelper.getEndereco().setText(localDTO.getEndereco());

		point = new LatLng(localDTO.getLatitude(), localDTO.getLongitude());
		adicionarPin(point);
		local = new LocalParseObject();
		local.setObjectId(localDTO.getObjectId());
		local.setEndereco(localDTO.getEndereco());
		local.setUsuario(ParseInstallation.getCurrentInstallation());
		local.setLatLng(new ParseGeoPoint(localDTO.getLatitude(), localDTO
				.getLongitude()));
		local.setEndereco(localDTO.getEndereco());
		local.setNome(localDTO.getNome());
	}

	private void exibirMensagem(int resourceText) {
		// The application context keeps the toast valid even when it is shown from the save
		// callback after finish.
		Toast.makeText(this.getApplication(), resourceText, Toast.LENGTH_LONG)
				.show();
	}

	private View.OnClickListener configurarOnBuscarEnderecoClickListener() {
		return new View.OnClickListener() {

			// Holds the most recent text read from the field on click.
			private String endereco;

			@Override
			public void onClick(View view) {
				endereco = novoLocalUiHelper.getEndereco().getText()
						.toString();

				// An empty field skips the lookup, but the keyboard is hidden either way.
				if ( !endereco.equals("") ) {
					buscarEnderecoText(endereco);
				}

				ComponentBoxUtil.esconderTeclado(NovoLocalActivity.this,
						novoLocalUiHelper.getEndereco());
			}
		};
	}

	private GoogleMap.OnMapClickListener configurarOnMapaClickListener() {
		return new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				adicionarPin(point);
				buscarEnderecoLatLong(point);
				local.setLatLng(new ParseGeoPoint(point.latitude, point.longitude));
			}
		};
	}

	/**
	 * Método responsável por criar uma instancia de
	 * {@link BuscarEnderecoPinMapaAsyncTask} para realizar a busca de endereços
	 * a partir de uma coordenada.
	 */
	private void buscarEnderecoLatLong(LatLng point) {
		// Cancels the previous lookup before starting another, whether that one was a coordinate
		// search or a text search.
		if (buscarEnderecoAsyncTask != null) {
			buscarEnderecoAsyncTask.cancel(true);
		}

		// Shows the spinner in place of the search button; the callback swaps them back.
		novoLocalUiHelper.getProgress().setVisibility(View.VISIBLE);
		novoLocalUiHelper.getBuscar().setVisibility(View.GONE);
		buscarEnderecoAsyncTask = new BuscarEnderecoPinMapaAsyncTask(this,
				configurarOnBuscarEnderecoCallback(), point,
				RESULT_FROM_MY_LOCATION);

		buscarEnderecoAsyncTask.execute();
	}

	/**
	 * Método responsável por retornar um {@link Callback} a ser executado pela
	 * {@link BuscarEnderecoPinMapaAsyncTask} após finalizar a tarefa de buscar
	 * endereço.
	 */
	private Callback configurarOnBuscarEnderecoCallback() {
		return new Callback() {

			@Override
			public void onReturn(Exception error, Object... objects) {

				if (error == null) {
					// objects[0] is the raw Address list from the task, converted here to
					// AddressDTOs.
					List<AddressDTO> enderecos = AddressDTO
							.fromListAddressToListAddressDTO((List<Address>) objects[0]);

					// Exactly one result is taken directly. Zero or several go to the dialog, so
					// an empty result opens a dialog with no choices.
					if (enderecos.size() == 1) {
                        selecionarEndereco(enderecos);
					} else {
                        exibirDialogComEnderecos(enderecos);
					}
				} else {
					// A failed lookup gives the search button back and says so.
					novoLocalUiHelper.getProgress().setVisibility(View.GONE);
					novoLocalUiHelper.getBuscar().setVisibility(View.VISIBLE);
					exibirMensagem(R.string.mensagem_erro_buscar);
				}
			}

            // Moves the pin to the geocoded address's own position, writes that address into
            // the field and sets local's coordinate to it, as the chooser path does.
            private void selecionarEndereco(List<AddressDTO> enderecos) {
                addressSelecionado = enderecos.get(0);
                adicionarPin(new LatLng(addressSelecionado.getLatitude(),
                        addressSelecionado.getLongitude()));
                local.setLatLng(new ParseGeoPoint(addressSelecionado.getLatitude(),
                        addressSelecionado.getLongitude()));
                novoLocalUiHelper.getProgress().setVisibility(View.GONE);
                novoLocalUiHelper.getBuscar().setVisibility(View.VISIBLE);
                novoLocalUiHelper.getEndereco().setText(addressSelecionado.toString());
            }

            private void exibirDialogComEnderecos(List<AddressDTO> enderecos) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        NovoLocalActivity.this);
                builder.setTitle(R.string.activity_novo_local_selecione);

                // Item labels are built in list order, so the clicked index maps straight back
                // into enderecos.
                String[] items = new String[enderecos.size()];

                for (int i = 0; i < enderecos.size(); i++) {
                    items[i] = enderecos.get(i).toString();
                }

                builder.setItems(items,
                        configurarOnItemAddressClickListener(enderecos));

                builder.show();
                // The spinner is cleared as soon as the dialog appears, not after the user picks
                // an address.
                novoLocalUiHelper.getProgress().setVisibility(View.GONE);
                novoLocalUiHelper.getBuscar().setVisibility(View.VISIBLE);
            }

            private DialogInterface.OnClickListener configurarOnItemAddressClickListener(final List<AddressDTO> enderecos) {
                return new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// As in the single-result path, a pick here also overwrites local's
					// coordinate with the chosen address's position.
					addressSelecionado = enderecos.get(which);
						adicionarPin(new LatLng(addressSelecionado
								.getLatitude(), addressSelecionado
								.getLongitude()));

                        novoLocalUiHelper.getEndereco().setText(addressSelecionado.toString());
						local.setLatLng(new ParseGeoPoint(addressSelecionado.getLatitude(),
                                addressSelecionado.getLongitude()));
				}
			};
            }
		};
	}

	/**
	 * Método responsável por adicionar um pin em um mapa, e ajustar o zoom, com
	 * base em uma determinada coordenada.
	 */
	private void adicionarPin(LatLng location) {
        // Clearing first keeps a single marker on the map.
        novoLocalUiHelper.getMap().clear();
		MarkerOptions marker = new MarkerOptions().position(location);
		marker.draggable(true);
        novoLocalUiHelper.getMap().addMarker(marker);
		moveCamera(location);
	}

	private void moveCamera(LatLng location) {
		// Animates to the point at ZOOM (15) instead of jumping there.
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(location, ZOOM);
        novoLocalUiHelper.getMap().animateCamera(center);
	}

	/**
	 * Método responsável por criar uma instancia de
	 * {@link BuscarEnderecoPinMapaAsyncTask} para realizar a busca de endereços
	 * através de um nome.
	 */
	private void buscarEnderecoText(String valueToSearch) {
		if (buscarEnderecoAsyncTask != null) {
			buscarEnderecoAsyncTask.cancel(true);
		}

		novoLocalUiHelper.getProgress().setVisibility(View.VISIBLE);
		buscarEnderecoAsyncTask = new BuscarEnderecoPinMapaAsyncTask(this,
				configurarOnBuscarEnderecoCallback(), valueToSearch,
				RESULT_FROM_ADDRESS);
		novoLocalUiHelper.getBuscar().setVisibility(View.GONE);
		buscarEnderecoAsyncTask.execute();
	}

	private void initEvents() {
		novoLocalUiHelper.getEndereco().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same text search as the search button and
                // consumes the event; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String endereco = novoLocalUiHelper.getEndereco().getText().toString();

                    if ( !endereco.equals("") ) {
                        buscarEnderecoText(endereco);
				}
                    ComponentBoxUtil.esconderTeclado(NovoLocalActivity.this,
                            novoLocalUiHelper.getEndereco());
					return true;
				}
				return false;
			}
        });

		novoLocalUiHelper.getEndereco().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The erase button shows only while the field has text; INVISIBLE keeps its layout
				// space, so the field does not shift.
				if (s.length() > 0) {
                    novoLocalUiHelper.getErase().setVisibility(View.VISIBLE);
				} else {
                    novoLocalUiHelper.getErase().setVisibility(View.INVISIBLE);
				}

			}
		});

        novoLocalUiHelper.getErase().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Clearing the text triggers afterTextChanged above, which hides the erase button
                // again.
                novoLocalUiHelper.getEndereco().getText().clear();
			}
		});
	}

	/**
	 * Returns the coordinate loaded from the intent extras, or null when none was loaded.
	 */
	public LatLng getPoint() {
		return point;
	}

}
