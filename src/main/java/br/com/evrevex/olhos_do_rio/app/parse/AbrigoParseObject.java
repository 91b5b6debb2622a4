/*
 * Typed read-only view of a Parse "Abrigo" row, returning its geo point, address and name from
 * their stored keys.
 */
package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

@ParseClassName("Abrigo")
public class AbrigoParseObject extends ParseObject {
	
	public ParseGeoPoint getLatLng() {
		return getParseGeoPoint("latLng");
	}

	public String getEndereco() {
		return getString("endereco");
	}

	public String getNome() {
		return getString("nome");
	}

}
