/*
 * Lets the user file a weather alert for a coordinate passed in the launching intent's LAT and
 * LONG extras. On creation it reads those extras, shows a static map image centered on the point,
 * builds an AlertaParseObject marked active, and starts a reverse-geocoding task whose callback
 * stores the resolved address. The cause views act as a radio group and the other-condition views
 * as independent toggles, and both record their state as "true" or "false" view tags. Choosing the
 * save menu item reads those tags back, validates the address and hands the object to
 * AlertaService with a callback that reports the outcome and closes the screen.
 */
package br.com.evrevex.olhos_do_rio.app;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.asynctask.BuscarEnderecoPinMapaAsyncTask;
import br.com.evrevex.olhos_do_rio.app.callback.Callback;
import br.com.evrevex.olhos_do_rio.app.enums.CausaAlertaEnum;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;
import br.com.evrevex.olhos_do_rio.app.service.AlertaService;
import br.com.evrevex.olhos_do_rio.app.uihelper.NovoAlertaUiHelper;
import br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.AddressDTO;

import com.google.android.gms.maps.model.LatLng;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.util.List;

public class NovoAlertaActivity extends Activity {

    /**
     * validarAlerta's result for a valid alert; any other result is the id of the message to show.
     */
    private static final int RESULT_VALIDACAO = 0;

    /**
     * Intent extra keys; each must hold a serializable Double latitude or longitude, read in
     * recuperarExtras.
     */
    public static final String LAT = "lat";

    public static final String LONG = "long";

    public static final String DETALHE_ALERTA = "detalhe_alerta";

    /**
     * The alert being built; created in init, then filled in by the geocoding callback and by
     * salvar.
     */
    private AlertaParseObject alertaParseObject;

    private NovoAlertaUiHelper uiHelper;

    private ParseGeoPoint localizacao;

    private BuscarEnderecoPinMapaAsyncTask asyncBuscarEndereco;

