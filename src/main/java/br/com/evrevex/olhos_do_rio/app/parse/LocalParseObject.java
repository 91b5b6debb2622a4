package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

/**
 * A place saved by this installation; the cloud function buscarMeusLocais reads these.
 */
@ParseClassName("Local")
public class LocalParseObject extends ParseObject {

	public String getNome() {
		return getString("nome");
	}

	public void setNome(String nome) {
		put("nome", nome);
	}

	public void setEndereco(String endereco) {
		put("endereco", endereco);
	}

	/**
	 * Stores the installation as a pointer, tying the place to this device.
	 */
	public void setUsuario(ParseInstallation usuario) {
		put("usuario", usuario);
	}

	public ParseGeoPoint getLatLng() {
		return getParseGeoPoint("latLng");
	}

	public void setLatLng(ParseGeoPoint latLng) {
		put("latLng", latLng);
	}
}
