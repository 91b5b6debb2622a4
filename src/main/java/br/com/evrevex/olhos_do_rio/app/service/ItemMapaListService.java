package br.com.evrevex.olhos_do_rio.app.service;

import com.parse.FindCallback;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ItemMapaListService {

	/**
	 * tipoItem selects the Parse class: 1 Alerta, 2 Pluviometro, 3 Abrigo, 4 Sirene.
	 */
	public static void buscarItensMapaList(int tipoItem,
			ParseGeoPoint location, FindCallback<ParseObject> callback) {

		ParseQuery<ParseObject> query = ParseQuery
				.getQuery(getNameParseObject(tipoItem));

		// definindo um limite de 1000 resultados
		query.setLimit(1000);

		if (tipoItem == 1) {
			// Alerts are limited to active ones within 10 km of location, so location must be set
			// for type 1.
			query.whereWithinKilometers("latLng", location, 10.0);
			query.whereEqualTo("ativo", true);
		} else if (tipoItem == 4) {
			// Sirens are ordered by status string descending.
			query.orderByDescending("status");
		}

		query.findInBackground(callback);
	}

	private static String getNameParseObject(int type) {
		// Unknown types leave the class name empty.
		String nameParseObject = "";

		switch (type) {
		case 1:
			nameParseObject = "Alerta";
			break;
		case 2:
			nameParseObject = "Pluviometro";
			break;
		case 3:
			nameParseObject = "Abrigo";
			break;
		case 4:
			nameParseObject = "Sirene";
			break;
		}

		return nameParseObject;
	}
}
