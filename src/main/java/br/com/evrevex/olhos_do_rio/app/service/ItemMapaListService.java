package br.com.evrevex.olhos_do_rio.app.service;

import br.com.evrevex.olhos_do_rio.app.fragment.MapListFragment;

import com.parse.FindCallback;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ItemMapaListService {

	/**
	 * tipoItem, one of MapListFragment's FRAGMENT_ types, selects the Parse class.
	 */
	public static void buscarItensMapaList(int tipoItem,
			ParseGeoPoint location, FindCallback<ParseObject> callback) {

		ParseQuery<ParseObject> query = ParseQuery
				.getQuery(getNameParseObject(tipoItem));

		// definindo um limite de 1000 resultados
		query.setLimit(1000);

		if (tipoItem == MapListFragment.FRAGMENT_ALERTAS) {
			// Alerts are limited to active ones within 10 km of location, so location must be set
			// for Alertas.
			query.whereWithinKilometers("latLng", location, 10.0);
			query.whereEqualTo("ativo", true);
		} else if (tipoItem == MapListFragment.FRAGMENT_SIRENES) {
			// Sirens are ordered by status string descending.
			query.orderByDescending("status");
		}

		query.findInBackground(callback);
	}

	private static String getNameParseObject(int type) {
		// Unknown types leave the class name empty.
		String nameParseObject = "";

		switch (type) {
		case MapListFragment.FRAGMENT_ALERTAS:
			nameParseObject = "Alerta";
			break;
		case MapListFragment.FRAGMENT_PLUVIOMETROS:
			nameParseObject = "Pluviometro";
			break;
		case MapListFragment.FRAGMENT_ABRIGOS_PUBLICOS:
			nameParseObject = "Abrigo";
			break;
		case MapListFragment.FRAGMENT_SIRENES:
			nameParseObject = "Sirene";
			break;
		}

		return nameParseObject;
	}
}
