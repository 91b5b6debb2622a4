/*
 * Typed wrapper for a Parse "Alerta" row. Each getter and setter pair reads or writes one stored
 * key, so changing a key string here changes which server column is used. Setters only stage
 * values on the local object, and nothing reaches the server until the object is saved, for
 * example through AlertaService.save.
 */
package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

@ParseClassName("Alerta")
public class AlertaParseObject extends ParseObject {
	
	public int getCausa() {
		return getInt("causa");
	}

	public void setCausa(int chuva) {
		put("causa", chuva);
	}

	public ParseGeoPoint getLatLng() {
		return getParseGeoPoint("latLng");
	}

	public void setLatLng(ParseGeoPoint localizacao) {
		put("latLng", localizacao);
	}

	public boolean isRelampago() {
		return getBoolean("relampago");
	}

	public void setRelampago(boolean relampago) {
		put("relampago", relampago);
	}
	
	public boolean isVentania() {
		return getBoolean("ventania");
	}

	public void setVentania(boolean ventania) {
		put("ventania", ventania);
	}

	public boolean isQuedaArvore() {
		return getBoolean("quedaArvore");
	}

	public void setQuedaArvore(boolean quedaArvore) {
		put("quedaArvore", quedaArvore);
	}

	public boolean isBolsaoDAgua() {
		return getBoolean("bolsaoDAgua");
	}

	public void setBolsaoDAgua(boolean bolsaoDAgua) {
		put("bolsaoDAgua", bolsaoDAgua);
	}

	public String getEndereco() {
		return getString("endereco");
	}

	public void setEndereco(String endereco) {
		put("endereco", endereco);
	}
	
	public void setUsuario(ParseInstallation usuario) {
		put("usuario", usuario);
		
	}
	
	public ParseInstallation getUsuario() {
		// The cast relies on the "usuario" pointer holding an installation, which is what
		// setUsuario stores.
		return (ParseInstallation)getParseObject("usuario");
	}

	/**
	 * getBoolean yields false when the key is unset, so an alert saved without this flag reads as
	 * inactive.
	 */
	public boolean isAtivo() {
		return getBoolean("ativo");
	}

	public void setAtivo(boolean ativo) {
		put("ativo", ativo);
	}

}
