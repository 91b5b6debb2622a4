/*
 * Read-only typed view of a Parse "Sirene" row: name, address, status text, online flag and
 * position.
 */
package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

@ParseClassName("Sirene")
public class SireneParseObject extends ParseObject {
	
	public String getNome() {
		return getString("nome");
	}
	
	public String getEndereco() {
		return getString("endereco");
	}
	
	/**
	 * The online flag is stored as text. Boolean.valueOf gives true only for "true" in any letter
	 * case, and false for null or any other text.
	 */
	public boolean getOnline() {
		return Boolean.valueOf(getString("online"));
	}

	public String getStatus() {
		return getString("status");
	}
	
	public ParseGeoPoint getLatLng() {
		return getParseGeoPoint("latLng");
	}

}
