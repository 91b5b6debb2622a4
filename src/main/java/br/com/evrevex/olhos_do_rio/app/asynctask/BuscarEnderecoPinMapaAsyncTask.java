package br.com.evrevex.olhos_do_rio.app.asynctask;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import br.com.evrevex.olhos_do_rio.app.callback.Callback;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asks the device's Geocoder for the addresses of a coordinate or of a typed text, at most
 * maximo of them, and hands the List<Address> to the callback (or the exception).
 */
public class BuscarEnderecoPinMapaAsyncTask extends AsyncTask<Void, Void, List<Address>> {

	private final Context context;
	private final Callback callback;
	private LatLng latLng;
	private String texto;
	private final int maximo;
	private Exception erro;

	public BuscarEnderecoPinMapaAsyncTask(Context context, Callback callback, LatLng latLng, int maximo) {
		this.context = context;
		this.callback = callback;
		this.latLng = latLng;
		this.maximo = maximo;
	}

	public BuscarEnderecoPinMapaAsyncTask(Context context, Callback callback, String texto, int maximo) {
		this.context = context;
		this.callback = callback;
		this.texto = texto;
		this.maximo = maximo;
	}

	@Override
	protected List<Address> doInBackground(Void... params) {
		try {
			final Geocoder geocoder = new Geocoder(context, new Locale("pt", "BR"));
			final List<Address> enderecos = latLng != null
					? geocoder.getFromLocation(latLng.latitude, latLng.longitude, maximo)
					: geocoder.getFromLocationName(texto, maximo);
			// The geocoder may answer null when nothing is found.
			return enderecos == null ? new ArrayList<Address>() : enderecos;
		} catch (Exception e) {
			erro = e;
			return null;
		}
	}

	/** Not called once the task is cancelled. */
	@Override
	protected void onPostExecute(List<Address> enderecos) {
		if (erro == null) {
			callback.onReturn(null, enderecos);
		} else {
			callback.onReturn(erro);
		}
	}
}