    /**
     * Stays null until the reverse-geocoding callback succeeds; validarAlerta treats null as
     * having no address yet.
     */
    private AddressDTO addressAlertaDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo_alerta);
        init();
    }

    private void init() {
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the URL is built below, because both the URL and the alert's location
        // come from the coordinate it sets in localizacao.
        recuperarExtras();

        uiHelper = new NovoAlertaUiHelper(getWindow().getDecorView()
                .findViewById(android.R.id.content));

        // The same coordinate fills both the center and the marker placeholders, so the pin sits
        // in the middle of the 320x109 image at zoom 16.
        String urlImage = String.format(
                "http://maps.google.com/maps/api/staticmap?center=%s,%s&zoom="
                        + "16&size=320x109&sensor=false&markers=%s,%s",
                String.valueOf(localizacao.getLatitude()),
                String.valueOf(localizacao.getLongitude()),
                String.valueOf(localizacao.getLatitude()),
                String.valueOf(localizacao.getLongitude()));

        UrlImageViewHelper.setUrlDrawable(uiHelper.getImageMapa(), urlImage);

        alertaParseObject = new AlertaParseObject();
        alertaParseObject.setLatLng(localizacao);
        alertaParseObject.setAtivo(true);

        // Runs last so the lookup reads the coordinate already stored in alertaParseObject.
        buscarEndereco();

    }

    private void buscarEndereco() {
        // The task receives the application context and, like NovoLocalActivity's coordinate
        // lookups, RESULT_FROM_MY_LOCATION as its last argument.
        asyncBuscarEndereco = new BuscarEnderecoPinMapaAsyncTask(
                this.getApplication(),
                configurarOnBuscarEnderecoCallback(),
                new LatLng(alertaParseObject.getLatLng().getLatitude(),
                        alertaParseObject.getLatLng().getLongitude()),
                NovoLocalActivity.RESULT_FROM_MY_LOCATION);

        asyncBuscarEndereco.execute();

    }

    private Callback configurarOnBuscarEnderecoCallback() {
        return new Callback() {
            @Override
            public void onReturn(Exception error, Object... objects) {
                // On error, or when no address is found, nothing changes, so addressAlertaDTO
                // stays null and saving is refused with the missing-address message.
                List<Address> addresses = error == null ? (List<Address>) objects[0] : null;
                if (addresses != null && !addresses.isEmpty()) {

                    // Only the first returned address is kept; its string form becomes both the
                    // alert's stored address and the on-screen text.
                    addressAlertaDTO = AddressDTO.fromAddressToAddressDTO(addresses.get(0));
                    alertaParseObject.setEndereco(addressAlertaDTO.toString());

                    uiHelper.getEndereco().setText(alertaParseObject.getEndereco());



                }
            }
        };
    }

    private void recuperarExtras() {
        // Both extras are required: a missing one yields null, and the unboxing below then throws.
        Double lat = (Double) getIntent().getExtras().getSerializable(LAT);
        Double lng = (Double) getIntent().getExtras().getSerializable(LONG);

        localizacao = new ParseGeoPoint(lat.doubleValue(), lng.doubleValue());
    }


    /**
     * Keeps exactly one cause selected: the tapped view goes to full opacity with tag "true" and
     * the other three go to 0.3 with tag "false".
     */
    public void onClickCausa(View view) {
        View nuvens = getView(R.id.novo_alerta_nuvens);
        View chuvaFraca = getView(R.id.novo_alerta_chuva_fraca);
        View chuvaModerada = getView(R.id.novo_alerta_chuva_moderada);
        View chuvaForte = getView(R.id.novo_alerta_chuva_forte);

        switch (view.getId()) {
            case R.id.novo_alerta_nuvens:
                configurarValoresView(nuvens, true);
                configurarValoresView(chuvaFraca, false);
                configurarValoresView(chuvaModerada, false);
                configurarValoresView(chuvaForte, false);
                break;
            case R.id.novo_alerta_chuva_fraca:
                configurarValoresView(chuvaFraca, true);
                configurarValoresView(nuvens, false);
                configurarValoresView(chuvaModerada, false);
                configurarValoresView(chuvaForte, false);
                break;
            case R.id.novo_alerta_chuva_moderada:
                configurarValoresView(chuvaModerada, true);
                configurarValoresView(nuvens, false);
                configurarValoresView(chuvaFraca, false);
                configurarValoresView(chuvaForte, false);
                break;
            case R.id.novo_alerta_chuva_forte:
                configurarValoresView(chuvaForte, true);
                configurarValoresView(nuvens, false);
                configurarValoresView(chuvaFraca, false);
                configurarValoresView(chuvaModerada, false);
                break;
        }
    }

    /**
     * Opacity mirrors the tag so the user sees what verificarStatusAlerta will later read; the tag
     * is stored as the String "true" or "false" because readers parse it with Boolean.valueOf.
     */
    private void configurarValoresView(View view, boolean selecionado) {
        if (selecionado) {
            view.setAlpha(1.0f);
            view.setTag("true");
        } else {
            view.setAlpha(0.3f);
            view.setTag("false");
        }

    }

    private View getView(int resourceId) {
        return findViewById(resourceId);
    }

    /**
     * Toggles an independent condition view. A null or "false" tag parses to false, so the first
     * tap on a view that has never been tagged selects it.
     */
    public void onClickOutros(View view) {
        Boolean selecionado = Boolean.valueOf((String) view.getTag());

        if (selecionado) {
            view.setAlpha(0.3f);
            view.setTag("false");
        } else {
            view.setAlpha(1.0f);
            view.setTag("true");
        }
    }

    private void salvar() {
        // Read before validation; if no cause view is tagged "true", causa stays 0.
        int causa = verificarCausaSelecionada();

        // validarAlerta returns RESULT_VALIDACAO only when an address exists, its state is "Rio de
        // Janeiro" and its city is non-empty.
        if (validarAlerta() == RESULT_VALIDACAO) {
            alertaParseObject.setCausa(causa);
            alertaParseObject.setQuedaArvore(
                    verificarStatusAlerta(
                            findViewById(R.id.novo_alerta_queda_de_arvore)));
            alertaParseObject.setRelampago(
                    verificarStatusAlerta(
                            findViewById(R.id.novo_alerta_relampado)));
            alertaParseObject.setVentania(
                    verificarStatusAlerta(
                            findViewById(R.id.novo_alerta_ventania)));
            alertaParseObject.setBolsaoDAgua(
                    verificarStatusAlerta(
                            findViewById(R.id.novo_alerta_bolsao_agua)));

            // Links the alert to this device's Parse installation.
            alertaParseObject.setUsuario(ParseInstallation
                    .getCurrentInstallation());
            // The save completes later through the callback, which shows the outcome toast and
            // calls finish; meanwhile the screen is left right away.
            AlertaService.save(alertaParseObject, configurarOnSaveCallback());
            Toast.makeText(this,
                    getResources().getString(R.string.activity_novo_alerta_salvando),
                    Toast.LENGTH_SHORT).show();
            onBackPressed();
        } else {
            exibirMensagem(validarAlerta());
        }

    }


    // Retorna RESULT_VALIDACAO se o alerta for válido, senão o id da mensagem de erro.
    private int validarAlerta() {
        // For example, a null DTO yields the missing-address message, while a DTO with state "São
        // Paulo" or with an empty city yields the city-validation message.
        return addressAlertaDTO == null ? R.string.activity_novo_alerta_erro_sem_endereco
                : !addressAlertaDTO.getEstado().equals("Rio de Janeiro") ||
                addressAlertaDTO.getCidade().equals("") ? R.string.activity_novo_alerta_validacao_cidade : RESULT_VALIDACAO;
    }

    private SaveCallback configurarOnSaveCallback() {
        return new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if ( e == null ){
                    exibirMensagem(R.string.activity_novo_alerta_alerta_realizado);
                }else{
                    exibirMensagem(R.string.activity_novo_alerta_erro_abrir_alerta);
                }
                // The activity is finished whether the save succeeded or failed.
                finish();
            }
        };
    }

    private void exibirMensagem(int resourceText) {
        // Uses the application context, which stays valid after this activity finishes, as it may
        // have by the time the save callback runs.
        Toast.makeText(getApplication(), resourceText, Toast.LENGTH_LONG).show();
    }

    /**
     * onClickCausa leaves at most one view tagged "true", so the first match is the single
     * selection; with none selected the result is 0.
     */
    private int verificarCausaSelecionada() {
        int causa = 0;
        if (verificarStatusAlerta(findViewById(R.id.novo_alerta_nuvens))) {
            causa = CausaAlertaEnum.NUVENS.getCausa();
        } else if (verificarStatusAlerta(findViewById(R.id.novo_alerta_chuva_fraca))) {
            causa = CausaAlertaEnum.FRACA.getCausa();
        } else if (verificarStatusAlerta(findViewById(R.id.novo_alerta_chuva_moderada))) {
            causa = CausaAlertaEnum.MODERADA.getCausa();
        } else if (verificarStatusAlerta(findViewById(R.id.novo_alerta_chuva_forte))) {
            causa = CausaAlertaEnum.FORTE.getCausa();
        }
        return causa;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a lookup that is still running when the screen is destroyed.
        if (asyncBuscarEndereco != null) {
            asyncBuscarEndereco.cancel(true);
        }

    }

    private boolean verificarStatusAlerta(View view) {
        // Boolean.valueOf turns a null tag, meaning a view that was never clicked, into false.
        return Boolean.valueOf((String) view.getTag());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.novo_alerta, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without saving, and the save item runs validation and
        // persistence; every item still reaches the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_novo_alerta_salvar:
                salvar();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
