package br.com.evrevex.olhos_do_rio.app.dto;

import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseObject;

/**
 * One item of the map and of the list: its pin drawable, position, address and Parse object.
 */
public class ItemMapListDTO {

	private final int pin;
	private final LatLng latLng;
	private final String endereco;
	private final ParseObject parseObject;

	public ItemMapListDTO(int pin, LatLng latLng, String endereco, ParseObject parseObject) {
		this.pin = pin;
		this.latLng = latLng;
		this.endereco = endereco;
		this.parseObject = parseObject;
	}

	public int getPin() {
		return pin;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public String getEndereco() {
		return endereco;
	}

	public ParseObject getParseObject() {
		return parseObject;
	}

	/** The adapters' filters match on the address. */
	@Override
	public String toString() {
		return endereco == null ? "" : endereco;
	}
}
