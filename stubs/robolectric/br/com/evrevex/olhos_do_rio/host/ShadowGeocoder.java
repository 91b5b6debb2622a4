/*
 * Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder
 * (Robolectric's own answers nothing) holding a small gazetteer: eight Rio de Janeiro addresses,
 * one rural road in the state without a city and one address in São Paulo. Applied through
 * src/test/resources/robolectric.properties.
 */
package br.com.evrevex.olhos_do_rio.host;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * getFromLocation answers the nearest entries within 30 km, nearest first; getFromLocationName the
 * entries whose address line, street or feature name hold every word of the text (case and accents
 * ignored), in gazetteer order. Each call returns fresh Address objects. With no active network,
 * both fail with an IOException, as the device's geocoder service does.
 */
@Implements(Geocoder.class)
public class ShadowGeocoder {

	private static final Locale PT_BR = new Locale("pt", "BR");
	private static final float RAIO_METROS = 30000f;

	/** thoroughfare, number/feature name, subLocality, locality, adminArea, state code, CEP, lat, long. */
	private static final Object[][] GAZETTEER = {
		{ "Praça Cristiano Ottoni", "Central do Brasil", "Centro", "Rio de Janeiro", "Rio de Janeiro", "RJ", "20221-250", -22.9035, -43.1911 },
		{ "Avenida Rio Branco", "1", "Centro", "Rio de Janeiro", "Rio de Janeiro", "RJ", "20090-003", -22.8972, -43.1806 },
		{ "Rua Voluntários da Pátria", "190", "Botafogo", "Rio de Janeiro", "Rio de Janeiro", "RJ", "22270-010", -22.9555, -43.1925 },
		{ "Avenida Atlântica", "1702", "Copacabana", "Rio de Janeiro", "Rio de Janeiro", "RJ", "22021-001", -22.9671, -43.1787 },
		{ "Avenida Atlântica", "3264", "Copacabana", "Rio de Janeiro", "Rio de Janeiro", "RJ", "22070-001", -22.9800, -43.1905 },
		{ "Rua Jardim Botânico", "1008", "Jardim Botânico", "Rio de Janeiro", "Rio de Janeiro", "RJ", "22460-000", -22.9671, -43.2247 },
		{ "Rua Conde de Bonfim", "370", "Tijuca", "Rio de Janeiro", "Rio de Janeiro", "RJ", "20520-054", -22.9249, -43.2344 },
		{ "Rua São Francisco Xavier", "524", "Maracanã", "Rio de Janeiro", "Rio de Janeiro", "RJ", "20550-013", -22.9114, -43.2363 },
		{ "Rodovia RJ-116", "km 42", null, null, "Rio de Janeiro", "RJ", null, -22.5400, -42.7000 },
		{ "Avenida Paulista", "1578", "Bela Vista", "São Paulo", "São Paulo", "SP", "01310-200", -23.5614, -46.6559 },
	};

	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) throws IOException {
		verificarRede();
		if (latitude < -90 || latitude > 90) {
			throw new IllegalArgumentException("invalid latitude: " + latitude);
		}
		if (longitude < -180 || longitude > 180) {
			throw new IllegalArgumentException("invalid longitude: " + longitude);
		}
		List<Address> perto = new ArrayList<Address>();
		for (Object[] linha : GAZETTEER) {
			Address endereco = endereco(linha);
			if (distancia(endereco, latitude, longitude) <= RAIO_METROS) {
				perto.add(endereco);
			}
		}
		perto.sort(new Comparator<Address>() {
			@Override
			public int compare(Address a, Address b) {
				return Float.compare(distancia(a, latitude, longitude), distancia(b, latitude, longitude));
			}
		});
		return new ArrayList<Address>(perto.subList(0, Math.min(maxResults, perto.size())));
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		verificarRede();
		if (locationName == null) {
			throw new IllegalArgumentException("locationName == null");
		}
		String[] palavras = simplificar(locationName).trim().split("[\\s,]+");
		List<Address> achados = new ArrayList<Address>();
		for (Object[] linha : GAZETTEER) {
			Address endereco = endereco(linha);
			String texto = simplificar(endereco.getAddressLine(0) + " " + endereco.getThoroughfare() + " "
					+ endereco.getFeatureName());
			boolean todas = true;
			for (String palavra : palavras) {
				todas &= texto.contains(palavra);
			}
			if (todas && achados.size() < maxResults) {
				achados.add(endereco);
			}
		}
		return achados;
	}

	private static void verificarRede() throws IOException {
		ConnectivityManager rede = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (rede.getActiveNetworkInfo() == null) {
			throw new IOException("Service not Available");
		}
	}

	private static float distancia(Address endereco, double latitude, double longitude) {
		float[] metros = new float[1];
		Location.distanceBetween(latitude, longitude, endereco.getLatitude(), endereco.getLongitude(), metros);
		return metros[0];
	}

	/** Lower case without accents. */
	private static String simplificar(String texto) {
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	private static Address endereco(Object[] linha) {
		Address a = new Address(PT_BR);
		a.setThoroughfare((String) linha[0]);
		a.setFeatureName((String) linha[1]);
		if (((String) linha[1]).matches("\\d+")) {
			a.setSubThoroughfare((String) linha[1]);
		}
		a.setSubLocality((String) linha[2]);
		a.setLocality((String) linha[3]);
		a.setAdminArea((String) linha[4]);
		a.setPostalCode((String) linha[6]);
		a.setLatitude((Double) linha[7]);
		a.setLongitude((Double) linha[8]);
		a.setCountryCode("BR");
		a.setCountryName("Brasil");
		// "Rua X, 190 - Bairro, Cidade - UF, CEP, Brasil", leaving out the parts an entry lacks.
		StringBuilder linhaEndereco = new StringBuilder(linha[0] + ", " + linha[1]);
		if (linha[2] != null) {
			linhaEndereco.append(" - ").append(linha[2]);
		}
		linhaEndereco.append(linha[3] != null ? ", " + linha[3] + " - " : " - ").append(linha[5]);
		if (linha[6] != null) {
			linhaEndereco.append(", ").append(linha[6]);
		}
		a.setAddressLine(0, linhaEndereco.append(", Brasil").toString());
		return a;
	}
}
