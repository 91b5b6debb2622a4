/*
 * The Application object, built once per process before any screen, so its lists outlive every
 * activity and fragment. onCreate runs in a fixed order: subclasses are registered before
 * Parse.initialize, which the Parse library requires, and the installation is saved only after the
 * client is configured. The two checks read system services on each call and cache nothing.
 */
package br.com.evrevex.olhos_do_rio.app.application;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.evrevex.defesacivilrio.app.R;
import br.com.evrevex.olhos_do_rio.app.dto.BaciaDTO;
import br.com.evrevex.olhos_do_rio.app.dto.ItemMapListDTO;
import br.com.evrevex.olhos_do_rio.app.dto.LocalDTO;
import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;
import br.com.evrevex.olhos_do_rio.app.fragment.LocalFragment;
import br.com.evrevex.olhos_do_rio.app.parse.AbrigoParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.BaciaParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.LocalParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.PluviometroParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.RegiaoParseObject;
import br.com.evrevex.olhos_do_rio.app.parse.SireneParseObject;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up Parse at start and keeps, for the whole run, the lists each screen fetched (they start
 * empty, never null), so a screen shown again need not fetch them again.
 */
public class App extends Application {

	/**
	 * Public and mutable, so callers change its contents directly rather than through a setter.
	 */
	public List<String> perfisTwitters = new ArrayList<String>();

	/** Meus locais, while shown; NovoLocalActivity asks it to refetch after a save. */
	public LocalFragment localFragment;

	/**
	 * Each setter stores the list it is given, not a copy, so later changes by the caller show up
	 * here.
	 */
	private List<BaciaDTO> bacias = new ArrayList<BaciaDTO>();
	private List<LocalDTO> locais = new ArrayList<LocalDTO>();
	private List<ItemMapListDTO> itensAlertas = new ArrayList<ItemMapListDTO>();
	private List<ItemMapListDTO> itensPluviometros = new ArrayList<ItemMapListDTO>();
	private List<ItemMapListDTO> itensAbrigos = new ArrayList<ItemMapListDTO>();
	private List<ItemMapListDTO> sirenes = new ArrayList<ItemMapListDTO>();
	private List<TwitterDTO> twitters = new ArrayList<TwitterDTO>();

	@Override
	public void onCreate() {
		super.onCreate();

		// Without these registrations, Parse would not return these typed subclasses for their
		// classes.
		ParseObject.registerSubclass(AbrigoParseObject.class);
		ParseObject.registerSubclass(AlertaParseObject.class);
		ParseObject.registerSubclass(BaciaParseObject.class);
		ParseObject.registerSubclass(LocalParseObject.class);
		ParseObject.registerSubclass(PluviometroParseObject.class);
		ParseObject.registerSubclass(RegiaoParseObject.class);
		ParseObject.registerSubclass(SireneParseObject.class);

		// The server and keys come from string resources (the local Parse Server).
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());

		// Runs asynchronously and reports no result here; it records this device's installation,
		// which LocalParseObject's usuario field points to.
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}

	public boolean isInternetConnection() {
		final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, hence the null check
		// before isConnected.
		final NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isGPSEnable() {
		// Only says whether the GPS provider is switched on in settings, not whether a fix exists;
		// network location is not consulted.
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public List<BaciaDTO> getBacias() {
		return bacias;
	}

	public void setBacias(List<BaciaDTO> bacias) {
		this.bacias = bacias;
	}

	public List<LocalDTO> getLocais() {
		return locais;
	}

	public void setLocais(List<LocalDTO> locais) {
		this.locais = locais;
	}

	public List<ItemMapListDTO> getItensAlertas() {
		return itensAlertas;
	}

	public void setItensAlertas(List<ItemMapListDTO> itensAlertas) {
		this.itensAlertas = itensAlertas;
	}

	public List<ItemMapListDTO> getItensPluviometros() {
		return itensPluviometros;
	}

	public void setItensPluviometros(List<ItemMapListDTO> itensPluviometros) {
		this.itensPluviometros = itensPluviometros;
	}

	public List<ItemMapListDTO> getItensAbrigos() {
		return itensAbrigos;
	}

	public void setItensAbrigos(List<ItemMapListDTO> itensAbrigos) {
		this.itensAbrigos = itensAbrigos;
	}

	public List<ItemMapListDTO> getSirenes() {
		return sirenes;
	}

	public void setSirenes(List<ItemMapListDTO> sirenes) {
		this.sirenes = sirenes;
	}

	public List<TwitterDTO> getTwitters() {
		return twitters;
	}

	public void setTwitters(List<TwitterDTO> twitters) {
		this.twitters = twitters;
	}
}
