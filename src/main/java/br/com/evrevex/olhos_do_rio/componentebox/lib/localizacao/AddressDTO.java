/*
 * Turns an android.location.Address into flat fields, filling state and city with "" when absent.
 * fromListAddressToListAddressDTO maps each address in order, so an empty list gives an empty
 * list.
 */
package br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens need of a geocoded address: state, city (never null, "" when absent), position
 * and a readable text.
 */
public class AddressDTO {

	private String estado;
	private String cidade;
	private double latitude;
	private double longitude;
	private String descricao;

	public static AddressDTO fromAddressToAddressDTO(Address address) {
		final AddressDTO dto = new AddressDTO();
		dto.estado = address.getAdminArea() == null ? "" : address.getAdminArea();
		dto.cidade = address.getLocality() == null ? "" : address.getLocality();
		dto.latitude = address.getLatitude();
		dto.longitude = address.getLongitude();
		dto.descricao = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		if (dto.descricao == null) {
			// No address line: street, number, district, city and state, those present.
			final StringBuilder texto = new StringBuilder();
			for (String parte : new String[] { address.getThoroughfare(), address.getSubThoroughfare(),
					address.getSubLocality(), address.getLocality(), address.getAdminArea() }) {
				if (parte != null) {
					// The separator is added only after the first present part: street "Rua A",
					// number "10", city "Rio", others null, gives "Rua A, 10, Rio"; all null gives
					// "".
					texto.append(texto.length() > 0 ? ", " : "").append(parte);
				}
			}
			dto.descricao = texto.toString();
		}
		return dto;
	}

	public static List<AddressDTO> fromListAddressToListAddressDTO(List<Address> addresses) {
		final List<AddressDTO> dtos = new ArrayList<AddressDTO>();
		for (Address address : addresses) {
			dtos.add(fromAddressToAddressDTO(address));
		}
		return dtos;
	}

	public String getEstado() {
		return estado;
	}

	public String getCidade() {
		return cidade;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		// After fromAddressToAddressDTO this is either the first address line or the built text.
		return descricao;
	}
}
